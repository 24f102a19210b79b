package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's message request: transaction, message and scene (0 chat, 1 timeline). */
public class h {
	public String a;
	public WXMediaMessage b_3;
	public int c;
}
