/*
 * Handles clicks on list rows whose buttons carry their Game as the view tag. The detail button
 * stores the game in AppState and then opens GameDetailActivity. The download button calls
 * startDownload when the game's zip already exists in the ROM directory. Otherwise it calls
 * handleGameClick, but only if the game has a non-empty download URL.
 */
package com.dalvotix.arcade;

import android.content.Intent;
import android.view.View;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.domain.Game;

import java.io.File;

class GameClickListener implements View.OnClickListener {
	final IndexActivity activity;
	
	GameClickListener(IndexActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Game game = (Game) view.getTag();
		switch (view.getId()) {
			default:
				break;
			case R.id.btnGameDetail:
				// 进入详情
				AppState.getInstance().setSelectedGame(game);
				Intent intent = new Intent(activity, GameDetailActivity.class);
				activity.startActivity(intent);
				break;

			case R.id.btnGameDownload:
				File gameFile = new File(AppPaths.mameRomsDir + game.getGameName() + ".zip");
				if (gameFile.exists()) {
					// 游戏已经下载
					activity.startDownload(game);
				} else {
					// 下载游戏 url检查
					if (game.getDownloadUrl().length() > 0)
						activity.handleGameClick(game);
				}
				break;
		}
	}
}
