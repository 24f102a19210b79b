package com.dalvotix.arcade.domain;

import org.json.JSONObject;

/** A banner entry: a picture that opens the game it recommends. */
public class Recommend {
	private final int gameId;
	private final String picUrl;
	private final int picWidth, picHeight;

	public Recommend(JSONObject json) {
		gameId = json.optInt("gameId");
		picUrl = json.optString("pic");
		picWidth = json.optInt("width");
		picHeight = json.optInt("height");
	}

	public int getGameId() {
		return gameId;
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
