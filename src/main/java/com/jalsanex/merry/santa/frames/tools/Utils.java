/*
 * Answers whether the device has a network link by asking the ConnectivityManager for every
 * network it reports and returning true on the first one whose state is CONNECTED.
 */
package com.jalsanex.merry.santa.frames.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    /**
     * Returns true if any network reports CONNECTED, the same link-level check as
     * SuitsActivity.isConnectingToInternet.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            // A missing service or a null array gives false instead of an exception, and an empty
            // array falls through to false.
            if (info != null)
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
        }
        return false;
    }
}
