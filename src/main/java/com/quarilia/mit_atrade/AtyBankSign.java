/*
 * Screen that signs a bank account to the user's trading account. onCreate sizes the status-bar
 * spacer and title bar, registers a receiver for the "bank" action and pre-fills identity fields
 * from the ATradeApp.detail JSON. It then starts two background tasks: KabiTask resolves the
 * opening bank from the account number, and BaseInfoTask loads the bank list for the manual picker
 * popup. The opening bank is chosen by KabiTask or by the popup. The sub-branch comes from
 * AtySearchBank, and the branch id and name are filled in when a "bank" broadcast arrives.
 * Submitting checks the fields in a fixed order and runs BankSignTask. The tasks, the popup and
 * the receiver share bankOpenName, BRANCHID and isFind, and every path that changes the bank
 * clears the branch.
 */
package com.quarilia.mit_atrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilDialog;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.third.ContainsEmojiEditText;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyBankSign extends AtyBase {

    /**
     * ButterKnife fills these fields in onCreate; they stay null until ButterKnife.bind runs.
     */
    @BindView(R.id.tv_bank_number)
    TextView tvBankNumber;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;

    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_card_type)
    TextView tvCardType;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.tv_open_bank)
    TextView tvOpenBank;
    @BindView(R.id.tv_sub_bank)
    TextView tvSubBank;
    @BindView(R.id.tv_funds_pwd)
    TextView tvFundsPwd;
    @BindView(R.id.ed_name)
    TextView edName;
    @BindView(R.id.ed_card_type)
    TextView edCardType;
    @BindView(R.id.ed_card_number)
    TextView edCardNumber;
    @BindView(R.id.ed_open_bank)
    TextView edOpenBank;
    /**
     * Shows the chosen sub-branch name. Each path that changes the opening bank blanks this field
     * together with BRANCHID.
     */
    @BindView(R.id.ed_sub_bank)
    TextView ed_sub_bank;
    @BindView(R.id.ed_funds_pwd)
    ContainsEmojiEditText edFundsPwd;
    @BindView(R.id.trade_btn_reg)
    Button tradeBtnReg;

    @BindView(R.id.ed_card_account)
    ContainsEmojiEditText edCardAccount;
    @BindView(R.id.cb_other)
    CheckBox checkother;
    @BindView(R.id.cb_gd)
    CheckBox cbGd;
    @BindView(R.id.tv_dot_red)
    TextView tvDotRed;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;


    private UserInfo mUserInfo;
    private RegAdapter mRegAdapter;
    private BankSignTask mBankSignTask;
    String[] bankList;
    private BaseInfoTask mBaseInfoTask;
    private String[] cardNameStr;
    private List<Map<String, Object>> mListCertificate;
    /**
     * Codes parallel to the card_person string array: the code at index i displays as name i in
     * getCardStr. That array needs at least as many entries as this one.
     */
    private String[] cardType = {"1", "D", "30", "0", "T", "8", "9"};
    String bankOpenName, bankSubName, bankAccount, bankPwd, cardNo;
    /**
     * "0" while cbGd is checked and "1" while checkother is checked; BankSignTask derives SIGN
     * from cbGd directly rather than from this field.
     */
    String sign = "0";
    private String detail = "";
    /**
     * Set only by getCardStr when a code matches; otherwise it stays "" and is sent as CARDIDTYPE.
     */
    private String cardTyeStr = "";

    private Map<String, String> _resultMap = new HashMap<>();

    /**
     * Empty means no sub-branch is chosen, and submit refuses in that state. The receiver sets it,
     * and a change of opening bank resets it.
     */
    String BRANCHID = "";
    /**
     * Entries have "id" and "name" keys for the popup's SimpleAdapter. BaseInfoTask appends to the
     * list and never clears it.
     */
    List<Map<String, String>> mBankList = new ArrayList<>();
    String bankId = "";
    private MyBroadcastReceiver mBroadcastReceiver;
    /**
     * True once KabiTask has resolved the bank from the account number; while true, tapping the
     * bank field opens no popup.
     */
    boolean isFind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_sign);
        ButterKnife.bind(this);
        // The spacer takes the status bar's height and the title bar takes that plus the title
        // dimension, e.g. 24 px + 48 px = 72 px.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        //获取状态栏高度,设置到空View的高度上
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        layoutParams = mLlTitleBar.getLayoutParams();
        layoutParams.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        //给标题栏设置一个高度
        mLlTitleBar.setLayoutParams(layoutParams);
        //设置顶部标题栏背景透明
        setTopBarTransparent();

        // Supplies the real name shown here and sent as FIRMNAME on submit.
        mUserInfo = (UserInfo) ATradeApp.mAppMode
                .getPatternMode(ATradeApp.ATRADE_PATTERN);
        cardNameStr = getResources().getStringArray(R.array.card_person);
        mRegAdapter = new RegAdapter();
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("bank");
        // From API 33 a runtime receiver has to state whether it is exported; NOT_EXPORTED limits
        // it to broadcasts from this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }
        detail = ATradeApp.detail;


        edName.setText(mUserInfo.getRealName());

        tradeTvTitle.setText("银行签约");

        try {
            Log.e("AtyBankSign", "########1"+detail);
            // Any missing key throws here and skips the rest of the block.
            JSONObject job = new JSONObject(detail);
            // getCardStr also records the matched code in cardTyeStr, which submit sends later.
            edCardType.setText(getCardStr(job.getString("CARDIDTYPE")));
            edCardNumber.setText(job.getString("idNumber"));
            edCardAccount.setText(job.getString("BANKACCTNO"));
            // Starts the bank lookup for the pre-filled account. It runs only if all three keys
            // above were present.
            cardBankName=job.getString("BANKACCTNO");
            new KabiTask().execute();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not the JSON parsed, so the picker list loads in both cases.
        getBase();


        // The watcher is added after the pre-fill above, so setting that text does not start a
        // second lookup.
        edCardAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves 8 or more characters starts a new lookup; typing a
                // 10-digit account fires three, at lengths 8, 9 and 10.
                if (s.toString().length() >= 8) {
                    // Re-enables the manual picker until the new lookup succeeds; a failed lookup
                    // leaves it false.
                    isFind=false;
                    cardBankName=s.toString();
                    new KabiTask().execute();

                }
            }
        });


        // Keeps exactly one of the two boxes checked. Unchecking cbGd checks checkother; that
        // box's listener calls cbGd.setChecked(false), which is already false and so fires
        // nothing. Control then returns here and sign ends as "1".
        cbGd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    checkother.setChecked(false);
                    sign = "0";
                } else {
                    checkother.setChecked(true);
                    sign = "1";
                }
            }
        });


        checkother.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbGd.setChecked(false);
                    sign = "1";
                } else {
                    sign = "0";
                    cbGd.setChecked(true);
                }
            }
        });

    }

    @OnClick({R.id.trade_ibtn_back, R.id.ed_open_bank, R.id.ed_sub_bank, R.id.trade_btn_reg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.trade_ibtn_back:
                finish();
                break;

            case R.id.ed_open_bank:
                // The manual list is offered only while no automatic match exists.
                if (!isFind) {
                    popupBankListSelect();
                }
                break;
            case R.id.ed_sub_bank:

                // The branch search needs the bank name it filters by.
                if (TextUtils.isEmpty(bankOpenName)) {
                    showToast("请选择开户银行");
                    return;
                }
                goSubBank();
                break;

            case R.id.trade_btn_reg:
                // These fields are copied at click time because BankSignTask reads them on its
                // background thread.
                cardNo = edCardNumber.getText().toString();
                bankAccount = edCardAccount.getText().toString();
                bankSubName = ed_sub_bank.getText().toString();
                bankPwd = edFundsPwd.getText().toString();
                // The checks run in order and stop at the first failure with a toast. Card type
                // and name are not checked.
                if (TextUtils.isEmpty(cardNo)) {
                    showToast("请输入证件号码");
                    return;
                }
                if (TextUtils.isEmpty(bankAccount)) {
                    showToast("请输入银行账号");
                    return;
                }
                if (TextUtils.isEmpty(bankOpenName)) {
                    showToast("请选择开户银行");
                    return;
                }

                // The check uses the branch id, not the displayed branch text.
                if (TextUtils.isEmpty(BRANCHID)) {
                    showToast("请选择开户支行");
                    return;
                }
                if (TextUtils.isEmpty(bankPwd)) {
                    showToast("请输入资金密码");
                    return;
                }
                postSign();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null guard, together with the reset below, makes sure the receiver is unregistered
        // only once.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    //点击选择开户银行 弹框
    private void popupBankListSelect() {
        final PopupWindow popupWindow;
        View popView = LayoutInflater.from(this).inflate(
                R.layout.popup_buy_or_sal_select, null);

        // An alpha of 100 on the 0-255 scale makes the popup's background partly transparent.
        popView.getBackground().setAlpha(100);
        TextView twProblemSelectTitle = (TextView) popView
                .findViewById(R.id.tw_problem_select_title);
        twProblemSelectTitle.setVisibility(View.VISIBLE);
        twProblemSelectTitle.setText(R.string.selcet_bank_list);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);

        popupWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SimpleAdapter problemAdapter = new SimpleAdapter(this, mBankList,
                R.layout.tw_problem_list_item, new String[]{"id", "name"},
                new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView list = (ListView) popView.findViewById(R.id.lview_problem_list);
        list.setAdapter(problemAdapter);
        //开户银行选择
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Picking a bank whose name differs from the current one clears the branch. Re-picking
            // the same bank keeps it.
            bankId = mBankList.get(position).get("id");
            if (!mBankList.get(position).get("name").equals(bankOpenName)) {
                BRANCHID = "";
                ed_sub_bank.setText("");
            }
            bankOpenName = mBankList.get(position).get("name");
            edOpenBank.setText(mBankList.get(position).get("name"));
            popupWindow.dismiss();


        });


        Button popupFaceNumberSelectCancel = (Button) popView
                .findViewById(R.id.btn_cancel);
        //取消按钮
        popupFaceNumberSelectCancel.setOnClickListener((v) -> popupWindow
                .dismiss());


        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // The popup fills the parent, so anchoring it at the bottom of the bank field's window
        // covers the whole screen.
        popupWindow.showAtLocation((View) findViewById(R.id.ed_open_bank), Gravity.BOTTOM, 0, 0);

        popupWindow.update();
    }

    private void goSubBank() {
        Intent intent = new Intent();
        intent.setClass(this, AtySearchBank.class);
        // The search screen receives the opening bank's name under "bank_name".
        intent.putExtra("bank_name", bankOpenName);
        startActivity(intent);
    }

    private void postSign() {
        UtilDialog.showProgressDialog(this, "签约中");
        // An AsyncTask can execute only once. A finished task is therefore replaced, a running one
        // is left alone, and a pending one is started.
        if (mBankSignTask == null) {
            mBankSignTask = new BankSignTask();
        }

        if (mBankSignTask.getStatus() == AsyncTask.Status.PENDING) {
            mBankSignTask.execute();
        } else if (mBankSignTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        } else if (mBankSignTask.getStatus() == AsyncTask.Status.FINISHED) {
            mBankSignTask = new BankSignTask();
            mBankSignTask.execute();
        }
    }

    private class BankSignTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Builds the sign request from the fields captured at click time, plus fixed values that
         * the code does not explain.
         */
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, String> map = new HashMap<>();
            Map<String, String> person = new HashMap<>();
            map.put("SYSID", "M001");
            map.put("CUSTBANKACCTNO", bankAccount);
            map.put("ACCBANKNAME", bankOpenName);
            map.put("CUSTMONEYPWD", bankPwd);
            map.put("FIRMBANKNO", "019");
            map.put("BANKIDIN", "019");
            map.put("CHANGEMONEY", "0");
            map.put("BUSINTYPE", "0");
            map.put("MONEYSTY", "0");
            map.put("MONEYTYPE", "0");
            map.put("FIRMNAME", mUserInfo.getRealName());
            map.put("CUSTOPENTYPE", "0");
            map.put("CARDIDTYPE", cardTyeStr);
            map.put("CARDID", cardNo);
            map.put("ACCTTYPE", "0");
            map.put("SIGNTYPE", "0");
            // Same mapping as the sign field: "0" when cbGd is checked, "1" otherwise.
            map.put("SIGN", cbGd.isChecked() ? "0" : "1");
            map.put("SUBBRANCHBANK", bankSubName);
            map.put("BANKSUBID", BRANCHID);
            return mRegAdapter.orderSign(map);
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            UtilDialog.dissProgressDialog();
            super.onPostExecute(stringObjectMap);
            // "000000" is the success result; success closes the screen, and any other result
            // shows the returned msg.
            if ("000000".equals(stringObjectMap.get("result"))) {
                showToast("签约成功");
                finish();
            } else {
                showToast(stringObjectMap.get("msg").toString());
            }
        }
    }

    /**
     * The account number for the next KabiTask. It is written on the UI thread just before each
     * execute.
     */
    String cardBankName;

    private class KabiTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, String> map = new HashMap<>();
            Map<String, String> person = new HashMap<>();
            map.put("CUSTBANKACCTNO", cardBankName);
            return mRegAdapter.getKabi(map);
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            super.onPostExecute(stringObjectMap);
            // Only a success result changes anything; otherwise the bank, the branch and isFind
            // stay as they were.
            if ("000000".equals(stringObjectMap.get("result"))) {
                JSONObject object;
                try {
                    object = new JSONObject(stringObjectMap.get("data").toString());

                    edOpenBank.setText(object.getString("BANKNAME"));
                    // As in the popup, a different bank name invalidates the chosen branch.
                    if (!object.getString("BANKNAME").equals(bankOpenName)) {
                        BRANCHID = "";
                        ed_sub_bank.setText("");
                    }
                    bankOpenName=object.getString("BANKNAME");
                    isFind=true;
                    // When the found name lacks this substring, the "other" box is forced on;
                    // otherwise the boxes are left unchanged.
                    if (!bankOpenName.contains("光大")){
                        checkother.setChecked(true);
                        cbGd.setChecked(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private class BaseInfoTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, String> map = new HashMap<>();
            Map<String, String> person = new HashMap<>();
            // Requests the full bank list with an empty parameter map.
            return mRegAdapter.getBankAllInfo(map);
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            super.onPostExecute(stringObjectMap);
            if ("000000".equals(stringObjectMap.get("result"))) {
                try {
                    JSONArray array = new JSONArray(stringObjectMap.get("data").toString());
                    // Each array element adds one id/name entry. A JSON error stops the loop, but
                    // entries added before it are kept.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Map<String, String> map = new HashMap<>();

                        map.put("id", jsonObject.getString("BRANCHID"));
                        map.put("name", jsonObject.getString("BANKNAME"));
                        mBankList.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Linear scan over cardType. For example, "D" matches index 1, which returns cardNameStr[1]
     * and stores "D" in cardTyeStr; with no match it returns "" and leaves cardTyeStr unchanged.
     */
    private String getCardStr(String cardType1) {
        String cardStr = "";
        for (int i = 0; i < cardType.length; i++) {
            if (cardType1.equals(cardType[i])) {
                cardStr = cardNameStr[i];
                cardTyeStr = cardType[i];
                break;
            }
        }
        return cardStr;
    }


    /**
     * Uses the same single-use task handling as postSign.
     */
    private void getBase() {
        if (mBaseInfoTask == null) {
            mBaseInfoTask = new BaseInfoTask();
        }
        if (mBaseInfoTask.getStatus() == AsyncTask.Status.PENDING) {
            mBaseInfoTask.execute();
        } else if (mBaseInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        } else if (mBaseInfoTask.getStatus() == AsyncTask.Status.FINISHED) {
            mBaseInfoTask = new BaseInfoTask();
            mBaseInfoTask.execute();
        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("bank")) {
                Bundle bundle = intent.getExtras();
                // Reads the "map" extra as a string map. Only BRANCHID and the sub-branch text
                // change; bankOpenName is left as it is.
                _resultMap = (Map<String, String>) bundle.get("map");
                BRANCHID = _resultMap.get("BRANCHID");
                String subBank = _resultMap.get("BANKNAME");
                ed_sub_bank.setText(subBank);

            }
        }
    }
}
