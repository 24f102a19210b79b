package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's app-extension media object. */
public class WXAppExtendObject {
	public String extInfo;
}
