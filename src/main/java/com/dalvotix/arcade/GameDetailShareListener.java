/*
 * Shares the app through the WeChat SDK as a music message with a fixed title, description and PNG
 * thumbnail, then may close the screen depending on the stored share count.
 */
package com.dalvotix.arcade;

import android.graphics.BitmapFactory;
import android.view.View;

import arcade.games.ftg.fight.R;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;

public class GameDetailShareListener implements View.OnClickListener {
    final GameDetailActivity activity;

    public GameDetailShareListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = "http://ad.adsmogo.com/apk/YOUR_APP_ID/crazygame.apk";


        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = "童年记忆--疯狂街机";
        msg.description = "伴我们长大的经典街机，原汁原味的童年记忆在手机上重生，此刻，我们将穿越历史，回到那个曾经的年代，在喧嚣中用街机寻找原始感觉……";
        // The decoded drawable only supplies the thumbnail bytes, so it is recycled right after
        // compression.
        msg.thumbData = BitmapUtils.compressToPng(BitmapFactory.decodeResource(activity.getResources(), R.drawable.crazygame), true);

        com.tencent.mm.sdk.openapi.h req = new com.tencent.mm.sdk.openapi.h();
        // The request's first field gets "music" with a timestamp appended by the activity.
        req.a = activity.appendTimestamp("music");
        req.b_3 = msg;
        // 1: share to timeline, 0: share to chat
        req.c = activity.timelineCheckBox.isChecked() ? 1 : 0;
        // The request is sent before the share count check, so it goes out even when the screen
        // then closes.
        activity.wxApi.a(req);

        // With no stored count it reads 0, so the screen closes until the count reaches 3.
        if (PrefsHelper.getShareCount(activity) < 3) {
            activity.finish();
        }
    }
}
