/*
 * Updates the detail screen's play button from download broadcasts and ignores any broadcast whose
 * game id differs from the game shown. The status is stored as the button tag and its generic
 * description set first, then statuses 1, 3 and 5 override the text and the enabled state.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvotix.arcade.domain.Game;

class GameDetailDownloadReceiver extends BroadcastReceiver {
    final GameDetailActivity activity;

    GameDetailDownloadReceiver(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.dalvotix.arcade.download_receiver")) {
            int status = intent.getIntExtra("status", 0);
            // A missing id extra reads 0, which matches only a game whose id is 0.
            int gameId = intent.getIntExtra("id", 0);
            if (activity.game == null || gameId != activity.game.getId()) {
                return;
            }

            activity.playButton.setTag(status);
            activity.playButton.setText(Game.getGameStatusDesc(status));
            // Any other status keeps the generic text and leaves the enabled state as it was; for
            // example, status 2 shows getGameStatusDesc(2) and the button stays disabled if a
            // download click disabled it.
            switch (status) {
                case 1:
                    activity.playButton.setText("下载中");
                    activity.playButton.setEnabled(false);
                    break;
                case 3:
                    // Status 3 re-enables the button so the user can start the download again.
                    activity.playButton.setText("再次下载");
                    activity.playButton.setEnabled(true);
                    break;
                case 5:
                    activity.playButton.setText("启动游戏");
                    activity.playButton.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    }
}
