/*
 * Pauses the image loader while the user drags or flings the grid. When scrolling settles, it asks
 * the adapter to pass the visible range to the loader and resume it. onScroll is left empty, so
 * only changes of scroll state have an effect.
 */
package com.example.jifenqiang;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class GridScrollListener implements OnScrollListener {
	final AppGridAdapter owner;

	GridScrollListener(AppGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			DebugLog.log("SCROLL_STATE_FLING");
			owner.imageLoader.pause();
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			DebugLog.log("SCROLL_STATE_IDLE");
			owner.loadVisibleImages();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			owner.imageLoader.pause();
			break;
		default:
			break;
		}
	}
}
