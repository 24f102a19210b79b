/*
 * Runs on its own thread for each grid cell. If the loader is paused, it waits on the loader's
 * lock until resume wakes it. It then loads the image when both loadEnabled and loadAllowed are
 * true, and again when the position lies inside the loader's visible range. Results reach the UI
 * through loadImage's handler posts.
 */
package com.example.jifenqiang;

class ImageLoadTask implements Runnable {
	final jifen_SyncImageLoader owner;
	private final Integer position;
	private final jifen_SyncImageLoader.OnImageLoadListener listener;
	private final String url;

	ImageLoadTask(jifen_SyncImageLoader owner, String url, Integer position, jifen_SyncImageLoader.OnImageLoadListener listener) {
		this.owner = owner;
		this.url = url;
		this.position = position;
		this.listener = listener;
	}

	public void run() {
		synchronized (owner.lock) {
			// The flag is checked and the wait is entered while holding the lock, and resume sets
			// the flag and notifies under the same lock, so a wake-up cannot be missed. Only one
			// wait happens; there is no loop.
			if ((!owner.loadEnabled)) {
				DebugLog.log("prepare to load");
				try {
					owner.lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// pause clears loadAllowed and nothing in the loader sets it again, so after the first
		// pause only the visible-range check below can load.
		if ((owner.loadEnabled) && (owner.loadAllowed)) {
			owner.loadImage(url, position, listener);
		}

		// For example, with a range of 0..5, position 3 loads and position 8 does not.
		if ((owner.loadEnabled)
				&& ((position.intValue() <= owner.lastVisible) && (position
						.intValue() >= owner.firstVisible)))
			owner.loadImage(url, position, listener);
	}
}
