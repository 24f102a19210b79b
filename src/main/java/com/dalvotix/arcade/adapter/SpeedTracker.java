package com.dalvotix.arcade.adapter;

/**
 * Holds start and last times plus the progress values; it has no logic of its own.
 */
class SpeedTracker {

    final MyGameAdapter owner;

    long startTime;
    long lastTime;
    int progress;
    int maxProgress;

    SpeedTracker(MyGameAdapter owner){
        this.owner=owner;
    }
}
