package com.dalvotix.arcade.domain;

import org.json.JSONObject;

/** A banner entry: a picture that opens the game it recommends. */
public class Recommend extends GameImage {
	private final int gameId;

	public Recommend(JSONObject json) {
		super(json);
		gameId = json.optInt("gameId");
	}

	public int getGameId() {
		return gameId;
	}
}
