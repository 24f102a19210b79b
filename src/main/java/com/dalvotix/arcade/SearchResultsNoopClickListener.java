/*
 * Click listener for the search results screen that ignores every click.
 */
package com.dalvotix.arcade;

import android.view.View;

class SearchResultsNoopClickListener implements View.OnClickListener {
    final SearchResultsActivity activity;

    SearchResultsNoopClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
