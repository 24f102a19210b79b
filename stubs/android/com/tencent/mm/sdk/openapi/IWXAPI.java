package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's API handle (the SDK and WeChat are not to be had here): sends a
 * message request, or a reply to a request from WeChat.
 */
public interface IWXAPI {
	boolean a(h request);

	boolean a(d reply);
}
