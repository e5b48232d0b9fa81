/*
 * Shows the outcome of a detection attempt: either a success layout with the stored face image, or
 * a failure layout whose title and tips depend on an error code. It reads the face info kept by
 * PingAnAlive and the intent extras EXTRA_IS_LIVE and EXTRA_ERROR_TYPE, fills the views once in
 * baseInit, and returns RESULT_OK or -5 to the caller when the user leaves. A detail link opens a
 * SimpleDialog that is kept and reused.
 */
package com.pingan.alivedemo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.alivedemo.PingAnAlive;
import com.pingan.alivedemo.R;
import com.pingan.alivedemo.componet.SimpleDialog;
import com.pingan.alivedemo.utils.BitmapUtil;

import java.math.BigDecimal;

public class ResultActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ResultActivity.class.getSimpleName();

    public static final String EXTRA_ERROR_TYPE = "extra_error_type";
    public static final String EXTRA_IS_LIVE = "extra_is_live";
    public static final String EXTRA_FACE_FRAME = "extra_face_frame";
    private RelativeLayout mSuccessLayout;
    private RelativeLayout mFailLayout;

    private TextView mLiveScoreView;
    private ImageView mResultView;
    private Button mRetryButton;
    private TextView mFailTipsView;
    private TextView mFailTitleView;
    private SimpleDialog mDetailDialog;
    TextView mDetailView;
    //沉默活体标识
    private boolean isRequestRemoteSilentLiveSuccess = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_result_new;
    }

    @Override
    protected void baseInit(Bundle savedInstanceState) {
        // initView must run first, because showDetectResult writes into the views it looks up.
        initView();
        showDetectResult();
    }

    @Override
    protected void initStatusBar() {
        // The status bar is placed over the placeholder view temp and given dark icons through
        // ImmersionBar.
        View tempView = findViewById(R.id.temp);
        ImmersionBar.with(this).statusBarView(tempView)
                .statusBarDarkFont(true).init();
    }


    private void initView() {
        TextView tv_back_tips = findViewById(R.id.tv_back_tips);
        tv_back_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving by the back link reports result code -5, the same code the retry button
                // sends on failure.
                setResult(-5);
                finish();
            }
        });

        mRetryButton = findViewById(R.id.btn_retry);
        mSuccessLayout = findViewById(R.id.rl_result_success);
        mLiveScoreView = findViewById(R.id.tv_liveness_score);
        mDetailView = findViewById(R.id.tv_detail);
        mResultView = findViewById(R.id.iv_success);
        mFailLayout = findViewById(R.id.rl_result_fail);
        mFailTipsView = findViewById(R.id.tv_fail_tips);
        mFailTitleView = findViewById(R.id.tv_fail_title);

        mDetailView.setOnClickListener(this);

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK is sent only when the flag is true and the button still shows the
                // confirm label that showDetectResult sets on success; the failure path shows the
                // retry label instead, so it sends -5.
                if (isRequestRemoteSilentLiveSuccess && "确定".equalsIgnoreCase(mRetryButton.getText().toString())) {
                    setResult(RESULT_OK);
                } else {
                    setResult(-5);
                }

                finish();
            }
        });
    }

    private void showDetectResult() {

        // These defaults of null and -1 survive a thrown exception, so an error while reading
        // falls through to the generic fail title and tips.
        PaFaceDetectFrame aceFaceInfo = null;
        int detectResult = -1;
        try {
            aceFaceInfo = PingAnAlive.getAceFaceInfo();
            detectResult = getIntent().getIntExtra(EXTRA_ERROR_TYPE, -1);
            isRequestRemoteSilentLiveSuccess = getIntent().getBooleanExtra(EXTRA_IS_LIVE, false);
        } catch (Exception e) {
            Log.e(TAG, "showDetectResult: " + e.getMessage());
        }


        Log.i(TAG, "showDetectResult");
        if (isRequestRemoteSilentLiveSuccess && aceFaceInfo != null) {
            mRetryButton.setText("确定");
            mSuccessLayout.setVisibility(View.VISIBLE);
            mFailLayout.setVisibility(View.GONE);

            // 显示一张最佳人脸图片
            Bitmap bitmap = BitmapUtil.bytes2Bitmap(aceFaceInfo.imageFrame);
            // A null bitmap leaves the image view as laid out.
            if (bitmap != null) {
                mResultView.setImageBitmap(bitmap);
            }
        } else {
            int tips = R.string.act_result_fail_tips;
            int title = R.string.act_result_fail;


            // Codes 0, 1 and 2 set both title and tips; codes 4 to 12 change only the tips and
            // keep the generic fail title; unlisted codes such as 3 or 11 keep both defaults.
            // Example: code 9 gives the act_result_fail title with warning_dialog_token_time_out
            // tips.
            if (detectResult != -1) {
                if (0 == detectResult) {

                    title = R.string.warning_dialog_timeout_title;
                    tips = R.string.warning_dialog_detect_timeout_tips;

                } else if (2 == detectResult) {
                    title = R.string.warning_dialog_illegal_title;
                    tips = R.string.warning_dialog_unalive_tips;
                } else if (1 == detectResult) {
                    title = R.string.warning_dialog_illegal_title;
                    tips = R.string.warning_dialog_attack_tips;
                } else if (4 == detectResult) {
                    tips = R.string.warning_dialog_exit_tips;
                } else if (5 == detectResult) {
                    //授权非法
                    tips = R.string.warning_dialog_auth_illegal_tips;
                } else if (6 == detectResult) {
                    //授权失败
                    tips = R.string.warning_dialog_auth_failed_tips;
                } else if (7 == detectResult) {
                    //SDK初始化失败
                    tips = R.string.warning_dialog_sdk_init_failed_tips;
                } else if (8 == detectResult) {
                    //token非法
                    tips = R.string.warning_dialog_token_invaild_tips;
                } else if (101 == detectResult) {
                    // 101 is also the value that showDetailView passes to SimpleDialog.
                    tips = R.string.act_result_detail_dialog_tips;
                } else if (9 == detectResult) {
                    tips = R.string.warning_dialog_token_time_out;
                } else if (10 == detectResult) {
                    tips = R.string.warning_dialog_biap_network_error;
                }else if (12 == detectResult) {
                    //sdk套餐计数请求失败
                    tips = R.string.warning_dialog_billing_network_error;
                }


            }


            // The failure path always sets the retry label, so a retry click sends -5 even when
            // the flag is true but the face info is missing.
            mRetryButton.setText(R.string.act_result_retry);
            mSuccessLayout.setVisibility(View.GONE);
            mFailLayout.setVisibility(View.VISIBLE);
            mFailTipsView.setText(tips);
            mFailTitleView.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_detail) {
            showDetailView();
        }
    }

    private void showDetailView() {
        // The dialog is created once and reused; its left-button listener is set again on every
        // call.
        if (null == mDetailDialog) {
            mDetailDialog = new SimpleDialog(101);
        }

        mDetailDialog.setOnLeftButtonClickListener(new SimpleDialog.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                // The isVisible check avoids dismissing a dialog that is not showing.
                if (mDetailDialog != null && mDetailDialog.isVisible()) {
                    mDetailDialog.dismiss();
                }
            }
        });
        mDetailDialog.show(getSupportFragmentManager(), null);
    }

    private static boolean bdEquality(float a, float b) {
        BigDecimal obj1 = BigDecimal.valueOf(a);
        BigDecimal obj2 = BigDecimal.valueOf(b);
        return obj1.compareTo(obj2) == 0;
    }

}
