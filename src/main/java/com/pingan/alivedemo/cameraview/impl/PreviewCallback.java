/*
 * Callback that hands a camera preview frame to its receiver as a byte array.
 */
package com.pingan.alivedemo.cameraview.impl;

public interface PreviewCallback {

    void onPreviewFrame(byte[] data);

}
