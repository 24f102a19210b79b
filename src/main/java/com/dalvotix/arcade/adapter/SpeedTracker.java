package com.dalvotix.arcade.adapter;

/**
 * One game's last download broadcast: bytes so far, total bytes, game id and status.
 */
class SpeedTracker {

    final MyGameAdapter owner;

    long current;
    long total;
    int gameId;
    int status;

    SpeedTracker(MyGameAdapter owner){
        this.owner=owner;
    }
}
