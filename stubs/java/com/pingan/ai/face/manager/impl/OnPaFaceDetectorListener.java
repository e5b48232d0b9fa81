// Stand-in for the PingAn face SDK (OnPaFaceDetectorListener): what the detector reports, on the main thread.
package com.pingan.ai.face.manager.impl;

import com.pingan.ai.face.entity.PaFaceDetectFrame;

import java.util.List;

public abstract class OnPaFaceDetectorListener {

    /** The check is done; frames[0] carries the JPEG, its Base64 and the live score. */
    public abstract void onDetectComplete(int code, PaFaceDetectFrame[] frames);

    /** A tip on the frame (2001 all fine, 2011 too dark, 2012 too bright). */
    public void onDetectTips(int tipCode, PaFaceDetectFrame frame) {
    }

    /** A check broken off, with the frames before it. */
    public void onInterruptError(int errCode, List<PaFaceDetectFrame> frames) {
    }

    public abstract void onDetectProgress(int curIndex, float progress);

    /** The next motion asked for (1002 mouth, 1003 blink, 1004 shake, 1005 nod, 1006 coloured light). */
    public abstract void onDetectMotionTips(int motionCode);

    /** All motions asked for are done; the code is the last one's. */
    public abstract void onDetectMotionDone(int motionCode);
}
