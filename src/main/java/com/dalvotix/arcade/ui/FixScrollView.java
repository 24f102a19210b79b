/*
 * ScrollView that gives up intercepting a gesture once its summed horizontal movement exceeds its
 * summed vertical movement, leaving the gesture to child views; until then the normal ScrollView
 * interception decides.
 */
package com.dalvotix.arcade.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FixScrollView extends ScrollView {
	 /**
	  * Position of the previous event, used to get each move's step.
	  */
	 private float lastX,lastY;
	 /**
	  * Sums of absolute steps since ACTION_DOWN, so a wiggle of +10 then -10 in x adds 20 to
	  * totalDx rather than cancelling out.
	  */
	 private float totalDx,totalDy;
	public FixScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FixScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Reset for each new gesture so travel from an earlier gesture cannot tip the
				// comparison.
				totalDy =totalDx= 0;
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float x = ev.getX();
				final float y = ev.getY();
				final float dx = x - lastX;
				final float dy = y - lastY;
				totalDx += Math.abs(dx);
				totalDy += Math.abs(dy);
				lastX = x;
				lastY = y;
				// Mostly horizontal movement: let the children handle it
				if (totalDx > totalDy) {
					return false;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}


}
