/*
 * Score listener for the tab activity; it declares no methods of its own.
 */
package com.dalvotix.arcade;

import com.dalvotix.arcade.utils.ScoreHelper;

class IndexTabScoreListener implements ScoreHelper.ScoreListener {
    final IndexTabActivity activity;

    IndexTabScoreListener(IndexTabActivity activity) {
        this.activity = activity;
    }
}
