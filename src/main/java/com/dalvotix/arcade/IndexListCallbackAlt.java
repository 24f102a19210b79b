package com.dalvotix.arcade;

import android.view.View;
import android.widget.ListView;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.repository.Api.ApiCallback;

import java.util.List;

/** The Api callback for list of games */
class IndexListCallbackAlt implements ApiCallback {
    /**
     * page and lastPageLoaded are written back to the activity only by onError.
     */
    private final int page;
    private final Boolean lastPageLoaded;
    private final Boolean refresh;
    final IndexActivity activity;

    IndexListCallbackAlt(IndexActivity activity, Boolean refresh, int page, Boolean lastPageLoaded) {
        this.activity = activity;
        this.refresh = refresh;
        this.page = page;
        this.lastPageLoaded = lastPageLoaded;
    }

    @Override
    public void onComplete() {
        activity.pullListView.onRefreshComplete();
        activity.footerView.setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        appendItems((List<Game>) result);
    }

    @Override
    public void onError(String errorMsg) {
        activity.showToast(errorMsg);
        // If failed, reset the page and lastPageLoaded status
        activity.page = page;
        activity.lastPageLoaded = lastPageLoaded;
    }

    @Override
    public void onLastPage() {
        // Setting lastPageLoaded to true is what makes IndexLastItemListener stop requesting
        // further pages.
        activity.lastPageLoaded = true;
        activity.footerView.setVisibility(View.GONE);
        // A null tag marks the footer as detached, so the next refresh adds it again.
        activity.footerView.setTag(null);
        ListView lv = activity.pullListView.getRefreshableView();
        lv.removeFooterView(activity.footerView);
    }


    public void appendItems(List<Game> items) {
        // A null result leaves the list and the page counter unchanged.
        if (items != null) {
            if (refresh) {
                activity.games.clear();
                activity.games.addAll(items);
                // The tag is set to 1 once the footer is added, so later refreshes do not add it
                // twice.
                if (refresh && activity.footerView.getTag() == null) {
                    // If first time, add the view
                    ListView lv = activity.pullListView.getRefreshableView();
                    lv.addFooterView(activity.footerView);
                    activity.footerView.setTag(1);
                }

                // Refresh list
                activity.gameAdapter.notifyDataSetInvalidated();
            } else {
                // Just append items
                activity.games.addAll(items);
                activity.gameAdapter.notifyDataSetChanged();
            }

            // Advanced only after items arrive; on failure onError writes the stored page back
            // instead.
            activity.page++;
        }
    }
}
