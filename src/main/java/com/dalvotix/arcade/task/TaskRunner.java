package com.dalvotix.arcade.task;

import android.app.Activity;

import com.dalvotix.arcade.repository.Api;
import com.dalvotix.arcade.utils.AssetCopier;

/**
 * Runs the start-up work off the main thread: copying the bundled kof97.zip into the ROM folder
 * once it is missing there.
 */
public class TaskRunner extends Thread {
	private final Activity activity;

	public static TaskRunner getInstance(Activity activity) {
		return new TaskRunner(activity);
	}

	private TaskRunner(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new AssetCopier(activity, new Api(activity)).copyZipFromAssets();
	}
}
