/*
 * Shows the main game list: a pull-to-refresh list with server-paged rows, and a header holding a
 * rotating banner of recommended games with indicator dots. onCreate must run initLoaders,
 * loadLocalData, initViews, initAdapter and initListeners in that order, because each step reads
 * fields that an earlier one set. Loads are posted 800 ms later through DelayedLoadTask. Results
 * go to IndexListCallback when no category is chosen and to IndexListCallbackAlt when one is. The
 * banner is driven by a Timer running MessageTimerTask, which exists only between onStart and
 * onStop.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import arcade.games.ftg.fight.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvotix.arcade.adapter.GameListAdapter;
import com.dalvotix.arcade.adapter.GameRecommendAdapter;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.domain.Recommend;
import com.dalvotix.arcade.download.DownloadService;
import com.dalvotix.arcade.repository.Api;
import com.dalvotix.arcade.repository.AppRepository;
import com.dalvotix.arcade.ui.DurationScroller;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

public class IndexActivity extends TabChildActivity {
	PullToRefreshListView pullListView;
	View footerView;
	/**
	 * Recommend entries from AppRepository. Their count sets the number of indicator dots and the
	 * wrap point used by AutoScrollHandler.
	 */
	List recommendGames;
	List categories;
	List games;
	GameListAdapter gameAdapter;
	FinalBitmap coverBitmapLoader;
	FinalBitmap listBitmapLoader;
	Api api;
	Bitmap loadingBitmap;
	private GameRecommendAdapter recommendAdapter;
	ViewPager bannerPager;
	private LinearLayout pageIndicator;
	private Timer scrollTimer;
	private DurationScroller pagerScroller;
	private int screenWidth;
	/**
	 * The 1-based page that loadGames requests. This class only ever resets it to 1, on a refresh.
	 */
	int page = 1;
	int pageSize = 20;
	/**
	 * While true, non-refresh loads are skipped. A refresh clears it before it sends its request.
	 */
	Boolean lastPageLoaded = false;
	Handler mainHandler = new Handler();
	/**
	 * Dot ImageViews in pageIndicator, in the same order as the banner pages.
	 */
	private List indicatorDots = new ArrayList();
	private TimerTask scrollTask = null;
	private BroadcastReceiver downloadReceiver = new DownloadStatusReceiver(
			this);

	/**
	 * The category now listed, where 0 selects the unfiltered getGames request. It is compared
	 * with AppState's value to detect a change.
	 */
	private int categoryId = 0;

	private View.OnClickListener clickListener = new GameClickListener(this);

	/**
	 * It is created when the activity is constructed, which ties it to the main thread's looper,
	 * so its handleMessage may touch views.
	 */
	final Handler scrollHandler = new AutoScrollHandler(this);

	// Swaps the pager's scroller through reflection to control the paging speed.
	private void setScrollDuration(int duration) {
		if (bannerPager != null) {
			if (pagerScroller == null) {
				try {
					Field field = ViewPager.class
							.getDeclaredField("mScroller");
					field.setAccessible(true);
					// The pager's own static interpolator is reused, so only the duration changes
					// and the easing stays the same.
					Field interpolatorField = ViewPager.class
							.getDeclaredField("sInterpolator");
					interpolatorField.setAccessible(true);
					DurationScroller scroller = new DurationScroller(this,
							(Interpolator) interpolatorField.get(null), duration);
					// Any reflection failure is swallowed, which leaves the pager's default
					// scroller and speed in place.
					field.set(bannerPager, scroller);
				} catch (NoSuchFieldException e) {
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				}
			} else {
				pagerScroller.setDuration(duration);
			}
		}
	}

	void startDownload(Game game) {
		DownloadService.start(this, game);
	}

	void handleGameClick(Game game) {
	}

	/**
	 * Gives the dot at currentItem the selected drawable and every other dot the plain one. An
	 * index outside the dot range leaves all dots plain.
	 */
	void updateIndicator(int currentItem) {
		for (int i = 0; i < indicatorDots.size(); i++) {
			ImageView imageView = (ImageView) indicatorDots.get(i);
			if (imageView != null && i == currentItem) {
				imageView.setImageResource(R.drawable.yuanquan_2);
			} else {
				imageView.setImageResource(R.drawable.yuanquan_1);
			}
		}
	}

	/**
	 * A refresh goes ahead only while pullListView.isRefreshing() returns true, and a non-refresh
	 * load is dropped while lastPageLoaded is true.
	 */
	void loadGames(final Boolean refresh) {
		if (refresh && !pullListView.isRefreshing()) {
			return;
		}

		if (!refresh && lastPageLoaded) {
			return;
		}

		// The page and lastPageLoaded values from before the reset are passed to the callback
		// together with the refresh flag.
		final int originPage = page;
		final Boolean origLastPageLoaded = lastPageLoaded;
		// For example, with page at 4 and lastPageLoaded true, a refresh requests page 1 and
		// clears the flag, while the callback still receives 4 and true.
		if (refresh) {
			page = 1;
			lastPageLoaded = false;
		}

		// Each path, unfiltered or filtered by category, has its own callback class.
		if (categoryId == 0) {
			api.getGames(page,
					pageSize,
					new IndexListCallback(this, refresh, originPage, origLastPageLoaded));
		} else {
			api.getGamesByCategory(categoryId,
					page,
					pageSize,
					new IndexListCallbackAlt(this, refresh, originPage, origLastPageLoaded));
		}

	}

	void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Creates the two image loaders and the Api. This must run before initViews, which gives
	 * coverBitmapLoader to the banner adapter and reads screenWidth.
	 */
	private void initLoaders() {
		loadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_loding);
		coverBitmapLoader = FinalBitmap.a(this);
		coverBitmapLoader.c(1300);
		coverBitmapLoader.a(730);
		coverBitmapLoader.a(false);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		coverBitmapLoader.b(screenWidth);

		// The list loader is a separately named instance that shares loadingBitmap, and onDestroy
		// recycles that bitmap.
		listBitmapLoader = FinalBitmap.a(this, "IndexActivityListView");
		listBitmapLoader.b(loadingBitmap.getWidth());
		listBitmapLoader.a(loadingBitmap);
		listBitmapLoader.a(false);

		api = new Api(this);
	}

	/**
	 * Adds a loading footer (tagged 1) and a header that holds the banner pager and its dot row.
	 * It needs recommendGames and screenWidth to be set first.
	 */
	private void initViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.lv);
		pullListView.getRefreshableView()
				.setSelector(R.drawable.transparent);
		footerView = getLayoutInflater().inflate(R.layout.foot_loading, null);
		footerView.setTag(1);
		pullListView.getRefreshableView()
				.addFooterView(footerView);
		View headerView = getLayoutInflater().inflate(
				R.layout.listview_index_header,
				null);
		pullListView.getRefreshableView()
				.addHeaderView(headerView);
		bannerPager = (ViewPager) headerView.findViewById(R.id.pager);
		pageIndicator = (LinearLayout) headerView
				.findViewById(R.id.pageIndicator);
		if (recommendAdapter == null)
			recommendAdapter = new GameRecommendAdapter(this, recommendGames,
					coverBitmapLoader);
		// Banner height keeps the first recommend's aspect ratio at full screen width. A 640x320
		// picture on a 1080-pixel screen gives 320*1080/640 = 540. Multiplying before the integer
		// division keeps precision, and a picture width of 0 throws ArithmeticException.
		if (recommendGames.size() > 0) {
			Recommend recommend = (Recommend) recommendGames.get(0);
			int height = recommend.getPicHeight() * screenWidth
					/ recommend.getPicWidth();
			ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
			params.height = height;
			bannerPager.setLayoutParams(params);
		}
		bannerPager.setAdapter(recommendAdapter);
		bannerPager.setOnPageChangeListener(new PageChangeListener(this));
		bannerPager.setOnTouchListener(new IndexTouchListener(this));
		// The dots are rebuilt from scratch, one per recommend. Dot 0 starts selected, to match
		// the pager's first page.
		pageIndicator.removeAllViews();
		indicatorDots.clear();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// All dots share one LayoutParams object with a 20-pixel left margin.
		params.setMargins(20, 0, 0, 0);
		for (int i = 0; i < recommendGames.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundColor(Color.TRANSPARENT);
			if (i == 0) {
				imageView.setImageResource(R.drawable.yuanquan_2);
			} else {
				imageView.setImageResource(R.drawable.yuanquan_1);
			}

			imageView.setLayoutParams(params);
			pageIndicator.addView(imageView);
			indicatorDots.add(imageView);
		}
		// When the scroller swap succeeds, each page change takes 1200 ms, and that includes the
		// auto-scroll moves.
		setScrollDuration(1200);
		pullListView.setMode(Mode.PULL_FROM_START);
	}

	/**
	 * games starts empty, and initAdapter passes this same instance to GameListAdapter.
	 */
	private void loadLocalData() {
		recommendGames = AppRepository.getInstance().getRecommends();
		categories = AppRepository.getInstance().getCategories();
		games = new ArrayList();
	}

	private void initAdapter() {
		gameAdapter = new GameListAdapter(IndexActivity.this, games,
				listBitmapLoader,
				pullListView.getRefreshableView(), clickListener);
		// The library wrapper makes a tap on a row's llGameContent expand or collapse that row's
		// llGameMenuTools panel.
		pullListView.setAdapter(new SlideExpandableListAdapter(gameAdapter,
				R.id.llGameContent,
				R.id.llGameMenuTools));
	}

	private void initListeners() {
		pullListView.setOnLastItemVisibleListener(new IndexLastItemListener(this));

		pullListView.setOnRefreshListener(new IndexRefreshListener(this));
	}

	/**
	 * Does the same check as onResume. setRefreshing(true) must come before the load, because
	 * loadGames drops a refresh unless the list is refreshing.
	 */
	public void refreshIfCategoryChanged() {
		int categoryId = AppState.getInstance().getCategoryId();
		if (this.categoryId != categoryId) {
			this.categoryId = categoryId;
			pullListView.setRefreshing(true);
			scheduleLoad(true);
		}
	}

	void scheduleLoad(final Boolean refresh) {
		// Each call posts a separate task, so two calls within 800 ms lead to two loadGames calls.
		mainHandler.postDelayed(new DelayedLoadTask(this, refresh), 800);
	}

	/**
	 * Both objects are cancelled and cleared, because a cancelled Timer cannot be scheduled again
	 * and startAutoScroll only builds a new one when the field is null.
	 */
	public void stopAutoScroll() {
		if (scrollTimer != null) {
			scrollTimer.cancel();
		}
		if (scrollTask != null) {
			scrollTask.cancel();
		}
		scrollTimer = null;
		scrollTask = null;
	}

	/**
	 * Does nothing while a timer exists, so repeated onStart calls do not stack timers. The first
	 * tick comes after 3 s, then one every 4 s.
	 */
	public void startAutoScroll() {
		if (scrollTimer == null) {
			scrollTimer = new Timer();
			scrollTask = new MessageTimerTask(this);
			scrollTimer.schedule(scrollTask, 3000, 4 * 1000);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);

		initLoaders();
		loadLocalData();
		initViews();
		initAdapter();
		initListeners();

		// The first load is a refresh, so the spinner is turned on first and loadGames accepts it.
		pullListView.setRefreshing(true);
		scheduleLoad(true);

		registerReceiver(downloadReceiver, new IntentFilter(
				"com.dalvotix.arcade.download_receiver"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
			loadingBitmap.recycle();
			loadingBitmap = null;
		}
		// This pairs with the registerReceiver call in onCreate.
		unregisterReceiver(downloadReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameAdapter != null) {
			int newCategoryId = AppState.getInstance().getCategoryId();
			// A category picked elsewhere triggers a refresh load. Otherwise the existing rows are
			// only redrawn.
			if (categoryId != newCategoryId) {
				categoryId = newCategoryId;
				pullListView.setRefreshing(true);
				scheduleLoad(true);
			} else {
				gameAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Auto-scroll runs only while the activity is visible and stops in onStop.
		startAutoScroll();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopAutoScroll();
	}
}
