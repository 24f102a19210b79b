/*
 * Wraps the default shared preferences, loading them on first use and caching them in a static
 * field for later calls.
 */
package com.dalvotix.arcade;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsHelper {
    /**
     * Filled by initPrefs, which each public method calls before reading or writing.
     */
    private static SharedPreferences prefs = null;

    private static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static void markFirstFinish(Context context) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstFinish", false);
        // commit() writes synchronously, so the value is stored when this method returns.
        editor.commit();
    }

    public static int getShareCount(Context context) {
        initPrefs(context);
        // Returns 0 when no share count has been stored.
        return prefs.getInt("share", 0);
    }
}
