/*
 * Robolectric tests of the activities the WeChat SDK starts. GetFromWXActivity lists games and
 * updates its rows from download broadcasts as the index does; its detail button answers the
 * starting request and closes the activity. ShowFromWXActivity shows a dialog built from its
 * title, message and thumbnail extras.
 */
package com.dalvotix.arcade;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.domain.Game;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.d;
import com.tencent.mm.sdk.openapi.l;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the screens that WeChat starts. */
public class WxTest extends AppTestCase {
	/**
	 * Finds the button on that game's row inside the pull-to-refresh list.
	 */
	static TextView button(GetFromWXActivity activity, Game game, int id) {
		return button(activity.listView.getRefreshableView(), game, id);
	}

	@Test
	public void aRowsButtonRepliesToTheRequestWithATextAndCloses() {
		GetFromWXActivity activity = build(GetFromWXActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				GetFromWXActivity.class).putExtra("transaction", "tx-7"));
		await("the games", () -> activity.games.size() == 20 && !activity.listView.isRefreshing());
		Game game = (Game) activity.games.get(2);

		TabsTest.broadcast(game.getId(), 1);
		assertEquals("下载中", button(activity, game, R.id.btnGameDownload).getText().toString());
		TabsTest.broadcast(game.getId(), 3);
		assertEquals("直接下载", button(activity, game, R.id.btnGameDownload).getText().toString());
		assertEquals("下载游戏 拳皇96 失败,请重试!", latestToast());

		button(activity, game, R.id.btnGameDetail).performClick();
		// The first entry in l.sent must carry the transaction from the starting intent, tx-7, and
		// the share text. After replying, the activity finishes.
		d reply = (d) l.sent.get(0);
		assertEquals("tx-7", reply.c);
		assertEquals("这是一个非常好玩的街机游戏哦，你要不也来玩玩？", ((WXTextObject) reply.d.mediaObject).text);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showFromWXShowsTheGivenTitleMessageAndPicture() {
		// Compresses a bundled drawable to PNG bytes for the thumbnail extra; the dialog's view
		// must be an ImageView holding a drawable.
		byte[] png = BitmapUtils.compressToPng(BitmapFactory.decodeResource(
				RuntimeEnvironment.getApplication().getResources(), R.drawable.crazygame), true);
		build(ShowFromWXActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShowFromWXActivity.class)
				.putExtra("showmsg_title", "来自微信").putExtra("showmsg_message", "一起玩拳皇")
				.putExtra("showmsg_thumb_data", png));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("来自微信", shadowOf(dialog).getTitle().toString());
		assertEquals("一起玩拳皇", shadowOf(dialog).getMessage().toString());
		assertNotNull(((ImageView) shadowOf(dialog).getView()).getDrawable());
	}
}
