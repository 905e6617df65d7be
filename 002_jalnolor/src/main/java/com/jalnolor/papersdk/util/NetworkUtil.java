/*
 * Reports connectivity from the system ConnectivityManager and WifiManager. getNetworkInfo is the
 * shared source: it returns null on any failure, and isNetworkAvailable and isWifi treat that null
 * as not connected.
 */
package com.jalnolor.papersdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null &&
                info.isAvailable() &&
                info.getType() == ConnectivityManager.TYPE_WIFI &&
                info.getState() == NetworkInfo.State.CONNECTED;
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = manager.getActiveNetworkInfo();
            // On API 23 and above, a null active NetworkInfo gets a second lookup through
            // getActiveNetwork, which does not exist on older releases.
            if (netInfo == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    netInfo = manager.getNetworkInfo(manager.getActiveNetwork());
                }
            }
            return netInfo;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Unlike getNetworkInfo, this has no try block, so any exception reaches the caller.
        return wifiManager.getConnectionInfo();
    }
}
