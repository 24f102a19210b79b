/*
 * Builds an exit dialog that shows a grid of promoted apps, or finishes the host activity when no
 * apps are loaded. startLoading makes sure the Temp folder on external storage exists, since the
 * image loader caches files there. It then starts FetchAppsThread, which fills items in the
 * background. showExitDialog reads items whenever it is called, so the grid appears only if the
 * fetch has added entries by then. The second button acts as Cancel once the "RATE" flag in the
 * "data" preferences is true, and as a RATE button until rateApp sets that flag.
 */
package com.example.jifenqiang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppExitDialog {
	/**
	 * Raw list of AppItem. FetchAppsThread clears it and appends to it on its own thread; the UI
	 * thread reads it in showExitDialog and ExitItemClickListener.
	 */
	List items = new ArrayList();

	/**
	 * Appended to the URL of every non-"market" item when it is clicked; it is empty unless set
	 * from outside.
	 */
	static public String urlSuffix = "";
	
	/**
	 * Stays null until showExitDialog builds the dialog; the button listeners dismiss it through
	 * this field.
	 */
	Dialog dialog = null;

	Context context = null;

	/**
	 * The context must be an Activity, because it is cast to one in order to finish it.
	 */
	public AppExitDialog(Context context) {
		this.context = context;
	}

	public void startLoading() {
		final File file = new File(Environment
				.getExternalStorageDirectory() + "/Temp/");

		if (!file.exists()) {
			// mkdir creates only the last folder level, and its result is not checked.
			file.mkdir();
		}

		new FetchAppsThread(this).start();
	}


	public void showExitDialog() {

		// With an empty list no dialog is shown and the activity simply finishes.
		if (!items.isEmpty()) {
			View moreView = LayoutInflater.from(context).inflate(ResLayout.more, null);

			GridView exitView = (GridView) moreView
					.findViewById(ResId.gridViewExit);

			exitView.setOnItemClickListener(new ExitItemClickListener(this));

			AppGridAdapter adapter = new AppGridAdapter(context, exitView);
			exitView.setAdapter(adapter);// 设置Adapter

			// 取得数据
			adapter.clearEntries();
			// The adapter is filled in the same order as items, so a grid index can be used
			// directly as an index into items in ExitItemClickListener.
			int count = items.size();
			for (int i = 0; i < count; i++) {
				adapter.addEntry(((AppItem) items.get(i)).getName(),
						((AppItem) items.get(i)).getDesc(),
						((AppItem) items.get(i)).getImg(),
						((AppItem) items.get(i)).getJifen());
			}
			adapter.notifyDataSetChanged();

			dialog = new Dialog(context, ResStyle.processDialog);

			Button quit = (Button) moreView.findViewById(ResId.exit);
			quit.setOnClickListener(new ExitClickListener(this));

			Button cancel = (Button) moreView.findViewById(ResId.cancel);

			// "RATE" defaults to false, so the second button offers rating until rateApp has
			// stored true.
			SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
			boolean rate = sp.getBoolean("RATE", false);
			if (rate) {
				cancel.setOnClickListener(new CancelClickListener(this));
			} else {
				cancel.setText("RATE");
				cancel.setOnClickListener(new RateClickListener(this));
			}

			dialog.setCancelable(false);
			dialog.setContentView(moreView);
			// The dialog ends up cancelable, so the back key closes it without finishing the
			// activity.
			dialog.setCancelable(true);

			dialog.show();
		} else {
			((Activity) context).finish();
		}
	}


	public void rateApp() {
		// Opens the store page for this app's own package id.
		Uri uri = Uri.parse("market://details?id="
				+ context.getPackageName());

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		intent.setClassName("com.android.vending",
				"com.android.vending.AssetBrowserActivity");

		// Starts the store in its own task instead of stacking it onto the current one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		SharedPreferences sp = context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		Editor spe = sp.edit();
		// Once the flag is committed, later calls to showExitDialog show a plain Cancel button
		// instead of RATE.
		spe.putBoolean("RATE", true);
		spe.commit();
	}
}
