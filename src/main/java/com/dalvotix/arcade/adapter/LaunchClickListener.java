package com.dalvotix.arcade.adapter;

import android.view.View;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.repository.AppRepository;
import com.dalvotix.arcade.utils.GameLauncher;

/**
 * Launches the tagged Game only when shouldShowRate() is true or isUnlocked accepts its id;
 * otherwise the click does nothing.
 */
class LaunchClickListener
    implements android.view.View.OnClickListener
{
    final GameListAdapter adapter;

    LaunchClickListener(GameListAdapter gameListAdapter)
    {
        adapter = gameListAdapter;
    }

    @Override
    public void onClick(View view)
    {
        Game game = (Game)view.getTag();
        if (AppRepository.getInstance().shouldShowRate() || adapter.downloader.isUnlocked(game.getId()))
        {
            GameLauncher.launchGame(adapter.context, game);
        }
    }
}
