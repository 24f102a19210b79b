package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's API factory. With no WeChat to hand them to, the API keeps what
 * is sent in {@link #sent}, in order, and logs it.
 */
public class l {
	public static final List<Object> sent = new ArrayList<Object>();

	public static IWXAPI a(Context context, final String appId) {
		return new IWXAPI() {
			public boolean a(h request) {
				return keep("request " + request.a + " scene " + request.c, request, request.b_3);
			}

			public boolean a(d reply) {
				return keep("reply " + reply.c, reply, reply.d);
			}

			private boolean keep(String what, Object message, WXMediaMessage media) {
				Log.i("WXAPI", appId + " " + what + ": " + media.title + " / " + media.description);
				sent.add(message);
				return true;
			}
		};
	}
}
