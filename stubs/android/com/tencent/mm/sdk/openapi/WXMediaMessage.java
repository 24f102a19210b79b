package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's message: a media object with title, description and thumbnail. */
public class WXMediaMessage {
	public Object mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}
}
