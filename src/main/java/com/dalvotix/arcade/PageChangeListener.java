/*
 * Forwards each page selection of the banner's ViewPager to IndexActivity.updateIndicator so the
 * dots track the shown page; scroll offsets and scroll-state changes are ignored.
 */
package com.dalvotix.arcade;

import android.support.v4.view.ViewPager;

/**
 * The banner's dots follow its page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final IndexActivity activity;

	PageChangeListener(IndexActivity activity) {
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
