/*
 * ScoreHelper callback created in GameListAdapter2's constructor, holding a reference back to that
 * adapter.
 */
package com.dalvotix.arcade.adapter;

import com.dalvotix.arcade.utils.ScoreHelper;

class ScoreUpdateListener implements ScoreHelper.ScoreListener {

    final GameListAdapter2 owner;

    ScoreUpdateListener(GameListAdapter2 owner){
        this.owner=owner;
    }
}
