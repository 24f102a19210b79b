/*
 * Advances the index screen's banner pager by one page on each message it receives, wraps to the
 * first page after the last, and keeps the indicator dots in step.
 */
package com.dalvotix.arcade;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
	final IndexActivity activity;

	AutoScrollHandler(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.recommendGames == null || activity.bannerPager == null)
			return;

		int currentPage = activity.bannerPager.getCurrentItem();
		int nextPage = currentPage < (activity.recommendGames.size() - 1) ? currentPage + 1
				: 0;
		// Only the wrap to page 0 jumps without animation. With 4 recommends, page 3 goes to 0 at
		// once, and page 1 scrolls to 2.
		if (nextPage == 0) {
			activity.bannerPager.setCurrentItem(nextPage, false);
		} else {
			activity.bannerPager.setCurrentItem(nextPage, true);
		}
		activity.updateIndicator(nextPage);
	}
}
