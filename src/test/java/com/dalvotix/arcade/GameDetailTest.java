/*
 * Opens GameDetailActivity in two ways, with an id extra that makes it fetch the game from the
 * test server or with a Game placed in AppState beforehand, and checks what it shows: details,
 * stars and screenshots, the retry path after a failed fetch, the play button's label from the
 * stored record and the ROM file, download broadcasts, sharing, and the unlock gate.
 */
package com.dalvotix.arcade;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.manager.DownloadManager;
import com.seleuco.mame4all.MAME4all;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.h;
import com.tencent.mm.sdk.openapi.l;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the game detail screen. */
public class GameDetailTest extends AppTestCase {
	static GameDetailActivity openById(int id) {
		return build(GameDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("id", id));
	}

	static GameDetailActivity openSelected(Game game) {
		// The game is placed before the activity is built, because this intent carries no id.
		AppState.getInstance().setSelectedGame(game);
		return build(GameDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class));
	}

	static String text(GameDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void aGameByIdShowsItsDetailsAndScreenshots() {
		GameDetailActivity detail = openById(4);
		// The fetch is asynchronous; once the game has arrived, the loading panel must be gone.
		await("the game", () -> detail.game != null);
		assertEquals(View.GONE, detail.findViewById(R.id.llLoading).getVisibility());
		assertEquals("拳皇97", text(detail, R.id.tvTitle));
		assertEquals("容量:31.05MB", text(detail, R.id.tvFileSize));
		assertEquals("下载:92892", text(detail, R.id.tvDownloadCount));
		assertEquals("拳皇97,街机经典,支持4键操作。", text(detail, R.id.tvDesc));
		LinearLayout stars = detail.findViewById(R.id.llStars);
		// With three stars, the first three images use ic_star_1 and the last two ic_star_2.
		for (int i = 0; i < 5; i++)
			assertEquals(i < 3 ? R.drawable.ic_star_1 : R.drawable.ic_star_2,
					shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId());
		android.support.v4.view.ViewPager pager = detail.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The pager height keeps a 320 by 240 ratio across the display width; for example, a
		// 480-pixel-wide display gives 480 * 240 / 320 = 360.
		assertEquals(detail.getWindowManager().getDefaultDisplay().getWidth() * 240 / 320, pager.getLayoutParams().height);
		// With no stored record and no file, the button shows the default label.
		assertEquals("下载", text(detail, R.id.btnGamePlay));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llScore).getVisibility());

		detail.findViewById(R.id.btnBack).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void anErrorShowsTheRetryTextWhoseTapLoadsAgain() throws Exception {
		// Stopping the server makes the fetch fail; finally restarts it before the retry tap, so
		// the second fetch succeeds.
		server.stop();
		GameDetailActivity detail;
		try {
			detail = openById(20);
			await("the error", () -> detail.retryView.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, detail.progressBar.getVisibility());
		} finally {
			server = GameServer.start(18765);
		}
		detail.retryView.performClick();
		// Right after the tap the progress bar shows and the retry text hides, before any answer
		// has come back.
		assertEquals(View.VISIBLE, detail.progressBar.getVisibility());
		assertEquals(View.GONE, detail.retryView.getVisibility());
		await("the game", () -> detail.game != null);
		assertEquals("合金弹头", text(detail, R.id.tvTitle));
	}

	@Test
	public void thePlayButtonLabelFollowsTheStoredRecordAndTheFile() throws Exception {
		// Each case opens a new Game object, so only the stored record or the ROM file on disk can
		// change the label.
		assertEquals("下载", text(openSelected(game(901, "g901")), R.id.btnGamePlay));

		writeRom("g902");
		assertEquals("启动游戏", text(openSelected(game(902, "g902")), R.id.btnGamePlay));
		// Finding the file also stores the game with status 5.
		assertEquals(5, MyGameDao.getInstance(RuntimeEnvironment.getApplication()).getGames().get(902).getDownloadStatus());

		Game failed = game(903, "g903");
		failed.setDownloadStatus(3);
		MyGameDao.getInstance(RuntimeEnvironment.getApplication()).save(failed);
		// A stored status of 3 gives the retry label.
		assertEquals("再次下载", text(openSelected(game(903, "g903")), R.id.btnGamePlay));

		Game done = game(904, "g904");
		done.setDownloadStatus(5);
		MyGameDao.getInstance(RuntimeEnvironment.getApplication()).save(done);
		assertEquals("启动游戏", text(openSelected(game(904, "g904")), R.id.btnGamePlay));
	}

	@Test
	public void shareSendsAMusicMessageToTheTimelineOrAChatThenCloses() throws Exception {
		GameDetailActivity detail = openSelected(game(905, "g905"));
		detail.findViewById(R.id.btnshare).performClick();
		// The first entry of l.sent, cast to h, is what the share click produced; its c is 1 while
		// the timeline box stays as it opened.
		h sent = (h) l.sent.get(0);
		assertEquals(1, sent.c);
		assertEquals("童年记忆--疯狂街机", sent.b_3.title);
		assertTrue(sent.b_3.mediaObject instanceof WXMusicObject);
		// Byte 1 of any PNG file is 'P', so this checks that the thumbnail is PNG data.
		assertEquals('P', sent.b_3.thumbData[1]);
		assertTrue(detail.isFinishing());
		// Reading the share count writes nothing.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(detail).contains("firstFinish"));

		GameDetailActivity second = openSelected(game(905, "g905"));
		((CheckBox) second.findViewById(R.id.is_timeline_cb)).setChecked(false);
		second.findViewById(R.id.btnshare).performClick();
		assertEquals(0, ((h) l.sent.get(1)).c);
	}

	@Test
	public void downloadBroadcastsForThisGameSetThePlayButton() throws Exception {
		GameDetailActivity detail = openSelected(game(906, "g906"));
		// TabsTest.broadcast sends a status for a game id; the screen reacts only to its own id,
		// so the broadcast for 907 leaves the label unchanged.
		TabsTest.broadcast(906, 1);
		assertEquals("下载中", text(detail, R.id.btnGamePlay));
		assertFalse(detail.playButton.isEnabled());
		TabsTest.broadcast(907, 3);
		assertEquals("下载中", text(detail, R.id.btnGamePlay));
		TabsTest.broadcast(906, 3);
		assertEquals("再次下载", text(detail, R.id.btnGamePlay));
		// The button is disabled while downloading and enabled again after the failure status.
		assertTrue(detail.playButton.isEnabled());
		TabsTest.broadcast(906, 5);
		assertEquals("启动游戏", text(detail, R.id.btnGamePlay));
	}

	@Test
	public void thePlayButtonDownloadsOrLaunchesOnlyOnceUnlocked() throws Exception {
		GameDetailActivity detail = openSelected(DownloadTest.downloadable(908, "g908"));
		// While locked, the click queues no service.
		detail.playButton.performClick();
		assertNull(shadowOf(detail).getNextStartedService());

		DownloadManager.getInstance(detail).unlock(908);
		detail.playButton.performClick();
		assertEquals("download_action_start",
				shadowOf(detail).getNextStartedService().getStringExtra("com.dalvotix.arcade.download_action"));
		// Once unlocked, the click queues a start command, shows the status-0 label and disables
		// the button.
		assertEquals("准备下载中", text(detail, R.id.btnGamePlay));
		assertFalse(detail.playButton.isEnabled());

		writeRom("g908");
		Game done = game(908, "g908");
		done.setDownloadStatus(5);
		// With the zip written and status 5 stored, a newly opened screen's button launches
		// MAME4all, since the earlier unlock still holds.
		MyGameDao.getInstance(detail).save(done);
		GameDetailActivity again = openSelected(game(908, "g908"));
		again.playButton.performClick();
		assertEquals(MAME4all.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
