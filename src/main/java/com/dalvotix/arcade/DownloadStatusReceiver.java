/*
 * Turns the status broadcasts sent by DownloadCallback into changes on the IndexActivity it holds.
 * Each intent carries a status code and a game id. Code 0 shows the tab parent's unread bar, 1
 * marks the game downloading and 5 marks it launchable. Code 3 marks it downloadable again and
 * shows a toast with the game's title. Other codes, and intents with any other action, change
 * nothing.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvotix.arcade.domain.Game;

import java.util.Iterator;

class DownloadStatusReceiver extends BroadcastReceiver {
	final IndexActivity activity;

	DownloadStatusReceiver(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.getAction().equals("com.dalvotix.arcade.download_receiver"))
			return;

		// A missing status extra reads as 0, so such an intent takes the unread-bar branch.
		int status = intent.getIntExtra("status", 0);
		int gameId = intent.getIntExtra("id", 0);

		switch (status) {
			case 0:
				activity.getTabParent().showUnreadBar();
				break;
			case 1:
				activity.gameAdapter.markDownloading(gameId);
				break;
			case 5:
				activity.gameAdapter.markLaunchable(gameId);
				break;
			case 3:
				activity.gameAdapter.markDownloadable(gameId);
				// A failure toast naming the game is shown only if that game is in the list,
				// and only for the first match.
				Iterator iterator = activity.games.iterator();
				do {
					if (!iterator.hasNext())
						break;
					Game game = (Game) iterator.next();
					if (game.getId() == gameId) {
						activity.showToast("\u4E0B\u8F7D\u6E38\u620F " + game.getTitle()
								+ " \u5931\u8D25,\u8BF7\u91CD\u8BD5!");
						break;
					}
				} while (true);
			default:
				break;
		}
	}
}
