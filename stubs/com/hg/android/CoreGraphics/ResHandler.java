// Plain stand-in for the maker's cocos2d port: static holder of the application's resources.
package com.hg.android.CoreGraphics;

import android.content.Context;
import android.content.res.Resources;

public class ResHandler {
	private static Context context;
	private static String packageName;

	public static void setup(Context ctx, String pkg) { context = ctx; packageName = pkg; }
	public static Context getContext() { return context; }
	public static Resources getResources() { return context.getResources(); }
	public static String getPackageName() { return packageName; }
	public static String getString(int resId) { return context.getString(resId); }
}
