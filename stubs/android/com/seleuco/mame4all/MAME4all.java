package com.seleuco.mame4all;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dalvotix.arcade.AppPaths;

import java.io.File;
import java.io.FileInputStream;

/**
 * Stand-in for the MAME4all emulator, which is not rebuilt here: it reads the game that
 * frontend/now.cfg asks for ("type,buttons,name") and shows it.
 */
public class MAME4all extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String config;
		try {
			File file = new File(AppPaths.frontendDir + "now.cfg");
			byte[] bytes = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			in.read(bytes);
			in.close();
			config = new String(bytes, "UTF-8");
		} catch (Exception e) {
			config = "";
		}
		String[] parts = config.split(",");
		TextView text = new TextView(this);
		text.setText(parts.length == 3 ? "MAME4all: " + parts[2] + " (type " + parts[0] + ", "
				+ parts[1] + " buttons)" : "MAME4all: no game in now.cfg");
		setContentView(text);
	}
}
