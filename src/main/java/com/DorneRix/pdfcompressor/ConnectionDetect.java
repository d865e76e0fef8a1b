/*
 * Reports whether the device has a connected network: isConnectingToInternet asks the system
 * ConnectivityManager for the active network and returns true only when one exists and says it is
 * connected, while a missing service or no active network gives false.
 */
package com.DorneRix.pdfcompressor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, from ConnectivityManager.
 */
public class ConnectionDetect {

    private final Context context;

    public ConnectionDetect(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
