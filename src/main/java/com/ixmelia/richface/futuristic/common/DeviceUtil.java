/*
 * Reports whether the device has a connected network. It checks Wi-Fi first and looks at mobile
 * data only when Wi-Fi is absent or not connected. Other network types are not considered, so the
 * method returns false when only such a link is up.
 */
package com.ixmelia.richface.futuristic.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtil {

    /**
     * Utility to check if device connected
     *
     * @return {@code true} if connected
     */
    public static final boolean isOnline(Context context) {
        boolean status = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null on devices without that network type, which is why each
        // result is checked before use.
        NetworkInfo networkInfoWiFi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (networkInfoWiFi != null) {
            status = networkInfoWiFi.isConnected();
        }
        if (!status) {
            NetworkInfo networkInfoMob = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfoMob != null) {
                status = networkInfoMob.isConnected();
            }
        }

        return status;
    }
}
