package com.dalvotix.arcade;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class IndexLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final IndexActivity activity;

    IndexLastItemListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // Loads the next page only while lastPageLoaded is false and the footer is hidden; the
        // shown footer blocks repeat requests until onComplete hides it.
        if (!activity.lastPageLoaded && activity.footerView.getVisibility() != View.VISIBLE) {
            activity.footerView.setVisibility(View.VISIBLE);
            activity.loadGames(false);
        }
    }
}
