/*
 * Reports whether the device has a connected active network. It uses the application context, so
 * callers need no Context of their own.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syretro.lingdaoyi.pricesearcher.App;

/**
 * Asks the system for the active network through the application context.
 */
public class NetworkUtils {

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // An active network that is not yet connected, for example one still connecting, counts as
        // offline.
        return info != null && info.isConnected();
    }
}
