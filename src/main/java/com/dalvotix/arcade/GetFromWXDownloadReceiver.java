/*
 * Mirrors download broadcasts onto the list screen. Statuses 1, 5 and 3 mark the matching game in
 * the list adapter, status 0 shows the unread bar on the tab parent instead, and status 3 also
 * shows a failure toast naming the game. Any other status is ignored.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvotix.arcade.domain.Game;

class GetFromWXDownloadReceiver extends BroadcastReceiver {
    final GetFromWXActivity activity;

    GetFromWXDownloadReceiver(GetFromWXActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.dalvotix.arcade.download_receiver")) {
            // A missing status extra reads 0, which takes the unread-bar case.
            int status = intent.getIntExtra("status", 0);
            int gameId = intent.getIntExtra("id", 0);
            switch (status) {
                case 0:
                    activity.getTabParent().showUnreadBar();
                    break;
                case 1:
                    activity.gameListAdapter.markDownloading(gameId);
                    break;
                case 5:
                    activity.gameListAdapter.markLaunchable(gameId);
                    break;
                case 3:
                    activity.gameListAdapter.markDownloadable(gameId);
                    // Toasts only for the first game in the list with this id; an id not in
                    // the list gets no message.
                    for (Object item : activity.games) {
                        // Expects every entry of games to be a Game; anything else throws
                        // ClassCastException.
                        Game g = (Game) item;
                        if (g.getId() == gameId) {
                            activity.showToast("下载游戏 " + g.getTitle() + " 失败,请重试!");
                            break;
                        }
                    }

                    break;
            }

        }
    }
}
