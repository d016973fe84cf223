/* Stand-in for the Millennial Media SDK class of this name: the ad network is not rebuilt; no ad is ever filled. */
package com.millennialmedia.android;

import android.content.Context;

/** Every fetch reports failure to the listener; no ad is ever available. */
public final class MMInterstitial implements MMAd {
	private MMRequest request;
	private String apid;
	private RequestListener listener;

	public MMInterstitial(Context context) {
	}

	public void setMMRequest(MMRequest request) {
		this.request = request;
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void fetch() {
		if (listener != null) {
			listener.requestFailed(this, new MMException("No ad available"));
		}
	}

	public boolean isAdAvailable() {
		return false;
	}

	public void display() {
	}
}
