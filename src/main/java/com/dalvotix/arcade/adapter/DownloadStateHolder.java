/*
 * One game's state code in GameListAdapter.downloadStates, written by its mark methods.
 */
package com.dalvotix.arcade.adapter;

class DownloadStateHolder
{

    DownloadStateHolder(GameListAdapter gameListAdapter)
    {
        adapter = gameListAdapter;
    }

    int state;
    final GameListAdapter adapter;
}
