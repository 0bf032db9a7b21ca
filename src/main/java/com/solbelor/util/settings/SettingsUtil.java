/*
 * Typed getters and setters over one private SharedPreferences file named settings, each call
 * opening it afresh through the context.
 */
package com.solbelor.util.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's settings, kept in one SharedPreferences file. A fresh install reads as sound on,
 * first run and sensitivity 3.
 */
public final class SettingsUtil {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key) {
		// Every boolean key without a stored value reads true, whatever the key.
		return prefs(context).getBoolean(key, true);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		// commit writes synchronously, so the value is stored by the time the call returns.
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static float getFloat(Context context, String key) {
		// Every float key without a stored value reads 3, whatever the key.
		return prefs(context).getFloat(key, 3f);
	}

	public static void putFloat(Context context, String key, float value) {
		prefs(context).edit().putFloat(key, value).commit();
	}

	public static String getString(Context context, String key, String defaultValue) {
		// Unlike the boolean and float getters, strings take the caller's default.
		return prefs(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
