/*
 * Maps the active network to a code: 1 for a connected Wi-Fi network, 0 for connected mobile data,
 * and -1 when there is no active network, it is not connected, or it is of any other type.
 */
package com.quarilia.mit_atrade.third;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态: -1 没有网络, 0 移动网络, 1 WIFI.
 */
public class NetUtil {

    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 0;
            }
        }
        return -1;
    }
}
