/*
 * Stops the activity's banner timer while a finger is down on the view and starts it again on
 * release or cancel. Returning false leaves the event unconsumed, so the view's own touch handling
 * still runs.
 */
package com.dalvotix.arcade;

import android.view.MotionEvent;
import android.view.View;

class WxTouchListener implements View.OnTouchListener {
	final GetFromWXActivity activity;

	WxTouchListener(GetFromWXActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				activity.stopBannerTimer();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activity.startBannerTimer();
				break;
			default:
				break;
		}
		return false;
	}
}
