/*
 * Handles a delete tap on a saved game row by asking for confirmation before anything is removed.
 */
package com.dalvotix.arcade.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.dalvotix.arcade.domain.Game;

class DeleteClickListener
    implements android.view.View.OnClickListener
{
    final MyGameAdapter adapter;

    DeleteClickListener(MyGameAdapter myGameAdapter, Game game)
    {
        adapter = myGameAdapter;
        this.game = game;
    }

    /**
     * Nothing is deleted here; the positive button hands the game to DeleteConfirmListener and the
     * negative one goes to DismissClickListener.
     */
    @Override
    public void onClick(View view)
    {
        (new AlertDialog.Builder(adapter.context)).setTitle("提示").setIcon(android.R.drawable.ic_dialog_alert).setMessage("删除后,游戏需重新下载.是否继续删除?").setPositiveButton("确定", new DeleteConfirmListener(this, game)).setNegativeButton("取消", new DismissClickListener(this)).create().show();
    }

    private final Game game;
}
