/*
 * A Runnable, posted with a delay, that calls loadGames on the activity with the stored refresh
 * flag.
 */
package com.dalvotix.arcade;

class DelayedLoadTask implements Runnable {
	final IndexActivity activity;
	private final Boolean refresh;

	DelayedLoadTask(IndexActivity activity, Boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void run() {
		activity.loadGames(refresh);
	}
}
