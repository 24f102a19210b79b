package com.example.jifenqiang;

public class FileNames {
	/** The cache file name of a picture URL: the URL with every character but letters, digits and dots as '_'. */
	public static String fileNameOf(String url) {
		return url.replaceAll("[^A-Za-z0-9.]", "_");
	}
}
