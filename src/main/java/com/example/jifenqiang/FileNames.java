package com.example.jifenqiang;

public class FileNames {
	/** The cache file name of a picture URL: the URL with '_' for all but letters, digits and dots. */
	public static String fileNameOf(String url) {
		return url.replaceAll("[^A-Za-z0-9.]", "_");
	}
}
