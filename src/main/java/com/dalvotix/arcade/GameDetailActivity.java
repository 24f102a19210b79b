/*
 * Shows one game's detail screen: title, size, description, download count, cover, a pager of
 * screenshots, a row of stars and a play/download button. onCreate sets up the image loaders and
 * views first. It then either asks Api for the game named by the "id" extra, passing a callback
 * that holds this activity, or shows the game held in AppState at once. showGameDetail merges the
 * game with the copy stored by MyGameDao, so the button text follows the local download status.
 * The download broadcast receiver lives from onCreate to onDestroy.
 */
package com.dalvotix.arcade;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.adapter.GameDetailImagePageAdapter;
import com.dalvotix.arcade.manager.DownloadManager;
import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.domain.GameImage;
import com.dalvotix.arcade.repository.Api;
import com.dalvotix.arcade.repository.AppRepository;
import com.dalvotix.arcade.utils.FileSizeFormatter;
import com.dalvotix.arcade.utils.ScoreHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.util.Calendar;

import net.tsz.afinal.FinalBitmap;

public class GameDetailActivity extends TabChildActivity {
	/**
	 * Created with the activity, so the same instance is registered in onCreate and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver downloadReceiver = new GameDetailDownloadReceiver(this);
	ProgressBar progressBar;
	TextView retryView;
	DownloadManager appConfig;
	Game game;
	private Api api;
	/**
	 * Stays -1 when the intent carries no "id" extra, which makes onCreate use the game selected
	 * in AppState instead of a fetch.
	 */
	private int gameId = -1;
	private LinearLayout loadingLayout;

	private FinalBitmap coverBitmapLoader;
	private FinalBitmap pagerBitmapLoader;

	private TextView titleView, fileSizeView, descView, downloadCountView;
	private LinearLayout scoreLayout, starsLayout;
	private ViewPager imagePager;
	private ImageView headerRefreshButton;
	private TextView scoreView;
	private Bitmap loadingBitmap;

	private int screenWidth;
	private ScoreHelper scoreHelper;
	private TextView shareButton;
	CheckBox timelineCheckBox;
	TextView playButton;
	IWXAPI wxApi;

	/**
	 * Appends the current time in milliseconds to the prefix. For example, "appdata" at 12345 ms
	 * gives "appdata12345". A null prefix yields the digits alone.
	 */
	final String appendTimestamp(String prefix) {
		if (prefix == null) {
			return String.valueOf(System.currentTimeMillis());
		} else {
			return prefix + System.currentTimeMillis();
		}
	}

	/**
	 * Shows the loading overlay and progress and hides retry before the request. The overlay stays
	 * up until showGameDetail hides it.
	 */
	final void loadGameDetail() {
		loadingLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		retryView.setVisibility(View.GONE);
		api.getGameDetail(gameId, new GameDetailCallback(this));
	}

	/**
	 * Needs game to be non-null and initViews to have run, since every view field below is
	 * dereferenced.
	 */
	final void showGameDetail() {
		loadingLayout.setVisibility(View.GONE);
		titleView.setText(game.getTitle());
		fileSizeView.setText("容量:" + FileSizeFormatter.format(game.getFileSize()));
		descView.setText(game.getDesc());
		downloadCountView.setText("下载:" + game.getDownloadCount());
		coverBitmapLoader.a(coverView, game.getPicUrl());
		coverBitmapLoader.a(false);
		GameDetailImagePageAdapter adapter = new GameDetailImagePageAdapter(this, game.getImages(), pagerBitmapLoader);
		imagePager.setAdapter(adapter);
		playButton.setVisibility(View.VISIBLE);
		MyGameDao myDao = MyGameDao.getInstance(this);
		// Looks up the locally stored record for this game by its id.
		Game myGame = myDao.getGames().get(game.getId());
		if (myGame == null) {
			// There is no local record, but the game file already exists, so the game is saved
			// with status 5 and a creation time. Status 5 is the same value the branch below shows
			// as "启动游戏".
			if (game.isGameFileExist()) {
				game.setDownloadStatus(5);
				game.setCreated(Calendar.getInstance().getTimeInMillis());
				MyGameDao.getInstance(this).save(game);
				playButton.setText("启动游戏");
			} else {
				playButton.setText("下载");
			}
		} else {
			if (myGame.getDownloadStatus() == 5) {
				playButton.setText("启动游戏");
			} else {
				playButton.setText(myGame.getStatusDesc());
			}
			// The stored record replaces the fetched game, so the star row below and later uses of
			// the game field see local state.
			game = myGame;
		}
		// Child i is filled (ic_star_1) when i + 1 <= stars. With 3 stars and 5 children, the
		// first three are filled and the last two use ic_star_2.
		for (int i = 0; i < starsLayout.getChildCount(); i++) {
			ImageView starImageView = (ImageView) starsLayout.getChildAt(i);
			if (i + 1 > game.getStars()) {
				starImageView.setImageResource(R.drawable.ic_star_2);
			} else {
				starImageView.setImageResource(R.drawable.ic_star_1);
			}
		}
		if (game.getImages() != null && game.getImages().size() > 0) {
			GameImage image = game.getImages().get(0);
			// Scales the pager to screen width and keeps the first image's aspect ratio. The
			// multiply runs before the divide, so integer division loses little. Screen width 720
			// with a 400x300 image gives 720*300/400 = 540.
			int height = screenWidth * image.getPicHeight() / image.getPicWidth();
			ViewGroup.LayoutParams params = imagePager.getLayoutParams();
			params.height = height;
			imagePager.setLayoutParams(params);
		}
	}

