/*
 * Forwards each download broadcast's game id, status and progress counts to the game adapter,
 * which updates the matching row.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyGameDownloadReceiver extends BroadcastReceiver {
    final MyGameActivity activity;

    MyGameDownloadReceiver(MyGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.dalvotix.arcade.download_receiver")) {
            int status = intent.getIntExtra("status", 0);
            int gameId = intent.getIntExtra("id", 0);
            // Missing extras read 0, so a broadcast without sizes reports 0 of 0.
            long total = intent.getLongExtra("total", 0);
            long current = intent.getLongExtra("current", 0);
            activity.gameAdapter.updateProgress(gameId, status, current, total);
        }
    }
}
