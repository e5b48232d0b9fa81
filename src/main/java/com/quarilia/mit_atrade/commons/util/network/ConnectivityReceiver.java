/*
 * Tracks whether the device has a network connection and tells a listener only when that state
 * flips. The constructor seeds mConnected from UtilCommon.isNetworkAvailable, and each
 * CONNECTIVITY_ACTION broadcast re-reads the state and compares it with the stored one. bind and
 * unbind keep mBound in step with the registrations, so a context is registered at most once and
 * unregistered only if bound.
 */
package com.quarilia.mit_atrade.commons.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.quarilia.mit_atrade.commons.util.UtilCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络连接监听: one receiver that several activities bind while they are shown. The listener hears
 * only changes of the connection state, not the sticky broadcast that arrives on each bind.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private OnNetworkAvailableListener mListener;
    /**
     * Last known connection state; onReceive compares the fresh reading with it to detect a
     * change.
     */
    private boolean mConnected;
    /**
     * Contexts this receiver is currently registered with.
     */
    private List<Context> mBound = new ArrayList<Context>();

    public ConnectivityReceiver(Context context) {
        mConnected = UtilCommon.isNetworkAvailable(context);
    }

    public void setOnNetworkAvailableListener(OnNetworkAvailableListener listener) {
        this.mListener = listener;
    }

    /**
     * 注册到context上; a context already bound is not registered twice.
     */
    public void bind(Context context) {
        if (!mBound.contains(context)) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mBound.add(context);
        }
    }

    public void unbind(Context context) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so only a context actually removed from mBound is unregistered.
        if (mBound.remove(context)) {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = UtilCommon.isNetworkAvailable(context);
        // The sticky broadcast that arrives on each registration only refreshes the state, so
        // binding another screen fires no callback.
        if (isInitialStickyBroadcast()) {
            mConnected = connected;
            return;
        }
        // A broadcast that leaves the state unchanged notifies nobody.
        if (connected == mConnected) {
            return;
        }
        mConnected = connected;
        if (mListener != null) {
            if (connected) {
                mListener.onNetworkAvailable();
            } else {
                mListener.onNetworkUnavailable();
            }
        }
    }

    public interface OnNetworkAvailableListener {
        void onNetworkAvailable();

        void onNetworkUnavailable();
    }
}
