/*
 * Closes the exit dialog and leaves the activity running; it is attached to the second button once
 * the rate flag is set.
 */
package com.example.jifenqiang;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {
	final AppExitDialog owner;

	CancelClickListener(AppExitDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
