/*
 * Opens search results for the keyword fixed at construction, passing true where the search button
 * passes false.
 */
package com.dalvotix.arcade;

import android.view.View;

class SearchKeywordClickListener implements View.OnClickListener {
    private final String keyword;
    final SearchActivity activity;

    SearchKeywordClickListener(SearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        activity.openResults(true, keyword);
    }
}
