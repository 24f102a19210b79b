/*
 * Runs game downloads as a service driven by intents. The static start, pause, cancel and delete
 * helpers build intents with an action extra and the game id and set the Game's status.
 * onStartCommand reloads the stored games and dispatches on that action. Per-game DownloadState
 * objects live in activeTasks, keyed by game id. Each start attaches a DownloadCallback that
 * reports back through broadcasts, and pause and cancel act only on a task already in activeTasks.
 */
package com.dalvotix.arcade.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;

import com.dalvotix.arcade.AppPaths;
import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.repository.Api;
import com.dalvotix.arcade.utils.CryptoUtils;
import com.dalvotix.arcade.utils.DirectoryUtils;

import java.io.File;
import java.util.Calendar;

import net.tsz.afinal.g;

public class DownloadService extends Service {
	/**
	 * An entry is created by the first start for an id and removed only by cancel, so a paused
	 * task is reused when it is started again.
	 */
	private SparseArray activeTasks;
	g downloader;
	MyGameDao gameDao;
	SparseArray games;
	Api api;
	
	/**
	 * For the name abc this gives the ROM directory plus abc.zip_tmp, next to the final abc.zip.
	 */
	private static String tempFilePath(String gameName) {
		return AppPaths.mameRomsDir + gameName + ".zip_tmp";
	}

	public static void start(Context context, Game game) {
		Intent download = new Intent(context, DownloadService.class);
		download.putExtra("com.dalvotix.arcade.download_action", "download_action_start");
		download.putExtra("id", game.getId());
		download.putExtra("name", game.getGameName());
		download.putExtra("url", CryptoUtils.decrypt(game.getDownloadUrl()));
		context.startService(download);
		
		game.setDownloadStatus(0);
		// A created time of 0 marks an unstamped game, so the first start records the current time
		// and later starts keep it.
		if (game.getCreated().longValue() == 0L)
			game.setCreated(Calendar.getInstance().getTimeInMillis());
		MyGameDao.getInstance(context).save(game);
	}
	
	private String filePath(String gameName) {
		return AppPaths.mameRomsDir + gameName + ".zip";
	}

	public static void pause(Context context, Game game) {
		Intent pause = new Intent(context, DownloadService.class);
		pause.putExtra("id", game.getId());
		pause.putExtra("com.dalvotix.arcade.download_action", "download_action_pause");
		context.startService(pause);
	}

	public static void cancel(Context context, Game game) {
		Intent cancel = new Intent(context, DownloadService.class);
		cancel.putExtra("id", game.getId());
		cancel.putExtra("com.dalvotix.arcade.download_action", "download_action_cancel");
		
		game.setDownloadStatus(4);
		MyGameDao.getInstance(context).save(game);
		
		context.startService(cancel);
	}
	
	/**
	 * Deletes the finished zip and the temp file right away. It then sends a cancel intent, so the
	 * service drops any task it holds for this id.
	 */
	public static void delete(Context context, Game game) {
		// 删除下载文件
		new File(game.getGameFilePath()).delete();

		// 删除临时文件
		new File(tempFilePath(game.getGameName())).delete();
		
		// 删除下载任务
		Intent cancel = new Intent(context, DownloadService.class);
		cancel.putExtra("id", game.getId());
		cancel.putExtra("com.dalvotix.arcade.download_action", "download_action_cancel");
		
		game.setDownloadStatus(4);
		context.startService(cancel);
	}

	public DownloadService() {
		activeTasks = new SparseArray();
		downloader = new g();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 下载文件实现
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 初始化映射表和接口对象
		if (gameDao == null) {
			gameDao = MyGameDao.getInstance(getApplicationContext());
		}
		// Read again on each command, so games stored after the first command are found too.
		games = gameDao.getGames();
		
		if (api == null) {
			api = new Api(getApplicationContext());
		}
		
		// 生成下载目录
		DirectoryUtils.createDirectory(AppPaths.mameRomsDir);
		
		// A null intent, or one with no action extra, gets only the setup above.
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);
		
		String action = intent.getStringExtra("com.dalvotix.arcade.download_action");
		if (action == null)
			return super.onStartCommand(intent, flags, startId);
    	
    	/*
		 * 下载文件实现 动作：下载开始
		 * 1 活动任务：存在：取出状态
		 *         不存在：新建状态：游戏ID/名/进度/放入活动任务 
		 * 2 临时文件：地址
		 *         判断 取消了就 删除
		 * 3 下载程序：停止旧请求，开始下载：参数：游戏地址：执行回调
		 */
        if (action.equals("download_action_start")) {
			String url = intent.getStringExtra("url");
			int id = intent.getIntExtra("id", 0);
			String name = intent.getStringExtra("name");
                        
			api.downloadGame(id);
			
			// A repeated start for the same id reuses the existing state; its flags are reset just
			// below.
			DownloadState state = (DownloadState) activeTasks.get(id, null);
                        
            if (state == null) {
				state = new DownloadState();
				state.setGameId(id);
				state.setGameName(name);
				state.setProgress(0);
				activeTasks.put(id, state);
            }
                        
            String path = tempFilePath(name);
            File file = new File(path);
            if (state.isCancelled())
				file.delete();
			
			state.setPaused(false);
			state.setCancelled(false);
			
			// Any earlier request is passed through e() and a(true) and cleared before the new one
			// is stored, so a task holds at most one request at a time.
			if (state.getRequest() != null) {
				state.getRequest().e();
				state.getRequest().a(true);
				state.setRequest(null);
			}
			
			state.setRequest(downloader.a(url, path, true, new DownloadCallback(this, state, name)));
        } else
        
        if (action.equals("download_action_pause")) {
			int id = intent.getIntExtra("id", 0);
			
			// Status 2 is saved even when no task exists for the id, for example a game that was
			// never started in this service.
			Game game = (Game) games.get(id);
			if (game != null) {
				game.setDownloadStatus(2);
				gameDao.save(game);
			}
            
			DownloadState task = (DownloadState) activeTasks.get(id, null);
			if (task == null || task.isPaused())
				return super.onStartCommand(intent, flags, startId);
			// 标记暂停状态
			task.setPaused(true);
			task.getRequest().e();
        } else 
        
        if (action.equals("download_action_cancel")) {
			int id = intent.getIntExtra("id", 0);
			DownloadState task = (DownloadState) activeTasks.get(id, null);
			if (task == null || task.isCancelled())
				return super.onStartCommand(intent, flags, startId);
                
            Game game = (Game) games.get(id);
            if (game != null) {
                game.setDownloadStatus(4);
                gameDao.save(game);
            }
			
			// The flag is set before the request is cleared, so the callback stays silent. The
			// task then leaves activeTasks, and the temp and final files are deleted, so a later
			// start begins on empty paths.
			task.setCancelled(true);
			task.getRequest().e();
			task.getRequest().a(true);
			task.setRequest(null);
			activeTasks.remove(id);
			
			new File(tempFilePath(task.getGameName())).delete();
			new File(filePath(task.getGameName())).delete();
        }

		return super.onStartCommand(intent, flags, startId);
	}
}
