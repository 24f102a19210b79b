/*
 * Mutable record for one grid cell: name, description, image URL and points, filled by
 * AppGridAdapter.addEntry.
 */
package com.example.jifenqiang;

public class ListEntry {
	public String name;
	public String desc;
	public String imageUrl;
	public String points;
}
