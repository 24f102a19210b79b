/*
 * Opens or closes the category popup on the tab activity when the category header is clicked.
 */
package com.dalvotix.arcade;

import android.view.View;

import arcade.games.ftg.fight.R;

class CategoryHeaderClickListener implements View.OnClickListener {
    final IndexTabActivity activity;

    CategoryHeaderClickListener(IndexTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from views with any other id fall through and do nothing.
        switch (id) {
            case R.id.headerCatgory:
                activity.toggleCategoryPopup();
                break;
        }
    }
}
