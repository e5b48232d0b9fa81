package com.quarilia.mit_atrade.config;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码倒计时: the button shows the seconds left and cannot be pressed until the time is up.
 */
public class TimeoutCount extends CountDownTimer {

    private Button mButton;

    public TimeoutCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false);
        mButton.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        mButton.setText("重新获取");
        mButton.setClickable(true);
    }
}
