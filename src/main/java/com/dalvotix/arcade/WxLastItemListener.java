package com.dalvotix.arcade;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;

// NextPage
class WxLastItemListener implements OnLastItemVisibleListener {
	final GetFromWXActivity activity;

	WxLastItemListener(GetFromWXActivity activity) {
		this.activity = activity;
	}

	/**
	 * The visible footer doubles as an in-flight marker. While it shows, or while lastPageLoaded is
	 * set, repeated last-item events start no extra load.
	 */
	@Override
	public void onLastItemVisible() {
		if (!activity.lastPageLoaded && activity.footerView.getVisibility() != View.VISIBLE) {
			activity.footerView.setVisibility(View.VISIBLE);
			activity.loadPage(false);
		}
	}
}
