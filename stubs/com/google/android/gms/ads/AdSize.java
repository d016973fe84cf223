/* Stand-in for the AdMob SDK class of this name: the ad network is not rebuilt; no ad is ever filled. */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
