/*
 * Writes debug messages to the Android log at debug level under the "DebugUtil" tag.
 */
package com.example.jifenqiang;

import android.util.Log;

public class DebugLog {
	public static void log(String msg) {
		Log.d("DebugUtil", msg);
	}
}
