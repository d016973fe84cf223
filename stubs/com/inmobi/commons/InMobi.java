/* Stand-in for the InMobi SDK class of this name: the ad network is not rebuilt; no ad is ever filled. */
package com.inmobi.commons;

import android.content.Context;

public final class InMobi {
	public enum LOG_LEVEL { NONE, DEBUG }

	public static void initialize(Context context, String propertyId) {
	}

	public static void setLogLevel(LOG_LEVEL level) {
	}
}
