// Stand-in for the PingAn face SDK (PaFaceDetectorManager): no native detector here. Each preview
// frame handed in is judged by its light only (mean brightness of the Y plane); a run of good frames
// walks through the motions asked for (10 frames each), then collects 15 more and completes with the
// last frame as JPEG, its Base64, and the share of good frames as live score. Callbacks come on the
// main thread; those of a run that was stopped meanwhile are dropped.
package com.pingan.ai.face.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.pingan.ai.face.control.LiveFaceConfig;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.ai.face.manager.impl.OnPaFaceDetectorListener;
import com.pingan.ai.face.view.AuroraView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PaFaceDetectorManager {

    private static final String TAG = "PaFaceDetectorManager";
    private static final int FRAMES_PER_MOTION = 10;
    private static final int FRAMES_TO_COLLECT = 15;
    private static final int TIP_NORMAL = 2001, TIP_TOO_DARK = 2011, TIP_TOO_BRIGHT = 2012, MOTION_AURORA = 1006;
    private static final int CODE_COMPLETE = 4001;
    private static final int[] AURORA_COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    private static final PaFaceDetectorManager INSTANCE = new PaFaceDetectorManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPaFaceDetectorListener listener;
    private AuroraView auroraBg;
    private LiveFaceConfig config;
    private List<Integer> motions = new ArrayList<>();
    private boolean logger;
    private boolean running;
    private int run;
    private int good;
    private int total;
    private int lastTip;

    public static PaFaceDetectorManager getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "standin-1.0";
    }

    public void setLoggerEnable(boolean enable) {
        logger = enable;
    }

    public boolean initFaceDetector(Context context) {
        return initFaceDetector(context, new LiveFaceConfig.LiveFaceConfigBuilder().build());
    }

    public synchronized boolean initFaceDetector(Context context, LiveFaceConfig liveFaceConfig) {
        config = liveFaceConfig;
        return true;
    }

    public synchronized void setAuroraBg(AuroraView auroraView) {
        auroraBg = auroraView;
    }

    /** There is no phone-pose check here to switch. */
    public void setGravityEnable(boolean enable) {
    }

    public synchronized void setOnFaceDetectorListener(OnPaFaceDetectorListener listener) {
        this.listener = listener;
    }

    /** The motions of the next runs, in order; none means a silent check. */
    public synchronized void setMotions(List<Integer> motionList) {
        motions = new ArrayList<>(motionList);
    }

    public synchronized void startFaceDetect() {
        run++;
        running = config != null;
        good = 0;
        total = 0;
        lastTip = 0;
    }

    public synchronized void stopFaceDetect() {
        run++;
        running = false;
        lightOff();
    }

    public synchronized void release() {
        stopFaceDetect();
        listener = null;
        auroraBg = null;
        config = null;
        motions = new ArrayList<>();
    }

    public synchronized void detectPreviewFrame(int frameIndex, byte[] yuv, int cameraMode, int cameraOri,
                                                int width, int height) {
        if (!running || listener == null || yuv == null || yuv.length < width * height || width * height == 0) {
            return;
        }
        total++;
        long sum = 0;
        int samples = 0;
        for (int i = 0; i < width * height; i += 16, samples++) {
            sum += yuv[i] & 0xff;
        }
        int brightness = (int) (sum / samples);
        int tip = brightness < 40 ? TIP_TOO_DARK : brightness > 220 ? TIP_TOO_BRIGHT : TIP_NORMAL;
        if (logger) {
            Log.d(TAG, "frame " + frameIndex + " brightness " + brightness);
        }
        if (tip != lastTip) {
            lastTip = tip;
            final PaFaceDetectFrame frame = frameOf(yuv, width, height, cameraOri);
            final int code = tip;
            post(l -> l.onDetectTips(code, frame));
        }
        if (tip != TIP_NORMAL) {
            return;
        }
        good++;
        int motionFrames = motions.size() * FRAMES_PER_MOTION;
        if (good <= motionFrames) {
            final int motion = motions.get((good - 1) / FRAMES_PER_MOTION);
            int step = (good - 1) % FRAMES_PER_MOTION;
            if (step == 0) {
                post(l -> l.onDetectMotionTips(motion));
            }
            if (motion == MOTION_AURORA && auroraBg != null) {
                final AuroraView view = auroraBg;
                final int color = step == FRAMES_PER_MOTION - 1 ? Color.TRANSPARENT
                        : AURORA_COLORS[step * AURORA_COLORS.length / (FRAMES_PER_MOTION - 1)];
                post(l -> view.setAuroraColor(color));
            }
            if (good == motionFrames) {
                post(l -> l.onDetectMotionDone(motion));
            }
        }
        final int index = frameIndex;
        final float progress = good / (float) (motionFrames + FRAMES_TO_COLLECT);
        post(l -> l.onDetectProgress(index, progress));
        if (good == motionFrames + FRAMES_TO_COLLECT) {
            running = false;
            PaFaceDetectFrame frame = frameOf(yuv, width, height, cameraOri);
            frame.imageFrame = jpeg(yuv, width, height, cameraOri);
            frame.imageBase64 = Base64.encodeToString(frame.imageFrame, Base64.NO_WRAP);
            frame.liveScore = good / (float) total;
            final PaFaceDetectFrame[] frames = {frame};
            post(l -> l.onDetectComplete(CODE_COMPLETE, frames));
        }
    }

    private interface Report {
        void to(OnPaFaceDetectorListener listener);
    }

    /** Delivers on the main thread, unless the run has been stopped or restarted by then. */
    private void post(final Report report) {
        final int ofRun = run;
        main.post(() -> {
            OnPaFaceDetectorListener l;
            synchronized (PaFaceDetectorManager.this) {
                l = ofRun == run ? listener : null;
            }
            if (l != null) {
                report.to(l);
            }
        });
    }

    private void lightOff() {
        final AuroraView view = auroraBg;
        if (view != null) {
            main.post(() -> view.setAuroraColor(Color.TRANSPARENT));
        }
    }

    private static PaFaceDetectFrame frameOf(byte[] yuv, int width, int height, int ori) {
        PaFaceDetectFrame frame = new PaFaceDetectFrame();
        frame.frame = yuv.clone();
        frame.frameWidth = width;
        frame.frameHeight = height;
        frame.frameOri = ori;
        return frame;
    }

    /** NV21 to colour pixels (no chroma when the frame holds only Y), turned upright, as JPEG. */
    private static byte[] jpeg(byte[] yuv, int width, int height, int ori) {
        int[] argb = new int[width * height];
        boolean chroma = yuv.length >= width * height * 3 / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int lum = yuv[y * width + x] & 0xff;
                int uv = width * height + (y >> 1) * width + (x & ~1);
                int v = chroma ? (yuv[uv] & 0xff) - 128 : 0;
                int u = chroma ? (yuv[uv + 1] & 0xff) - 128 : 0;
                argb[y * width + x] = Color.rgb(clamp(lum + 1.402f * v), clamp(lum - 0.344f * u - 0.714f * v),
                        clamp(lum + 1.772f * u));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        if (ori % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(ori);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
