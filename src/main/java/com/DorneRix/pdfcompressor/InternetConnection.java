/*
 * Static shortcut that builds a ConnectionDetect for the given context and returns its
 * connected-network answer.
 */
package com.DorneRix.pdfcompressor;

import android.content.Context;

public class InternetConnection {

    public static boolean checkConnection(Context context) {
        return new ConnectionDetect(context).isConnectingToInternet();
    }
}
