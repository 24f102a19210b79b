/*
 * Closes the game detail screen when the view it is set on is clicked.
 */
package com.dalvotix.arcade;

import android.view.View;

class GameDetailCloseListener implements View.OnClickListener {
    final GameDetailActivity activity;

    GameDetailCloseListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
