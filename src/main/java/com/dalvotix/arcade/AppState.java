/*
 * Holds one process-wide instance, created lazily under a lock in getInstance, that carries the
 * chosen category id (0 until set) and the selected game between screens.
 */
package com.dalvotix.arcade;

import com.dalvotix.arcade.domain.Game;

public class AppState {
	private static AppState instance = null;
	private int categoryId = 0;
	private Game selectedGame;

	public static synchronized AppState getInstance() {
		if (instance == null)
			instance = new AppState();

		return instance;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setSelectedGame(Game selectedGame) {
		this.selectedGame = selectedGame;
	}

	public Game getSelectedGame() {
		return selectedGame;
	}

	public int getCategoryId() {
		return categoryId;
	}
}
