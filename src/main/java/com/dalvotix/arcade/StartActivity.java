package com.dalvotix.arcade;

import android.app.Activity;
import android.os.Bundle;

import com.dalvotix.arcade.repository.Api;

/**
 * The launcher: fetches the app data into AppRepository, then StartCallback opens the tab screen.
 */
public class StartActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Api(this).getAppData(new StartCallback(this));
	}
}
