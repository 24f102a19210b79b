/*
 * Robolectric tests of the my-games tab. Each test saves Game records through the MyGameDao
 * singleton with store, builds MyGameActivity with open, lays out its ListView and reads rows with
 * row and text. Download broadcasts, the pause, resume and delete buttons, and the confirmation
 * dialogs accepted by confirm are then driven directly. Results are checked on the row views, on
 * the service intents the activity starts, on the stored records and on the rom files written by
 * writeRom.
 */
package com.dalvotix.arcade;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.manager.DownloadManager;
import com.seleuco.mame4all.MAME4all;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the my-games tab over MyGameDao's games. */
public class MyGameTest extends AppTestCase {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Saves a game with the given status and created time; its name "g" + id also shows as the row
	 * title. The activity reads records only when it opens or resumes, so call this before open or
	 * before onResume.
	 */
	Game store(int id, int status, long created) throws Exception {
		Game game = game(id, "g" + id);
		game.setDownloadStatus(status);
		game.setCreated(created);
		MyGameDao.getInstance(app).save(game);
		return game;
	}

	MyGameActivity open() {
		return build(MyGameActivity.class, new Intent(app, MyGameActivity.class));
	}

	/**
	 * laidOut lays the list out first so that getChildAt returns row views; position counts the
	 * visible children from the top.
	 */
	static View row(MyGameActivity activity, int position) {
		return laidOut((ListView) activity.findViewById(R.id.lvMyGames)).getChildAt(position);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Checks the newest dialog's message and presses its positive button. It then idles the main
	 * looper so that work posted by the click has run before the caller asserts.
	 */
	static AlertDialog confirm(String message) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void storedGamesShowNewestFirstButGame180() throws Exception {
		MyGameActivity empty = open();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.empty).getVisibility());

		// Created times set the order, newest first: g2 (3000), g3 (2000), g1 (1000). Game 180 has
		// the newest time, 5000, yet gets no row, so the count is 3.
		store(1, 2, 1000);
		store(2, 2, 3000);
		store(180, 2, 5000);
		store(3, 2, 2000);
		MyGameActivity activity = open();
		assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
		assertEquals(3, activity.gameAdapter.getCount());
		assertEquals("g2", text(row(activity, 0), R.id.tvGameTitle));
		assertEquals("g3", text(row(activity, 1), R.id.tvGameTitle));
		assertEquals("g1", text(row(activity, 2), R.id.tvGameTitle));

		// Read again on resume.
		store(4, 2, 4000);
		// Game 4, created at 4000, is newer than g2's 3000, so after the reload on resume it takes
		// the top row.
		activity.onResume();
		assertEquals("g4", text(row(activity, 0), R.id.tvGameTitle));
	}

	@Test
	public void downloadBroadcastsMoveTheRowsProgress() throws Exception {
		// The tab is first opened before the game is stored.
		MyGameActivity activity = open();
		store(5, 0, 1000);
		activity.onResume();
		TabsTest.broadcast(5, 0);
		assertEquals("准备下载中", text(row(activity, 0), R.id.tvProgress));
		// Progress before the total is known.
		TabsTest.broadcast(5, 1);
		assertEquals("0%", text(row(activity, 0), R.id.tvProgress));

		// This broadcast is sent without idling; the looper idle inside the following
		// TabsTest.broadcast delivers it. The text is current over total, 500 / 2000 = 25%, and
		// the bar gets the raw 500.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.dalvotix.arcade.download_receiver")
				.putExtra("id", 5).putExtra("status", 1).putExtra("total", 2000L).putExtra("current", 500L));
		// A broadcast for id 6, which has no row, leaves game 5's row at 25%.
		TabsTest.broadcast(6, 7);
		View row = row(activity, 0);
		assertEquals("25%", text(row, R.id.tvProgress));
		assertEquals(500, ((ProgressBar) row.findViewById(R.id.pbGame)).getProgress());

		TabsTest.broadcast(5, 3);
		assertEquals("下载失败,请重试", text(row(activity, 0), R.id.tvProgress));

		TabsTest.broadcast(5, 5);
		row = row(activity, 0);
		assertEquals(View.GONE, row.findViewById(R.id.llDownloadContainer).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.btnGameState).getVisibility());
	}

	@Test
	public void aFinishedGameWhoseZipIsGoneIsOfferedAgain() throws Exception {
		// This game has status 5 but no rom file. Its row shows the re-download text, and its
		// record, looked up by id, is rewritten to status 3, the status that shows the failure
		// text above.
		store(7, 5, 1000);
		View row = row(open(), 0);
		assertEquals("游戏不存在,请重新下载", text(row, R.id.tvProgress));
		assertEquals(View.VISIBLE, row.findViewById(R.id.llDownloadContainer).getVisibility());
		assertEquals(3, MyGameDao.getInstance(app).getGames().get(7).getDownloadStatus());
	}

	@Test
	public void pauseResumeAndCancelTheDownload() throws Exception {
		store(8, 1, 1000);
		MyGameActivity activity = open();
		View row = row(activity, 0);
		ImageView pause = row.findViewById(R.id.btnGameDownloadPause);
		pause.performClick();
		// getNextStartedService takes intents off a queue, so each check sees the intent from the
		// click just before it. Pause swaps the icon to ic_resume, and resume swaps it back to
		// ic_pause.
		assertEquals("download_action_pause", shadowOf(activity).getNextStartedService()
				.getStringExtra("com.dalvotix.arcade.download_action"));
		assertEquals(R.drawable.ic_resume, shadowOf(pause.getDrawable()).getCreatedFromResId());
		pause.performClick();
		assertEquals("download_action_start", shadowOf(activity).getNextStartedService()
				.getStringExtra("com.dalvotix.arcade.download_action"));
		assertEquals(R.drawable.ic_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());

		row.findViewById(R.id.btnGameDownloadDelete).performClick();
		confirm("是否立即删除?");
		assertEquals("download_action_cancel", shadowOf(activity).getNextStartedService()
				.getStringExtra("com.dalvotix.arcade.download_action"));
		// After the confirmed delete, the cancel action is sent and the icon is back at ic_resume.
		assertEquals(R.drawable.ic_resume, shadowOf(pause.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void deletingAsksThenRemovesTheRowTheFileAndTheRecord() throws Exception {
		store(9, 5, 1000);
		store(10, 5, 2000);
		File zip = writeRom("g9");
		writeRom("g10");
		MyGameActivity activity = open();
		// g9 was created before g10, so it sits in row 1; deleting it removes its rom file, its
		// record and its row.
		row(activity, 1).findViewById(R.id.btnGameDelete).performClick();
		confirm("删除后,游戏需重新下载.是否继续删除?");
		assertFalse(zip.exists());
		assertNull(MyGameDao.getInstance(app).getGames().get(9));
		assertEquals(1, activity.gameAdapter.getCount());
		assertEquals("g10", text(row(activity, 0), R.id.tvGameTitle));
	}

	@Test
	public void thePlayButtonLaunchesOnlyOnceUnlocked() throws Exception {
		store(11, 5, 1000);
		writeRom("g11");
		View play = row(open(), 0).findViewById(R.id.btnGameState);
		// A finished game with its rom still launches nothing until DownloadManager unlocks its
		// id; after that MAME4all starts.
		play.performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		DownloadManager.getInstance(app).unlock(11);
		play.performClick();
		assertEquals(MAME4all.class.getName(), nextStarted().getComponent().getClassName());
	}
}
