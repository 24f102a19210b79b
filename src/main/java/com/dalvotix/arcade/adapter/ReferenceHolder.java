package com.dalvotix.arcade.adapter;

/**
 * One game's state code in GameListAdapter2.downloadStates, set by setDownloadState.
 */
class ReferenceHolder
{
    int state;
    final GameListAdapter2 owner;

    ReferenceHolder(GameListAdapter2 adapter)
    {
        owner = adapter;
    }
}
