/*
 * Shows a dialog built from the launching intent's "showmsg_title" and "showmsg_message" extras,
 * with the optional "showmsg_thumb_data" bytes decoded into an image as the dialog's view.
 */
package com.dalvotix.arcade;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import arcade.games.ftg.fight.R;

public class ShowFromWXActivity extends Activity {
	private void showMessageDialog() {
		String title = getIntent().getStringExtra("showmsg_title");
		String message = getIntent().getStringExtra("showmsg_message");
		byte[] thumbData = getIntent().getByteArrayExtra(
				"showmsg_thumb_data");

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// A null or empty byte array skips the image. Bytes that fail to decode give a null
		// bitmap, which leaves an empty ImageView.
		if (thumbData != null && thumbData.length > 0) {
			ImageView imageView = new ImageView(this);
			imageView.setImageBitmap(BitmapFactory.decodeByteArray(thumbData, 0,
					thumbData.length));
			dialog.setView(imageView);
		}
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_from_wx);
		showMessageDialog();
	}
}
