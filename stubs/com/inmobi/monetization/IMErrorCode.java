/* Stand-in for the InMobi SDK class of this name: the ad network is not rebuilt; no ad is ever filled. */
package com.inmobi.monetization;

public enum IMErrorCode { NO_FILL }
