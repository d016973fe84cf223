/* Stand-in for the Millennial Media SDK class of this name: the ad network is not rebuilt; no ad is ever filled. */
package com.millennialmedia.android;

public final class MMRequest {
	private String income;

	public void setIncome(String income) {
		this.income = income;
	}
}
