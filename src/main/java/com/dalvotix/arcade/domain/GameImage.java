package com.dalvotix.arcade.domain;

import org.json.JSONObject;

/** A picture with its size in pixels: a screenshot of a game, or a banner's. */
public class GameImage {
	private final String picUrl;
	private final int picWidth, picHeight;

	public GameImage(JSONObject json) {
		picUrl = json.optString("pic");
		picWidth = json.optInt("width");
		picHeight = json.optInt("height");
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getPicWidth() {
		return picWidth;
	}

	public int getPicHeight() {
		return picHeight;
	}
}
