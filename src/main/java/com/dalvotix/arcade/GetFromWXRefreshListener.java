/*
 * Handles both pull directions of the pull-to-refresh list the same way: it stamps the loading
 * header with the current date and time, then calls loadPage(true) on the activity.
 */
package com.dalvotix.arcade;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GetFromWXRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final GetFromWXActivity activity;

    GetFromWXRefreshListener(GetFromWXActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The three flags give a label with an abbreviated date followed by the time.
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Notify update
        activity.loadPage(true);
    }

    /**
     * Does the same as onPullDownToRefresh; change both together.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Passes true as the pull-down path does; neither path of this listener passes false.
        activity.loadPage(true);
    }
}
