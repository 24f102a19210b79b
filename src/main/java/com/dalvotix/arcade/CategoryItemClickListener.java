/*
 * Handles picks in the category popup list: a new category updates the adapter selection, the
 * header label and the shared AppState category id, then refreshes the list. Picking the row that
 * is already selected only closes the popup.
 */
package com.dalvotix.arcade;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dalvotix.arcade.domain.Category;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final IndexTabActivity activity;

    CategoryItemClickListener(IndexTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position != activity.categoryAdapter.getSelected()) {
            Category category = (Category)activity.categoryAdapter.getItem(position);
            activity.categoryAdapter.setSelected(position);
            activity.categoryLabel.setText("分类: " + category.getTitle());
            AppState.getInstance().setCategoryId(category.getId());
            Activity current = activity.getCurrentActivity();
            // If the index screen is the current tab it is refreshed in place; otherwise the tab
            // host switches to its first tab.
            if (current instanceof IndexActivity) {
                ((IndexActivity)current).refreshIfCategoryChanged();
            } else {
                activity.tabHost.setCurrentTab(0);
            }
        }

        // Dismissed on every click, whether or not the selection changed.
        activity.categoryPopup.dismiss();
    }
}
