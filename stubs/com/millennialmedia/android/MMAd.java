/* Stand-in for the Millennial Media SDK class of this name: the ad network is not rebuilt; no ad is ever filled. */
package com.millennialmedia.android;

public interface MMAd {
}
