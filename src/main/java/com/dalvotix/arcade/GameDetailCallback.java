/*
 * Receives the result of a game detail request. Success stores the Game on the activity and shows
 * it; an error hides the progress bar and shows the retry view.
 */
package com.dalvotix.arcade;

import android.view.View;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.repository.Api.ApiCallback;

class GameDetailCallback implements ApiCallback {
    final GameDetailActivity activity;

    GameDetailCallback(GameDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The completion and last-page hooks do nothing for a single game.
     */
    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(Object result) {
        // Expects the API to deliver a Game; any other type throws ClassCastException.
        Game game = (Game)result;
        onGameLoaded(game);
    }

    @Override
    public void onError(String errorMsg) {
        activity.progressBar.setVisibility(View.GONE);
        activity.retryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLastPage() {

    }

    public void onGameLoaded(Game game) {
        activity.game = game;
        activity.showGameDetail();
    }

}
