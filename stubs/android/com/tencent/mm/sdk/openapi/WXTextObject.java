package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's text media object. */
public class WXTextObject {
	public String text;
}
