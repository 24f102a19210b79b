/*
 * ScoreListener given to ScoreHelper by MyGameAdapter; it only keeps the adapter reference.
 */
package com.dalvotix.arcade.adapter;

import com.dalvotix.arcade.utils.ScoreHelper.ScoreListener;

class MyGameScoreListener
    implements ScoreListener
{
    final MyGameAdapter adapter;

    MyGameScoreListener(MyGameAdapter myGameAdapter)
    {
        adapter = myGameAdapter;
    }
}
