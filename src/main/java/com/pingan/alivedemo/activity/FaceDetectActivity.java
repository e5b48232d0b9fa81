/*
 * Runs a face liveness check screen. A camera preview feeds frames to a face detector SDK, and the
 * SDK's callbacks drive on-screen tips, voice prompts, action animations, a progress arc and a
 * 60-second timeout. The detector is set up on a worker thread and started on the UI thread,
 * either right after setup or from onResume if the page was paused in the meantime. The flags
 * isPause, isInitSuccess and cameraCanUse decide which of these steps run. When enough frames are
 * collected, the first frame goes to a backend check, and a wave animation then leads to a result
 * screen or an error dialog. Prompt and interrupt frames are also written as JPEG files into a
 * cache folder named after the SDK version.
 */
package com.pingan.alivedemo.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.gyf.immersionbar.ImmersionBar;
import com.pingan.ai.face.control.LiveFaceConfig;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.ai.face.manager.PaFaceDetectorManager;
import com.pingan.ai.face.manager.impl.OnPaFaceDetectorListener;
import com.pingan.ai.face.view.AuroraView;
import com.pingan.alivedemo.PingAnAlive;
import com.pingan.alivedemo.R;
import com.pingan.alivedemo.cameraview.impl.PreviewCallback;
import com.pingan.alivedemo.cameraview.surfaceview.CameraSurfaceView;
import com.pingan.alivedemo.common.ApiConstants;
import com.pingan.alivedemo.common.Tips;
import com.pingan.alivedemo.componet.DrawArcView;
import com.pingan.alivedemo.componet.SimpleDialog;
import com.pingan.alivedemo.componet.WaveAnimationView;
import com.pingan.alivedemo.net.BackendSilentLiveRequest;
import com.pingan.alivedemo.net.OnBackengSilentLiveListener;
import com.pingan.alivedemo.utils.AppUtils;
import com.pingan.alivedemo.utils.BitmapUtil;
import com.pingan.alivedemo.utils.FileUtils;
import com.pingan.alivedemo.utils.SoundPlayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FaceDetectActivity extends BaseActivity implements PreviewCallback {
    private static final String TAG = "FaceDetectActivity";

    private CameraSurfaceView cameraSurfaceView;
    private SoundPlayUtils soundPlayUtils;
    /**
     * Also passed to the detector as the frame index. It counts only frames seen while the camera
     * and detector are ready and is never reset, so after a pause and resume no frames are dropped
     * again.
     */
    private int previewCount = 0; //丢弃前10帧

    // 视图
    private AuroraView auroraView;//呼吸灯view
    private boolean auroraMode = false;//true 呼吸灯模式，false非呼吸灯模式
    private View temp;
    private Switch mSwitch;
    private Switch mSwitchAurora;
    private LottieAnimationView mAnimationView;//活体检测动作lottie动画
    private WaveAnimationView mWaveView;//正在提交
    private TextView tipsView;//提示語
    private TextView mTipsBackView;//返回按钮
    private TextView mTipsBackAuroraView;//返回按钮
    private DrawArcView drawArcView;
    private SimpleDialog mDialog;
    private String showJsonName;
    /**
     * Set in onPause and cleared in onResume. The background setup reads it so that detection is
     * not started while the page is in the background.
     */
    private boolean isPause = false;
    /**
     * Root folder for saved frames; interrupt frames go into its video subfolder.
     */
    private File sdkCacheDir;

    // lottie 动画
    private LottieComposition mouthComposition;
    private LottieComposition nodComposition;
    private LottieComposition shakeComposition;
    private LottieComposition blinkComposition;

    private PaFaceDetectorManager detector;//检测
    /**
     * Written on the worker thread by initFaceDetector. Preview frames, lifecycle methods and
     * release all check it before using the detector.
     */
    private boolean isInitSuccess;
    /**
     * True only after openCamera succeeded in onResume; onDestroy releases the camera only when it
     * is set.
     */
    private boolean cameraCanUse;
    /**
     * Runs detector setup and all frame-saving work away from the UI thread.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();//线程

    static {
        // Loads the two native libraries when the class is first used. A link failure is only
        // logged, and the activity still starts.
        Log.e(TAG, "load library start.");
        try {
            System.loadLibrary("face_detect");
            System.loadLibrary("nllvm1605254813");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "load library failed.", e);
        }
        Log.e(TAG, "load library end.");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_detect_new;
    }

    @Override
    protected void baseInit(Bundle savedInstanceState) {
        // initView runs first so the views and cache folder exist before the background setup can
        // start detection. initRes then runs on the UI thread while setup proceeds.
        initView();
        // 初始化(SDK)
        initFaceDetectorInThread();
        initRes();
    }

    @Override
    protected void initStatusBar() {
        // The temp view is the status bar placeholder; changeAuroraMode reuses it to switch the
        // status bar font between dark and light.
        temp = findViewById(R.id.temp);
        ImmersionBar.with(this)
                .statusBarView(temp)
                .statusBarDarkFont(true)
                .init();
    }

    private void initView() {
        FrameLayout cameraLayout = findViewById(R.id.fl_preview);
        mSwitch = findViewById(R.id.tool_switch);
        mSwitchAurora = findViewById(R.id.tool_switch_aurora);
        // The two switches mirror each other: each one toggles sound and sets the other to the
        // same state. setChecked with an unchanged value fires no listener, so the echo stops
        // after one step.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                soundPlayUtils.setEnable(isChecked);
                mSwitchAurora.setChecked(isChecked);
            }
        });
        mSwitchAurora.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                soundPlayUtils.setEnable(isChecked);
                mSwitch.setChecked(isChecked);
            }
        });
        mAnimationView = findViewById(R.id.lav_animation);
        mWaveView = findViewById(R.id.wv_wave);
        tipsView = findViewById(R.id.tv_detect_tips);
        mTipsBackView = findViewById(R.id.tv_back_tips);
        // Both back buttons, the plain one and the aurora-styled one, open the same exit dialog.
        mTipsBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });
        mTipsBackAuroraView = findViewById(R.id.tv_back_tips_aurora);
        mTipsBackAuroraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });
        auroraView = findViewById(R.id.aurora_bg);
        drawArcView = findViewById(R.id.drawArcView);
        initPreviewView(cameraLayout);

        // SDK缓存目录
        sdkCacheDir = new File(getExternalFilesDir(null), PaFaceDetectorManager.getInstance().getVersion());
        // The folder name comes from the SDK version, so each SDK version writes to its own folder
        // under the app's external files directory.
        if (!sdkCacheDir.exists()) {
            sdkCacheDir.mkdirs();
        }
    }

    /**
     * 初始化预览界面
     */
    private void initPreviewView(FrameLayout cameraView) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // The preview is full screen width with a 3:4 width-to-height ratio; for a 1080-pixel-wide
        // display the frame area is 1080 by 1440.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(point.x, point.x * 4 / 3);
        cameraSurfaceView = new CameraSurfaceView(this);
        cameraSurfaceView.initPreview(cameraView, layoutParams);

        // 设置预览帧数据回调
        cameraSurfaceView.setPreviewCallback(this);

        // 关联呼吸灯view
        auroraView.setCircleXY(drawArcView.getCircleX(), drawArcView.getCircleY());
        // The aurora light is aligned with the progress arc by copying the arc's circle centre and
        // radius.
        auroraView.setCircleRadius(drawArcView.getRadius());
        auroraView.setAuroraColorChangeListener(new AuroraView.AuroraColorChangeListener() {
            @Override
            public void onDrawColor(int alpha) {
                // A non-zero alpha switches the page to the light-on-dark aurora style; zero
                // switches it back.
                changeAuroraMode(alpha != 0);
            }
        });
    }

    private void initFaceDetectorInThread() {
        // Setup is submitted to the pool because initFaceDetector must not run on the main thread.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                initFaceDetector();
            }
        });
    }

    /**
     * 请勿在主线程调用
     */
    private void initFaceDetector() {
        // Runs on a worker thread; all UI work is posted back with runOnUiThread.
        detector = PaFaceDetectorManager.getInstance();
        detector.setLoggerEnable(false);

        // Detector limits: far and close thresholds of 0.3 and 0.55, yaw, roll and pitch limits of
        // 15 each, and a centre distance limit of 130.
        LiveFaceConfig liveFaceConfig = new LiveFaceConfig.LiveFaceConfigBuilder().
                farThreshold(0.3f).
                closeThreshold(0.55f).
                yawThreshold(15).
                rollThreshold(15).
                pitchThreshold(15).
                centerDistanceThreshold(130).
                build();

        isInitSuccess = detector.initFaceDetector(this, liveFaceConfig);
        Log.i(TAG, "initFaceDetector--initSuccess=" + isInitSuccess);
        // On failure, error dialog type 7 is shown and no listener is set. isInitSuccess stays
        // false, so preview frames are ignored.
        if (!isInitSuccess) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog(7);
                }
            });
            return;
        }
        // The listener is registered before detection is started below.
        detector.setOnFaceDetectorListener(onPaFaceDetectorListener);
        // If onPause ran during setup, detection is left to onResume, which starts it when isPause
        // and isInitSuccess are both true.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 页面已切到后台时，由onResume开启检测
                if (!isPause) {
                    startFaceDetect();
                }
            }
        });
    }

    /**
     * Receives the detector's callbacks: pose and quality tips, motion prompts, interrupts,
     * progress and completion.
     */
    private OnPaFaceDetectorListener onPaFaceDetectorListener = new OnPaFaceDetectorListener() {
        @Override
        public void onDetectTips(int tipCode, final PaFaceDetectFrame frame) {
            // Every tip hides the action animation and plays a voice prompt chosen by code. Code
            // 2001 and unlisted codes stay silent, and 2002 shares prompt 1 with the head-turn and
            // tilt codes 2005 to 2008.
            super.onDetectTips(tipCode, frame);
            showTips(Tips.getDescription(tipCode), 1);
            changeAnimationView("");
            switch (tipCode) {
                case 2001:
                    break;
                case 2002:
                    SoundPlayUtils.play(1);
                    break;
                case 2003:
                    SoundPlayUtils.play(3);
                    break;
                case 2012:
                    SoundPlayUtils.play(5);
                    break;
                case 2011:
                    SoundPlayUtils.play(6);
                    break;
                case 2015:
                    SoundPlayUtils.play(7);
                    break;
                case 2014:
                    SoundPlayUtils.play(8);
                    break;
                case 2013:
                    SoundPlayUtils.play(4);
                    break;
                case 2008:
                case 2006:
                case 2007:
                case 2005:
                    // 左右偏头、倾斜
                    SoundPlayUtils.play(1);
                    break;
                case 2009:
                    SoundPlayUtils.play(12);
                    break;
                case 2010:
                    SoundPlayUtils.play(13);
                    break;
                case 2021:
                    SoundPlayUtils.play(18);
                    break;
                default:
                    break;
            }

            // 存下检测提示的异常截图图片
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Each tip frame is saved on a pool thread; only codes named in saveTipsFrame
                    // produce a file.
                    saveTipsFrame(tipCode, frame);
                }
            });
        }

        @Override
        public void onDetectMotionTips(int tipCode) {
            // Motion codes 1002 to 1005 show their matching Lottie animation with a voice prompt.
            // Code 1006 hides the animation and plays prompt 16, and other codes only update the
            // tip text.
            showTips(Tips.getDescription(tipCode), 1);
            if (tipCode == 1003) {
                changeAnimationView("blink.json");
                SoundPlayUtils.play(2);
            } else if (tipCode == 1002) {
                changeAnimationView("mouth.json");
                SoundPlayUtils.play(14);
            } else if (tipCode == 1004) {
                changeAnimationView("shake.json");
                SoundPlayUtils.play(15);
            } else if (tipCode == 1005) {
                changeAnimationView("nod.json");
                SoundPlayUtils.play(19);
            } else if (tipCode == 1006) {
                changeAnimationView("");
                SoundPlayUtils.play(16);
            }
        }

        @Override
        public void onInterruptError(final int errCode, final List<PaFaceDetectFrame> frameList) {
            // Codes 3003 and 3004 show error dialog type 1, and 3002 falls through to 3001 for
            // type 2. Other codes show no dialog here, but their frames are still saved.
            super.onInterruptError(errCode, frameList);
            // 中断错误提示
            switch (errCode) {
                case 3003:
                case 3004:
                    showErrorDialog(1);
                    break;
                case 3002:
                    // 呼吸灯中断
                case 3001:
                    showErrorDialog(2);
                    break;
                default:
                    break;
            }

            // 存下中断前的截图
            Log.i(TAG, "videoFrameSize=" + frameList.size());
            // The frames leading up to the interrupt are saved on a pool thread.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    saveInterruptFrames(errCode, frameList);
                }
            });
        }

        @Override
        public void onDetectMotionDone(int code) {
            // 完成动作检测
            timer.start();
            // Once all motions pass, the timeout countdown starts again from a full 60 seconds and
            // the prompt area is cleared while frames are gathered.
            changeAnimationView("");
            tipsView.setText("");
        }

        // On completion the timeout is cancelled, and frame 0 is stored in PingAnAlive and sent to
        // the backend. Its image bytes are also saved as a JPEG named by the current date, so
        // frames must hold at least one element.
        @Override
        public void onDetectComplete(final int errCode, PaFaceDetectFrame[] frames) {
            // 检测到足够的帧数，可以结束
            timer.cancel();

            // 保存视频完成之后截下的第0帧的帧数据/Base64编码数据
            PingAnAlive.setAceFaceInfo(frames[0]);
            // 通知后台提交业务服务进行活体检测
            requestBackendSilenceBiap(frames[0]);

            // 测试：保存视频完成之后截下来的帧数据
            Bitmap bitmap = BitmapUtil.bytes2Bitmap(frames[0].imageFrame);
            Log.i("test", "image length=" + frames[0].imageFrame.length);
            FileUtils.saveBitmap(bitmap, sdkCacheDir.getAbsolutePath(), AppUtils.getNowDate() + ".jpg");
        }

        @Override
        public void onDetectProgress(final int curIndex, float progress) {
            Log.i(TAG, "onDetectProgress," + progress + " ; " + curIndex);
            // Progress goes straight to the arc view; onResume, onPause and the error paths reset
            // it to 0.
            updateArcViewProgress(progress);
        }
    };

    // 检测超时计时，超时后弹出错误提示
    private CountDownTimer timer = new CountDownTimer(60000L, 500L) {
        // The timer runs 60 seconds with 500 ms ticks that do nothing, and on finish shows error
        // dialog type 0. startFaceDetect and onDetectMotionDone start it; completion, submission,
        // pause and destroy cancel it.
        @Override
        public void onFinish() {
            toErrorResultPage(0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    };

    private void saveTipsFrame(int tipCode, PaFaceDetectFrame frame) {
        // Frames without pixel data are skipped. The bitmap is built from the raw frame size, data
        // and orientation with 80 as the last argument, where interrupt frames pass 100.
        if (frame != null && frame.frame != null) {
            String picName = null;
            Bitmap bitmap = BitmapUtil.getBitmap(frame.frameWidth, frame.frameHeight, frame.frame, frame.frameOri, 80);
            Log.i("test", "image length=" + frame.frame.length);
            // Only the codes below get a file name, and each name holds the code, so 2014 gives
            // too_far_2014_.jpg. Any other code leaves picName null and nothing is written. Names
            // carry no index, so each code maps to one file name.
            switch (tipCode) {
                case 2019:
                    picName = "cover_mouth_" + tipCode + "_.jpg";
                    break;
                case 2018:
                    picName = "cover_eye_" + tipCode + "_.jpg";
                    break;
                case 2020:
                    picName = "cover_face_" + tipCode + "_.jpg";
                    break;
                case 2014:
                    picName = "too_far_" + tipCode + "_.jpg";
                    break;
                case 2015:
                    picName = "too_close_" + tipCode + "_.jpg";
                    break;
                case 2013:
                    picName = "too_blur_" + tipCode + "_.jpg";
                    break;
                case 2003:
                    picName = "multi_face_" + tipCode + "_.jpg";
                    break;
                case 2004:
                    picName = "face_no_center_" + tipCode + "_.jpg";
                    break;
                case 2005:
                    picName = "yaw_left_" + tipCode + "_.jpg";
                    break;
                case 2006:
                    picName = "yaw_right_" + tipCode + "_.jpg";
                    break;
                case 2007:
                    picName = "roll_left_" + tipCode + "_.jpg";
                    break;
                case 2008:
                    picName = "roll_right_" + tipCode + "_.jpg";
                    break;
                case 2009:
                    picName = "pitch_up_" + tipCode + "_.jpg";
                    break;
                case 2010:
                    picName = "pitch_down_" + tipCode + "_.jpg";
                    break;
                case 2011:
                    picName = "too_dark_" + tipCode + "_.jpg";
                    break;
                case 2012:
                    picName = "too_bright_" + tipCode + "_.jpg";
                    break;
                default:
                    break;
            }
            if (bitmap != null && picName != null) {
                // 保存图片到设备上
                FileUtils.saveBitmap(bitmap, sdkCacheDir.getAbsolutePath(), picName);
            }
        }
    }

    private void saveInterruptFrames(int errCode, List<PaFaceDetectFrame> frameList) {
        // The prefix names the interrupt type; files go into the video subfolder of the cache
        // directory.
        String picName = null;
        // 中断时的截图按错误类型命名
        switch (errCode) {
            case 3004:
                picName = "video_action_error_" + errCode + "_";
                break;
            case 3003:
                picName = "video_tracking_error_" + errCode + "_";
                break;
            case 3002:
                // 呼吸灯中断的截图
                picName = "video_aurora_error_" + errCode + "_";
                break;
            case 3001:
                picName = "video_live_error_" + errCode + "_";
                break;
            default:
                break;
        }

        // 保存图片到设备上
        for (int i = 0; i < frameList.size(); i++) {
            // Each frame gets a two-digit index: i = 3 gives the prefix plus 03.jpg, and i = 12
            // gives the prefix plus 12.jpg. Frames without pixel data are skipped but keep their
            // index slot.
            PaFaceDetectFrame frame = frameList.get(i);
            if (frame != null && frame.frame != null) {
                Bitmap bitmap = BitmapUtil.getBitmap(frame.frameWidth, frame.frameHeight, frame.frame, frame.frameOri, 100);
                FileUtils.saveBitmap(bitmap, sdkCacheDir.getAbsolutePath() + "/video"
                        , picName + (i <= 9 ? ("0" + i) : i) + ".jpg");
                // For a 3001 interrupt, the first frame's Base64 image, when present, is also
                // decoded and saved as a separate live_failed file.
                if (i == 0 && errCode == 3001 && frame.imageBase64 != null) {
                    FileUtils.saveBitmap(BitmapUtil.base64Img2Bitmap(frame.imageBase64), sdkCacheDir.getAbsolutePath() + "/video"
                            , picName + "live_failed.jpg");
                }
            }
        }
    }

    /**
     * Clears the stored face result, then on the UI thread picks motions by mode, starts the
     * detector and starts the timeout countdown. Exceptions here are only logged.
     */
    private void startFaceDetect() {
        // 清空上次保留的人脸数据
        PingAnAlive.setAceFaceInfo(null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int mode = ApiConstants.getMode();
                    // Mode 2 asks for two different motions drawn at random from the blink, mouth,
                    // shake and nod codes 1002 to 1005.
                    if (mode == 2) {
                        // 随机指定两个动作
                        List<Integer> list = new ArrayList<Integer>(4);
                        list.add(1003);
                        list.add(1004);
                        list.add(1005);
                        list.add(1002);
                        Collections.shuffle(list);
                        detector.setMotions(list.subList(0, 2));
                    } else if (mode == 3) {
                        // 设置SDK中活体检测方式为呼吸灯+动作
                        detector.setAuroraBg(auroraView);
                        // Mode 3 also hands the aurora view to the detector. Two random motions
                        // plus 1006 are shuffled together, so 1006 can land first, middle or last
                        // among three motions.
                        List<Integer> list = new ArrayList<Integer>(4);
                        list.add(1003);
                        list.add(1002);
                        list.add(1005);
                        list.add(1004);
                        Collections.shuffle(list);
                        List<Integer> subList = list.subList(0, 2);
                        subList.add(1006);
                        Collections.shuffle(subList);
                        detector.setMotions(subList);
                    }
                    // Any mode other than 2 and 3 reaches this line without setting motions.
                    detector.startFaceDetect();

                    // 开始检测超时计时
                    timer.start();
                } catch (Exception e) {
                    Log.e(TAG, "startFaceDetect exception:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 预览回调
     */
    @Override
    public void onPreviewFrame(byte[] data) {
        // Frames are ignored until the camera has opened and detector setup has succeeded. The
        // eleventh accepted frame is the first passed on, together with the camera mode,
        // orientation and size.
        if (cameraCanUse && isInitSuccess) {
            if (++previewCount > 10) {
                byte[] imageData = data;
                detector.detectPreviewFrame(previewCount, imageData, cameraSurfaceView.getCameraMode(),
                        cameraSurfaceView.getCameraOri(), cameraSurfaceView.getCameraWidth(),
                        cameraSurfaceView.getCameraHeight());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 打开并预览相机
        if (cameraSurfaceView != null) {
            // The assignment stores whether the camera opened, which controls both frame handling
            // and camera release. A failure shows error dialog type 11.
            if (cameraCanUse = cameraSurfaceView.openCamera()) {
                cameraSurfaceView.startPreview();
            } else {
                this.showErrorDialog(11);
            }
        }
        // 恢复前台运行时，开启活体检测
        if (isPause && isInitSuccess) {
            // Restarts detection only when returning from a pause; on first launch the background
            // setup starts it instead.
            startFaceDetect();
        }
        isPause = false;
        // The arc is reset so progress from an earlier attempt is not shown.
        updateArcViewProgress(0);
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        // 切换后台时，取消活体检测
        if (isInitSuccess) {
            // Detection and the timeout stop together so the countdown cannot fire while the page
            // is in the background.
            detector.stopFaceDetect();
            timer.cancel();
        }
        // Marks the page as paused, so a background setup that finishes later skips starting
        // detection.
        isPause = true;

        // 停止预览
        if (cameraSurfaceView != null) {
            cameraSurfaceView.stopPreview();
        }

        updateArcViewProgress(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");

        //停止、关闭、释放相机
        if (cameraCanUse && cameraSurfaceView != null) {
            // The camera is stopped and released only if it was opened; the field is then cleared.
            cameraSurfaceView.stopPreview();
            cameraSurfaceView.release();
            cameraSurfaceView = null;
        }

        // SDK释放
        if (isInitSuccess) {
            // The SDK is released only when setup succeeded.
            detector.release();
        }

        if (mAnimationView != null) {
            mAnimationView.cancelAnimation();
        }

        // 关闭弹框
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

        try {
            // Any exception from cancelling the timer is logged and ignored.
            timer.cancel();
            timer = null;
        } catch (Exception e) {
            Log.e(TAG, "timer.cancel() error.", e);
        }
    }

    /**
     * 提交给业务服务器判定
     * 请求服务端silent_biap接口，判定是否活体
     */
    public void requestBackendSilenceBiap(PaFaceDetectFrame frame) {
        // Starts the wave animation, which also cancels the timeout, and shows tip 1023 while the
        // backend call runs.
        waveLoadingStart();
        showTips(Tips.getDescription(1023), 1);
        String version;
        try {
            // The app's version name goes with the request; 3.0.0 is used when package info cannot
            // be read.
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "3.0.0";
        }
        BackendSilentLiveRequest request = new BackendSilentLiveRequest();
        request.requestSDKbiap(frame, version, new OnBackengSilentLiveListener() {
            @Override
            public void onFailed(final String msg) {
                // Callbacks are posted to the UI thread because they change views. A failed
                // request ends with error type 10.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waveLoadingStop(false, 10);
                        Log.e(TAG, "requestBackendSilenceBiap on failed," + msg);
                    }
                });
            }

            @Override
            public void onSuccess(final boolean isAlive) {
                Log.e(TAG, "requestSDKBiap onSuccess, isAlive=" + isAlive);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both outcomes end the wave animation; a non-live result uses error type
                        // 2.
                        if (isAlive) {
                            waveLoadingStop(true, 2);
                        } else {
                            waveLoadingStop(false, 2);
                        }
                    }
                });
            }
        });
    }


    private void waveLoadingStart() {
        changeAnimationView("");
        // Shows the wave view in status 0 and cancels the timeout so it cannot fire during the
        // backend check.
        mWaveView.setVisibility(View.VISIBLE);
        mWaveView.changeStatus(0);
        timer.cancel();
    }

    private void waveLoadingStop(final boolean success, final int errorType) {
        // The finish listener is set before status 2 is requested, so it is in place when the
        // animation ends. Success opens ResultActivity with extra_is_live set to true; failure
        // shows the error dialog of the given type.
        mWaveView.setOnFinishListener(new WaveAnimationView.OnFinishWaveAnimationListener() {
            @Override
            public void finish() {
                mWaveView.getHandler().removeCallbacksAndMessages(-1);
                if (success) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("extra_is_live", true);
                    toNextActivity(ResultActivity.class, bundle,false);
                } else {
                    // 活体检测失败，弹出错误提示
                    toErrorResultPage(errorType);
                }
            }
        });
        mWaveView.changeStatus(2);
    }

    /**
     * 初始化资源文件
     */
    private void initRes() {
        // Loads the sound player and all four Lottie compositions synchronously on the UI thread;
        // changeAnimationView only swaps these preloaded compositions.
        soundPlayUtils = SoundPlayUtils.init(this);
        mouthComposition = LottieComposition.Factory.fromFileSync(this, "mouth.json");
        nodComposition = LottieComposition.Factory.fromFileSync(this, "nod.json");
        shakeComposition = LottieComposition.Factory.fromFileSync(this, "shake.json");
        blinkComposition = LottieComposition.Factory.fromFileSync(this, "blink.json");
    }

    /**
     * 切换呼吸灯模式与非呼吸灯模式
     */
    private void changeAuroraMode(boolean activated) {
        // The flag makes showTips use white text while aurora mode is on.
        auroraMode = activated;
        if (activated) {
            // Aurora mode uses light status bar text, the aurora-styled back button, hidden
            // switches and white tips.
            ImmersionBar.with(this)
                    .statusBarView(temp)
                    .statusBarDarkFont(false)
                    .init();
            mTipsBackView.setVisibility(View.GONE);
            mTipsBackAuroraView.setVisibility(View.VISIBLE);
            mSwitch.setVisibility(View.GONE);
            mSwitchAurora.setVisibility(View.INVISIBLE);
            tipsView.setTextColor(ContextCompat.getColor(this, R.color.color_white_FFFFFF));
        } else {
            // Normal mode uses dark status bar text, the plain back button, both switches gone and
            // black tips.
            ImmersionBar.with(this)
                    .statusBarView(temp)
                    .statusBarDarkFont(true)
                    .init();
            mTipsBackView.setVisibility(View.VISIBLE);
            mTipsBackAuroraView.setVisibility(View.GONE);
            mSwitch.setVisibility(View.GONE);
            mSwitchAurora.setVisibility(View.GONE);
            tipsView.setTextColor(ContextCompat.getColor(this, R.color.color_black_000000));
        }
    }

    /**
     * 展示提示语
     */
    private void showTips(String tips, int color) {
        // In aurora mode the text is always white. Otherwise color 1 is black, 2 is red, and any
        // other value keeps the current color.
        if (auroraMode) {
            tipsView.setTextColor(ContextCompat.getColor(this, R.color.color_white_FFFFFF));
        } else {
            if (color == 1) {
                tipsView.setTextColor(ContextCompat.getColor(this, R.color.color_black_000000));
            } else if (color == 2) {
                tipsView.setTextColor(ContextCompat.getColor(this, R.color.color_red_FF0000));
            }
        }
        // Null or empty text keeps the previous tip on screen.
        if (tips != null && !"".equals(tips)) {
            tipsView.setText(tips);
        }
    }


    /**
     * Stops the flow and shows an error dialog; showErrorDialog repeats the same reset steps
     * itself.
     */
    private void toErrorResultPage(int errorType) {
        changeAuroraMode(false);
        updateArcViewProgress(0);

        if (detector != null) {
            // 停止活体检测
            detector.stopFaceDetect();
        }

        showErrorDialog(errorType);
    }

    private void showErrorDialog(int errorType) {
        changeAuroraMode(false);
        updateArcViewProgress(0);

        if (detector != null) {
            // 停止活体检测
            detector.stopFaceDetect();
        }

        // Only one dialog is shown at a time. A second error while one is visible is dropped,
        // though detection was still stopped above.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        this.mDialog = new SimpleDialog(errorType);
        this.mDialog.setOnLeftButtonClickListener(new SimpleDialog.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                // The left button leaves the page with result code -5.
                setResult(-5);
                FaceDetectActivity.this.finish();
            }
        });
        this.mDialog.setOnConfirmClickListener(new SimpleDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                // Confirm clears the dialog reference, hides the wave view, resets the arc and
                // starts a new detection run.
                FaceDetectActivity.this.mDialog = null;
                try {
                    // 重新开启活体检测
                    mWaveView.setVisibility(View.INVISIBLE);
                    updateArcViewProgress(0);
                    startFaceDetect();
                } catch (Exception e) {
                    Log.e(TAG, "startFaceDetect error.", e);
                }
            }
        });
        this.mDialog.show(getSupportFragmentManager(), null);
        changeAnimationView("");
    }

    /**
     * 返回键处理，弹出提示，终止人脸活体检测
     */
    private void showBackDialog() {
        // Detection stops before the dialog opens. Confirm leaves the page with result code -5,
        // while the left button starts a new run.
        if (detector != null) {
            // 停止活体检测
            detector.stopFaceDetect();
        }
        changeAuroraMode(false);
        updateArcViewProgress(0);

        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        this.mDialog = new SimpleDialog(4);
        this.mDialog.setOnLeftButtonClickListener(new SimpleDialog.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                try {
                    startFaceDetect();
                } catch (Exception e) {
                    Log.e(TAG, "startFaceDetect error.", e);
                }
            }
        });
        this.mDialog.setOnConfirmClickListener(new SimpleDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                setResult(-5);
                FaceDetectActivity.this.finish();
            }
        });
        this.mDialog.show(getSupportFragmentManager(), null);
        changeAnimationView("");
    }

    /**
     * 设置进度
     */
    public void updateArcViewProgress(float progress) {
        // Progress is passed unchanged to the arc view; 0 clears it.
        drawArcView.setProgress(progress);
    }

    /**
     * 改变显示动作
     */
    private void changeAnimationView(String name) {
        // Names are compared by reference with the last one shown; since callers pass string
        // literals, repeating a name skips the switch. An empty name hides the view and the four
        // action names swap in their preloaded composition. After any switch the animation is set
        // to repeat forever and played.
        if (showJsonName != name) {
            try {
                showJsonName = name;
                switch (name) {
                    case "":
                        mAnimationView.setVisibility(View.INVISIBLE);
                        break;
                    case "nod.json":
                        mAnimationView.setComposition(nodComposition);
                        mAnimationView.setVisibility(View.VISIBLE);
                        break;
                    case "mouth.json":
                        mAnimationView.setComposition(mouthComposition);
                        mAnimationView.setVisibility(View.VISIBLE);
                        break;
                    case "shake.json":
                        mAnimationView.setComposition(shakeComposition);
                        mAnimationView.setVisibility(View.VISIBLE);
                        break;
                    case "blink.json":
                        mAnimationView.setComposition(blinkComposition);
                        mAnimationView.setVisibility(View.VISIBLE);
                        break;
                }
                mAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                mAnimationView.playAnimation();
            } catch (Exception e) {
                Log.e(TAG, "changeAnimationView error.", e);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event opens the exit dialog and is consumed. Repeats from a held
        // key, and all other keys, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
