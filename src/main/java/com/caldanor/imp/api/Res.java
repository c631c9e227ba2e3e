/*
 * Looks up resource ids and values by name and type in the app's own package, so code can name
 * layouts, drawables and strings without generated constants. init must be called with a Context
 * before any getter, because every lookup uses the static fields it sets.
 */
package com.caldanor.imp.api;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 按名称查找应用资源
 */
public class Res {
	private static Resources resources;
	private static String packageName;

	public static void init(Context context) {
		resources = context.getResources();
		packageName = context.getPackageName();
	}

	private static int getId(String name, String type) {
		// getIdentifier returns 0 when no resource matches; the value getters then throw
		// Resources.NotFoundException.
		return resources.getIdentifier(name, type, packageName);
	}

	public static String getString(String name) {
		return resources.getString(getId(name, "string"));
	}

	public static int getColor(String name) {
		return resources.getColor(getId(name, "color"));
	}

	public static Drawable getDrawable(String name) {
		return resources.getDrawable(getDrawableID(name));
	}

	public static int getDrawableID(String name) {
		return getId(name, "drawable");
	}

	public static int getLayoutID(String name) {
		return getId(name, "layout");
	}

	public static int getWidgetID(String name) {
		return getId(name, "id");
	}

	/**
	 * Returns an int array resource of type "array", not a single integer.
	 */
	public static int[] getInteger(String name) {
		return resources.getIntArray(getId(name, "array"));
	}
}
