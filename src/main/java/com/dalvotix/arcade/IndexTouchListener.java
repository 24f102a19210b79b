/*
 * Pauses the banner auto-scroll while a finger is down and resumes it when the touch ends or is
 * cancelled.
 */
package com.dalvotix.arcade;

import android.view.MotionEvent;
import android.view.View;

class IndexTouchListener implements View.OnTouchListener {
    final IndexActivity activity;

    IndexTouchListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activity.stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activity.startAutoScroll();
                break;
        }

        // Returns false so the view still gets the touch and can scroll or click as usual.
        return false;
    }
}
