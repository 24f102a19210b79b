/*
 * Score listener for the search results activity; it declares no methods of its own.
 */
package com.dalvotix.arcade;

import com.dalvotix.arcade.utils.ScoreHelper;

class SearchResultsScoreListener implements ScoreHelper.ScoreListener {
    final SearchResultsActivity activity;

    SearchResultsScoreListener(SearchResultsActivity activity) {
        this.activity = activity;
    }
}
