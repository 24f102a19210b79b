/*
 * Fixed style ids; processDialog is the theme given to the exit dialog.
 */
package com.example.jifenqiang;

public final class ResStyle {
	public static final int processDialog = 2131296257;
	public static final int AppTheme = 2131296256;
	public static final int AppBaseTheme = 2131296258;
}
