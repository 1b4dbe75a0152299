package com.cyvotia.app351319.cache.dir;

/**
 * This class is used to determine whether getExternalFilesDir is available.
 *
 */
public final class ExternalFilesSupport {
	private static boolean supported = false;
	
	static {
		
		// Probed by reflection once, at class load. A missing Context class is fatal; a missing
		// method only means unsupported.
		try {
			Class.forName("android.content.Context").getDeclaredMethod("getExternalFilesDir", String.class);
			supported = true;
		}
		catch (NoSuchMethodException nsme)
		{
			// getExternalFilesDir not available
			supported = false;
		}
		catch (ClassNotFoundException cnfe)
		{
			// Context not available
			throw new RuntimeException(cnfe);
		}
	}
	
	/**
	 * Return whether getExternalFilesDir is supported.
	 * 
	 * @return True indicates supported. False indicates not.
	 */
	public static boolean isSupported() {
		return supported;
	}
}
