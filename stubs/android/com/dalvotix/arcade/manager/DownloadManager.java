package com.dalvotix.arcade.manager;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the points-wall unlock service, which is not to be had here: every game is locked,
 * and the service is neither ready nor enabled. Only a test's own call to unlock opens a game.
 */
public class DownloadManager {
	private static DownloadManager instance = null;
	private final Set<Integer> unlocked = new HashSet<Integer>();

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null)
			instance = new DownloadManager();

		return instance;
	}

	public boolean isUnlocked(int gameId) {
		return unlocked.contains(gameId);
	}

	public boolean isReady() {
		return false;
	}

	public boolean isEnabled() {
		return false;
	}

	/** For tests only: opens one game. */
	public void unlock(int gameId) {
		unlocked.add(gameId);
	}
}
