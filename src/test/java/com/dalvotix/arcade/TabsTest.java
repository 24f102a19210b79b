/*
 * Robolectric tests of the start and the tab screen. startTabs opens IndexTabActivity, whose radio
 * group swaps the activity in its host. The index page is paged by calling the pull-to-refresh
 * list's private listeners directly, and the tests wait on the game server's answers with await.
 * Further tests check the self-scrolling banner, the category popup that reloads the list, and the
 * download broadcasts that update row buttons and the unread bar. The static helpers broadcast,
 * lastItemListener, button and sleep are shared with the other test classes.
 */
package com.dalvotix.arcade;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.domain.Category;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.domain.Recommend;
import com.dalvotix.arcade.repository.AppRepository;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.seleuco.mame4all.MAME4all;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stubs.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 3: the start, the tab screen, the index list with its banner, and the categories. */
public class TabsTest extends AppTestCase {
	@Test
	public void launcherKeepsAppDataAndTheRadioGroupSwitchesTabs() throws Exception {
		IndexTabActivity tabs = startTabs();
		// After start, the AppRepository singleton holds four recommends and seven tags, and no
		// rating prompt is due.
		assertEquals(4, AppRepository.getInstance().getRecommends().size());
		assertEquals(7, AppRepository.getInstance().getTags().size());
		assertFalse(AppRepository.getInstance().shouldShowRate());

		// Each radio button shows its own activity in the tab host.
		tabs.tabGroup.check(R.id.raidoMyGames);
		assertTrue(tabs.getCurrentActivity() instanceof MyGameActivity);
		tabs.tabGroup.check(R.id.raidoSearch);
		assertTrue(tabs.getCurrentActivity() instanceof SearchActivity);
		tabs.tabGroup.check(R.id.radioMarket);
		assertTrue(tabs.getCurrentActivity() instanceof IndexActivity);

		// Neither free mode nor the unlock service holds, so the tap shows nothing.
		tabs.tabGroup.check(R.id.radioVip);
		assertNull(latestToast());

		tabs.tabGroup.check(R.id.radioHome);
		// The home tab launches MAME4all after writing now.cfg in the frontend directory.
		assertEquals(MAME4all.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("0,4,kof97", new String(Files.readAllBytes(Paths.get(AppPaths.frontendDir + "now.cfg"))));

		// A back key down on the tab screen finishes it.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void pagesLoadAtTheLastRowUntilAShortPage() {
		IndexActivity index = (IndexActivity) startTabs().getCurrentActivity();
		// The first page has 20 rows. page holds the number of the next page to ask for.
		assertEquals(20, index.games.size());
		PullToRefreshBase.OnLastItemVisibleListener lastItem = lastItemListener(index);

		lastItem.onLastItemVisible();
		// The footer shows while a page loads and goes once the page is added.
		assertEquals(View.VISIBLE, index.footerView.getVisibility());
		await("page 2", () -> index.games.size() == 40);
		assertEquals(View.GONE, index.footerView.getVisibility());

		// There are two footers while more pages may come. Page 3 brings only 5 games (45 - 40),
		// fewer than 20, so lastPageLoaded is set and one footer is removed.
		assertEquals(2, index.pullListView.getRefreshableView().getFooterViewsCount());
		lastItem.onLastItemVisible();
		await("page 3", () -> index.games.size() == 45);
		assertTrue(index.lastPageLoaded);
		assertEquals(1, index.pullListView.getRefreshableView().getFooterViewsCount());

		// The last page was short: no more requests.
		lastItem.onLastItemVisible();
		// page stays at 4, the number after page 3, and the footer stays hidden.
		assertEquals(4, index.page);
		assertEquals(View.GONE, index.footerView.getVisibility());
	}

	@Test
	public void aServerErrorToastsAndTheSamePageIsAskedForAgain() throws Exception {
		IndexActivity index = (IndexActivity) startTabs().getCurrentActivity();
		PullToRefreshBase.OnLastItemVisibleListener lastItem = lastItemListener(index);
		server.stop();
		try {
			lastItem.onLastItemVisible();
			await("the error", () -> ShadowToast.shownToastCount() > 0);
			// A failed page leaves page at 2 and lastPageLoaded false, so the next call asks for
			// page 2 again. The server restarts in finally on 18765.
			assertEquals(2, index.page);
			assertFalse(index.lastPageLoaded);
		} finally {
			server = GameServer.start(18765);
		}
		lastItem.onLastItemVisible();
		await("page 2", () -> index.games.size() == 40);
		// Index 20 is the first game of page 2.
		assertEquals(((Game) index.games.get(20)).getTitle(), "合金弹头2");
	}

	@Test
	public void pullingDownReloadsTheFirstPage() {
		IndexActivity index = (IndexActivity) startTabs().getCurrentActivity();
		PullToRefreshBase.OnLastItemVisibleListener lastItem = lastItemListener(index);
		lastItem.onLastItemVisible();
		await("page 2", () -> index.games.size() == 40);

		PullToRefreshBase.OnRefreshListener2 refresh = ReflectionHelpers.getField(index.pullListView,
				"mOnRefreshListener2");
		// Refreshing is set first because the await below waits for the reload to clear it. After
		// the reload only page 1's 20 games remain, and page goes back to 2.
		index.pullListView.setRefreshing(true);
		refresh.onPullDownToRefresh(index.pullListView);
		await("the reload", () -> !index.pullListView.isRefreshing());
		assertEquals(20, index.games.size());
		assertEquals(2, index.page);
	}

	@Test
	public void bannerScrollsByItselfWrapsPausesUnderAFingerAndOpensTheRecommendedGame() {
		IndexActivity index = (IndexActivity) startTabs().getCurrentActivity();
		assertEquals(4, index.bannerPager.getAdapter().getCount());
		// 640x320 pictures at the screen's width.
		assertEquals(index.getWindowManager().getDefaultDisplay().getWidth() / 2,
				index.bannerPager.getLayoutParams().height);

		// The banner moves on by itself, and from the last page, 3, it wraps to 0.
		await("the banner's next page", () -> index.bannerPager.getCurrentItem() == 1);
		index.bannerPager.setCurrentItem(3);
		await("the wrap to the first page", () -> index.bannerPager.getCurrentItem() == 0);
		java.util.List dots = ReflectionHelpers.getField(index, "indicatorDots");
		// With page 0 current, dot 0 uses yuanquan_2 and dot 3 uses yuanquan_1.
		assertEquals(R.drawable.yuanquan_2, shadowOf(((ImageView) dots.get(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.yuanquan_1, shadowOf(((ImageView) dots.get(3)).getDrawable()).getCreatedFromResId());

		// The pages are clickable, so the pager's listener sees a finger once the pager takes the touch.
		shadowOf(index.bannerPager).getOnTouchListener().onTouch(index.bannerPager,
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Real time passes while the finger is down, then the idle runs anything due on the main
		// looper; the page must still be 0.
		sleep(4500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, index.bannerPager.getCurrentItem());

		Recommend first = (Recommend) index.recommendGames.get(0);
		// Each page is found by its picture URL as the view tag; the first recommend opens the
		// detail screen with id 4.
		index.bannerPager.findViewWithTag(first.getPicUrl()).performClick();
		Intent detail = nextStarted();
		assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getIntExtra("id", -1));
	}

	@Test
	public void aRowsDetailButtonOpensThatGame() {
		IndexActivity index = (IndexActivity) startTabs().getCurrentActivity();
		Game second = (Game) index.games.get(1);
		button(index, second, R.id.btnGameDetail).performClick();
		// The detail button stores the game in AppState before starting the detail activity.
		assertEquals(second, AppState.getInstance().getSelectedGame());
		assertEquals(GameDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aPickedCategoryReloadsTheListWithOnlyItsGames() {
		IndexTabActivity tabs = startTabs();
		IndexActivity index = (IndexActivity) tabs.getCurrentActivity();
		tabs.findViewById(R.id.headerCatgory).performClick();
		assertTrue(tabs.categoryPopup.isShowing());
		ListView categories = tabs.categoryPopup.getContentView().findViewById(R.id.lv);
		assertEquals(5, categories.getCount());
		assertEquals("全部", ((Category) categories.getItemAtPosition(0)).getTitle());

		// Position 2 is category id 2 here. The pick closes the popup, sets the label and reloads
		// the list with that category's games.
		categories.performItemClick(null, 2, 0);
		assertFalse(tabs.categoryPopup.isShowing());
		assertEquals("分类: 射击", tabs.categoryLabel.getText().toString());
		assertEquals(2, AppState.getInstance().getCategoryId());
		await("the category's games", () -> index.games.size() == 9 && !index.pullListView.isRefreshing());
		// Each title, minus one trailing 2, 3 or X, must appear in the allowed list; for example
		// "合金弹头2" becomes "合金弹头".
		for (Object game : index.games)
			assertTrue(((Game) game).getTitle(), "合金弹头 1941反击战 1944:循环大师 打击者1945 武装飞鸟 魂斗罗".contains(
					((Game) game).getTitle().replaceAll("[23X]$", "")));

		// The selected category again only closes the popup.
		tabs.toggleCategoryPopup();
		// Picking the selected category again only closes the popup; a second of looper time
		// passes with no refresh started.
		categories.performItemClick(null, 2, 0);
		assertFalse(tabs.categoryPopup.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(index.pullListView.isRefreshing());

		// From another tab the pick switches back to the index, which reloads on resume.
		tabs.tabGroup.check(R.id.raidoSearch);
		tabs.toggleCategoryPopup();
		// From the search tab, a pick switches back to the index, which reloads on resume:
		// position 1 gives 19 games.
		categories.performItemClick(null, 1, 0);
		assertEquals(index, tabs.getCurrentActivity());
		await("the fighting games", () -> index.games.size() == 19 && !index.pullListView.isRefreshing());
	}

	@Test
	public void downloadBroadcastsSetTheRowsButtonAndShowTheUnreadBar() throws Exception {
		IndexTabActivity tabs = startTabs();
		IndexActivity index = (IndexActivity) tabs.getCurrentActivity();
		Game game = (Game) index.games.get(0);
		assertEquals(View.GONE, tabs.findViewById(R.id.llUnRead).getVisibility());

		// Any download broadcast, status 0 here, shows the unread bar on the tab screen.
		broadcast(game.getId(), 0);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.llUnRead).getVisibility());
		broadcast(game.getId(), 1);
		TextView button = button(index, game, R.id.btnGameDownload);
		assertEquals("下载中", button.getText().toString());
		assertFalse(button.isEnabled());

		// The rom file must exist for status 5 to show the launch text.
		writeRom(game.getGameName());
		broadcast(game.getId(), 5);
		assertEquals("启动游戏", button(index, game, R.id.btnGameDownload).getText().toString());

		// A failure re-enables the button with the download text and toasts the game's title.
		broadcast(game.getId(), 3);
		button = button(index, game, R.id.btnGameDownload);
		assertEquals("直接下载", button.getText().toString());
		assertTrue(button.isEnabled());
		assertEquals("下载游戏 拳皇94 失败,请重试!", latestToast());
	}

	/**
	 * Sends the download broadcast, then idles the main looper so receivers have run before the
	 * caller asserts. The idle also delivers broadcasts sent earlier without one.
	 */
	static void broadcast(int id, int status) {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.dalvotix.arcade.download_receiver").putExtra("id", id).putExtra("status", status));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the list calls when its last row shows. */
	static PullToRefreshBase.OnLastItemVisibleListener lastItemListener(IndexActivity index) {
		// Reads PullToRefreshBase's private listener field, so calling it runs the activity's
		// paging code without scrolling.
		return ReflectionHelpers.getField(index.pullListView, "mOnLastItemVisibleListener");
	}

	static TextView button(IndexActivity index, Game game, int id) {
		// Finds the button on that game's row inside the ListView the pull-to-refresh view wraps.
		return button(index.pullListView.getRefreshableView(), game, id);
	}

	/**
	 * Turns an interrupt into an AssertionError, so callers need no throws clause and the test
	 * fails.
	 */
	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
