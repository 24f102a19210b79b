/*
 * Sends a click on the RATE button to rateApp, which opens the store page and records the flag;
 * the dialog stays open.
 */
package com.example.jifenqiang;

import android.view.View;
import android.view.View.OnClickListener;

class RateClickListener implements OnClickListener {
	final AppExitDialog owner;

	RateClickListener(AppExitDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.rateApp();
	}
}
