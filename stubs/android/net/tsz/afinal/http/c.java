package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for afinal's running download: fetches the URL into the file on its own thread, asking
 * for the rest of a partial file with a Range header when resuming, and reports to the callback on
 * the main thread. Once stopped it reports nothing more.
 */
public class c extends Thread {
	private final String url;
	private final File file;
	private final boolean resume;
	private final a callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean stopped = false;

	public c(String url, String target, boolean resume, a callback) {
		this.url = url;
		this.file = new File(target);
		this.resume = resume;
		this.callback = callback;
	}

	/** Stops the download; the partial file stays for a later resume. */
	public void e() {
		stopped = true;
		interrupt();
	}

	/** Cancels the request; it reports nothing more. */
	public void a(boolean mayInterrupt) {
		stopped = true;
		if (mayInterrupt)
			interrupt();
	}

	@Override
	public void run() {
		post(new Runnable() {
			public void run() {
				callback.a();
			}
		});
		try {
			long start = resume && file.exists() ? file.length() : 0;
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (start > 0)
				connection.setRequestProperty("Range", "bytes=" + start + "-");
			int code = connection.getResponseCode();
			if (code == 416) {
				finish();
				return;
			}
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
				throw new Exception("HTTP " + code);
			if (code == HttpURLConnection.HTTP_OK)
				start = 0;
			final long total = start + connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(file, start > 0);
			byte[] buffer = new byte[8192];
			long current = start;
			for (int n; !stopped && (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				current += n;
				final long done = current;
				post(new Runnable() {
					public void run() {
						callback.a(total, done);
					}
				});
			}
			out.close();
			in.close();
			connection.disconnect();
			if (!stopped)
				finish();
		} catch (final Exception e) {
			post(new Runnable() {
				public void run() {
					callback.a(e, e.getMessage());
				}
			});
		}
	}

	private void finish() {
		post(new Runnable() {
			public void run() {
				callback.a(file);
			}
		});
	}

	private void post(final Runnable report) {
		handler.post(new Runnable() {
			public void run() {
				if (!stopped)
					report.run();
			}
		});
	}
}
