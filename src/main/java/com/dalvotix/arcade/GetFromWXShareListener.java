/*
 * Shares a fixed text through the WeChat SDK on click, attaching the activity's ext info, then
 * finishes the activity.
 */
package com.dalvotix.arcade;

import android.view.View;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

class GetFromWXShareListener implements View.OnClickListener {
    final GetFromWXActivity activity;

    GetFromWXShareListener(GetFromWXActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String contentToShare = "这是一个非常好玩的街机游戏哦，你要不也来玩玩？";
        if (contentToShare == null || contentToShare.length() == 0) {
            return;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = contentToShare;

        WXMediaMessage msg = new WXMediaMessage(textObj);
        // The same text serves as both the message body and its description.
        msg.description = contentToShare;

        com.tencent.mm.sdk.openapi.d req = new com.tencent.mm.sdk.openapi.d();
        req.c = activity.getWxExtInfo();
        req.d = msg;
        activity.wxApi.a(req);

        // Finishes right after sending and does not wait for the share to complete.
        activity.finish();
    }
}
