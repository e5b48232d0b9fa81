package com.pingan.alivedemo.cameraview.surfaceview;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.pingan.alivedemo.cameraview.impl.PreviewCallback;

import java.io.IOException;
import java.util.List;

/**
 * Camera preview on a SurfaceView. Opens the front camera (the back one when there is none), and
 * hands each NV21 preview frame, as the camera delivers it on the thread that opened it, to the
 * PreviewCallback.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CameraSurfaceView";
    private static final int PREFERRED_WIDTH = 640;
    private static final int PREFERRED_HEIGHT = 480;

    private Camera camera;
    private PreviewCallback previewCallback;
    private int cameraMode;
    private int cameraOri;
    private int cameraWidth;
    private int cameraHeight;

    public CameraSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void initPreview(FrameLayout parent, FrameLayout.LayoutParams layoutParams) {
        parent.addView(this, layoutParams);
    }

    public void setPreviewCallback(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    /**
     * Opens the camera, or keeps the one already open. False when there is no camera or it cannot
     * be opened (no permission, in use).
     */
    public boolean openCamera() {
        if (camera != null) {
            return true;
        }
        try {
            int count = Camera.getNumberOfCameras();
            if (count == 0) {
                return false;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraId = 0;
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            Camera.getCameraInfo(cameraId, info);
            camera = Camera.open(cameraId);
            cameraMode = info.facing;

            // Frame orientation: how far a frame must turn to stand upright on this screen.
            int degrees = displayRotation() * 90;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraOri = (info.orientation + degrees) % 360;
                camera.setDisplayOrientation((360 - cameraOri) % 360);
            } else {
                cameraOri = (info.orientation - degrees + 360) % 360;
                camera.setDisplayOrientation(cameraOri);
            }

            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = previewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            cameraWidth = previewSize.width;
            cameraHeight = previewSize.height;
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "openCamera error.", e);
            release();
            return false;
        }
    }

    /**
     * Starts the preview and the frame callbacks. Before the surface exists the preview starts
     * without a display, and surfaceCreated hands it the surface.
     */
    public void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            Surface surface = getHolder().getSurface();
            camera.setPreviewDisplay(surface != null && surface.isValid() ? getHolder() : null);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startPreview error.", e);
        }
    }

    public void stopPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopPreview error.", e);
        }
    }

    public void release() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
    }

    /**
     * Facing of the open camera, Camera.CameraInfo.CAMERA_FACING_FRONT or _BACK.
     */
    public int getCameraMode() {
        return cameraMode;
    }

    /**
     * Degrees (clockwise) a preview frame must turn to stand upright.
     */
    public int getCameraOri() {
        return cameraOri;
    }

    /**
     * Size of the preview frames, as the sensor gives them (landscape).
     */
    public int getCameraWidth() {
        return cameraWidth;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (previewCallback != null && data != null) {
            previewCallback.onPreviewFrame(data);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "setPreviewDisplay error.", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private int displayRotation() {
        Context context = getContext();
        if (context instanceof Activity) {
            return ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        }
        return Surface.ROTATION_0;
    }

    /**
     * The supported size closest in area to 640x480; null when the camera lists none.
     */
    private static Camera.Size previewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            if (best == null || Math.abs(size.width * size.height - PREFERRED_WIDTH * PREFERRED_HEIGHT)
                    < Math.abs(best.width * best.height - PREFERRED_WIDTH * PREFERRED_HEIGHT)) {
                best = size;
            }
        }
        return best;
    }
}
