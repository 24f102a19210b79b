/*
 * Answers pull-to-refresh gestures on the index list, and both pull directions take the same two
 * steps. First it stamps the loading layout's last-updated label with the current date and time,
 * with abbreviated names. Then it calls scheduleLoad(true) on the activity. So a pull up reloads
 * the list just as a pull down does, rather than loading further items.
 */
package com.dalvotix.arcade;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class IndexRefreshListener implements OnRefreshListener2 {
	final IndexActivity activity;

	IndexRefreshListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		activity.scheduleLoad(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		activity.scheduleLoad(true);
	}
}
