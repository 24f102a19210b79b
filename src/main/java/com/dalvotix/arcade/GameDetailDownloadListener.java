/*
 * Handles the detail screen's play button: when the rate check passes or the game is unlocked, it
 * starts a download and disables the button, or launches a game already downloaded.
 */
package com.dalvotix.arcade;

import android.view.View;

import com.dalvotix.arcade.download.DownloadService;
import com.dalvotix.arcade.repository.AppRepository;
import com.dalvotix.arcade.utils.GameLauncher;

class GameDetailDownloadListener implements View.OnClickListener {
    final GameDetailActivity activity;

    GameDetailDownloadListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing to do until a detail load has set the game.
        if (activity.game == null) {
            return;
        }
        // If neither condition holds, the click does nothing.
        if (AppRepository.getInstance().shouldShowRate()||activity.appConfig.isUnlocked(activity.game.getId())) {
            // 5: already downloaded
            if (activity.game.getDownloadStatus() != 5) {
                DownloadService.start(activity, activity.game);
                activity.playButton.setText(activity.game.getStatusDesc());
                // Stays disabled until a download broadcast re-enables it.
                activity.playButton.setEnabled(false);
            } else {
                GameLauncher.launchGame(activity, activity.game);
            }
        }
    }
}
