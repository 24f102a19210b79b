/*
 * Closes the search results screen when the view it is set on is clicked.
 */
package com.dalvotix.arcade;

import android.view.View;

class SearchResultsCloseListener implements View.OnClickListener {
    final SearchResultsActivity activity;

    SearchResultsCloseListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
