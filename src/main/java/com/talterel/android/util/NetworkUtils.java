/*
 * Answers connectivity questions through ConnectivityManager: whether the active network, Wi-Fi or
 * mobile data is connected, and the active network's type name. testNetworkStatus adds user
 * feedback by showing a toast when there is no connection.
 */
package com.talterel.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixmerex.yijiashuopro.R;

public class NetworkUtils {

    public static boolean testNetworkStatus(Context context) {
        boolean flag = true;
        // When not connected, shows the please_connect_network string as a toast and returns
        // false; true means connected, and nothing is shown.
        if (!NetworkUtils.isNetworkConnected(context)) {
            flag = false;
            ToastUitls.toastMessage(context.getResources().getString(R.string.please_connect_network), context);
        }
        return flag;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which counts as not
        // connected.
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnected();
        }

        return false;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device has no network of this type, which is
        // treated as not connected.
        NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWiFiNetworkInfo != null) {
            return mWiFiNetworkInfo.isConnected();
        }

        return false;
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mMobileNetworkInfo != null) {
            return mMobileNetworkInfo.isConnected();
        }
        return false;
    }

    public static String getNetworkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        // Returns the type name of the active network, or "unknown" when there is none.
        if (nInfo != null) {
            return nInfo.getTypeName();
        } else {
            return "unknown";
        }
    }

}
