/*
 * Reloads the game detail on the owning activity whenever the view it is set on is clicked.
 */
package com.dalvotix.arcade;

import android.view.View;

class GameDetailActionListener implements View.OnClickListener {
    final GameDetailActivity activity;

    GameDetailActionListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadGameDetail();
    }
}
