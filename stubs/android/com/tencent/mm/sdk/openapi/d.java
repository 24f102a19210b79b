package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's reply to a request for a message: its transaction and the message. */
public class d {
	public String c;
	public WXMediaMessage d;
}
