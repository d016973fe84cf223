/* Stand-in for the AdMob SDK class of this name: the ad network is not rebuilt; no ad is ever filled. */
package com.google.android.gms.ads;

public final class AdRequest {
	/** The error code for a request that the network had no ad for. */
	public static final int ERROR_CODE_NO_FILL = 3;

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
