/*
 * Orders games newest first by comparing their created values in reverse; the raw compare casts
 * both arguments to Game and delegates.
 */
package com.dalvotix.arcade.adapter;

import com.dalvotix.arcade.domain.Game;

import java.util.Comparator;

public class CreatedDateComparator implements Comparator {

    final MyGameAdapter owner;

    public CreatedDateComparator(MyGameAdapter owner){
        this.owner=owner;
    }

    public int compareByCreated(Game lhs, Game rhs) {
        // rhs is compared to lhs, not the reverse, so a game with the later created value sorts
        // ahead.
        return rhs.getCreated().compareTo(lhs.getCreated());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByCreated((Game)lhs,(Game)rhs);
    }
}
