/*
 * Robolectric tests of AppExitDialog and the image loader it uses. A GameServer on port 80 answers
 * for the whole class. loadAndShow starts loading, waits for the feed's two apps and only then
 * shows the dialog. The tests check the grid cells, their cached pictures, the intents that item
 * clicks start and the rate-once cancel button stored in shared preferences. Two further tests
 * cover a picture download cut short, which must leave no cached file, and showing with no apps,
 * which finishes the activity.
 */
package com.example.jifenqiang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotix.arcade.AppTestCase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import stubs.host.RealTabs;
import stubs.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the exit dialog over the feed, served on this machine under the feed's host name. */
public class ExitDialogTest extends AppTestCase {
	static GameServer feed;

	/**
	 * One server runs for the whole class; port 80 is the default for the http feed URLs the
	 * assertions expect.
	 */
	@BeforeClass
	public static void startFeed() throws Exception {
		feed = GameServer.start(80);
	}

	@AfterClass
	public static void stopFeed() {
		feed.stop();
	}

	/**
	 * Items load asynchronously after startLoading, so the helper waits for both apps before
	 * showing. Showing with no items finishes the activity instead, as the last test checks.
	 */
	static Dialog loadAndShow(Activity activity) {
		AppExitDialog exitDialog = new AppExitDialog(activity);
		exitDialog.startLoading();
		RealTabs.await("the feed", () -> exitDialog.items.size() == 2);
		exitDialog.showExitDialog();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void theDialogListsTheFeedsAppsButTheInstalledOneAndRateIsStored() {
		// Mounted storage, as on a device: the loader caches the pictures under Temp/.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dialog = loadAndShow(activity);
		GridView grid = dialog.findViewById(ResId.gridViewExit);
		assertEquals(2, grid.getAdapter().getCount());
		// The grid is measured and laid out at 400x400 so that its child views exist.
		grid.measure(0, 0);
		grid.layout(0, 0, 400, 400);
		assertEquals("街机助手", ((TextView) grid.getChildAt(0).findViewById(ResId.text_Title)).getText().toString());
		assertEquals("赛车大师", ((TextView) grid.getChildAt(1).findViewById(ResId.text_Title)).getText().toString());
		// The served 96x96 picture, cached under Temp/, in place of the 48x48 placeholder.
		ImageView picture = grid.getChildAt(0).findViewById(ResId.imageView);
		File cached = new File(Environment.getExternalStorageDirectory() + "/Temp/"
				+ FileNames.fileNameOf("http://feed.example/pic/96x96/00838f.png"));
		// Waits until the picture is both cached under Temp/ and set as the cell's background at
		// its full width of 96.
		RealTabs.await("the first app's picture", () -> cached.exists()
				&& ((BitmapDrawable) picture.getBackground()).getBitmap().getWidth() == 96);

		// Item 1 opens a web link with the racer app's id; item 0 starts an activity in the
		// com.android.vending package.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://feed.example/app?id=com.example.racer", web.getDataString());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		Button cancel = dialog.findViewById(ResId.cancel);
		assertEquals("RATE", cancel.getText().toString());
		// Before rating, cancel reads RATE. Pressing it opens the market page for this app's
		// package and sets RATE to true in the data preferences.
		cancel.performClick();
		assertEquals("market://details?id=arcade.games.ftg.fight",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.getSharedPreferences("data", 0).getBoolean("RATE", false));

		// Once rated, cancel only closes the dialog.
		Dialog again = loadAndShow(activity);
		Button close = again.findViewById(ResId.cancel);
		assertEquals("取消", close.getText().toString());
		close.performClick();
		assertFalse(again.isShowing());
		assertFalse(activity.isFinishing());

		Dialog last = loadAndShow(activity);
		// Exit closes the dialog and also finishes the activity.
		last.findViewById(ResId.exit).performClick();
		assertFalse(last.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPictureCutShortIsNotCached() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Temp/ exists up front, so a missing file can only mean the loader did not keep it.
		new File(Environment.getExternalStorageDirectory() + "/Temp/").mkdirs();
		// A server that sends the start of a chunked picture, then hangs up.
		ServerSocket server = new ServerSocket(0);
		// ServerSocket(0) takes a free port. The thread reads request lines up to the blank line
		// that ends the headers, then sends one 5-byte chunk and closes without the final
		// zero-length chunk.
		new Thread(() -> {
			try (Socket socket = server.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				while (!request.readLine().isEmpty()) {
				}
				socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\n"
						+ "Transfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n").getBytes());
			} catch (IOException e) {
			}
		}).start();
		String url = "http://127.0.0.1:" + server.getLocalPort() + "/pic/cut.png";
		// The cut-short body must make loadDrawable throw IOException, and no partial file may
		// remain under Temp/.
		assertThrows(IOException.class, () -> jifen_SyncImageLoader.loadDrawable(url));
		server.close();
		assertFalse(new File(Environment.getExternalStorageDirectory() + "/Temp/" + FileNames.fileNameOf(url)).exists());
	}

	@Test
	public void withNoAppsTheActivityFinishesAtOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Shown without loading, the dialog has no apps, so it finishes the activity at once.
		new AppExitDialog(activity).showExitDialog();
		assertTrue(activity.isFinishing());
	}
}
