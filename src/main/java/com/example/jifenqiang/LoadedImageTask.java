/*
 * Runnable posted to the UI thread after a fresh load. It shows the drawable only if loading is
 * still enabled, and it passes the drawable on even when it is null.
 */
package com.example.jifenqiang;

import android.graphics.drawable.Drawable;

class LoadedImageTask implements Runnable {
	final jifen_SyncImageLoader owner;
	private final Drawable drawable;
	private final Integer position;
	private final jifen_SyncImageLoader.OnImageLoadListener listener;

	LoadedImageTask(jifen_SyncImageLoader owner, jifen_SyncImageLoader.OnImageLoadListener listener, Integer position, Drawable drawable) {
		this.owner = owner;
		this.listener = listener;
		this.position = position;
		this.drawable = drawable;
	}

	public void run() {
		if (owner.loadEnabled)
			listener.showImage(position, drawable);
	}
}
