/*
 * Starts the MAME4all activity after writing the game to run into now.cfg in the frontend
 * directory as one line of type, joystick or button count, and name, separated by commas;
 * clearNowConfig deletes that file. The file is written before startActivity is called.
 */
package com.dalvotix.arcade.utils;

import android.content.Context;
import android.content.Intent;

import com.dalvotix.arcade.AppPaths;
import com.dalvotix.arcade.domain.Game;
import com.seleuco.mame4all.MAME4all;

import java.io.File;

public class GameLauncher {
	public static void clearNowConfig() {
		String filename = AppPaths.frontendDir + "now.cfg";
		File now = new File(filename);
		// The result of delete is ignored, so a missing file is not an error.
		now.delete();
	}
	
	public static void launchEmulator(Context context, int gameType, int gameJoystick, String gameName) {
		// Ensures the parent directory exists before writeText creates the file.
		DirectoryUtils.createDirectory(AppPaths.frontendDir);
		
		String filename = AppPaths.frontendDir + "now.cfg";

		// 写入now.cfg
		DirectoryUtils.writeText(filename, String.format("%d,%d,%s", gameType, gameJoystick, gameName));

		// 启动模拟器
		Intent intent = new Intent(context, MAME4all.class);
		// No FLAG_ACTIVITY_NEW_TASK is set, so context is expected to be an Activity.
		context.startActivity(intent);
	}
	
	public static void launchGame(Context context, Game game) {
		DirectoryUtils.createDirectory(AppPaths.frontendDir);
		
		String filename = AppPaths.frontendDir + "now.cfg";
		
		// 写入now.cfg
		DirectoryUtils.writeText(filename, String.format("%d,%d,%s", game.getGameType(), game.getGameButtons(), game.getGameName()));

		// 启动模拟器
		Intent intent = new Intent(context, MAME4all.class);
		context.startActivity(intent);
	}
}
