package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for afinal's bitmap loader, which no registry serves. It fetches a picture off the main
 * thread, scales it to the set width (no higher than the set height), keeps it in a memory cache
 * and puts it into the ImageView on the main thread; the placeholder shows meanwhile.
 */
public class FinalBitmap {
	private static final ExecutorService pool = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private LruCache<String, Bitmap> cache = newCache(4096);
	private Bitmap loadingBitmap;
	private int width, maxHeight;

	public static FinalBitmap a(Context context) {
		return new FinalBitmap();
	}

	public static FinalBitmap a(Context context, String cacheName) {
		return new FinalBitmap();
	}

	private static LruCache<String, Bitmap> newCache(int kilobytes) {
		return new LruCache<String, Bitmap>(kilobytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	/** Fade-in animation; a still display either way here. */
	public void a(boolean animate) {
	}

	public void a(Bitmap loadingBitmap) {
		this.loadingBitmap = loadingBitmap;
	}

	public void a(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void b(int width) {
		this.width = width;
	}

	public int b() {
		return width;
	}

	/** The memory cache's size in kilobytes. */
	public void c(int kilobytes) {
		cache = newCache(kilobytes);
	}

	/** Drops one picture from the cache. */
	public void a(String url) {
		cache.remove(url);
	}

	/** Drops every picture and forgets the pending loads. */
	public void c() {
		cache.evictAll();
		pending.clear();
	}

	public void a(final ImageView view, final String url) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			pending.remove(view);
			view.setImageBitmap(cached);
			return;
		}
		pending.put(view, url);
		view.setImageBitmap(loadingBitmap);
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null)
					return;
				handler.post(new Runnable() {
					public void run() {
						cache.put(url, bitmap);
						if (url.equals(pending.get(view))) {
							pending.remove(view);
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null || width <= 0 || bitmap.getWidth() <= 0)
				return bitmap;
			int height = bitmap.getHeight() * width / bitmap.getWidth();
			if (maxHeight > 0 && height > maxHeight)
				height = maxHeight;
			return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, height), true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
