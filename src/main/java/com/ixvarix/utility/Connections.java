/*
 * Reports whether the device has a connected network by checking Wi-Fi, then mobile data, then
 * whatever network is active, and returns true at the first one that is connected. It calls
 * UtilityMethods.showDialogExit with a connection message for the given context and returns false
 * only when all three are missing or disconnected.
 */
package com.ixvarix.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connections {

    public boolean hasConnection(final Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        UtilityMethods
                .showDialogExit(
                        "Please check your internet connection, and try again to connect SFF application.",
                        context);

        return false;
    }
}
