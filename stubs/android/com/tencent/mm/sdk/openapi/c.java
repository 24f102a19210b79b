package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/** Stand-in for the WeChat SDK's request for a message, read from the extras WeChat starts the app with. */
public class c {
	public String a;

	public c(Bundle extras) {
		a = extras == null ? null : extras.getString("transaction");
	}
}
