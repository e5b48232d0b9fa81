/*
 * Drives one screen through three states: live preview on textureView, recording into a fixed
 * cache file, and looped playback of that file on surfaceView. openCamera is called from the
 * permission result, the texture callback and onResume, and it acts only when permission is
 * granted, no camera is open and the texture is visible and available. stopRecord swaps the views,
 * and that swap starts playback through the surface callbacks; reRecord swaps them back. Submit
 * uploads the file on a background task and, on a success code, passes the returned path to the
 * next screen.
 */
package com.quarilia.mit_atrade.register;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.http.HttpUtils;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开户视频录制页面：用前置摄像头录一段同意开户的视频，可回放、重录，提交时经 upload/open 上传（INFOTYPE 316），
 * 再把收到的各参数连同上传路径 "video" 交给开户信息页 RegisterActivity。
 */
public class RecordVideoActivity extends AtyBase {
    private static final String TAG = "RecordVideoActivity";
    public static final String VIDEO_TYPE = "316";  // 开户视频类型

    @BindView(R.id.textureView)
    TextureView textureView;    // 录制预览
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;
    @BindView(R.id.bt_start)
    Button btStart;     // 开始/停止录制
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel; // 重新录制
    @BindView(R.id.iv_submit)
    ImageView ivSubmit; // 提交视频
    @BindView(R.id.ll_play_control)
    LinearLayout llPlayControl;
    @BindView(R.id.tv_time)
    TextView tvTime;    // 录制时长
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;    // 视频回放

    private Camera mCamera;
    /**
     * Starts at 0 and changes only when openCamera finds a front-facing camera, so a device
     * without one opens camera 0.
     */
    private int mCameraId = 0;
    /**
     * Sensor orientation of the chosen front camera, written into the recording as its rotation
     * hint; it stays 0 when no front camera is found.
     */
    private int mCameraOrientation = 0;
    private MediaRecorder mMediaRecorder;
    private MediaPlayer mMediaPlayer;
    private boolean hasPermission = false;
    private boolean isRecording = false;
    private File videoFile;
    private int seconds = 0;
    private Bundle bundle;

