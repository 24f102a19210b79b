/*
 * Fixed view ids used with findViewById to find the grid and buttons of the dialog layout and the
 * image and title of each cell; they must match the ids in the packaged layouts.
 */
package com.example.jifenqiang;

public final class ResId {
	public static final int gridview = 2131361803;
	public static final int layout = 2131361940;
	public static final int sItemIcon = 2131361911;
	public static final int gridViewExit = 2131361937;
	public static final int exit = 2131361938;
	public static final int cancel = 2131361939;
	public static final int imageView = 2131361941;
	public static final int text_Title = 2131361942;
}
