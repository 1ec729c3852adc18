/*
 * Reports whether the device has a connected active network, as given by ConnectivityManager. When
 * there is no active network it returns false.
 */
package com.ralrodor.animated.photo.editor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks made before an ad is requested.
 */
public class ConnectionUtils {

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }

    /**
     * A null NetworkInfo means no active network, and it counts as offline.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
