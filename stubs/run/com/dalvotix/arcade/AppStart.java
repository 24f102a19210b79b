/*
 * Starts the server on port 18765, builds the launcher and waits for the intent it starts, which
 * then builds the tab screen. The index list must hold games and finish refreshing before its rows
 * are printed and the window is drawn into a PNG. The server stops in finally, even when a step
 * fails.
 */
package com.dalvotix.arcade;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.domain.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.server.GameServer;
import stubs.host.RealTabs;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the server stand-in on this machine, then the app under Robolectric
 * from its launcher with real tabs. Prints what the first screen shows and saves it as
 * target/start.png. Not a test: surefire leaves it out unless asked for with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w400dp-h720dp", shadows = { RealTabs.Host.class, RealTabs.Spec.class,
		RealTabs.Group.class, RealTabs.Sandbox.class, RealTabs.Child.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// CryptoUtils seeds SHA1PRNG to derive its key, which only the JDK's own providers honour.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppStart {
	@Test
	public void start() throws Exception {
		GameServer server = GameServer.start(18765);
		try {
			StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
			RealTabs.await("the app data", () -> shadowOf(start).peekNextStartedActivity() != null);
			Intent next = shadowOf(start).getNextStartedActivity();
			IndexTabActivity tabs = Robolectric.buildActivity(IndexTabActivity.class, next).setup().get();
			IndexActivity index = (IndexActivity) tabs.getCurrentActivity();
			RealTabs.await("the game list", () -> index.games.size() > 0);
			RealTabs.await("the pictures", () -> false == index.pullListView.isRefreshing());

			System.out.println("== " + tabs.categoryLabel.getText() + " | tabs: " + tabs.tabHost.getCurrentTabTag());
			System.out.println("banner: " + index.bannerPager.getAdapter().getCount() + " recommends, page "
					+ index.bannerPager.getCurrentItem());
			ListView list = index.pullListView.getRefreshableView();
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView title = list.getChildAt(i).findViewById(R.id.tvGameTitle);
				if (title != null)
					System.out.println("row: " + title.getText() + " | "
							+ ((TextView) list.getChildAt(i).findViewById(R.id.tvGameFileSize)).getText());
			}
			System.out.println("games loaded: " + index.games.size());
			StringBuilder categories = new StringBuilder("categories:");
			for (int i = 0; i < tabs.categoryAdapter.getCount(); i++)
				categories.append(' ').append(((Category) tabs.categoryAdapter.getItem(i)).getTitle());
			System.out.println(categories);

			View screen = tabs.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/start.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screen saved: target/start.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
		} finally {
			server.stop();
		}
	}
}
