/*
 * Score listener for the detail activity; it declares no methods of its own.
 */
package com.dalvotix.arcade;

import com.dalvotix.arcade.utils.ScoreHelper;

class GameDetailScoreListener implements ScoreHelper.ScoreListener {
    final GameDetailActivity activity;

    GameDetailScoreListener(GameDetailActivity activity) {
        this.activity = activity;
    }
}
