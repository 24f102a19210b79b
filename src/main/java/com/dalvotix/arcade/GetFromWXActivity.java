/*
 * Shows a pull-to-refresh list of games under a banner of recommended games that scrolls on its
 * own. onCreate sets up the bitmap loaders, reads recommends and categories from AppRepository,
 * builds the banner header and list, then starts a refresh 800 ms later. loadPage picks the
 * all-games or the per-category Api call from categoryId. onResume copies categoryId from AppState
 * and reloads when it changes. The banner timer runs between onStart and onStop. A result for
 * request code 0x100 with RESULT_OK sends a WeChat app-extension message built from the intent
 * extras, then finishes.
 */
package com.dalvotix.arcade;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvotix.arcade.adapter.GameListAdapter;
import com.dalvotix.arcade.adapter.GameRecommendAdapter;
import com.dalvotix.arcade.domain.Recommend;
import com.dalvotix.arcade.repository.Api;
import com.dalvotix.arcade.repository.AppRepository;
import com.dalvotix.arcade.ui.DurationScroller;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

public class GetFromWXActivity extends TabChildActivity {
	PullToRefreshListView listView;
	View footerView;
	List recommendGames, categories, games;
	GameListAdapter gameListAdapter;
	FinalBitmap coverLoader;
	FinalBitmap listImageLoader;
	Api api;
	/**
	 * Paging state read by loadPage: pages start at 1 with 20 games each, and lastPageLoaded
	 * blocks further load-more requests.
	 */
	int pageNumber = 1;
	int pageSize = 20;
	Bitmap loadingBitmap;
	Boolean lastPageLoaded = false;
	Handler uiHandler = new Handler();
	private GameRecommendAdapter recommendAdapter;
	ViewPager bannerPager;
	private LinearLayout indicatorLayout;
	private Timer bannerTimer;
	private DurationScroller bannerScroller;
	private int screenWidth;
	private Bundle extras;
	private List<ImageView> indicatorViews = new ArrayList<ImageView>();
	private TimerTask bannerTask = null;
	private BroadcastReceiver refreshReceiver = new GetFromWXDownloadReceiver(this);

	private int categoryId = 0;
	private View.OnClickListener itemClickListener;
	IWXAPI wxApi;

	/**
	 * Does nothing when bannerPager is null. Any reflection failure is swallowed, and the pager
	 * keeps its stock scroller.
	 */
	private void setBannerScrollDuration(int duration) {
		if (bannerPager != null) {
			if (bannerScroller == null) {
				// Swap the ViewPager's private scroller for one with a custom scroll duration
				try {
					Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
					scrollerField.setAccessible(true);
					Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
					interpolatorField.setAccessible(true);

					// sInterpolator is static, so it is read with a null target, and the new
					// scroller eases like the stock one but takes the given duration.
					DurationScroller durationScroller = new DurationScroller(GetFromWXActivity.this, (Interpolator) interpolatorField.get(null), duration);
					scrollerField.set(bannerPager, durationScroller);
				} catch (NoSuchFieldException e) {
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				}
			} else {
				bannerScroller.setDuration(duration);
			}
		}
	}

	/**
	 * Posts the load on the main-thread handler after 800 ms rather than running it at once.
	 */
	private void loadDataDelayed(final Boolean clearBeforeLoad) {
		uiHandler.postDelayed(new WxActivityRunnable(this, clearBeforeLoad), 800);
	}

	void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	void updateIndicator(int page) {
		// Highlights the dot at index page with yuanquan_2 and resets the others to yuanquan_1.
		// Page 2 of 4 lights the third dot.
		for (int i = 0; i < indicatorViews.size(); i++) {
			ImageView imageView = indicatorViews.get(i);
			if (imageView != null && i == page) {
				imageView.setImageResource(R.drawable.yuanquan_2);
			} else {
				imageView.setImageResource(R.drawable.yuanquan_1);
			}
		}
	}