	private ImageView coverView;

	private static final int REQUEST_CODE_THIRD_PARTY = 0x101;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		fileSizeView = (TextView) findViewById(R.id.tvFileSize);
		downloadCountView = (TextView) findViewById(R.id.tvDownloadCount);
		descView = (TextView) findViewById(R.id.tvDesc);
		starsLayout = (LinearLayout) findViewById(R.id.llStars);
		imagePager = (ViewPager) findViewById(R.id.pager);
		coverView = (ImageView) findViewById(R.id.imgCover);
		playButton = (TextView) findViewById(R.id.btnGamePlay);
		retryView = (TextView) findViewById(R.id.tvRetry);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		loadingLayout = (LinearLayout) findViewById(R.id.llLoading);
		// Makes the cover square at the loading bitmap's width, so loadingBitmap must be decoded
		// before initViews runs.
		ViewGroup.LayoutParams params = coverView.getLayoutParams();
		params.width = loadingBitmap.getWidth();
		params.height = params.width;
		coverView.setLayoutParams(params);
		retryView.setOnClickListener(new GameDetailActionListener(this));
		findViewById(R.id.btnBack).setOnClickListener(new GameDetailCloseListener(this));
		playButton.setOnClickListener(new GameDetailDownloadListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Builds a WeChat app-extension message, sends it through wxApi and closes the screen.
		case REQUEST_CODE_THIRD_PARTY: {
			WXAppExtendObject ext = new WXAppExtendObject();
			ext.extInfo = "this is ext info";
			WXMediaMessage msg = new WXMediaMessage();
			msg.title = "这是一个挺好玩的街机游戏";
			msg.description = "这里面有拳皇，饿狼传说，圆桌骑士，魂斗罗...都是免费的哦！";
			msg.mediaObject = ext;
			com.tencent.mm.sdk.openapi.h req = new com.tencent.mm.sdk.openapi.h();
			// A fresh timestamp gives each request a distinct "appdata…" string.
			req.a = appendTimestamp("appdata");
			req.b_3 = msg;
			req.c = 0;
			wxApi.a(req);
			finish();
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_game_detail);
		this.loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loding);
		api = new Api(this);
		Intent intent = getIntent();
		gameId = intent.getIntExtra("id", -1);
		coverBitmapLoader = FinalBitmap.a(this);
		coverBitmapLoader.a(false);
		coverBitmapLoader.a(loadingBitmap);
		headerRefreshButton = (ImageView) this.findViewById(R.id.btnHeaderRefresh);
		scoreView = (TextView) this.findViewById(R.id.tvScore);
		shareButton = (TextView) this.findViewById(R.id.btnshare);
		scoreLayout = (LinearLayout) this.findViewById(R.id.llScore);
		timelineCheckBox = (CheckBox) findViewById(R.id.is_timeline_cb);
		timelineCheckBox.setChecked(true);
		wxApi = com.tencent.mm.sdk.openapi.l.a(this, "YOUR_WECHAT_APP_ID");
		shareButton.setOnClickListener(new GameDetailShareListener(this));
		scoreHelper = new ScoreHelper(this, scoreLayout, scoreView, new GameDetailScoreListener(this));
		appConfig = DownloadManager.getInstance(this);
		pagerBitmapLoader = FinalBitmap.a(this, "GameDetailViewPager");
		pagerBitmapLoader.a(720);
		pagerBitmapLoader.c(1300);
		pagerBitmapLoader.a(false);
		// screenWidth must be set before showGameDetail, which can run right below when no id was
		// passed.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		pagerBitmapLoader.b(screenWidth);

		this.initViews();

		// A non-negative id is fetched over the network; otherwise the AppState game is shown at
		// once without a loading state.
		if (gameId >= 0) {
			this.loadGameDetail();
		} else {
			AppState appState = AppState.getInstance();
			game = appState.getSelectedGame();
			this.showGameDetail();
		}
		this.registerReceiver(downloadReceiver, new IntentFilter("com.dalvotix.arcade.download_receiver"));
		AppRepository.getInstance().shouldShowRate().booleanValue();
		headerRefreshButton.setOnClickListener(new GameDetailNoopClickListener(this));
		// The score row is hidden when either the rate flag or the DownloadManager flag is true.
		if (AppRepository.getInstance().shouldShowRate() || DownloadManager.getInstance(this).isEnabled()) {
			scoreLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(downloadReceiver);
		coverBitmapLoader.c();
		// Recycles the loading bitmap once and nulls it, so the check stops a second recycle.
		if (this.loadingBitmap != null && !this.loadingBitmap.isRecycled()) {
			this.loadingBitmap.recycle();
			loadingBitmap = null;
		}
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
