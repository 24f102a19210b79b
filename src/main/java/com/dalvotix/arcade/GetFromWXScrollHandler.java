/*
 * Moves the recommended-games banner forward one page for each message it receives, wrapping to
 * the first page after the last, and updates the page indicator.
 */
package com.dalvotix.arcade;

import android.os.Handler;
import android.os.Message;

class GetFromWXScrollHandler extends Handler {
    final GetFromWXActivity activity;

    GetFromWXScrollHandler(GetFromWXActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive before the banner data or the pager exist are dropped.
        if (activity.recommendGames == null || activity.bannerPager == null) {
            return;
        }

        int currentItem = activity.bannerPager.getCurrentItem();
        // With 3 games, item 0 goes to 1, 1 goes to 2, and 2 wraps to 0.
        if (currentItem < activity.recommendGames.size() - 1) {
            currentItem++;
        } else {
            currentItem = 0;
        }

        if (currentItem == 0) {
            // Wrapping to 0 jumps without animation instead of sliding back across every page.
            activity.bannerPager.setCurrentItem(currentItem, false);
        } else {
            activity.bannerPager.setCurrentItem(currentItem, true);
        }

        activity.updateIndicator(currentItem);
    }
}
