package com.dalvotix.arcade.adapter;

/**
 * Pairs an index with the GameListAdapter2 that created it.
 */
class ReferenceHolder
{
    int index;
    final GameListAdapter2 owner;

    ReferenceHolder(GameListAdapter2 adapter)
    {
        owner = adapter;
    }
}
