/*
 * Reports whether there is an active network that is available; no active network counts as
 * unavailable.
 */
package com.re.tuner.vRadioGuyana.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNet {

	public static boolean checkNetIsAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
}
