/*
 * ScoreListener handed to ScoreHelper by GameListAdapter; it only keeps the adapter reference.
 */
package com.dalvotix.arcade.adapter;

import com.dalvotix.arcade.utils.ScoreHelper.ScoreListener;

class GameListScoreListener
    implements ScoreListener
{
    final GameListAdapter adapter;

    GameListScoreListener(GameListAdapter gameListAdapter)
    {
        adapter = gameListAdapter;
    }
}
