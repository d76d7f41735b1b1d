package app.info;

public final class VersionInfo {
	public static String interfaceVersion;
	public static int minVersion;
	public static int maxVersion;
	public static String userAgent;
	public static String host;
	
	static {
		// -1 makes every flag-true check fail until both are assigned; resetDefaults leaves them
		// alone.
		minVersion = -1;
		maxVersion = -1;
		resetDefaults();
	}

	public static void resetDefaults() {
		interfaceVersion = "1.0.0";
		userAgent = "";
		host = "";
	}

	// flag true: both values at least the given ones; false: both at most
	public static boolean matchesVersion(int min, int max, boolean flag) {
		if (flag) {
			if (minVersion >= min && maxVersion >= max)
				return true;
		} else if (minVersion <= min && maxVersion <= max)
			return true;
		return false;
	}
}
