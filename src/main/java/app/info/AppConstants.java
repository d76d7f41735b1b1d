/*
 * Holds process-wide static application settings, set once by the static block and restorable at
 * any time through resetDefaults.
 */
package app.info;

public final class AppConstants {
	public static int appId;
	public static String label;
	public static String version;
	public static String appVersion;
	public static int mode;
	public static String seed;
	public static int[] codes;
	
	public static String token;
	
	static {
		resetDefaults();
	}

	/**
	 * Leaves label and token untouched.
	 */
	public static void resetDefaults() {
		appId = 99;
		appVersion = "";
		version = "0.0.0";
		mode = 1;
		seed = "COMM_SEED_PLACEHOLDER";
		codes = null;
	}
}
