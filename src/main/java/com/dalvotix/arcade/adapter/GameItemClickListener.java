/*
 * Click handler bound to one game in MyGameAdapter that launches it through GameLauncher, only
 * when the repository's rate flag is set or the adapter's downloader reports the game unlocked;
 * otherwise the tap does nothing.
 */
package com.dalvotix.arcade.adapter;

import android.view.View;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.repository.AppRepository;
import com.dalvotix.arcade.utils.GameLauncher;

class GameItemClickListener implements View.OnClickListener {

    final MyGameAdapter owner;
    private final Game game;

    GameItemClickListener(MyGameAdapter owner,Game game){
        this.owner=owner;
        this.game=game;
    }

    @Override
    public void onClick(View v) {
        if (AppRepository.getInstance (). shouldShowRate () || owner.downloader.isUnlocked (game.getId ())) {
            GameLauncher.launchGame (owner.context, game);
        }
    }
}
