/*
 * Copies the zip bundled in the app's assets into the ROM directory given by AppPaths, but only
 * while the target file does not exist yet. The data is streamed in 4096-byte chunks through a
 * buffered output stream, and on any exception the partial target is deleted so a later call
 * copies again. activity must be set before copyZipFromAssets is called; api is stored but not
 * read here.
 */
package com.dalvotix.arcade.utils;

import android.app.Activity;

import com.dalvotix.arcade.AppPaths;
import com.dalvotix.arcade.repository.Api;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {
	
	public  Activity activity;
	public  Api api;
	
	public AssetCopier() { }
	
	public AssetCopier(Activity activity, Api api) {
		this.activity = activity;
		this.api = api;
	}
	
	public void copyZipFromAssets() {
		try {
			// Only existence is checked, not size or content; the path is joined by plain
			// concatenation, so mameRomsDir is expected to end with a separator.
			if (!new File(AppPaths.mameRomsDir +"kof97.zip").exists()) {
				InputStream inputStream = activity.getAssets().open("kof97.zip");

				byte buffer[] = new byte[4096];
				int hasRead = 0;
				
				File romDir = new File(AppPaths.mameRomsDir);
				
				// The directory must exist before the FileOutputStream is opened, or the open
				// throws.
				if (!romDir.exists())
					romDir.mkdirs();
				
				FileOutputStream fos = new FileOutputStream(AppPaths.mameRomsDir +"kof97.zip");
				BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);
				
				while(true){
					hasRead = inputStream.read( buffer, 0, 4096 );
					// read returns -1 at the end of the asset, which ends the loop.
					if ( hasRead == -1 ) break; 
					bos.write( buffer, 0, hasRead );
				}
			 
				bos.flush();
				bos.close();
				inputStream.close();
					
			}
		} catch (Exception e) {
			// A copy cut short would pass the check above from then on.
			new File(AppPaths.mameRomsDir +"kof97.zip").delete();
			e.printStackTrace();
		}
	}
}
