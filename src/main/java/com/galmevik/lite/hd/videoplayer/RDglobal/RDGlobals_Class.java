/*
 * Reports whether the device's active network is connected; GalleryTest clears the active network
 * to reach the false case.
 */
package com.galmevik.lite.hd.videoplayer.RDglobal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class RDGlobals_Class {

    /** True when the active network is connected. */
    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which gives false rather than an exception.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
