/*
 * Row click handler that asks for confirmation before deleting a game's download. It builds an
 * AlertDialog on the adapter's context; the positive button gets the game, progress bar and icon
 * through ConfirmDeleteListener, while CancelDeleteListener only closes the dialog.
 */
package com.dalvotix.arcade.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalvotix.arcade.domain.Game;

class DeleteGameClickListener implements View.OnClickListener {

    final MyGameAdapter owner;

    private final Game game;
    private final ProgressBar progressBar;
    private final ImageView iconView;

    DeleteGameClickListener(MyGameAdapter owner,Game game,ProgressBar progressBar,ImageView iconView){
        this.owner=owner;
        this.game=game;
        this.progressBar=progressBar;
        this.iconView=iconView;
    }

    @Override
    public void onClick(View v) {


        // A fresh dialog is built and shown on every tap, titled as a notice and asking whether to
        // delete now.
        new AlertDialog.Builder(owner.context).setTitle ("提示").setMessage ( "是否立即删除?")
                .setNegativeButton ("取消", new CancelDeleteListener (this))
                .setPositiveButton ("确定",new ConfirmDeleteListener (this, game, progressBar, iconView))
                .create ().show ();
    }
}
