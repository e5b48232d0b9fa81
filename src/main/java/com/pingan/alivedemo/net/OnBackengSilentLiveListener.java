/*
 * Receives the outcome of a liveness request: either the alive flag or an error message.
 */
package com.pingan.alivedemo.net;

public interface OnBackengSilentLiveListener {
    void onSuccess(boolean isAlive);

    void onFailed(String errorMsg);
}
