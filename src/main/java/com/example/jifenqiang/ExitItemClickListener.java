/*
 * Opens the promoted app whose grid cell was clicked. The index is used directly on owner.items,
 * which matches the grid because the adapter was filled from items in the same order. Items of
 * type "market" open their URL in the store app, named by an explicit class. Other items open
 * their URL plus AppExitDialog.urlSuffix in any app that handles ACTION_VIEW.
 */
package com.example.jifenqiang;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ExitItemClickListener implements OnItemClickListener {
	final AppExitDialog owner;

	ExitItemClickListener(AppExitDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View convertView, int index,
			long id) {
		// The type comparison is exact and case-sensitive; any other value takes the generic-view
		// branch.
		if (((AppItem) owner.items.get(index)).getType().equals("market")) {
			// Any exception here, such as the store activity not existing on the device, is caught
			// and ignored, so the click does nothing.
			try {
				Uri uri = Uri.parse(((AppItem) owner.items
						.get(index)).getUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClassName("com.android.vending",
						"com.android.vending.AssetBrowserActivity");

				owner.context.startActivity(intent);
			} catch (Exception e) {
			}
		} else {
			// Failures when launching a viewer are ignored in the same way.
			try {
				Uri uri = Uri.parse(((AppItem) owner.items
						.get(index)).getUrl()
						+ AppExitDialog.urlSuffix);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				owner.context.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
}
