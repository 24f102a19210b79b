package com.dalvotix.arcade.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DirectoryUtils {
	public static void createDirectory(String path) {
		new File(path).mkdirs();
	}

	/** Replaces the file's content with the text; a failure is only logged. */
	public static void writeText(String filename, String text) {
		try {
			FileOutputStream out = new FileOutputStream(filename);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
