/*
 * Runs the first step of personal signing: it fills the name from the user info held by ATradeApp
 * and the ID number, bank account and reserved phone from the sign detail JSON there. The user
 * then picks sex, nationality and occupation from popup lists and types the remaining fields.
 * Views are bound by ButterKnife right after the layout is set, before any field is used. Each
 * picker keeps its choice as a pair whose second value is shown and whose first value is sent on.
 * Pressing next checks the inputs and starts AtyPersonSignStep2 for a result, and an OK reply
 * closes this screen as well.
 */
package com.quarilia.mit_atrade.banksign.suning.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.banksign.TypeConfigUtil;
import com.quarilia.mit_atrade.banksign.util.PopupWindowUtil;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyPersonSignStep1 extends AtyBase {

    /**
     * Filled by ButterKnife.bind in onCreate from the id in each annotation; a declared type that
     * does not fit the layout's widget makes binding throw.
     */
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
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
    RelativeLayout mLlTitleBar;
    /**
     * Read and written only as TextView here: onCreate fills these three from stored data and the
     * next handler reads the name and ID number back.
     */
    @BindView(R.id.ed_name)
    TextView edName;
    @BindView(R.id.ed_bank_id)
    TextView edBankId;
    @BindView(R.id.ed_card_number)
    TextView edCardNumber;
    @BindView(R.id.et_bank_phone)
    EditText etBankPhone;
    @BindView(R.id.et_card_id_validity_start)
    EditText etCardIdValidityStart;
    @BindView(R.id.et_card_id_validity_end)
    EditText etCardIdValidityEnd;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_nationality)
    TextView tvNationality;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * User data taken from ATradeApp; only its real name is used, to fill edName.
     */
    private UserInfo mUserInfo;
    /**
     * Sign detail JSON copied from ATradeApp.detail in onCreate; its keys supply the card type, ID
     * number, bank account and phone.
     */
    private String detail = "";
    String cardIdType = "";
    /**
     * Set from the ID number field each time next is pressed, not when the screen opens.
     */
    String cardId;
    String bankAccountNo;


    /**
     * Current picks: each starts at the first list entry, shows its second value in the matching
     * TextView and sends its first value to step 2.
     */
    TypeConfigUtil.TypePair<String, String> selectedSex;
    TypeConfigUtil.TypePair<String, String> selectedNationality;
    TypeConfigUtil.TypePair<String, String> selectedJob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds2_bank_sign_person_step_1);
        ButterKnife.bind(this);

        // 获取状态栏高度
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);

        // 设置状态栏高度
        ViewGroup.LayoutParams emptyParams = mLlEmpty.getLayoutParams();
        // The empty view at the top is sized to exactly the status bar height so the content below
        // starts under it.
        emptyParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(emptyParams);

        // 设置标题栏高度
        ViewGroup.LayoutParams titleBarParams = mLlTitleBar.getLayoutParams();
        // The title bar spans the status bar area plus its own height; for example a 63 px status
        // bar and a title_bar_height of 144.7 px give 63 + 144 = 207 px, as the cast drops the
        // fraction.
        titleBarParams.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(titleBarParams);

        // 设置状态栏透明
        setTopBarTransparent();

        tradeTvTitle.setText("个人签约");

        mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        detail = ATradeApp.detail;
        // Name is set before the JSON parse, so it is still shown when the detail text cannot be
        // parsed.
        edName.setText(mUserInfo.getRealName());
        try {
            Log.e("AtyBankSign", "########1" + detail);
            // Throws JSONException when detail is not JSON object text, and the catch then skips
            // the remaining field fills; optString returns an empty string for a missing key, so a
            // missing MOVETEL leaves the phone field empty.
            JSONObject jsonSign = new JSONObject(detail);
            cardIdType = jsonSign.optString("CARDIDTYPE");
            edCardNumber.setText(jsonSign.optString("idNumber"));
            bankAccountNo = jsonSign.optString("BANKACCTNO");
            edBankId.setText(bankAccountNo);
            etBankPhone.setText(jsonSign.optString("MOVETEL"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each picker starts on the first entry of its list so step 2 gets a code even if the user
        // never opens a popup.
        selectedSex = TypeConfigUtil.SEX_LIST.get(0);
        selectedNationality = TypeConfigUtil.NATIONALITY_LIST.get(0);
        selectedJob = TypeConfigUtil.JOB_LIST.get(0);

        tvSex.setText(selectedSex.second);
        tvSex.setOnClickListener(view -> {
            // The callback's position indexes the same list handed to the popup, so rows and
            // entries line up; a pick replaces both the stored pair and the shown label.
            PopupWindowUtil.popupListSelect(this, "请选择性别",
                    view, TypeConfigUtil.SEX_LIST, (parent, view1, position, id) -> {
                        selectedSex = TypeConfigUtil.SEX_LIST.get(position);
                        tvSex.setText(selectedSex.second);
                    });
        });

        tvNationality.setText(selectedNationality.second);
        tvNationality.setOnClickListener(view -> {
            PopupWindowUtil.popupListSelect(this, "请选择国籍",
                    view, TypeConfigUtil.NATIONALITY_LIST, (parent, view1, position, id) -> {
                        selectedNationality = TypeConfigUtil.NATIONALITY_LIST.get(position);
                        tvNationality.setText(selectedNationality.second);
                    });
        });

        tvJob.setText(selectedJob.second);
        tvJob.setOnClickListener(view -> {
            PopupWindowUtil.popupListSelect(this, "请选择职业",
                    view, TypeConfigUtil.JOB_LIST, (parent, view1, position, id) -> {
                        selectedJob = TypeConfigUtil.JOB_LIST.get(position);
                        tvJob.setText(selectedJob.second);
                    });
        });
    }

    /**
     * Both ids reach this method through the binding's debounced listeners; the back button just
     * closes this step.
     */
    @OnClick({R.id.trade_ibtn_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.trade_ibtn_back:
                // 返回按钮
                finish();
                break;
            case R.id.btn_next:
                // 下一步按钮
                String name = edName.getText().toString().trim();
                // Kept in the field cardId as well as passed to step 2.
                cardId = edCardNumber.getText().toString();
                String bankPhone = etBankPhone.getText().toString().trim();
                String startDate = etCardIdValidityStart.getText().toString().trim();
                String endDate = etCardIdValidityEnd.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                Log.e("GSW", "address = " + address);
                String sex = tvSex.getText().toString().trim();
                String nationality = tvNationality.getText().toString().trim();
                String job = tvJob.getText().toString().trim();

                // 验证输入
                if (TextUtils.isEmpty(cardId)) {
                    showToast("请输入证件号码");
                    return;
                }
                // Only length is checked: a 10-character entry is rejected, while any entry of 11
                // or more characters passes.
                if (TextUtils.isEmpty(bankPhone) || bankPhone.length() < 11) {
                    showToast("请输入预留手机号码");
                    return;
                }
                if (TextUtils.isEmpty(startDate)) {
                    showToast("请输入证件起始日期");
                    return;
                }
                if (TextUtils.isEmpty(endDate)) {
                    showToast("请输入证件到期日期");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    showToast("请输入住所地");
                    return;
                }
                // These labels come from the pickers, so they are empty only if the chosen pair's
                // display value is empty.
                if (TextUtils.isEmpty(sex)) {
                    showToast("请选择性别");
                    return;
                }
                if (TextUtils.isEmpty(nationality)) {
                    showToast("请选择国籍");
                    return;
                }
                if (TextUtils.isEmpty(job)) {
                    showToast("请选择职业");
                    return;
                }

                // 跳转到下一步
                Intent intent = new Intent(AtyPersonSignStep1.this, AtyPersonSignStep2.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", name);

                bundle.putString("cardId", cardId);
                bundle.putString("bankPhone", bankPhone);
                bundle.putString("startDate", startDate);
                bundle.putString("endDate", endDate);
                bundle.putString("address", address);

                // The codes (first) are sent rather than the shown labels (second); the labels
                // were used only for the emptiness checks above.
                bundle.putString("sex", selectedSex.first);
                bundle.putString("nationality", selectedNationality.first);
                bundle.putString("job", selectedJob.first);

                intent.putExtras(bundle);
                // Request code 100 is matched in onActivityResult to close this step after step 2
                // succeeds.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this step only when step 2 reports RESULT_OK for request 100; any other result,
        // such as a cancel, keeps step 1 open with its inputs.
        if (Activity.RESULT_OK == resultCode && 100 == requestCode) {
            finish();
        }
    }
}
