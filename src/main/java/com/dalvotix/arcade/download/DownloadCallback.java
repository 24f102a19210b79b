/*
 * Reports one download's events for DownloadService as download_receiver broadcasts, which
 * DownloadStatusReceiver reads. Each handler except the file handler first checks the shared
 * DownloadState and sends nothing once the task is paused or cancelled. It then sets the status on
 * the matching Game in the service's games map, when one exists, and saves it through gameDao for
 * statuses 5 and 3. Last, it broadcasts the game id with the status code.
 */
package com.dalvotix.arcade.download;

import android.content.Intent;

import com.dalvotix.arcade.AppPaths;
import com.dalvotix.arcade.domain.Game;

import java.io.File;

class DownloadCallback extends net.tsz.afinal.http.a {
	final DownloadService service;
	
	private final DownloadState task;
	private final String fileName;
	
	DownloadCallback(DownloadService service, final DownloadState task, final String fileName) {
		this.service = service;
		this.task = task;
		this.fileName = fileName;
	}

	@Override
	public void a() {
		// 被终止和取消则不发消息
		if (task.isPaused() || task.isCancelled())
			return;
		
		// A game missing from the map only skips the status update; the broadcast is still sent.
		Game game = (Game) service.games.get(task.getGameId());
        if (game != null) {
            game.setDownloadStatus(0);
        }
		
        Intent intent = new Intent("com.dalvotix.arcade.download_receiver");
        intent.putExtra("id", task.getGameId());
        intent.putExtra("status", 0);
        service.sendBroadcast(intent);
	}

	@Override
	public void a(long total, long current) {
		if (task.isPaused() || task.isCancelled())
			return;
		
		Game game = (Game) service.games.get(task.getGameId());
        if (game != null) {
            game.setDownloadStatus(1);
        }
        
        Intent intent = new Intent("com.dalvotix.arcade.download_receiver");
        intent.putExtra("id", task.getGameId());
        intent.putExtra("total", total);
        intent.putExtra("current", current);
        intent.putExtra("status", 1);
        service.sendBroadcast(intent);
	}

	public void onFileDownloaded(File file) {
		Game game = (Game) service.games.get(task.getGameId());
        if (game != null) {
            game.setDownloadStatus(5);
            service.gameDao.save(game);
        }
		
		// Renames the downloaded file to the ROM directory plus fileName plus .zip.
		// GameClickListener checks this same path to tell that a game is already downloaded, and
		// the broadcast carries it in the file extra.
		File romFile = new File(AppPaths.mameRomsDir + fileName + ".zip");
		file.renameTo(romFile);
		
		Intent intent = new Intent("com.dalvotix.arcade.download_receiver");
        intent.putExtra("id", task.getGameId());
        intent.putExtra("status", 5);
        intent.putExtra("file", romFile.getAbsolutePath());
        service.sendBroadcast(intent);
	}

	@Override
	public void a(Object o) {
		onFileDownloaded((File) o);
	}

	@Override
	public void a(Throwable t, String strMsg) {
		if (task.isCancelled() || task.isPaused())
			return;
        Intent intent = new Intent("com.dalvotix.arcade.download_receiver");
        intent.putExtra("status", 3);
        intent.putExtra("id", task.getGameId());
        
        Game game = (Game) service.games.get(task.getGameId());
        if (game != null) {
            game.setDownloadStatus(3);
            service.gameDao.save(game);
        }
        service.sendBroadcast(intent);
	}
}
