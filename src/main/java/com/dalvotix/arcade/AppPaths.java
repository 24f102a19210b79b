/*
 * Holds the app's storage directory paths as constants built once, when the class loads, from the
 * external storage root; each ends with a slash so a file name can be appended directly.
 */
package com.dalvotix.arcade;

import android.os.Environment;

/** Helper class that contains the paths used in the application */
public class AppPaths {
    public static final String rootDir =
            Environment.getExternalStorageDirectory() + "/com.crazygame.arcade/";
    public static final String dataDir = rootDir + "data/";
    public static final String upgradeDir = rootDir + "upgrade/";
    public static final String cacheDir = rootDir + "cache/";
    public static final String romsDir = rootDir + "ROMS/MAME/";
    public static final String frontendDir = romsDir + "frontend/";
    /**
     * Same directory as romsDir plus "roms/".
     */
    public static final String mameRomsDir = rootDir + "ROMS/MAME/roms/";
    /**
     * Not final, so code can reassign it at run time.
     */
    public static int versionCode = 149;
}