	/**
	 * A refresh (clearBeforeLoad) proceeds only when listView.isRefreshing() is true, and it
	 * restarts at page 1. A load-more is skipped while lastPageLoaded is set. The previous page
	 * number and flag go to the callback.
	 */
	void loadPage(final Boolean clearBeforeLoad) {
		if (clearBeforeLoad && !listView.isRefreshing())
			return;

		if (!clearBeforeLoad && lastPageLoaded)
			return;

		int oldPageNumber = pageNumber;
		Boolean oldLastPageLoaded = lastPageLoaded;
		// A refresh resets paging before the call. With pageNumber 4 and lastPageLoaded true, it
		// requests page 1, and the callback gets 4 and true.
		if (clearBeforeLoad) {
			pageNumber = 1;
			lastPageLoaded = false;
		}
		// categoryId 0 means all games; any other value filters by that category.
		if (categoryId == 0) {
			api.getGames(pageNumber, pageSize, new WxFirstPageCallback(this, clearBeforeLoad, oldPageNumber, oldLastPageLoaded));
		} else {
			api.getGamesByCategory(categoryId, pageNumber, pageSize, new WxNextPageCallback(this, clearBeforeLoad, oldPageNumber, oldLastPageLoaded));
		}
	}

	/**
	 * The cover loader sizes banner images to the screen width. The list loader sizes them to the
	 * loading bitmap's width and shows that bitmap as a placeholder. Both must exist before
	 * initListView and initAdapter use them.
	 */
	private void initBitmaps() {
		loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loding);
		coverLoader = FinalBitmap.a(this);
		coverLoader.c(1300);
		coverLoader.a(730);
		coverLoader.a(false);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		coverLoader.b(screenWidth);
		listImageLoader = FinalBitmap.a(this, "IndexActivityListView");
		listImageLoader.b(loadingBitmap.getWidth());
		listImageLoader.a(loadingBitmap);
		listImageLoader.a(false);
		api = new Api(this);
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.lv);
		listView.getRefreshableView().setSelector(R.drawable.transparent);
		footerView = getLayoutInflater().inflate(R.layout.foot_loading, null);
		footerView.setTag(1);
		listView.getRefreshableView().addFooterView(footerView);
		View item = getLayoutInflater().inflate(R.layout.listview_index_header, null);
		listView.getRefreshableView().addHeaderView(item);
		bannerPager = (ViewPager) item.findViewById(R.id.pager);
		indicatorLayout = (LinearLayout) item.findViewById(R.id.pageIndicator);
		if (recommendAdapter == null) {
			recommendAdapter = new GameRecommendAdapter(this, recommendGames, coverLoader);
		}
		// Banner height keeps the first recommend's aspect ratio at full screen width. Width 1080
		// with a 640x320 picture gives 1080*320/640 = 540. An empty recommend list leaves the
		// layout height unchanged.
		if (recommendGames.size() > 0) {
			Recommend recommend = (Recommend) recommendGames.get(0);
			int height = screenWidth * recommend.getPicHeight() / recommend.getPicWidth();
			ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
			params.height = height;
			bannerPager.setLayoutParams(params);
		}
		bannerPager.setAdapter(recommendAdapter);
		bannerPager.setOnPageChangeListener(new WxPageChangeListener(this));
		bannerPager.setOnTouchListener(new WxTouchListener(this));

		// Clears old dots first so a rebuild doesn't duplicate them. Then it adds one dot per
		// recommend, each with a 20 px left margin, and highlights the first.
		indicatorLayout.removeAllViews();
		indicatorViews.clear();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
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
			indicatorLayout.addView(imageView);
			indicatorViews.add(imageView);
		}
		setBannerScrollDuration(1200);
		// Only pulling down from the top triggers a refresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	private void loadGameLists() {
		recommendGames = AppRepository.getInstance().getRecommends();
		categories = AppRepository.getInstance().getCategories();
		// games starts empty and is the list the game adapter shows.
		games = new ArrayList();
	}

	private void initAdapter() {
		gameListAdapter = new GameListAdapter(this, games, listImageLoader, listView.getRefreshableView(), itemClickListener);
		// Wraps the game adapter so each row can expand. The first id is the toggle area, and the
		// second is the part that slides open.
		SlideExpandableListAdapter adapter = new SlideExpandableListAdapter(gameListAdapter, R.id.llGameContent, R.id.llGameMenuTools);
		listView.setAdapter(adapter);
	}

	private void initListeners() {
		listView.setOnLastItemVisibleListener(new WxLastItemListener(this));
		listView.setOnRefreshListener(new GetFromWXRefreshListener(this));
	}

	/**
	 * Built in the constructor, so the listener exists before onCreate hands it to GameListAdapter
	 * in initAdapter.
	 */
	public GetFromWXActivity() {
		this.itemClickListener = new GetFromWXShareListener(this);
	}

	final Handler scrollHandler = new GetFromWXScrollHandler(this);

	final String getWxExtInfo() {
		// Reads from extras, which onCreate sets, so this only works after onCreate.
		com.tencent.mm.sdk.openapi.c wx = new com.tencent.mm.sdk.openapi.c(extras);
		return wx.a;
	}

	/**
	 * Nulls both fields after cancelling, because a cancelled Timer can't schedule again.
	 * startBannerTimer can then make a fresh one.
	 */
	public void stopBannerTimer() {
		if (bannerTimer != null) {
			bannerTimer.cancel();
		}
		if (bannerTask != null) {
			bannerTask.cancel();
		}
		bannerTimer = null;
		bannerTask = null;
	}

	public void startBannerTimer() {
		// The null check keeps repeated onStart calls from creating a second timer. The task first
		// runs after 3000 ms, then every 4000 ms on the Timer's own thread.
		if (bannerTimer == null) {
			bannerTimer = new Timer();
			bannerTask = new GetFromWXAutoScrollTask(this);
			bannerTimer.schedule(bannerTask, 3000, 4000);
		}
	}

	private static final int REQUEST_CODE_THIRD_PARTY = 0x100;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_THIRD_PARTY:
			// Only a successful result sends the message, and the extras' ext info goes into
			// req.c.
			if (resultCode == Activity.RESULT_OK) {
				WXAppExtendObject ext = new WXAppExtendObject();
				ext.extInfo = "this is ext info";
				WXMediaMessage msg = new WXMediaMessage();
				msg.title = "这是一个挺好玩的街机游戏";
				msg.description = "这里面有拳皇，饿狼传说，圆桌骑士，魂斗罗...都是免费的哦！";
				msg.mediaObject = ext;
				com.tencent.mm.sdk.openapi.d req = new com.tencent.mm.sdk.openapi.d();
				req.c = getWxExtInfo();
				req.d = msg;
				wxApi.a(req);
				finish();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = com.tencent.mm.sdk.openapi.l.a(this, "YOUR_WECHAT_APP_ID");
		extras = getIntent().getExtras();
		// Order matters here: bitmaps and Api, then lists, then the header and list, adapter and
		// listeners, each using what the step before created.
		this.setContentView(R.layout.activity_index);
		this.initBitmaps();
		this.loadGameLists();
		initListView();
		this.initAdapter();
		this.initListeners();
		// Marks the list as refreshing first, because loadPage drops a clearing load unless
		// isRefreshing() is true.
		this.listView.setRefreshing(true);
		loadDataDelayed(true);
		this.registerReceiver(refreshReceiver, new IntentFilter("com.dalvotix.arcade.download_receiver"));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.loadingBitmap != null && !this.loadingBitmap.isRecycled()) {
			this.loadingBitmap.recycle();
			loadingBitmap = null;
		}
		this.unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.gameListAdapter != null) {
			AppState appState = AppState.getInstance();
			int newCategoryId = appState.getCategoryId();
			// A new category triggers a full refresh; otherwise the list is only redrawn so
			// changed rows show their current state.
			if (this.categoryId != newCategoryId) {
				this.categoryId = newCategoryId;
				this.listView.setRefreshing(true);
				this.loadDataDelayed(true);
			} else {
				this.gameListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Banner auto-scroll runs only while the screen is visible; onStop cancels it.
		this.startBannerTimer();
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.stopBannerTimer();
	}

}
