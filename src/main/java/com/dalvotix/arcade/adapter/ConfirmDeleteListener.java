/*
 * Positive button handler of the delete confirmation dialog: it cancels the game's download
 * through DownloadService and resets that row's progress bar and pause icon.
 */
package com.dalvotix.arcade.adapter;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DeleteGameClickListener owner;
    private  final Game game;
    private final ProgressBar progressBar;
    private final ImageView iconView;

    ConfirmDeleteListener(DeleteGameClickListener owner,Game game,ProgressBar progressBar,ImageView iconView){
        this.owner=owner;
        this.game=game;
        this.progressBar=progressBar;
        this.iconView=iconView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The context is reached through two owner hops, DeleteGameClickListener and then
        // MyGameAdapter.
        DownloadService.cancel(owner.owner.context, game);
        progressBar.setProgress(0);
        // Tag 1 with the resume icon puts the icon in the state PauseToggleListener treats as
        // paused, so a later tap on it starts the download again.
        iconView.setTag(1);
        iconView.setImageResource(R.drawable.ic_resume);
    }
}
