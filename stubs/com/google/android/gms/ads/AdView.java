/* Stand-in for the AdMob SDK class of this name: the ad network is not rebuilt; no ad is ever filled. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner view: loading it fills nothing, so it takes no room. */
public final class AdView extends View {
	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	/**
	 * Requests nothing, unlike the SDK's loadAd.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
