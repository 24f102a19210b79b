/*
 * Lists the user's saved games from MyGameDao in an expandable list, and shows an empty view when
 * there are none. Every onResume reloads the SparseArray from the DAO. The first time it builds
 * the adapter, and after that it hands the new data to the same adapter. Download broadcasts are
 * received from onCreate until onDestroy, which also recycles the loading bitmap.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.adapter.MyGameAdapter;
import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import net.tsz.afinal.FinalBitmap;

public class MyGameActivity extends TabChildActivity {
	private ListView gameList;
	MyGameAdapter gameAdapter;
	private FinalBitmap bitmapLoader;
	private MyGameDao gameDao;
	private SparseArray games;
	private BroadcastReceiver downloadReceiver = new MyGameDownloadReceiver(
			this);
	private Bitmap loadingBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_games);
		bitmapLoader = FinalBitmap.a(this);
		bitmapLoader.a(false);
		loadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_loding);
		bitmapLoader.b(loadingBitmap.getWidth());
		bitmapLoader.a(loadingBitmap);
		gameDao = MyGameDao.getInstance(this);
		gameList = (ListView) this.findViewById(R.id.lvMyGames);
		View view = findViewById(R.id.empty);
		gameList.setEmptyView(view);
		registerReceiver(downloadReceiver, new IntentFilter(
				"com.dalvotix.arcade.download_receiver"));
		// Registers the list so that a long-press on a row opens a context menu.
		this.registerForContextMenu(gameList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
		bitmapLoader.c();
		if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
			loadingBitmap.recycle();
			loadingBitmap = null;
		}
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// refresh
		this.games = gameDao.getGames();
		// The entry with key 180 is removed before display, so that game never appears here. When
		// the key is absent, get returns null and nothing is removed.
		final Game presetGame = (Game) games.get(180);
		if (presetGame != null) {
			games.remove(180);
		}

		if (gameAdapter == null) {
			gameAdapter = new MyGameAdapter(this, games, bitmapLoader);
			gameList.setAdapter(new SlideExpandableListAdapter(gameAdapter,
					R.id.llGameContent, R.id.llGameMenuTools));
		} else {
			gameAdapter.setGames(games);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
