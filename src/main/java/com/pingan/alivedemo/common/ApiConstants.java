/*
 * Holds the detection mode constants and one process-wide mutable mode, which
 * DrawForegroundStatusManager reads on every call, plus JSON animation file names and tip colour
 * codes.
 */
package com.pingan.alivedemo.common;

public class ApiConstants {

    public static final int MODE_SILENCE = 1;
    public static final int MODE_ACTION = 2;
    public static final int MODE_AURORA = 3;

    /**
     * Starts as MODE_SILENCE; setMode stores any int, and a value outside the three modes sends
     * the status manager to its default branch.
     */
    public static int sMode = 1;

    public static int getMode() {
        return sMode;
    }

    public static void setMode(int mode) {
        sMode = mode;
    }

    public final class MotionAnimPath {
        /**
         * Json格式的animation动画相关path
         */
        public static final String BLINK = "blink.json";
        public static final String MOUTH = "mouth.json";
        public static final String NOD = "nod.json";
        public static final String NORMAL = "";
        public static final String SHAKE = "shake.json";
    }

    public final class DetectTipsColor {
        public static final int BLACK = 1;
        public static final int RED = 2;
    }
}