    private Handler mHandler = new Handler();
    /**
     * Each run adds one second, updates the label and reposts itself, so it keeps ticking until
     * removeCallbacks stops it.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            seconds++;
            tvTime.setText(formatTime(seconds));
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        ButterKnife.bind(this);
        // getExtras can be null when the starting intent carried none; an empty bundle lets
        // gotoNext add "video" without a check.
        bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // Every recording overwrites this one cache file, and both reRecord and a too-short stop
        // delete it.
        videoFile = new File(getCacheDir(), "agree_video.mp4");

        tradeTvTitle.setText("视频录制");
        // Back finishes with RESULT_CANCELED, which the starting screen receives as its result.
        tradeIbtnBack.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        tvTime.setText(formatTime(0));
        llPlayControl.setVisibility(View.GONE);
        surfaceView.setVisibility(View.GONE);

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The texture can become ready before or after permission is granted; both paths
                // try openCamera, and the one that runs second finds both conditions met.
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                releaseCamera();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // A surface exists only while surfaceView is visible, so making it visible in
                // stopRecord is what starts playback, and hiding it in reRecord ends it.
                playVideo(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                releasePlayer();
            }
        });

        btStart.setOnClickListener(view -> {
            if (isRecording) {
                stopRecord();
            } else {
                startRecord();
            }
        });
        ivCancel.setOnClickListener(view -> reRecord());
        // Each click builds a new task, because an AsyncTask instance can be executed only once.
        ivSubmit.setOnClickListener(view -> new UploadVideoTask().execute());

        // Both permissions are requested together; the callback receives true only if every one is
        // granted.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(permissions -> {
                    if (permissions) {
                        hasPermission = true;
                        openCamera();
                    } else {
                        showToast("未获得相机和录音权限，请前往设置页面设置");
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera after onPause released it. openCamera's guard makes this do nothing
        // before permission, before the texture is ready, or while playback hides the texture.
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A running recording is stopped before the camera is released, so the recorder finishes
        // while it still has the camera it was given.
        if (isRecording) {
            stopRecord();
        }
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any tick still queued, so the runnable never touches the views after the
        // activity is destroyed.
        mHandler.removeCallbacks(timeRunnable);
        releasePlayer();
    }

    /**
     * 开户流程中下一步返回 RESULT_OK 时本页一起关闭，并把结果往上传。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * 打开摄像头（优先前置）并在 textureView 上预览
     */
    void openCamera() {
        // Any one condition is enough to skip. Without permission Camera.open would fail, an open
        // camera must not be opened twice, and the preview needs a visible texture whose
        // SurfaceTexture already exists.
        if (!hasPermission || mCamera != null || textureView.getVisibility() != View.VISIBLE
                || !textureView.isAvailable()) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first front-facing camera; if none exists, the loop ends without changing
        // mCameraId or mCameraOrientation.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCameraId = i;
                mCameraOrientation = info.orientation;
                break;
            }
        }
        try {
            mCamera = Camera.open(mCameraId);
            // Preview rotation is fixed at 90 degrees whatever the sensor reports; the recorded
            // file gets mCameraOrientation instead.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewTexture(textureView.getSurfaceTexture());
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "摄像头打开失败: " + e.getMessage());
            // A failure after open leaves a half-set-up camera, which is released so the next
            // openCamera call starts from null.
            releaseCamera();
            showToast("摄像头打开失败");
        }
    }

    void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    void startRecord() {
        if (mCamera == null) {
            showToast("摄像头未就绪");
            return;
        }
        try {
            mMediaRecorder = new MediaRecorder();
            // The camera must be unlocked before MediaRecorder can take it over; releaseRecorder
            // locks it again.
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            // MediaRecorder needs this order: sources, then output format, then encoders and their
            // settings, then output file, prepare and start. An out-of-order call throws, and the
            // catch turns that into a toast.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoSize(640, 480);
            // 1024 * 1024 = 1,048,576 bits per second of video.
            mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            // Tags the MP4 with the sensor orientation so players rotate the frames; a sensor
            // reporting 270 yields a file tagged 270.
            mMediaRecorder.setOrientationHint(mCameraOrientation);
            mMediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "录制失败: " + e.getMessage());
            releaseRecorder();
            showToast("录制失败，请重试");
            return;
        }
        // State, button text and timer change only after start succeeded; on failure the screen
        // stays in plain preview.
        isRecording = true;
        btStart.setText("停止录制");
        seconds = 0;
        tvTime.setText(formatTime(seconds));
        // The first tick comes one second after recording starts, so the label reads 00:01 after
        // one full second.
        mHandler.postDelayed(timeRunnable, 1000);
    }

    /**
     * 停止录制，关闭预览并回放录好的视频
     */
    void stopRecord() {
        // The timer stops first, so it cannot tick past the end whatever stop does.
        mHandler.removeCallbacks(timeRunnable);
        isRecording = false;
        btStart.setText("开始录制");
        try {
            // MediaRecorder.stop throws RuntimeException when no valid audio or video was
            // received, which is the case the catch handles.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录制时间太短时没有有效数据
            Log.e(TAG, "停止录制失败: " + e.getMessage());
            releaseRecorder();
            // The partial file is removed and the screen stays in preview with the camera
            // relocked, ready for another attempt.
            videoFile.delete();
            showToast("录制时间太短，请重新录制");
            return;
        }
        releaseRecorder();
        // Hiding the texture first makes openCamera refuse to reopen the camera, for example from
        // onResume, while the recording is shown. Making surfaceView visible then creates its
        // surface and starts playback.
        textureView.setVisibility(View.GONE);
        releaseCamera();
        llRecord.setVisibility(View.GONE);
        llPlayControl.setVisibility(View.VISIBLE);
        surfaceView.setVisibility(View.VISIBLE);
    }

    void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            // Relocks the camera that startRecord unlocked; on stopRecord's success path mCamera
            // is still set here, because releaseCamera runs afterwards.
            mCamera.lock();
        }
    }

    /**
     * 放弃已录视频，回到预览重新录制
     */
    void reRecord() {
        releasePlayer();
        // The old file is removed before preview resumes; the next startRecord writes it afresh.
        videoFile.delete();
        surfaceView.setVisibility(View.GONE);
        llPlayControl.setVisibility(View.GONE);
        llRecord.setVisibility(View.VISIBLE);
        textureView.setVisibility(View.VISIBLE);
        seconds = 0;
        tvTime.setText(formatTime(seconds));
        // Runs after textureView is visible again so openCamera's visibility check passes; if the
        // texture is not yet available, onSurfaceTextureAvailable opens the camera instead.
        openCamera();
    }

    void playVideo(SurfaceHolder holder) {
        // Any earlier player is released first, so repeated surfaceCreated calls never leave two
        // players.
        releasePlayer();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(videoFile.getAbsolutePath());
            mMediaPlayer.setDisplay(holder);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "视频回放失败: " + e.getMessage());
            releasePlayer();
        }
    }

    void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    static String formatTime(int seconds) {
        // Minutes are not wrapped into hours: 75 gives "01:15" and 3600 gives "60:00". The fixed
        // locale keeps the output independent of the device language.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 进入开户信息页，"video" 为视频上传后的路径
     */
    void gotoNext(String videoPath) {
        Intent intent = new Intent(RecordVideoActivity.this, RegisterActivity.class);
        // The path is added to the extras this page received, so they are all forwarded together.
        bundle.putString("video", videoPath);
        intent.putExtras(bundle);
        // onActivityResult does not check request code 100; any RESULT_OK from the next screen
        // closes this one.
        startActivityForResult(intent, 100);
    }

    /**
     * 视频上传
     */
    private class UploadVideoTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the upload and dismissed first thing in onPostExecute,
            // whatever the reply.
            mDialogPro.setTitle("视频上传中");
            mDialogPro.setMessage("请稍候……");
            mDialogPro.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread. The URL ends with an empty index parameter, and the file
            // path and VIDEO_TYPE are passed to uploadPicture.
            return HttpUtils.getInstance().uploadPicture(
                    ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE
                            + "/upload/open"
                            + "?index=", videoFile.getAbsolutePath(), VIDEO_TYPE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "上传结果" + s);
            mDialogPro.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A result of "000000", compared without case, means success; any other result
                // shows the server's msg.
                if ("000000".equalsIgnoreCase(jsonObject.getString("result"))) {
                    JSONArray array = jsonObject.getJSONObject("data").getJSONArray("values");
                    // Only the first entry of data.values is read, and its path becomes the
                    // "video" extra.
                    gotoNext(array.getJSONObject(0).getString("path"));
                } else {
                    showToast(jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                // A reply that is not JSON, or one that lacks a field read above, ends here.
                e.printStackTrace();
                showToast("视频上传失败，请重试");
            }
        }
    }
}
