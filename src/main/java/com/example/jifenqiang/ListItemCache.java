package com.example.jifenqiang;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ListItemCache {
	private Set installed = null;

	/** Whether the app with this package name is installed; the list is read once per cache. */
	public boolean contains(String packageName, Context context) {
		if (installed == null) {
			installed = new HashSet();
			Iterator iterator = context.getPackageManager().getInstalledPackages(0).iterator();
			while (iterator.hasNext())
				installed.add(((PackageInfo) iterator.next()).packageName);
		}
		return installed.contains(packageName);
	}
}
