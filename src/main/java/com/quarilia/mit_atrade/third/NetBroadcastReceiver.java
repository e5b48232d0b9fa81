/*
 * Listens for the connectivity-change broadcast, asks NetUtil for the current network state and
 * forwards that value to up to two listeners. The listeners are copied from static fields of the
 * two base activity classes when the receiver is created, and any that are null are skipped.
 */
package com.quarilia.mit_atrade.third;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.activity.BottomTabBaseActivity;

public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetEvevt {
        void onNetChange(int netMobile);
    }

    /**
     * Read once at construction; assigning BottomTabBaseActivity.evevt later does not reach an
     * existing receiver.
     */
    public NetEvevt evevtTab = BottomTabBaseActivity.evevt;
    public NetEvevt evevt = AtyBase.evevt;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netWorkState = NetUtil.getNetWorkState(context);
            // 接口回调传过去状态的类型
            if (evevtTab != null)
                evevtTab.onNetChange(netWorkState);
            // Runs after the tab listener, so with both present the tab listener hears the change
            // first.
            if (evevt != null)
                evevt.onNetChange(netWorkState);

        }
    }

}
