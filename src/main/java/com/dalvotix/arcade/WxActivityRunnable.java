/*
 * Wraps a call to GetFromWXActivity.loadPage, with the refresh flag fixed at construction, so it
 * can be posted or run later.
 */
package com.dalvotix.arcade;

class WxActivityRunnable implements Runnable {
	final GetFromWXActivity activity;
	private final Boolean refresh;
	
	WxActivityRunnable(GetFromWXActivity activity, Boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void run() {
		activity.loadPage(refresh);
	}
}
