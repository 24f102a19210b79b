/*
 * Shows server search results for the keyword and tag flag that arrive as intent extras, and
 * results are delivered to SearchResultsCallback. games holds the user's saved games from
 * MyGameDao and is read before the request goes out. The header's score area is run by ScoreHelper
 * and can be hidden. Download broadcasts are received from onCreate until onDestroy, which also
 * recycles the loading bitmap.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.adapter.GameListAdapter2;
import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.manager.DownloadManager;
import com.dalvotix.arcade.repository.Api;
import com.dalvotix.arcade.repository.AppRepository;
import com.dalvotix.arcade.utils.ScoreHelper;

import net.tsz.afinal.FinalBitmap;

public class SearchResultsActivity extends TabChildActivity {
	ListView resultList;
	Boolean isTag;
	String keyword;
	SparseArray games;
	Api api;
	GameListAdapter2 resultAdapter;
	FinalBitmap bitmapLoader;
	TextView scoreText;
	LinearLayout scoreLayout;
	Bitmap loadingBitmap;
	ImageView refreshButton;
	ScoreHelper scoreHelper;

	private BroadcastReceiver downloadReceiver = new SearchResultsDownloadReceiver(
			this);

	final void showToast(String reason) {
		Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only page 1 is requested, with a page size of 100.
	 */
	private void loadResults() {
		api.searchGames(isTag,
				keyword,
				1,
				100,
				new SearchResultsCallback(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_search_result);

		scoreLayout = (LinearLayout) this.findViewById(R.id.llScore);
		scoreText = (TextView) this.findViewById(R.id.tvScore);
		refreshButton = (ImageView) this.findViewById(R.id.btnHeaderRefresh);

		resultList = (ListView) this.findViewById(R.id.lvSearchResults);
		games = MyGameDao.getInstance(this).getGames();
		api = new Api(this);

		// A missing is_tag defaults to false, and a missing keyword leaves keyword null.
		isTag = getIntent().getBooleanExtra("is_tag", false);
		keyword = getIntent().getStringExtra("keyword");

		loadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_loding);
		bitmapLoader = FinalBitmap.a(this);
		bitmapLoader.a(false);
		bitmapLoader.a(loadingBitmap);
		bitmapLoader.b(loadingBitmap.getWidth());
		// Must come after the extras are read and api is created, because loadResults uses isTag,
		// keyword and api.
		loadResults();
		findViewById(R.id.btnBack).setOnClickListener(
				new SearchResultsCloseListener(this));
		registerReceiver(downloadReceiver, new IntentFilter(
				"com.dalvotix.arcade.download_receiver"));

		scoreHelper = new ScoreHelper(this, scoreLayout, scoreText, new SearchResultsScoreListener(this));
		refreshButton.setOnClickListener(new SearchResultsNoopClickListener(this));
		
		// The score area hides when either condition is true. That is the same condition under
		// which IndexTabActivity's radioVip case shows its toast.
		if(AppRepository.getInstance().shouldShowRate() || DownloadManager.getInstance(this).isReady())
			scoreLayout.setVisibility(View.GONE);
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
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
