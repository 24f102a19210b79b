/*
 * Loads images away from the UI thread and delivers each result through a Handler post. It keeps
 * two caches: a map from URL to a soft reference in memory, and files under Temp on external
 * storage named by FileNames.fileNameOf. pause clears both load flags. resume sets loadEnabled
 * again and wakes any ImageLoadTask waiting on the lock. setVisibleRange limits which positions
 * load after a pause. The Handler is created when the loader is created, so the loader must be
 * built on a thread with a Looper for the posts to arrive.
 */
package com.example.jifenqiang;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class jifen_SyncImageLoader {
	/**
	 * The monitor that paused ImageLoadTask threads wait on and that resume notifies.
	 */
	Object lock = new Object();

	/**
	 * Cleared by pause and set by resume; the result tasks on the UI thread also check it before
	 * showing an image.
	 */
	boolean loadEnabled = true;
	/**
	 * Cleared by pause; no method of this class sets it back to true.
	 */
	boolean loadAllowed = true;

	/**
	 * Range of visible positions, inclusive, set only through setVisibleRange.
	 */
	int firstVisible = 0;
	int lastVisible = 0;

	public interface OnImageLoadListener {
		void showPlaceholder(Integer position);

		void showImage(Integer position, Drawable drawable);
	}

	/**
	 * Bound to the Looper of the thread that creates the loader, so posted tasks run on that
	 * thread.
	 */
	final Handler handler = new Handler();

	// Shared by the load threads that loadAsync starts.
	private Map imageCache = Collections.synchronizedMap(new HashMap());

	/**
	 * When external storage is mounted, it decodes from the cached file if one exists. Otherwise
	 * it downloads into that file in 1024-byte chunks and then calls itself, which now finds the
	 * file and decodes from it. Without mounted storage it decodes straight from the network
	 * stream. Any I/O failure is thrown to the caller.
	 */
	public static Drawable loadDrawable(String imageUrl) throws IOException {
		DebugLog.log(imageUrl);
		Drawable drawable;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			final File file = new File(Environment
					.getExternalStorageDirectory()
					+ "/Temp/" + FileNames.fileNameOf(imageUrl));

			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				drawable = Drawable.createFromStream(fis, "src");
				fis.close();
			} else {
				InputStream in = (InputStream) new URL(imageUrl).getContent();
				DataInputStream dis = new DataInputStream(in);
				FileOutputStream fos = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				try {
					while (true) {
						int length = dis.read(buffer);
						if (length == -1) {
							break;
						}

						fos.write(buffer, 0, length);
					}
				} catch (IOException e) {
					// A partial file would be taken as the cached picture from then on.
					file.delete();
					throw e;
				} finally {
					dis.close();
					fos.close();
				}

				drawable = Drawable.createFromStream(in, "src");

				// read back from the freshly written cache file
				drawable = loadDrawable(imageUrl);
			}
		} else {
			InputStream in = (InputStream) new URL(imageUrl).getContent();
			drawable = Drawable.createFromStream(in, "src");
			in.close();
		}

		return drawable;
	}

	void loadImage(final String imageUrl, final Integer position,
			final OnImageLoadListener listener) {

		// A cache hit whose reference is still alive is posted and returns; if the reference has
		// been cleared, the image is loaded again.
		if (imageCache.containsKey(imageUrl)) {
			SoftReference softReference = (SoftReference) imageCache
					.get(imageUrl);
			Drawable drawable = (Drawable) softReference.get();
			if (drawable != null) {
				handler.post(new CachedImageTask(this, listener, position,
						drawable));
				return;
			}
		}

		try {
			Drawable drawable = loadDrawable(imageUrl);
			if (drawable != null) {
				// A null drawable is not cached, but LoadedImageTask is still posted with it.
				imageCache.put(imageUrl, new SoftReference(drawable));
			}

			handler.post(new LoadedImageTask(this, listener, position, drawable));
		} catch (IOException e) {
			// An I/O failure posts FailedImageTask, which restores the placeholder for this
			// position.
			handler.post(new FailedImageTask(this, listener, position));
			e.printStackTrace();
		}
	}

	public void pause() {
		loadEnabled = false;
		loadAllowed = false;
	}

	public void setVisibleRange(int firstVisible, int lastVisible) {
		// A range where first is greater than last is ignored. For example, an empty grid clamps
		// last to -1 with first at 0, so the previous range stays.
		if (firstVisible <= lastVisible) {
			this.firstVisible = firstVisible;
			this.lastVisible = lastVisible;
		}
	}

	public void loadAsync(final Integer position, final String imageUrl,
			final OnImageLoadListener listener) {
		// Each call starts a new thread; there is no pool and no limit.
		new Thread(new ImageLoadTask(this, imageUrl, position, listener)).start();
	}

	public void resume() {
		// Setting the flag and calling notifyAll under the lock wakes every task that is waiting,
		// each of which then checks the flags again.
		synchronized (lock) {
			loadEnabled = true;
			lock.notifyAll();
		}
	}
}
