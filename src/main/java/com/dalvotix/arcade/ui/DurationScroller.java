/*
 * Scroller that runs every startScroll over its own stored duration, 1500 ms by default, the
 * constructor value, or whatever setDuration last set, instead of any duration the caller passes.
 */
package com.dalvotix.arcade.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
	private int duration = 1500; 

	public DurationScroller(Context context, Interpolator interpolator, int duration) {
	  super(context, interpolator);
	  this.duration = duration;
	}


	public void setDuration(int duration) {
	  this.duration = duration;
	}


	@Override
	public void startScroll(int x, int y, int dx, int dy) {
	  super.startScroll(x, y, dx, dy, duration);

	}


	@Override
	public void startScroll(int x, int y, int dx, int dy, int duration) {
	  // The caller's duration argument is ignored here, so both overloads animate for the same
	  // stored time.
	  super.startScroll(x, y, dx, dy, this.duration);
	}
}
