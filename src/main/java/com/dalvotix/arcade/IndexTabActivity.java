/*
 * Hosts the app's screens in a TabHost that a RadioGroup drives. Each checked button selects a tab
 * by index or tag, shows a toast, or launches the emulator. onCreate builds five tabs, each
 * running its own child activity through the local activity manager. It also sets up a header with
 * a score area, a refresh button and a category drop-down popup. Back finishes the whole group,
 * and destroying the group kills the process.
 */
package com.dalvotix.arcade;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.adapter.GameCategoryAdapter;
import com.dalvotix.arcade.manager.DownloadManager;
import com.dalvotix.arcade.repository.AppRepository;
import com.dalvotix.arcade.utils.GameLauncher;
import com.dalvotix.arcade.utils.ScoreHelper;

public class IndexTabActivity extends ActivityGroup implements
		RadioGroup.OnCheckedChangeListener {
	TabHost tabHost;
	Intent indexIntent, homeIntent, searchIntent, detailIntent, resultsIntent;
	ViewGroup scoreContainer;
	TextView scoreText;
	View categoryHeader;
	TextView categoryLabel;
	PopupWindow categoryPopup;
	GameCategoryAdapter categoryAdapter;
	RadioGroup tabGroup;
	ImageView refreshButton;
	private ScoreHelper scoreHelper;
	private LinearLayout unreadLayout;
	private int selectedTab = 0;

	private void showToast(String reason) {
		Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
	}

	Handler delayHandler = new Handler();

	/**
	 * The width is set on every call because onCreate creates the popup with width 0. The
	 * drop-down opens 10 pixels below categoryHeader.
	 */
	final void toggleCategoryPopup() {
		categoryPopup.setWidth(200);
		if (categoryPopup.isShowing()) {
			categoryPopup.dismiss();
		} else {
			categoryPopup.showAsDropDown(categoryHeader, 0, 10);
		}
	}

	/**
	 * Used by both the category header and the refresh button.
	 */
	private View.OnClickListener clickListener = new CategoryHeaderClickListener(this);

	public void showUnreadBar() {
		unreadLayout.setVisibility(View.VISIBLE);
	}

	public void hideUnreadBar() {
		unreadLayout.setVisibility(View.GONE);
	}

	/**
	 * Back is handled here on key down and finishes the group without calling super, so the child
	 * tab's activity never sees it. All other keys pass through.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	long lastPressTime = 0;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getCheckedRadioButtonId()) {
		case R.id.radioMarket:
			tabHost.setCurrentTab(0);
			break;
		// Opening the home tab also hides the unread bar.
		case R.id.raidoMyGames:
			tabHost.setCurrentTabByTag("home");
			hideUnreadBar();
			break;
		case R.id.raidoSearch:
			tabHost.setCurrentTabByTag("search");
			break;
		case R.id.radioVip:
			// The toast is skipped only when shouldShowRate and isReady are both false. If either
			// one is true, the toast shows.
			if (!AppRepository.getInstance().shouldShowRate()
					&& !DownloadManager.getInstance(this).isReady()) {
				break;
			}
			showToast("更多游戏,敬请期待");
			break;
		case R.id.radioHome:
			// Launches the emulator with fixed arguments and returns without switching tabs.
			GameLauncher.launchEmulator(this, 0, 4 , "kof97");
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		scoreContainer = (ViewGroup) this.findViewById(R.id.llHeaderScore);
		scoreText = (TextView) this.findViewById(R.id.tvScore);
		refreshButton = (ImageView) this.findViewById(R.id.btnHeaderRefresh);
		tabGroup = (RadioGroup) this.findViewById(R.id.main_tab);
		tabGroup.setOnCheckedChangeListener(this);
		unreadLayout = (LinearLayout) this.findViewById(R.id.llUnRead);
		tabHost = (TabHost) findViewById(R.id.tab);
		tabHost.setup();
		// The second setup, with the LocalActivityManager, is what lets tabs take an Intent as
		// their content.
		tabHost.setup(getLocalActivityManager());
		indexIntent = new Intent(this, IndexActivity.class);
		homeIntent = new Intent(this, MyGameActivity.class);
		searchIntent = new Intent(this, SearchActivity.class);
		detailIntent = new Intent(this, GameDetailActivity.class);
		resultsIntent = new Intent(this, SearchResultsActivity.class);
		// Insertion order fixes the indices. "index" becomes tab 0, which radioMarket selects by
		// number, while the other buttons select tabs by tag.
		tabHost.addTab(tabHost.newTabSpec("index").setIndicator("index")
				.setContent(indexIntent));

		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("home")
				.setContent(homeIntent));
		tabHost.addTab(tabHost.newTabSpec("search").setIndicator("search")
				.setContent(searchIntent));
		tabHost.addTab(tabHost.newTabSpec("game_detail")
				.setIndicator("game_detail").setContent(detailIntent));
		tabHost.addTab(tabHost.newTabSpec("search_results")
				.setIndicator("search_results").setContent(resultsIntent));
		categoryLabel = (TextView) this.findViewById(R.id.tvCatgory);
		categoryHeader = this.findViewById(R.id.headerCatgory);
		this.findViewById(R.id.headerCatgory).setOnClickListener(clickListener);
		this.findViewById(R.id.btnHeaderRefresh).setOnClickListener(
				clickListener);
		categoryAdapter = new GameCategoryAdapter(this);
		View contentView = getLayoutInflater().inflate(
				R.layout.popup_game_catgory, null);
		ListView lv = (ListView) contentView.findViewById(R.id.lv);
		lv.setOnItemClickListener(itemClickListener);
		lv.setAdapter(categoryAdapter);
		categoryPopup = new PopupWindow(contentView, 0,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// With a background set and both focusable and outside-touchable enabled, a tap outside
		// the popup or Back dismisses it.
		categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		categoryPopup.setFocusable(true);
		categoryPopup.setOutsideTouchable(true);

		scoreHelper = new ScoreHelper(this, scoreContainer, scoreText,
				new IndexTabScoreListener(this));
		// IndexTabStartTask runs 2 s after creation.
		delayHandler.postDelayed(new IndexTabStartTask(this), 2000);
	}

	/**
	 * Although it is declared after onCreate, this field is assigned when the object is
	 * constructed, so it is already set when onCreate attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Kills this app's own process when the tab host is destroyed, and ignores any
			// exception.
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
