/* Stand-in for the AdMob SDK class of this name: the ad network is not rebuilt; no ad is ever filled. */
package com.google.android.gms.ads;

import android.content.Context;

/** Every load reports "no fill" to the listener. */
public final class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Fails at once, unlike the SDK, which loads asynchronously.
	 */
	public void loadAd(AdRequest request) {
		if (adListener != null) {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
