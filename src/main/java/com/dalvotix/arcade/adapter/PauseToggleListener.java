/*
 * Pause and resume toggle for one game's download in MyGameAdapter; the icon's tag records the
 * current mode and flips on each tap along with the image.
 */
package com.dalvotix.arcade.adapter;

import android.view.View;
import android.widget.ImageView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;

class PauseToggleListener implements View.OnClickListener {

    final MyGameAdapter owner;
    private final Game game;

    PauseToggleListener(MyGameAdapter owner,Game game){
        this.owner=owner;
        this.game=game;
    }

    @Override
    public void onClick(View v) {
        ImageView imageView = (ImageView) v;
        // toString lets an Integer 0 and the string "0" both match; any other tag, such as 1 set
        // here or by ConfirmDeleteListener, resumes, and a null tag throws.
        if (v.getTag().toString().equals("0")) {
            v.setTag(1);
            imageView.setImageResource(R.drawable.ic_resume);
            DownloadService.pause(owner.context, game);
        } else {
            v.setTag(0);
            imageView.setImageResource(R.drawable.ic_pause);
            DownloadService.start(owner.context, game);
        }
    }
}
