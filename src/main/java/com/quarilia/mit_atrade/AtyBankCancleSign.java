/*
 * Shows a bank card's masked number and bank logo, and lets the user either cancel the bank
 * signing or open a screen to change the signing details. onCreate sizes the top spacer and the
 * title bar around the status bar. initView then reads identity fields from the shared detail
 * JSON, the card data and credentials from the launching intent, and the user profile from the app
 * mode. Cancelling takes one of two paths: for bankId "014" it opens a web page in AtyMall, with
 * the profile encoded into the query. Otherwise BankCancleSignTask sends the request through
 * RegAdapter off the main thread and closes the screen on success. The tv_fb label opens a choice
 * dialog whose selection is passed to the change screen.
 */
package com.quarilia.mit_atrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.banksign.suning.company.AtyCompanyChange;
import com.quarilia.mit_atrade.banksign.suning.person.AtyPersonSignChange;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行解约
 */
public class AtyBankCancleSign extends AtyBase {
    /**
     * Filled in initView from ATradeApp.detail and used only there, to extract cardType and
     * cardNumber.
     */
    private String detail = "";
    private String cardNo = "";// 银行卡卡号
    private String bankId = "";// 银行Id
    /**
     * cardType and cardNumber come from the CARDIDTYPE and idNumber keys of that JSON and go into
     * the cancel request as CARDIDTYPE and CARDID; they stay empty strings if parsing fails.
     */
    private String cardType = "";
    private String cardNumber = "";
    /**
     * pwd and sign arrive through the launching intent and are only forwarded: pwd goes into the
     * cancel request, and both go into the change screen's intent.
     */
    private String pwd = "";
    private String sign = "";
    /**
     * Kept so the dialog's negative button can dismiss it; reassigned each time showSelectDialog
     * runs.
     */
    private AlertDialog alertDialog;
    /**
     * Index into changeTypeName, 0 or 1, starting at 0. Because it is a field, the last choice is
     * preselected when the dialog is reopened.
     */
    private int changeType;
    private String[] changeTypeName = new String[] { "修改客户信息", "修改银行信息" };
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.iv_bank)
    ImageView ivBank;
    @BindView(R.id.tv_card_no)
    TextView tvCardNo;
    @BindView(R.id.btn_cancle_sign)
    Button btnCancleSign;
    Dialog dialog;
    private RegAdapter mRegAdapter;
    private WidgetCommonProgressDialog mProgressDialog;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_bank_cancle_sign);
        // Binding must follow setContentView, since the annotated fields are looked up in that
        // layout and used immediately below.
        ButterKnife.bind(this);
        final int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        // The spacer takes exactly the status bar height, so the content below it starts under the
        // bar.
        ViewGroup.LayoutParams emptyParam = mLlEmpty.getLayoutParams();
        emptyParam.height = statusBarHeight;
        mLlEmpty.setLayoutParams(emptyParam);
        ViewGroup.LayoutParams titleParam = mLlTitleBar.getLayoutParams();
        // getDimension returns pixels as a float and the cast truncates; for example, a 63 px
        // status bar and a 132.0 px dimension give a 195 px title bar.
        titleParam.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(titleParam);
        // 透明状态栏
        setTopBarTransparent();
        // initView runs last because it writes into the bound views and creates the progress
        // dialog that the task needs.
        initView();
    }

    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        // Non-cancelable, so the back key cannot dismiss the spinner while the request is running.
        mProgressDialog.setCancelable(false);
    }

    private void showProgressDialog() {
        // The isShowing checks make showing and hiding repeatable without stacking or erroring.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Turns any value into query-safe text, with null becoming "null" through String.valueOf; for
     * example, "a b&c" becomes "a+b%26c". UTF-8 is a charset every Java runtime must support, so
     * the catch branch does not return in practice.
     */
    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private void initView() {
        initProgressDialog();
        mRegAdapter = new RegAdapter();
        // The profile for the current trading pattern; later code calls its getters directly, so
        // it must be non-null when this screen opens.
        mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        detail = ATradeApp.detail;
        try {
            // A parse failure is only printed, leaving cardType and cardNumber empty in the
            // request.
            JSONObject jsonObject = new JSONObject(detail);
            cardType = jsonObject.getString("CARDIDTYPE");
            cardNumber = jsonObject.getString("idNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tradeTvTitle.setText("银行签解约");
        String firmKind = mUserInfo.getFirmKind();
        // firmKind "0" picks the personal wording; any other value, including null, picks the
        // company wording.
        String fb = "0".equalsIgnoreCase(firmKind) ? "变更个人\n签约信息" : "变更企业\n签约信息";
        tvFb.setText(fb);
        // Forces 10 sp, whatever size the layout declares for this label.
        tvFb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvFb.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // Each extra is null if the caller did not supply it; of these four, only cardNo is
        // null-checked in this method.
        cardNo = intent.getStringExtra("cardNo");
        bankId = intent.getStringExtra("bankId");
        pwd = intent.getStringExtra("pwd");
        sign = intent.getStringExtra("sign");
        // Only these three bank ids set a logo; any other id keeps whatever image the layout
        // declares.
        if ("014".equals(bankId)) {
            ivBank.setImageResource(R.drawable.bank_014);
        } else if ("019".equals(bankId)) {
            ivBank.setImageResource(R.drawable.bank_logo);
        } else if ("076".equals(bankId)) {
            ivBank.setImageResource(R.drawable.bank_076);
        }

        // Keeps the first and last four characters, so 6222021234567890 becomes 6222******7890; a
        // null value or one of four or fewer characters leaves the text as the layout set it.
        if (cardNo != null && cardNo.length() > 4) {
            tvCardNo.setText(cardNo.substring(0, 4) + "******" + cardNo.substring(cardNo.length() - 4));
        }
    }

    /**
     * All three views share this handler, which switches on the clicked id.
     */
    @OnClick({
            R.id.btn_cancle_sign,
            R.id.trade_ibtn_back,
            R.id.tv_fb
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle_sign:
                // Bank "014" cancels through a web page rather than the task. Every query value
                // passes through encodeParam, so spaces or ampersands in profile fields do not
                // split the query.
                if ("014".equals(bankId)) {
                    String cancleSignUrl = "https://my.orangebank.com.cn/corporplat/ecommerceQuickUnsign.do?MainAcctId=" + encodeParam(mUserInfo.getAcctid())
                            + "&clubName=" + encodeParam(mUserInfo.getClubName()) + "&idtype=" + encodeParam(mUserInfo.getIdType())
                            + "&idnumber=" + encodeParam(mUserInfo.getIdNumber()) + "&mobile=" + encodeParam(mUserInfo.getMobile())
                            + "&clubType=" + encodeParam(mUserInfo.getClubType()) + "&ThirdCustId=" + encodeParam(mUserInfo.getThirdCustId())
                            + "&CustAcctId=" + encodeParam(mUserInfo.getCustAcctId()) + "&cardNo=" + encodeParam(mUserInfo.getCardNo())
                            + "&channelType=M";
                    Log.e("pinganjieyue", cancleSignUrl);
                    // 打开网页，进行解约
                    Intent intent1 = new Intent(AtyBankCancleSign.this, AtyMall.class);
                    // AtyMall receives the page address under "url" and the heading under "title";
                    // this screen stays open underneath.
                    intent1.putExtra("url", cancleSignUrl);
                    intent1.putExtra("title", "解约");
                    AtyBankCancleSign.this.startActivity(intent1);
                } else {
                    // Other banks use the background task. A new task object is created per click
                    // because an AsyncTask instance can execute only once.
                    new BankCancleSignTask().execute();
                }
                break;
            case R.id.trade_ibtn_back:
                finish();
                break;
            case R.id.tv_fb:
                showSelectDialog();
                break;
        }
    }

    /**
     * 显示选择修改信息类型对话框
     */
    private void showSelectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择修改信息类型")
                .setSingleChoiceItems(changeTypeName, changeType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Only records the choice; nothing is opened until the positive button is
                        // pressed.
                        changeType = which;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String firmKind = mUserInfo.getFirmKind();
                        // Same firmKind rule as the label: "0" goes to AtyPersonSignChange,
                        // anything else to AtyCompanyChange.
                        Class tmpClass = "0".equalsIgnoreCase(firmKind) ? AtyPersonSignChange.class : AtyCompanyChange.class;
                        Intent intent = new Intent(AtyBankCancleSign.this, tmpClass);
                        intent.putExtra("cardNo", cardNo);
                        intent.putExtra("bankId", bankId);
                        intent.putExtra("pwd", pwd);
                        intent.putExtra("sign", sign);
                        // changeType is 0 or 1, matching the order of changeTypeName.
                        intent.putExtra("changeType", changeType);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // alertDialog is assigned right after create and before show, so it is set
                        // whenever this button can be pressed.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    // 银行解约
    private class BankCancleSignTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the non-cancelable spinner before the request starts; onPostExecute hides it.
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Built from fields filled in initView; extras missing from the intent go in as null
            // values.
            Map<String, String> map = new HashMap<>();
            map.put("SYSID", "M001");
            map.put("BANKID", bankId); // 银行Id
            map.put("CUSTBANKACCTNO", cardNo); // 银行账号
            map.put("FIRMNAME", mUserInfo.getRealName());// 交易账号姓名
            map.put("CUSTMONEYPWD", pwd); // 资金帐号密码
            map.put("CARDIDTYPE", cardType); // 证件类型
            map.put("CARDID", cardNumber); // 证件号码
            map.put("MEMO", "");
            // Runs on the worker thread; the returned map is handed to onPostExecute on the main
            // thread.
            return mRegAdapter.cancleSign(map);
        }

        @Override
        protected void onPostExecute(Map<String, Object> map) {
            // Hides the spinner before the result is examined, so it comes down on both success
            // and failure.
            hideProgressDialog();
            super.onPostExecute(map);
            // Only the exact result string "000000" counts as success; any other value, including
            // a missing key, shows the msg entry and keeps the screen open.
            if ("000000".equals(map.get("result"))) {
                showToast("解约成功");
                finish();
            } else {
                showToast(map.get("msg").toString());
            }
        }
    }
}
