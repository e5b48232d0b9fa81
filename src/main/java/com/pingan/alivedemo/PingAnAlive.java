/*
 * Holds static state for the liveness module: the Context and service URL given to onCreate, which
 * also sets up sound playback and screen density, and the last face detection frame stored by
 * setAceFaceInfo. onCreate must run before getApplication or sound playback is used, and
 * onTerminate releases the sound pool.
 */
package com.pingan.alivedemo;

import android.content.Context;

import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.alivedemo.utils.ScreenUtils;
import com.pingan.alivedemo.utils.SoundPlayUtils;

public class PingAnAlive {
    private static Context sInstance;
    private static PaFaceDetectFrame faceInfo;
    public static String BIAP_LIVENESS_URL = "";

    public static void onCreate(Context instance, String activeUrl) {
        sInstance = instance;
        BIAP_LIVENESS_URL = activeUrl;
        SoundPlayUtils.init(sInstance);
        ScreenUtils.initAppDensity(sInstance);
    }

    public static void onTerminate() {
        SoundPlayUtils.releaseSoundPool();
    }

    public static Context getApplication() {
        return sInstance;
    }

    public static void setAceFaceInfo(PaFaceDetectFrame info) {
        faceInfo = info;
    }

    public static PaFaceDetectFrame getAceFaceInfo() {
        return faceInfo;
    }
}
