/*
 * Handles the launcher's app-data request: on success it loads the JSON into AppRepository, opens
 * IndexTabActivity and finishes the launcher; on error it only shows a long toast, leaving the
 * launcher open.
 */
package com.dalvotix.arcade;

import android.content.Intent;
import android.widget.Toast;

import com.dalvotix.arcade.repository.Api.ApiCallback;
import com.dalvotix.arcade.repository.AppRepository;

import org.json.JSONObject;

class StartCallback implements ApiCallback {
	final StartActivity activity;

	StartCallback(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		// The getAppData answer arrives as a JSONObject, since Api.parse passes an object without
		// an id on unchanged.
		AppRepository.getInstance().load((JSONObject) result);
		activity.startActivity(new Intent(activity, IndexTabActivity.class));
		activity.finish();
	}

	@Override
	public void onError(String errorMsg) {
		Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onLastPage() {
	}
}
