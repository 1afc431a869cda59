/*
 * Reports whether the device has an active network that is currently connected.
 */
package com.pribezo.mp3Cutter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, so ads are only requested when they can load.
 */
public class Connectivity {
	public static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// A null active network means none is up; that counts as offline instead of throwing.
		return info != null && info.isConnected();
	}
}
