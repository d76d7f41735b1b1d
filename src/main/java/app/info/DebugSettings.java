/*
 * Reads debug switches from the private "ini" shared preferences into a cached Properties table on
 * first use, and answers debug and server queries from that cache. activity must be set before the
 * first query, because loadDebugMode reads the preferences through it.
 */
package app.info;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Properties;

public final class DebugSettings {
	public static Properties settings;
	public static Activity activity;
	private static boolean debugEnabled;

	/**
	 * Returns "" instead of defaultValue while debug mode is off or nothing has been loaded.
	 */
	public static String getSetting(String key, String defaultValue) {
		return debugEnabled && settings != null ? settings.getProperty(key,
				defaultValue) : "";
	}

	public static boolean isDebug() {
		return !loadDebugMode() ? false : getSetting("debug", "0").trim()
				.equals("1");
	}

	/**
	 * Maps "stage" to 1, "test" to 2 and "stab" to 3, and anything else, including debug mode
	 * being off, to 0.
	 */
	public static int getServerType() {
		if (!loadDebugMode())
			return 0;
		String s = getSetting("server", "");
		if (s.equals("stage"))
			return 1;
		if (s.equals("test"))
			return 2;
		return !s.equals("stab") ? 0 : 3;
	}

	// Loads the debug settings from the "ini" preferences on first use
	public static boolean loadDebugMode() {
		// After the first load the preferences are not read again, so later edits to them are
		// ignored until settings is set back to null.
		if (settings != null)
			return getSetting("debugmode", "0").equals("1");
		settings = new Properties();
		settings.setProperty("debugmode", "0");
		settings.setProperty("HOST", "");
		settings.setProperty("server", "");
		settings.setProperty("debug", "0");
		
		SharedPreferences prefs = activity.getSharedPreferences("ini", Context.MODE_PRIVATE);
		String s = prefs.getString("debugmode", "0");
		settings.setProperty("debugmode", s);
		// The remaining keys are copied only when debugmode is "1"; otherwise their seeded
		// defaults stay, but getSetting hides them anyway.
		if (s.equals("1")) {
			debugEnabled = true;
			
			s = prefs.getString("HOST", "");
			settings.setProperty("HOST", s);
			s = prefs.getString("server", "");
			settings.setProperty("server", s);
			s = prefs.getString("debug", "");
			settings.setProperty("debug", s);
		} else {
			debugEnabled = false;
		}
		return debugEnabled;
	}
}
