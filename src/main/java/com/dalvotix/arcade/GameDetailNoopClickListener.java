/*
 * Click listener for the detail screen that ignores every click.
 */
package com.dalvotix.arcade;

import android.view.View;

class GameDetailNoopClickListener implements View.OnClickListener {
    final GameDetailActivity activity;

    GameDetailNoopClickListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
