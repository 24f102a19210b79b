package com.dalvotix.arcade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.manager.DownloadManager;
import com.dalvotix.arcade.repository.AppRepository;
import com.tencent.mm.sdk.openapi.l;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stubs.host.RealTabs;
import stubs.server.GameServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric with real tabs, against the server stand-in on the port that
 * res/values/settings.xml names; every test starts with fresh process-wide singletons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class,
		RealTabs.Sandbox.class, RealTabs.Child.class })
// CryptoUtils seeds SHA1PRNG to derive its key, which only the JDK's own providers honour.
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestCase {
	static GameServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = GameServer.start(18765);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void freshProcess() {
		MyGameDao dao = ReflectionHelpers.getStaticField(MyGameDao.class, "instance");
		if (dao != null)
			dao.close();
		for (Class<?> type : new Class<?>[] { AppState.class, AppRepository.class, MyGameDao.class, DownloadManager.class })
			ReflectionHelpers.setStaticField(type, "instance", null);
		ReflectionHelpers.setStaticField(PrefsHelper.class, "prefs", null);
		l.sent.clear();
		new File(AppPaths.mameRomsDir).mkdirs();
	}

	static void await(String what, BooleanSupplier condition) {
		RealTabs.await(what, condition);
	}

	/** The launcher, then the tab screen it opens, with the index list's first page in. */
	static IndexTabActivity startTabs() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		await("the app data", () -> shadowOf(start).peekNextStartedActivity() != null);
		assertTrue(start.isFinishing());
		Intent next = shadowOf(start).getNextStartedActivity();
		IndexTabActivity tabs = Robolectric.buildActivity(IndexTabActivity.class, next).setup().get();
		IndexActivity index = (IndexActivity) tabs.getCurrentActivity();
		await("the first page", () -> index.games.size() > 0 && !index.pullListView.isRefreshing());
		return tabs;
	}

	/** The next activity that the app started, of any of its activities. */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Game game(int id, String name) throws Exception {
		return new Game(new JSONObject("{\"id\":" + id + ",\"name\":\"" + name + "\",\"title\":\"" + name
				+ "\",\"size\":1024,\"stars\":3,\"url\":\"\",\"pic\":\"http://127.0.0.1:18765/pic/8x8/000000.png\"}"));
	}

	static File writeRom(String name) throws Exception {
		File file = new File(AppPaths.mameRomsDir + name + ".zip");
		FileOutputStream out = new FileOutputStream(file);
		out.write(1);
		out.close();
		return file;
	}

	/** The list, laid out so that its rows stand as its children. */
	static ListView laidOut(ListView list) {
		list.measure(0, 0);
		list.layout(0, 0, 400, 4000);
		return list;
	}

	/** The button of the row that shows the game. */
	static TextView button(ListView list, Game game, int id) {
		laidOut(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View button = list.getChildAt(i).findViewById(id);
			if (button != null && button.getTag() == game)
				return (TextView) button;
		}
		throw new AssertionError("no row shows " + game.getTitle());
	}

	static <T extends Activity> T build(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
