/*
 * Shows the consent screen, where the agree button follows the state of a checkbox image. Pressing
 * the button stores true in SpHelper under the app_version string as key, opens TipsActivity and
 * closes this screen. The consent text is one spannable string: its first part toggles the
 * checkbox and its second part opens the full agreement text.
 */
package com.pingan.alivedemo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.pingan.alivedemo.R;
import com.pingan.alivedemo.componet.MyClickableSpan;
import com.pingan.alivedemo.utils.SpHelper;

public class AgreementActivity extends BaseActivity {
    private Button mAgreementBtn;
    private TextView mAgreementTextView;
    private ImageView mCheckBox;
    /**
     * Starts unchecked; checkChange flips it and keeps the icon and the button's enabled state in
     * step with it.
     */
    private boolean isChecked = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void baseInit(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_back_tips)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAgreementBtn = (Button) findViewById(R.id.btn_agreement);
        mAgreementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is the text of the app_version string, so the stored consent is tied to
                // that value.
                new SpHelper(AgreementActivity.this).put(getString(R.string.app_version), true);
                toNextActivity(TipsActivity.class,true);
            }
        });

        mAgreementTextView = (TextView) findViewById(R.id.tv_check);

        initSpannable();

        mCheckBox = (ImageView) findViewById(R.id.iv_check);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkChange();
            }
        });
    }

    @Override
    protected void initStatusBar() {
        View temp = (View) findViewById(R.id.temp);
        ImmersionBar.with(this).statusBarView(temp).statusBarDarkFont(true).init();
    }

    private void initSpannable() {
        SpannableString spannableString = new SpannableString(getString(R.string.act_agreement_all));
        // The spans cover characters 0–12 and 12–22 of act_agreement_all, so that text must be at
        // least 22 characters long or setSpan throws IndexOutOfBoundsException; tapping the first
        // part acts like tapping the checkbox.
        spannableString.setSpan(new MyClickableSpan(this, R.color.color_black_000000).setCallback(() -> checkChange()), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new MyClickableSpan(this, R.color.color_red_F05A23).setCallback(() -> toNextActivity(AgreementTextActivity.class,false)), 12, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAgreementTextView.setText(spannableString);
        // LinkMovementMethod lets the clickable spans receive taps, and the transparent highlight
        // hides the colour that would mark the tapped span.
        mAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mAgreementTextView.setHighlightColor(Color.TRANSPARENT);
    }

    private void checkChange() {
        isChecked = !isChecked;
        if (isChecked) {
            mCheckBox.setImageResource(R.mipmap.btn_check);
        } else {
            mCheckBox.setImageResource(R.mipmap.btn_uncheck);
        }
        mAgreementBtn.setEnabled(isChecked);
    }
}
