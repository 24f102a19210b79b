/*
 * Forwards each page selection of GetFromWXActivity's ViewPager to its updateIndicator so the dots
 * track the shown page; scroll offsets and scroll-state changes are ignored.
 */
package com.dalvotix.arcade;

import android.support.v4.view.ViewPager;

/**
 * The banner's dots follow its page.
 */
class WxPageChangeListener implements ViewPager.OnPageChangeListener {
	final GetFromWXActivity activity;

	WxPageChangeListener(GetFromWXActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.updateIndicator(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
