/*
 * One static check built on ConnectivityManager's active network.
 */
package com.tallalin.networkcall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkUtil {

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null, so the check returns false; a network that is still
        // connecting also returns false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
