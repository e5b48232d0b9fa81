/*
 * Shows the instructions for the current detection mode and leads the user on to
 * FaceDetectActivity. The picture and texts come from ApiConstants.getMode(); when the activity is
 * opened with EXTRA_FROM_MAIN, the continue button stays disabled through a three-second
 * countdown. Back cancels with RESULT_CANCELED, and continue clears the stored face info and opens
 * the detection screen.
 */
package com.pingan.alivedemo.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.pingan.alivedemo.PingAnAlive;
import com.pingan.alivedemo.R;
import com.pingan.alivedemo.common.ApiConstants;

public class TipsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TipsActivity.class.getSimpleName();
    public static final String EXTRA_FROM_MAIN = "extra_from_main";

    private Button mContinueButton;



    /**
     * Counts down three seconds, ticking each second. The timer is built when the activity is
     * constructed, but onTick uses mContinueButton, so it may only start after initView has
     * assigned the button. The label shows whole seconds left by integer division, e.g. 2400 ms
     * shows 2.
     */
    private CountDownTimer timer = new CountDownTimer(3000, 1000) {

        public void onTick(long millisUntilFinished) {
            mContinueButton.setEnabled(false);
            mContinueButton.setText(getString(R.string.act_tips_btn_disable, millisUntilFinished / 1000 + ""));
        }

        public void onFinish() {
            mContinueButton.setEnabled(true);
            mContinueButton.setText(R.string.act_tips_btn);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tips_new;
    }

    @Override
    protected void baseInit(Bundle savedInstanceState) {
        initView();

        boolean aBoolean = getIntent().getBooleanExtra(EXTRA_FROM_MAIN, false);
        // Only when EXTRA_FROM_MAIN is true is the button held disabled through the countdown;
        // otherwise it is enabled at once with the same label that onFinish sets.
        if (aBoolean) {
            timer.start();
        } else {
            mContinueButton.setEnabled(true);
            mContinueButton.setText(R.string.act_tips_btn);
        }

    }

    @Override
    protected void initStatusBar() {
        View tempView = findViewById(R.id.temp);
        ImmersionBar.with(this).statusBarView(tempView)
                .statusBarDarkFont(true).init();
    }

    private void initView() {
        ImageView iv_tips_show = findViewById(R.id.iv_tips_show);
        TextView tv_tips_mode = findViewById(R.id.tv_tips_mode);
        TextView tv_tips_introduction = findViewById(R.id.tv_tips_introduction);
        TextView tv_back_tips = findViewById(R.id.tv_back_tips);
        mContinueButton = findViewById(R.id.btn_continue);
        tv_back_tips.setOnClickListener(this);
        mContinueButton.setOnClickListener(this);


        int mode = ApiConstants.getMode();
        // Modes 1, 2 and 3 select the silence, action and aurora image and texts; any other value
        // leaves the layout's defaults.
        switch (mode){
            case 1:
                iv_tips_show.setImageResource(R.mipmap.tips_silence);
                tv_tips_mode.setText(R.string.act_tips_title_silence);
                tv_tips_introduction.setText(R.string.act_tips_info_silence);
                break;
            case 2:
                iv_tips_show.setImageResource(R.mipmap.tips_action);
                tv_tips_mode.setText(R.string.act_tips_title_action);
                tv_tips_introduction.setText(R.string.act_tips_info_action);
                break;
            case 3:
                iv_tips_show.setImageResource(R.mipmap.tips_aurora);
                tv_tips_mode.setText(R.string.act_tips_title_aurora);
                tv_tips_introduction.setText(R.string.act_tips_info_aurora);
                break;
        }

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back_tips) {
            //关闭当前页面
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.btn_continue) {
            // Clears the stored face info so that ResultActivity, which reads it through
            // getAceFaceInfo, cannot show a face from an earlier attempt.
            PingAnAlive.setAceFaceInfo(null);
            //跳转至动作页面
            toNextActivity(FaceDetectActivity.class, false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the button of a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }


}
