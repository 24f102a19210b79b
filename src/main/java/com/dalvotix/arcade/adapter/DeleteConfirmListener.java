/*
 * Carries out a confirmed deletion: it closes the dialog, removes the game through DownloadService
 * and MyGameDao, then drops it from the adapter's collections and redraws.
 */
package com.dalvotix.arcade.adapter;

import android.content.DialogInterface;

import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;

class DeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    DeleteConfirmListener(DeleteClickListener deleteClickListener, Game game)
    {
        owner = deleteClickListener;
        this.game = game;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        DownloadService.delete(owner.adapter.context, game);
        MyGameDao.getInstance(owner.adapter.context).delete(game);
        // Both collections must lose the game: getCount reads sortedGames, but updateProgress
        // rebuilds sortedGames from games, so a game left in games would come back.
        owner.adapter.games.remove(game.getId());
        owner.adapter.sortedGames.remove(game);
        owner.adapter.notifyDataSetChanged();
    }

    private final Game game;
    final DeleteClickListener owner;
}
