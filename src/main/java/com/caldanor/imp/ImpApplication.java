/*
 * Sets up the app at startup: resource lookup, the configuration map and device info. On a first
 * launch with the makeShortcut setting on, it broadcasts a home-screen shortcut request and
 * records that in preferences. getString and getBoolean read the config map and fall back to a
 * default for missing keys. The shortcut opens the package's launcher activity, which the package
 * manager query finds.
 */
package com.caldanor.imp;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.DisplayMetrics;

import com.caldanor.imp.api.Res;
import com.caldanor.imp.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.Config;

public class ImpApplication extends Application {
	/**
	 * Empty until onCreate replaces it, so getString and getBoolean return their defaults if
	 * called before then.
	 */
	private Map config = new HashMap();

	@Override
	public void onCreate() {
		Res.init(this);
		config = Config.init(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		DeviceInfo.getInstance().init(this, dm);
		// Mode 0 is MODE_PRIVATE; "imp_shortcut" is absent or "0" until the shortcut is sent, then
		// "1".
		SharedPreferences settings = this.getSharedPreferences("imp_config", 0);
		// Create the home screen shortcut only once
		if (getBoolean("makeShortcut", false)
				&& settings.getString("imp_shortcut", "0").equals("0")) {
			createShortcut();
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("imp_shortcut", "1");
			// commit writes synchronously, so the flag is stored before startup goes on and later
			// launches skip the shortcut.
			editor.commit();
		}
		super.onCreate();
	}

	private void createShortcut() {
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource
				.fromContext(this, Res.getDrawableID("imp_logo"));
		shortcutIntent.putExtra("duplicate", false);
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(getLauncherComponent());
		shortcutIntent.putExtra("android.intent.extra.shortcut.NAME",
				Res.getString("app_name"));
		shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
				iconResource);
		shortcutIntent
				.putExtra("android.intent.extra.shortcut.INTENT", intent);
		this.sendBroadcast(shortcutIntent);
	}

	/**
	 * Returns the component of the first activity in this package that matches MAIN with the
	 * LAUNCHER category, or null if that first result is null.
	 */
	private ComponentName getLauncherComponent() {
		String pkgName = this.getPackageName();
		PackageManager pm = this.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// 设置程序目标包名
		resolveIntent.setPackage(pi.packageName);
		ComponentName componentName = null;
		ResolveInfo ri = pm.queryIntentActivities(resolveIntent, 0).iterator().next();
		if (ri != null) {
			String className = ri.activityInfo.name;
			componentName = new ComponentName(pkgName, className);
		}

		return componentName;
	}

	/**
	 * Returns the value's toString text, so a Boolean true becomes "true"; a missing key gives
	 * defaultValue.
	 */
	public String getString(String key, String defaultValue) {
		String value = defaultValue;
		if (this.config.get(key) != null) {
			value = this.config.get(key).toString();
			if (value == null) {
				value = defaultValue;
			}
		}
		return value;
	}

	/**
	 * A Boolean value is used as is; any other type counts as true only when its text is exactly
	 * "true", so "TRUE" or 1 give false; a missing key gives defaultValue.
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		boolean value = defaultValue;
		if (this.config.get(key) != null) {
			Boolean bValue;
			try {
				bValue = (Boolean) this.config.get(key);
			} catch (ClassCastException e) {
				if ("true".equals(this.config.get(key).toString())) {
					bValue = Boolean.valueOf(true);
				} else {
					bValue = Boolean.valueOf(false);
				}
			}
			if (bValue != null) {
				value = bValue.booleanValue();
			}
		}

		return value;
	}

}
