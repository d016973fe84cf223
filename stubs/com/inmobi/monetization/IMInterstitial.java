/* Stand-in for the InMobi SDK class of this name: the ad network is not rebuilt; no ad is ever filled. */
package com.inmobi.monetization;

import android.app.Activity;

/** Every load reports NO_FILL to the listener; the state never becomes READY. */
public final class IMInterstitial {
	public enum State { INIT, READY }

	private IMInterstitialListener listener;

	public IMInterstitial(Activity activity, String propertyId) {
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		this.listener = listener;
	}

	public void loadInterstitial() {
		if (listener != null) {
			listener.onInterstitialFailed(this, IMErrorCode.NO_FILL);
		}
	}

	public State getState() {
		return State.INIT;
	}

	public void show() {
	}
}
