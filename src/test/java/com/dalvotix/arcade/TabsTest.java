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

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.domain.Recommend;
import com.dalvotix.arcade.repository.AppRepository;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.seleuco.mame4all.MAME4all;

import org.junit.Test;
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
		assertEquals(4, AppRepository.getInstance().getRecommends().size());
		assertEquals(7, AppRepository.getInstance().getTags().size());
		assertFalse(AppRepository.getInstance().shouldShowRate());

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
		assertEquals(MAME4all.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("0,4,kof97", new String(Files.readAllBytes(Paths.get(AppPaths.frontendDir + "now.cfg"))));

		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void pagesLoadAtTheLastRowUntilAShortPage() {
		IndexActivity index = (IndexActivity) startTabs().getCurrentActivity();
		assertEquals(20, index.expandedGames.size());
		PullToRefreshBase.OnLastItemVisibleListener lastItem = ReflectionHelpers.getField(index.pullListView,
				"mOnLastItemVisibleListener");

		lastItem.onLastItemVisible();
		assertEquals(View.VISIBLE, index.footerView.getVisibility());
		await("page 2", () -> index.expandedGames.size() == 40);
		assertEquals(View.GONE, index.footerView.getVisibility());

		assertEquals(2, index.pullListView.getRefreshableView().getFooterViewsCount());
		lastItem.onLastItemVisible();
		await("page 3", () -> index.expandedGames.size() == 45);
		assertTrue(index.hasMore);
		assertEquals(1, index.pullListView.getRefreshableView().getFooterViewsCount());

		// The last page was short: no more requests.
		lastItem.onLastItemVisible();
		assertEquals(4, index.page);
		assertEquals(View.GONE, index.footerView.getVisibility());
	}

	@Test
	public void aServerErrorToastsAndTheSamePageIsAskedForAgain() throws Exception {
		IndexActivity index = (IndexActivity) startTabs().getCurrentActivity();
		PullToRefreshBase.OnLastItemVisibleListener lastItem = ReflectionHelpers.getField(index.pullListView,
				"mOnLastItemVisibleListener");
		server.stop();
		try {
			lastItem.onLastItemVisible();
			await("the error", () -> ShadowToast.shownToastCount() > 0);
			assertEquals(2, index.page);
			assertFalse(index.hasMore);
		} finally {
			server = GameServer.start(18765);
		}
		lastItem.onLastItemVisible();
		await("page 2", () -> index.expandedGames.size() == 40);
		assertEquals(((Game) index.expandedGames.get(20)).getTitle(), "合金弹头2");
	}

	@Test
	public void pullingDownReloadsTheFirstPage() {
		IndexActivity index = (IndexActivity) startTabs().getCurrentActivity();
		PullToRefreshBase.OnLastItemVisibleListener lastItem = ReflectionHelpers.getField(index.pullListView,
				"mOnLastItemVisibleListener");
		lastItem.onLastItemVisible();
		await("page 2", () -> index.expandedGames.size() == 40);

		PullToRefreshBase.OnRefreshListener2 refresh = ReflectionHelpers.getField(index.pullListView,
				"mOnRefreshListener2");
		index.pullListView.setRefreshing(true);
		refresh.onPullDownToRefresh(index.pullListView);
		await("the reload", () -> !index.pullListView.isRefreshing());
		assertEquals(20, index.expandedGames.size());
		assertEquals(2, index.page);
	}

	@Test
	public void bannerScrollsByItselfWrapsPausesUnderAFingerAndOpensTheRecommendedGame() {
		IndexActivity index = (IndexActivity) startTabs().getCurrentActivity();
		assertEquals(4, index.bannerPager.getAdapter().getCount());
		// 640x320 pictures at the screen's width.
		assertEquals(index.getWindowManager().getDefaultDisplay().getWidth() / 2,
				index.bannerPager.getLayoutParams().height);

		await("the banner's next page", () -> index.bannerPager.getCurrentItem() == 1);
		index.bannerPager.setCurrentItem(3);
		await("the wrap to the first page", () -> index.bannerPager.getCurrentItem() == 0);
		java.util.List dots = ReflectionHelpers.getField(index, "indicatorDots");
		assertEquals(R.drawable.yuanquan_2, shadowOf(((ImageView) dots.get(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.yuanquan_1, shadowOf(((ImageView) dots.get(3)).getDrawable()).getCreatedFromResId());

		// The pages are clickable, so the pager's listener sees a finger once the pager takes the touch.
		shadowOf(index.bannerPager).getOnTouchListener().onTouch(index.bannerPager,
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		sleep(4500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, index.bannerPager.getCurrentItem());

		Recommend first = (Recommend) index.recommendGames.get(0);
		index.bannerPager.findViewWithTag(first.getPicUrl()).performClick();
		Intent detail = nextStarted();
		assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getIntExtra("id", -1));
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
