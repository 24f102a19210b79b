/*
 * Launch button handler shared by every GameListAdapter2 row; it takes the Game from the clicked
 * view's tag and starts it through GameLauncher only when the rate flag is set or the game is
 * unlocked.
 */
package com.dalvotix.arcade.adapter;

import android.view.View;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.repository.AppRepository;
import com.dalvotix.arcade.utils.GameLauncher;

class OpenGameClickListener implements View.OnClickListener {

    final GameListAdapter2 owner;

    OpenGameClickListener(GameListAdapter2 owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        Game game = (Game)v.getTag();

        if (AppRepository.getInstance ().shouldShowRate () || owner.downloadManager.isUnlocked (game.getId ())) {
            GameLauncher.launchGame (owner.context, game);
        }
    }
}
