package net.tsz.afinal;

import net.tsz.afinal.http.a;
import net.tsz.afinal.http.c;

/**
 * Stand-in for afinal's HTTP client, which no registry serves: downloads a URL to a file.
 */
public class g {
	/** Starts the download on its own thread; with resume, a partial file is continued. */
	public c a(String url, String target, boolean resume, a callback) {
		c handler = new c(url, target, resume, callback);
		handler.start();
		return handler;
	}
}
