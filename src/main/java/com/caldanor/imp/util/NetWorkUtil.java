/*
 * Reports whether the active network is connected, as the string "connected" or "none".
 */
package com.caldanor.imp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    private static ConnectivityManager sockMan;
    public static final String TYPE_NONE = "none";
    public static final String TYPE_CONNECT = "connected";
    
    public static String getConnInfo(Context mContext) {
        // The manager is fetched again on every call, overwriting the static field.
        sockMan = ((ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        return getConnectionInfo(sockMan.getActiveNetworkInfo());
    }

    private static String getConnectionInfo(NetworkInfo info) {
        // No active network and a network that is present but not connected both give "none".
        if (info != null) {
            if (!info.isConnected()) {
                return TYPE_NONE;
            } else {
                return TYPE_CONNECT;
            }

        }
        return TYPE_NONE;
    }

}
