/*
 * Stand-in for the org.tbbj.framework HTTP framework's settings store (see README): keys and values kept in
 * SharedPreferences, so they last across restarts; a missing key reads as "" or 0.
 */
package org.tbbj.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigManager {

	private static final String FILE = "config";
	private static ConfigManager instance;

	private final Context context;
	private final SharedPreferences preferences;

	private ConfigManager(Context context) {
		this.context = context.getApplicationContext();
		preferences = this.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static synchronized ConfigManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new ConfigManager(app);
		}
		return instance;
	}

	public String loadString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public int loadInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
