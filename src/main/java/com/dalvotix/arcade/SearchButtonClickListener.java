/*
 * Opens search results for the typed text, or shows a prompt toast when the input is empty or only
 * whitespace.
 */
package com.dalvotix.arcade;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchButtonClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.searchInput.getText().toString();
        if (text.trim().length() == 0) {
            activity.showToast("请输入关键词");
            return;
        }

        // Passes the untrimmed text.
        activity.openResults(false, text);
    }
}
