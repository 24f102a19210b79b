/*
 * Drives downloads end to end: a receiver registered before each test records every broadcast
 * status and file path, and the DownloadService built there receives each queued start command
 * only when runService hands it over. Tests cover the row button's unlock gate, the status
 * sequence from 0 through 1 to 5 ending in a stored zip, resuming from a partial _tmp file,
 * failure, pause and cancel, launching the emulator after writing now.cfg, and the one-time copy
 * of the bundled kof97.zip.
 */
package com.dalvotix.arcade;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;
import com.dalvotix.arcade.manager.DownloadManager;
import com.dalvotix.arcade.utils.CryptoUtils;
import com.seleuco.mame4all.MAME4all;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.GameServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 6 and 10: downloads behind the unlock check, launching, and the start-up copy. */
public class DownloadTest extends AppTestCase {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Statuses in arrival order, appended by the receiver registered for each test.
	 */
	final List<Integer> statuses = new ArrayList<Integer>();
	/**
	 * The file extra of the latest broadcast; null if that broadcast carried none.
	 */
	String file;
	DownloadService service;

	@Before
	public void listen() {
		// The filter's action must match what the service broadcasts; a broadcast without a status
		// is recorded as -1.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				statuses.add(intent.getIntExtra("status", -1));
				file = intent.getStringExtra("file");
			}
		}, new IntentFilter("com.dalvotix.arcade.download_receiver"));
		// setupService creates the service without starting it, so commands queued by
		// DownloadService.start reach it only through runService.
		service = Robolectric.setupService(DownloadService.class);
	}

	static Game downloadable(int id, String name) throws Exception {
		// The url goes in encrypted with CryptoUtils.encrypt; the download tests pass only if it
		// is turned back into the plain /roms address.
		return new Game(new JSONObject().put("id", id).put("name", name).put("title", name)
				.put("url", CryptoUtils.encrypt("http://127.0.0.1:18765/roms/" + name + ".zip")));
	}

	/** What DownloadService.start asked for, run as the host runs the service. */
	void start(Game game) {
		DownloadService.start(app, game);
		runService();
	}

	void runService() {
		// Takes the oldest start intent queued on the application and passes it with startId 1;
		// with nothing queued the intent passed is null.
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
	}

	int stored(int id) {
		// Reads a new copy from the database rather than the test's Game object, so the status
		// checked is the persisted one; -1 means no row.
		Game game = MyGameDao.getInstance(app).getGames().get(id);
		return game == null ? -1 : game.getDownloadStatus();
	}

	static byte[] served(String name) throws Exception {
		InputStream in = new URL("http://127.0.0.1:18765/roms/" + name + ".zip").openStream();
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}

	@Test
	public void rowButtonsAreRefusedWhileLockedAndDownloadOnceUnlocked() {
		IndexActivity index = (IndexActivity) startTabs().getCurrentActivity();
		Game game = (Game) index.games.get(0);
		TabsTest.button(index, game, R.id.btnGameDownload).performClick();
		// While the game is locked, the click must queue no service.
		assertNull(shadowOf(app).getNextStartedService());

		DownloadManager.getInstance(app).unlock(game.getId());
		TextView button = TabsTest.button(index, game, R.id.btnGameDownload);
		button.performClick();
		// The label switches to the downloading one at once, before the service runs, and a record
		// with status 0 is already stored.
		assertEquals("下载中", button.getText().toString());
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals("download_action_start", download.getStringExtra("com.dalvotix.arcade.download_action"));
		assertEquals("http://127.0.0.1:18765/roms/kof94.zip", download.getStringExtra("url"));
		assertEquals(0, stored(game.getId()));
	}

	@Test
	public void aDownloadBroadcastsItsStatusesAndEndsAsAStoredZip() throws Exception {
		start(downloadable(801, "g801"));
		// await polls until the final 5 arrives; the list must still open with 0 then 1.
		await("the end", () -> statuses.contains(5));
		assertEquals(Integer.valueOf(0), statuses.get(0));
		assertEquals(Integer.valueOf(1), statuses.get(1));
		assertEquals(Integer.valueOf(5), statuses.get(statuses.size() - 1));
		assertArrayEquals(served("g801"), Files.readAllBytes(Paths.get(AppPaths.mameRomsDir + "g801.zip")));
		// The temporary .zip_tmp file must be gone once the finished zip is in place.
		assertFalse(new File(AppPaths.mameRomsDir + "g801.zip_tmp").exists());
		assertEquals(new File(AppPaths.mameRomsDir + "g801.zip").getAbsolutePath(), file);
		assertEquals(5, stored(801));

		// A game stored after the service's first command ends at 5 too.
		statuses.clear();
		start(downloadable(802, "g802"));
		await("the second end", () -> statuses.contains(5));
		assertEquals(5, stored(802));
	}

	@Test
	public void theDeviceKeyEncryptsWhatItDecrypts() throws Exception {
		String sealed = CryptoUtils.encryptWithDeviceKey("http://127.0.0.1:18765/roms/g806.zip", app);
		assertEquals("http://127.0.0.1:18765/roms/g806.zip",
				CryptoUtils.decryptWithPassword(CryptoUtils.getDeviceKey(app), sealed));
	}

	@Test
	public void aPartialFileIsResumed() throws Exception {
		byte[] whole = served("g803");
		// Seeds the temporary file with the first 1000 served bytes; the finished zip must still
		// equal the whole served file byte for byte.
		Files.write(Paths.get(AppPaths.mameRomsDir + "g803.zip_tmp"), Arrays.copyOf(whole, 1000));
		start(downloadable(803, "g803"));
		await("the end", () -> statuses.contains(5));
		assertArrayEquals(whole, Files.readAllBytes(Paths.get(AppPaths.mameRomsDir + "g803.zip")));
	}

	@Test
	public void aFailureBroadcastsStatus3AndStoresIt() throws Exception {
		// With the server down the download fails; finally restarts it on the same port so the
		// later tests and stopServer still find one.
		server.stop();
		try {
			start(downloadable(804, "g804"));
			await("the failure", () -> statuses.contains(3));
		} finally {
			server = GameServer.start(18765);
		}
		assertFalse(statuses.contains(5));
		assertEquals(3, stored(804));
	}

	@Test
	public void pauseStoresStatus2QuietlyAndCancelRemovesTheFiles() throws Exception {
		Game game = downloadable(805, "g805");
		start(game);
		DownloadService.pause(app, game);
		runService();
		// Idling the main looper for a second lets any broadcast caused by the pause arrive before
		// the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, stored(805));
		assertFalse(statuses.contains(3));
		assertFalse(statuses.contains(5));

		// Starting again after the pause must still reach 5 and leave the zip.
		start(game);
		await("the resumed end", () -> statuses.contains(5));
		assertTrue(new File(AppPaths.mameRomsDir + "g805.zip").exists());

		DownloadService.cancel(app, game);
		runService();
		assertFalse(new File(AppPaths.mameRomsDir + "g805.zip").exists());
		assertFalse(new File(AppPaths.mameRomsDir + "g805.zip_tmp").exists());
		// Cancel deletes both the zip and its temporary file and stores 4, whose label falls back
		// to the default one.
		assertEquals(4, stored(805));
	}

	@Test
	public void aLaunchWritesNowCfgAndOpensTheEmulatorOnThatGame() throws Exception {
		IndexActivity index = (IndexActivity) startTabs().getCurrentActivity();
		Game game = (Game) index.games.get(3);
		// A ROM file on disk makes the row show the launch label once the adapter redraws.
		writeRom(game.getGameName());
		index.gameAdapter.notifyDataSetChanged();
		TextView button = TabsTest.button(index, game, R.id.btnGameDownload);
		assertEquals("启动游戏", button.getText().toString());
		button.performClick();
		// While locked, the launch click starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());

		DownloadManager.getInstance(app).unlock(game.getId());
		button.performClick();
		// now.cfg holds 0,4,kof97, matching the emulator text checked below: type 0, 4 buttons,
		// game kof97.
		assertEquals("0,4,kof97", new String(Files.readAllBytes(Paths.get(AppPaths.frontendDir + "now.cfg"))));
		MAME4all emulator = build(MAME4all.class, nextStarted());
		assertEquals("MAME4all: kof97 (type 0, 4 buttons)", textOf(emulator));
	}

	static String textOf(MAME4all emulator) {
		// The emulator activity's first content child is the TextView whose text is compared.
		android.view.ViewGroup content = emulator.findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	@Test
	public void theTabScreenCopiesTheBundledKof97Once() throws Exception {
		File kof97 = new File(AppPaths.mameRomsDir + "kof97.zip");
		kof97.delete();
		startTabs();
		// Idling lets the tab screen begin its background copy; await then polls until the file
		// reaches the bundled asset's 190 bytes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await("the copy", () -> kof97.length() == 190);
		byte[] bundled = app.getAssets().open("kof97.zip").readAllBytes();
		assertArrayEquals(bundled, Files.readAllBytes(kof97.toPath()));
	}
}
