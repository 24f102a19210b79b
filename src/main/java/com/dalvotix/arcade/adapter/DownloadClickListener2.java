/*
 * Download button handler for GameListAdapter2 rows: it reads the Game from the button's tag and
 * starts its download only when the rate flag is set or the game is unlocked.
 */
package com.dalvotix.arcade.adapter;

import android.view.View;
import android.widget.TextView;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;
import com.dalvotix.arcade.repository.AppRepository;

class DownloadClickListener2 implements View.OnClickListener {

    final GameListAdapter2 owner;

    DownloadClickListener2(GameListAdapter2 owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        TextView textView = (TextView)v;

        Game game = (Game)v.getTag();

        if (AppRepository.getInstance ().shouldShowRate () || owner.downloadManager.isUnlocked (game.getId ())) {
            DownloadService.start(owner.context, game);

            // The label changes to downloading right away, without waiting for a state update.
            textView.setText("下载中");
        }
    }
}
