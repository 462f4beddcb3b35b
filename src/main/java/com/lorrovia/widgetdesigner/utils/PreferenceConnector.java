/*
 * Static wrappers over the default SharedPreferences, which are separate from named preference
 * files such as "setings".
 */
package com.lorrovia.widgetdesigner.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes strings in the app's default preferences, such as the picture paths
 * "ORIGINAL_IMAGE_PATCH" and "CROPPED_IMAGE_PATCH".
 */
public class PreferenceConnector {

	public static String readString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void writeString(Context context, String key, String value) {
		// commit blocks until the value is stored, and its success flag is not used. A readString
		// right after a successful write sees the new value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
