/*
 * Dismisses the exit dialog and then finishes its activity, which requires the dialog's context to
 * be an Activity.
 */
package com.example.jifenqiang;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class ExitClickListener implements OnClickListener {
	final AppExitDialog owner;

	ExitClickListener(AppExitDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		((Activity) owner.context).finish();
	}
}
