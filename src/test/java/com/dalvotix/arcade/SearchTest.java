/*
 * Robolectric tests of search. The search tab inside the tab screen builds intents for
 * SearchResultsActivity, and results builds that activity with the is_tag and keyword extras and
 * waits for the server's answer. The tests then read result rows through button and stop the
 * server to see the failure path. They also drive the row button with stored MyGameDao records,
 * rom files, DownloadManager unlocks and download broadcasts.
 */
package com.dalvotix.arcade;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.manager.DownloadManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: search and its results. */
public class SearchTest extends AppTestCase {
	final Application app = RuntimeEnvironment.getApplication();

	SearchResultsActivity results(boolean isTag, String keyword) {
		SearchResultsActivity activity = build(SearchResultsActivity.class, new Intent(app,
				SearchResultsActivity.class).putExtra("is_tag", isTag).putExtra("keyword", keyword));
		// The loading container goes once the request has finished, whether it succeeded or
		// failed; the failure test below relies on that too.
		await("the answer", () -> activity.findViewById(R.id.loadingContainer).getVisibility() == View.GONE);
		return activity;
	}

	/**
	 * Returns the row's btnPlay after laying the list out; button(...).getParent() gives back the
	 * row itself.
	 */
	static TextView button(SearchResultsActivity activity, int position) {
		return laidOut(activity.resultList).getChildAt(position).findViewById(R.id.btnPlay);
	}

	@Test
	public void blankTextToastsAndTextOrATagOpensTheResults() {
		IndexTabActivity tabs = startTabs();
		tabs.tabGroup.check(R.id.raidoSearch);
		SearchActivity search = (SearchActivity) tabs.getCurrentActivity();
		ViewGroup tags = search.findViewById(R.id.llTagContainer);
		// There are seven tag views, matching the seven tags the repository holds after start (see
		// TabsTest).
		assertEquals(7, tags.getChildCount());

		// Text made only of spaces counts as no keyword: a toast appears and no activity starts.
		search.searchInput.setText("  ");
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		search.searchInput.setText("合金");
		search.findViewById(R.id.btnSearch).performClick();
		Intent byText = nextStarted();
		assertEquals(SearchResultsActivity.class.getName(), byText.getComponent().getClassName());
		assertFalse(byText.getBooleanExtra("is_tag", true));
		assertEquals("合金", byText.getStringExtra("keyword"));

		// Child 3 is the fourth tag; its intent carries is_tag true and that tag's text as the
		// keyword.
		tags.getChildAt(3).performClick();
		Intent byTag = nextStarted();
		assertTrue(byTag.getBooleanExtra("is_tag", false));
		assertEquals("三国", byTag.getStringExtra("keyword"));
	}

	@Test
	public void aKeywordAndATagListOnlyTheirGames() {
		SearchResultsActivity byText = results(false, "拳皇");
		assertEquals(View.VISIBLE, byText.resultList.getVisibility());
		assertEquals(9, byText.resultAdapter.getCount());
		View row = (View) button(byText, 0).getParent();
		assertEquals("拳皇94", ((TextView) row.findViewById(R.id.tvGameTitle)).getText().toString());
		assertEquals("次数: 98223", ((TextView) row.findViewById(R.id.tvGameDownload)).getText().toString());
		// The size shows with two decimals and an MB unit.
		assertEquals("容量: 10.01MB", ((TextView) row.findViewById(R.id.tvGameFileSize)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.imgGameHot).getVisibility());
		assertEquals("直接下载", button(byText, 0).getText().toString());

		SearchResultsActivity byTag = results(true, "三国");
		assertEquals(2, byTag.resultAdapter.getCount());
		// Each result button carries its Game as the view tag.
		assertEquals("三国战纪", ((Game) button(byTag, 1).getTag()).getTitle());

		byTag.findViewById(R.id.btnBack).performClick();
		assertTrue(byTag.isFinishing());
	}

	@Test
	public void noMatchShowsTheEmptyTextAndAnErrorToasts() throws Exception {
		SearchResultsActivity none = results(false, "不存在的游戏");
		assertEquals(View.VISIBLE, none.findViewById(R.id.tvEmtpy).getVisibility());
		assertEquals(View.GONE, none.resultList.getVisibility());

		server.stop();
		try {
			SearchResultsActivity failed = results(false, "拳皇");
			assertEquals("搜索失败,请返回重试!", ShadowToast.getTextOfLatestToast());
			// When the request fails, no adapter is ever set, so resultAdapter stays null.
			assertNull(failed.resultAdapter);
		} finally {
			// The server is restarted in finally on port 18765, so it is back even if an assertion
			// above fails.
			server = GameServer.start(18765);
		}
	}

	@Test
	public void theButtonFollowsTheStoredRecordTheFileAndTheBroadcasts() throws Exception {
		Game done = game(44, "mahjong");
		done.setDownloadStatus(5);
		MyGameDao.getInstance(app).save(done);
		writeRom("mahjong");
		Game gone = game(43, "puzzldpr");
		gone.setDownloadStatus(5);
		MyGameDao.getInstance(app).save(gone);

		SearchResultsActivity activity = results(false, "麻将");
		assertEquals("启动游戏", button(activity, 0).getText().toString());
		SearchResultsActivity bricks = results(false, "敲砖块");
		// Game 43 was stored as finished but has no rom file. Opening the results deletes its
		// record and sends a cancel action, and the button offers a download. The my-games tab
		// instead rewrites such a record to status 3 (see MyGameTest).
		assertEquals("直接下载", button(bricks, 0).getText().toString());
		assertNull(MyGameDao.getInstance(app).getGames().get(43));
		assertEquals("download_action_cancel",
				shadowOf(bricks).getNextStartedService().getStringExtra("com.dalvotix.arcade.download_action"));

		TextView button = button(bricks, 0);
		button.performClick();
		// Without an unlock the click starts no service. After DownloadManager.unlock(43), it
		// starts the download and the text changes at once.
		assertNull(shadowOf(bricks).getNextStartedService());
		DownloadManager.getInstance(app).unlock(43);
		button.performClick();
		assertEquals("下载中", button.getText().toString());
		assertEquals("download_action_start",
				shadowOf(bricks).getNextStartedService().getStringExtra("com.dalvotix.arcade.download_action"));

		// Broadcasts for game 43 then drive the same button, looked up again for each check:
		// status 1 disables it, 3 enables it with the download text, and 5 shows the launch text.
		TabsTest.broadcast(43, 1);
		assertFalse(button(bricks, 0).isEnabled());
		TabsTest.broadcast(43, 3);
		assertEquals("直接下载", button(bricks, 0).getText().toString());
		assertTrue(button(bricks, 0).isEnabled());
		TabsTest.broadcast(43, 5);
		assertEquals("启动游戏", button(bricks, 0).getText().toString());

		// A stored game that is not finished downloads again once unlocked.
		Game failed = game(42, "tetris");
		failed.setDownloadStatus(3);
		MyGameDao.getInstance(app).save(failed);
		DownloadManager.getInstance(app).unlock(42);
		SearchResultsActivity tetris = results(false, "俄罗斯方块");
		// Status 3 in the store is not finished, so the unlocked button starts a download for id
		// 42 instead of launching.
		button(tetris, 0).performClick();
		assertEquals(42, shadowOf(tetris).getNextStartedService().getIntExtra("id", 0));
	}
}
