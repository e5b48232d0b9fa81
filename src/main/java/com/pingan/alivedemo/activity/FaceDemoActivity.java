/*
 * Runs a camera preview and hands preview frames to the face detector once the detector exists.
 * onCreate sizes the preview view and starts detector setup on a new thread; when setup succeeds,
 * that thread posts the start of detection to the UI thread. onResume opens the camera, starts the
 * preview and starts detection again; onPause stops detection and then the preview; onDestroy
 * releases the camera view and then the detector. The detector field is the only state shared
 * across threads, and frames that arrive before it is set are skipped.
 */
package com.pingan.alivedemo.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.ai.face.manager.PaFaceDetectorManager;
import com.pingan.ai.face.manager.impl.OnPaFaceDetectorListener;
import com.pingan.ai.face.view.AuroraView;
import com.pingan.alivedemo.R;
import com.pingan.alivedemo.cameraview.impl.PreviewCallback;
import com.pingan.alivedemo.cameraview.surfaceview.CameraSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class FaceDemoActivity extends AppCompatActivity implements PreviewCallback {
    static {
        try {
            System.loadLibrary("face_detect");
        } catch (UnsatisfiedLinkError e) {
            Log.e("FaceDemoActivity", "load library failed.", e);
        }
    }

    private static final String TAG = FaceDemoActivity.class.getSimpleName();
    private AuroraView auroraView;
    private CameraSurfaceView cameraSurfaceView;
    private int previewCount = 0;
    /**
     * Written by the init thread and read on the UI and preview threads; volatile makes the
     * assignment visible, and readers copy it to a local so the null check and the call use the
     * same value.
     */
    private volatile PaFaceDetectorManager detector;
    private OnPaFaceDetectorListener onPaFaceDetectorListener = new OnPaFaceDetectorListener() {
        @Override
        public void onDetectComplete(int i, PaFaceDetectFrame[] paFaceDetectFrames) {
        }


        @Override
        public void onDetectTips(int tipCode, PaFaceDetectFrame paFaceDetectFrame) {

        }

        @Override
        public void onInterruptError(int i, List<PaFaceDetectFrame> list) {

        }

        @Override
        public void onDetectProgress(int code, float progress) {

        }

        @Override
        public void onDetectMotionTips(int i) {

        }

        @Override
        public void onDetectMotionDone(int i) {
        }


    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_face_detect_new);
        auroraView = findViewById(R.id.aurora_bg);

        initPreviewView(findViewById(R.id.fl_preview));

        //初始化算法
        initFaceDetectorInThread();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (cameraSurfaceView != null) {
            cameraSurfaceView.openCamera();
            cameraSurfaceView.startPreview();
        }

        // onResume can run before the init thread has assigned detector; the call inside
        // startFaceDetect then throws and is only logged, and detection is started instead by
        // initFaceDetector once init succeeds.
        startFaceDetect();

    }

    @Override
    protected void onPause() {
        super.onPause();
        //停止算法
        PaFaceDetectorManager current = detector;
        if (current != null) {
            current.stopFaceDetect();
        }

        if (cameraSurfaceView != null) {
            cameraSurfaceView.stopPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        if (cameraSurfaceView != null) {
            cameraSurfaceView.stopPreview();
            cameraSurfaceView.release();
        }
        PaFaceDetectorManager current = detector;
        if (current != null) {
            current.release();
        }
    }

    private void initPreviewView(FrameLayout parentView) {
        cameraSurfaceView = new CameraSurfaceView(this);
        WindowManager manager = (WindowManager) getSystemService(AppCompatActivity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        // The preview is as wide as the display and 4:3 tall, e.g. a 1080-pixel-wide display gives
        // a 1080 × 1440 frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(display.getWidth(), display.getWidth() * 4 / 3);
        cameraSurfaceView.initPreview(parentView, params);
        cameraSurfaceView.setPreviewCallback(this);
    }

    private void initFaceDetectorInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initFaceDetector();
            }
        }).start();


    }


    /**
     * 初始化活体算法
     */
    private void initFaceDetector() {
        // Runs on the thread started by initFaceDetectorInThread; the gravity setting and listener
        // are applied only when init succeeds, and only then is detection started through the UI
        // thread.
        detector = PaFaceDetectorManager.getInstance();
        detector.setLoggerEnable(true);
        boolean initSuccess = detector.initFaceDetector(this);
        detector.setAuroraBg(auroraView);
        Log.e(TAG, "initFaceDetector--initSuccess=" + initSuccess);
        if (initSuccess) {
            detector.setGravityEnable(false);
            detector.setOnFaceDetectorListener(onPaFaceDetectorListener);
            //启动算法
            startFaceDetect();
        } else {
            Log.e(TAG, "initFaceDetector failed");
        }

    }

    /**
     * 开启人脸检测算法
     */
    private void startFaceDetect() {
        // The detector calls are posted to the UI thread because this method is reached both from
        // onResume and from the background init thread; any exception is logged, not rethrown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Integer> list = new ArrayList<>(4);
                    list.add(1004);
                    list.add(1006);
                    detector.setMotions(list);
                    detector.startFaceDetect();
                } catch (Exception e) {
                    Log.e(TAG, "startFaceDetect exception:" + e.getMessage());
                }

            }
        });

    }


    @Override
    public void onPreviewFrame(byte[] yuvData) {
        // The counter advances for every frame, even while detector is still null, so the first
        // number the detector sees can be above 1; it is passed as the frame number along with the
        // camera mode, orientation and size read from the view.
        previewCount++;
        PaFaceDetectorManager current = detector;
        if (current == null) {
            return;
        }
        current.detectPreviewFrame(previewCount, yuvData, cameraSurfaceView.getCameraMode(), cameraSurfaceView.getCameraOri(), cameraSurfaceView.getCameraWidth(), cameraSurfaceView.getCameraHeight());
    }
}
