/* Stand-in for the Millennial Media SDK class of this name: the ad network is not rebuilt; no ad is ever filled. */
package com.millennialmedia.android;

public interface RequestListener {
	void requestCompleted(MMAd mmAd);

	void MMAdOverlayLaunched(MMAd mmAd);

	void MMAdRequestIsCaching(MMAd mmAd);

	void requestFailed(MMAd mmAd, MMException exception);

	void MMAdOverlayClosed(MMAd mmAd);

	void onSingleTap(MMAd mmAd);

	public static class RequestListenerImpl implements RequestListener {
		public void requestCompleted(MMAd mmAd) {
		}

		public void MMAdOverlayLaunched(MMAd mmAd) {
		}

		public void MMAdRequestIsCaching(MMAd mmAd) {
		}

		public void requestFailed(MMAd mmAd, MMException exception) {
		}

		public void MMAdOverlayClosed(MMAd mmAd) {
		}

		public void onSingleTap(MMAd mmAd) {
		}
	}
}
