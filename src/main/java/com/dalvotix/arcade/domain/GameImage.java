package com.dalvotix.arcade.domain;

import org.json.JSONObject;

/** One screenshot of a game, with the picture's size in pixels. */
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
