/*
 * Passes download broadcasts to the search results adapter so a row can show its game's status and
 * progress.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchResultsDownloadReceiver extends BroadcastReceiver {
    final SearchResultsActivity activity;

    SearchResultsDownloadReceiver(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.dalvotix.arcade.download_receiver")) {
            int status = intent.getIntExtra("status", 0);
            int gameId = intent.getIntExtra("id", 0);
            // Missing size extras read 0, so a broadcast without sizes reports 0 of 0.
            long total = intent.getLongExtra("total", 0);
            long current = intent.getLongExtra("current", 0);
            // No adapter exists before results load, so broadcasts that arrive before then are
            // dropped.
            if (activity.resultAdapter != null) {
                activity.resultAdapter.setDownloadState(gameId, status, current, total);
            }
        }
    }
}
