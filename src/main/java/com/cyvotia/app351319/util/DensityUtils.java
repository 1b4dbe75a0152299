package com.cyvotia.app351319.util;

import com.cyvotia.app351319.ServiceManager;

/**
 * Converts dp to pixels, truncating: 3dp at density 1.5 gives 4; zero skips the display lookup.
 */
public final class DensityUtils {
	public static final int dpToPixels(int dp) {
		if(dp != 0) {
			return (int)(dp * ServiceManager.getInstance().getDisplayService().getDisplayMetrics().density);
		} else {
			return dp;
		}
	}
}
