/*
 * Reports whether the device has a connected active network, using the context given at
 * construction; no active network counts as not connected.
 */
package com.ixbevia.starting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class syvitro_Connection {

	private Context context;

	public syvitro_Connection(Context context) {
		this.context = context;
	}

	// true when a network is connected
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
