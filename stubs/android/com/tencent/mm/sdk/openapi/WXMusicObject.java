package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's music media object. */
public class WXMusicObject {
	public String musicUrl;
}
