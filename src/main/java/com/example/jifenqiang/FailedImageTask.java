/*
 * Wraps one call to the listener's showPlaceholder as a Runnable, so that call can run later on
 * whichever thread executes it.
 */
package com.example.jifenqiang;

class FailedImageTask implements Runnable {
	final jifen_SyncImageLoader owner;
	private final Integer position;
	private final jifen_SyncImageLoader.OnImageLoadListener listener;

	FailedImageTask(jifen_SyncImageLoader owner, jifen_SyncImageLoader.OnImageLoadListener listener, Integer position) {
		this.owner = owner;
		this.listener = listener;
		this.position = position;
	}

	public void run() {
		// Passes the position captured at construction.
		listener.showPlaceholder(position);
	}
}
