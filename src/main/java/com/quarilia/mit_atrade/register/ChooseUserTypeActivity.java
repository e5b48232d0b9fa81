/*
 * Lets the user pick a personal or company account and moves on to the next registration step.
 * Both choices write "isCompany" into one bundle copied from the incoming extras and call
 * gotoNext, which opens the first step enabled by boolean resources: risk survey, then risk
 * agreement, then video recording, else the registration form. That step is started for a result,
 * and an OK result is passed back up before this screen closes.
 */
package com.quarilia.mit_atrade.register;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.R;

public class ChooseUserTypeActivity extends AppCompatActivity {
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
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_person)
    LinearLayout llPerson;
    @BindView(R.id.ll_company)
    LinearLayout llCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_user_type);
        // Binding must follow setContentView, since the annotated views are looked up in the
        // layout it inflates.
        ButterKnife.bind(this);
        tradeTvTitle.setText("选择开户类型");
        tradeIbtnBack.setOnClickListener(view -> {
            finish();
        });
        // One bundle serves both choices, so a later tap overwrites the "isCompany" value left by
        // an earlier one.
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        llPerson.setOnClickListener(view -> {
            bundle.putBoolean("isCompany", false);
            gotoNext(bundle);
        });
        llCompany.setOnClickListener(view -> {
            bundle.putBoolean("isCompany", true);
            gotoNext(bundle);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any OK reply from a started step closes this screen and
        // reports OK to its own caller.
        if (RESULT_OK == resultCode) {
            setResult(resultCode);
            finish();
        }
    }

    void gotoNext(Bundle bundle) {
        Intent intent;
        // Order matters: when several flags are true the earliest wins, so survey and agreement
        // both true open the survey.
        if (getResources().getBoolean(R.bool.show_risk_tolerance_survey)) {
            intent = new Intent(ChooseUserTypeActivity.this, RiskToleranceSurveyActivity.class);
        } else if (getResources().getBoolean(R.bool.show_user_risk_agreement)) {
            intent = new Intent(ChooseUserTypeActivity.this, RiskAgreementActivity.class);
        } else if (getResources().getBoolean(R.bool.record_agree_video)) {
            intent = new Intent(ChooseUserTypeActivity.this, RecordVideoActivity.class);
        } else {
            intent = new Intent(ChooseUserTypeActivity.this, RegisterActivity.class);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }
}
