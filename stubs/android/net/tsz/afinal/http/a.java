package net.tsz.afinal.http;

/**
 * Stand-in for afinal's request callback: every method runs on the main thread.
 */
public class a {
	/** The request starts. */
	public void a() {
	}

	/** Bytes of the whole file so far, of its total. */
	public void a(long total, long current) {
	}

	/** Done; for a download the result is the File. */
	public void a(Object result) {
	}

	public void a(Throwable t, String strMsg) {
	}
}
