package com.dalvotix.arcade.domain;

/** The server's settings for the app. */
public class AppConfig {
	private final boolean free;

	public AppConfig(boolean free) {
		this.free = free;
	}

	/** Free mode lets every game be downloaded and launched without the unlock service. */
	public boolean isFree() {
		return free;
	}
}
