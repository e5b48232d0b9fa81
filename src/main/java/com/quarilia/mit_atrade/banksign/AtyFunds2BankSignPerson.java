/*
 * Collects and submits a personal bank-signing request. On creation it sizes the status-bar spacer
 * and the title bar, reads the user profile and the JSON detail string held by ATradeApp to
 * prefill the ID number, bank account and phone, and starts two background lookups. KabiTask
 * fetches the bank name and branch number for the prefilled account and fills the bank fields.
 * BaseInfoTask fills mBankList with id/name pairs. The two checkboxes are kept mutually exclusive.
 * The register button checks five inputs in order and then runs BankSignTask, which sends a
 * request map through RegAdapter and closes the screen on result code 000000.
 */
package com.quarilia.mit_atrade.banksign;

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
import android.widget.EditText;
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

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtySearchBank;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.RegAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilDialog;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人账号绑定
 */
public class AtyFunds2BankSignPerson extends AtyBase {
    /**
     * These fields are read from the form in onViewClicked just before postSign, so BankSignTask
     * sends the values as they stood at the last tap.
     */
    String fundsPwd;
    String bankAccount;
    /**
     * This is the account that KabiTask looks up. It is first set from the detail JSON, then
     * replaced by the text watcher whenever the input reaches 8 or more characters.
     */
    String bankAccountNo;
    String bankOpenName;
    String[] bankList;
    String cardNo;
    /**
     * It is "0" while cbGd is checked and "1" while checkother is, and the checkbox listeners keep
     * it in step. BankSignTask derives SIGN from cbGd directly rather than from this field.
     */
    String sign = "0";
    @BindView(R.id.ed_funds_pwd)
    EditText edFundsPwd;
    @BindView(R.id.trade_btn_reg)
    Button tradeBtnReg;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ed_name)
    TextView edName;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.ed_card_number)
    TextView edCardNumber;
    @BindView(R.id.tv_bank_number)
    TextView tvBankNumber;
    @BindView(R.id.ed_card_account)
    EditText edCardAccount;
    @BindView(R.id.ed_open_bank)
    EditText etOpenBank;
    @BindView(R.id.et_bank_branch_id)
    EditText etBranchId;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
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
    @BindView(R.id.cb_other)
    CheckBox checkother;
    @BindView(R.id.cb_gd)
    CheckBox cbGd;
    private RegAdapter mRegAdapter;
    private UserInfo mUserInfo;
    private MyBroadcastReceiver mBroadcastReceiver;
    private String[] cardNameStr;
    private String detail = "";
    private String cardTyeStr = "";
    private BankSignTask mBankSignTask;
    private BaseInfoTask mBaseInfoTask;
    /**
     * Replaced as a whole by the "map" extra of each "bank" broadcast.
     */
    private Map<String, String> _resultMap = new HashMap<>();
    /**
     * BaseInfoTask fills this with maps keyed "id" and "name", the keys the SimpleAdapter in
     * popupBankListSelect reads. Entries are only appended, never cleared.
     */
    List<Map<String, String>> mBankList = new ArrayList<>();
    String branchId = "";
    String bankId = "";
    /**
     * Taken from CARDIDTYPE in the detail JSON and sent back unchanged under the same key.
     */
    String cardIdType = "";
    /**
     * Set to true after KabiTask finds a bank, and reset to false once the typed account reaches 8
     * characters.
     */
    boolean isFind = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds2_bank_sign_person_step_2);
        ButterKnife.bind(this);
        // 状态栏占位高度与标题栏高度
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams titleBarParams = mLlTitleBar.getLayoutParams();
        titleBarParams.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(titleBarParams);
        setTopBarTransparent();
        // The result is used below (getRealName, getVirTualNo) without a null check.
        mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        cardNameStr = getResources().getStringArray(R.array.card_person);
        mRegAdapter = new RegAdapter();
        //注册广播
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bank");
        // On API 33 and later the flag overload is used; RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering the "bank" action here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
        detail = ATradeApp.detail;
        edName.setText(mUserInfo.getRealName());
        tradeTvTitle.setText("个人签约");
        // If detail is not valid JSON, the constructor throws. The prefill is then skipped and
        // neither KabiTask nor getBase runs, so mBankList stays empty.
        try {
            Log.e("AtyBankSign", "########1" + detail);

            JSONObject jsonObject = new JSONObject(detail);
            cardIdType = jsonObject.optString("CARDIDTYPE");
            edCardNumber.setText(jsonObject.optString("idNumber"));
            edCardAccount.setText(jsonObject.optString("BANKACCTNO"));
            bankAccountNo = (jsonObject.optString("BANKACCTNO"));
            tvPhone.setText(jsonObject.optString("MOVETEL"));
            // KabiTask reads bankAccountNo, which was set just above, so the lookup uses the
            // prefilled account.
            new KabiTask().execute();
            getBase();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        edCardAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shorter input leaves bankAccountNo unchanged. For example, deleting down to 7
                // digits keeps the last value that had 8 or more.
                if (s.toString().length() >= 8) {
                    isFind = false;
                    bankAccountNo = s.toString();
                }
            }
        });
        // Unchecking one box checks the other, so exactly one stays checked. setChecked fires a
        // listener only when the state actually changes, so the two listeners call each other once
        // and then stop.
        cbGd.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                checkother.setChecked(false);
                sign = "0";
            } else {
                checkother.setChecked(true);
                sign = "1";
            }
        });

        checkother.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                cbGd.setChecked(false);
                sign = "1";
            } else {
                sign = "0";
                cbGd.setChecked(true);
            }
        });
    }

    /**
     * Checks run in this order: ID number, account, bank name, branch number, funds password; the
     * first empty one shows a toast and stops. Reading etOpenBank and etBranchId here overwrites
     * any bankOpenName or branchId set earlier by KabiTask, the popup or the broadcast.
     */
    @OnClick({R.id.trade_btn_reg, R.id.trade_ibtn_back})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.trade_btn_reg:
                cardNo = edCardNumber.getText().toString();
                bankAccount = edCardAccount.getText().toString();
                branchId = etBranchId.getText().toString();
                fundsPwd = edFundsPwd.getText().toString();
                bankOpenName = etOpenBank.getText().toString();
                if (TextUtils.isEmpty(cardNo)) {
                    showToast("请输入证件号码");
                    return;
                }
                if (TextUtils.isEmpty(bankAccount)) {
                    showToast("请输入银行账号");
                    return;
                }
                if (TextUtils.isEmpty(bankOpenName)) {
                    showToast("请输入开户银行");
                    return;
                }
                if (TextUtils.isEmpty(branchId)) {
                    showToast("请输入联行号");
                    return;
                }
                if (TextUtils.isEmpty(fundsPwd)) {

                    showToast("请输入资金密码");
                    return;
                }
                postSign();
                break;
            case R.id.trade_ibtn_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after unregistering, so the receiver is unregistered at most once.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * 弹出开户银行选择列表
     */
    private void popupBankListSelect() {
        // Picking a row sets bankId and bankOpenName, shows the name in etOpenBank and closes the
        // popup. The rows come from whatever BaseInfoTask has added to mBankList so far.
        LayoutInflater inflater = LayoutInflater.from(this);
        View convertView = inflater.inflate(R.layout.popup_buy_or_sal_select, null);
        convertView.getBackground().setAlpha(100);
        TextView tw_problem_select_title = (TextView) convertView.findViewById(R.id.tw_problem_select_title);
        tw_problem_select_title.setVisibility(View.VISIBLE);
        tw_problem_select_title.setText(R.string.selcet_bank_list);
        // -1 is MATCH_PARENT, so the popup covers the whole window in both directions.
        final PopupWindow pop = new PopupWindow(convertView, -1, -1, false);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //map字段
        String[] from = new String[]{"id", "name"};
        //列表项布局中对应的控件
        int[] to = new int[]{R.id.tw_problem_id, R.id.tw_problem_title};
        // 设置适配器
        SimpleAdapter adapter = new SimpleAdapter(this, mBankList, R.layout.tw_problem_list_item, from, to);
        final ListView problemListLv = (ListView) convertView.findViewById(R.id.lview_problem_list);
        problemListLv.setAdapter(adapter);
        // 设置监听
        problemListLv.setOnItemClickListener((parent, view, position, id) -> {
            bankId = mBankList.get(position).get("id");
            bankOpenName = mBankList.get(position).get("name");
            etOpenBank.setText(mBankList.get(position).get("name"));
            pop.dismiss();
        });

        // 取消
        Button cancelBtn = (Button) convertView.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.showAtLocation((View) findViewById(R.id.ed_open_bank), Gravity.BOTTOM, 0, 0);
        pop.update();
    }

    /**
     * 跳转到支行搜索页
     */
    private void goSubBank() {
        // The current bankOpenName is passed to AtySearchBank under the key "bank_name".
        Intent intent = new Intent();
        intent.setClass(AtyFunds2BankSignPerson.this, AtySearchBank.class);
        intent.putExtra("bank_name", bankOpenName);
        startActivity(intent);
    }

    /**
     * 银企签约
     */
    private void postSign() {
        // An AsyncTask instance can execute only once. A FINISHED task is therefore replaced by a
        // new one, while a RUNNING one is left alone so a repeated tap does not start a second
        // request.
        UtilDialog.showProgressDialog(AtyFunds2BankSignPerson.this, "签约中");
        if (mBankSignTask == null) {
            mBankSignTask = new BankSignTask();
        }
        if (mBankSignTask.getStatus() == AsyncTask.Status.PENDING) {
            mBankSignTask.execute();
        } else if (mBankSignTask.getStatus() == AsyncTask.Status.RUNNING) {
        } else if (mBankSignTask.getStatus() == AsyncTask.Status.FINISHED) {
            mBankSignTask = new BankSignTask();
            mBankSignTask.execute();
        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras must carry a Map<String, String> under "map". The cast is unchecked, so
            // other value types only fail later, at use.
            if (intent.getAction().equals("bank")) {
                _resultMap = (Map<String, String>) intent.getExtras().get("map");
                branchId = _resultMap.get("BRANCHID");
                etBranchId.setText(_resultMap.get("BANKNAME"));
            }
        }
    }

    /**
     * 签约
     */
    private class BankSignTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // The values come from the fields captured in onViewClicked, apart from tvPhone and
            // the cbGd state, which are read here. branchId is sent as both BANKSUBID and
            // RELBANKID.
            Map<String, String> map = new HashMap<>();
            Map<String, String> mapLepe = new HashMap<>();
            map.put("SYSID", "M001");
            map.put("CUSTBANKACCTNO", bankAccount);
            map.put("CUSTMONEYPWD", fundsPwd);
            map.put("BUSINTYPE", "0");
            map.put("MONEYSTY", "0");
            map.put("MONEYTYPE", "0");
            map.put("CHANGEMONEY", "0");
            // A checked cbGd sends "0"; otherwise "1" is sent.
            map.put("SIGN", cbGd.isChecked() ? "0" : "1");
            map.put("FIRMNAME", mUserInfo.getRealName());
            map.put("BANKSUBID", branchId);
            map.put("CUSTOPENTYPE", "0");
            map.put("BANKIDIN", "076");
            map.put("ACCBANKNAME", bankOpenName);
            map.put("CARDIDTYPE", cardIdType);
            map.put("CARDID", cardNo);
            map.put("ACCTTYPE", "0");
            map.put("SIGNTYPE", "0");
            map.put("RELBANKID", branchId);
            map.put("MOVETEL", tvPhone.getText().toString());
            String virTualNo = mUserInfo.getVirTualNo();
            // Falls back to "076", the same code as BANKIDIN, when the user has no virtual number.
            map.put("FIRMBANKNO", TextUtils.isEmpty(virTualNo) ? "076" : virTualNo);
            Map<String, Object> result = mRegAdapter.orderSign(map);
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> data) {
            // The dialog is dismissed before the result check, so it closes on both success and
            // failure. A failure shows the "msg" entry of the response.
            UtilDialog.dissProgressDialog();
            super.onPostExecute(data);
            if ("000000".equals(data.get("result"))) {
                showToast("签约成功");
                AtyFunds2BankSignPerson.this.finish();
            } else {
                showToast(data.get("msg").toString());
            }
        }
    }

    /**
     * 根据银行账号查询开户行和联行号
     */
    private class KabiTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, String> map = new HashMap<>(8);
            map.put("CUSTBANKACCTNO", (bankAccountNo));
            Map<String, Object> result = mRegAdapter.getKabi(map);
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> data) {
            super.onPostExecute(data);
            // On success, "data" is parsed as a JSON object: BANKNAME fills the bank field and
            // NEWBANKID the branch field.
            if ("000000".equals(data.get("result"))) {
                try {
                    JSONObject jsonObject = new JSONObject(data.get("data").toString());
                    bankOpenName = jsonObject.optString("BANKNAME");
                    isFind = true;
                    // If the name does not contain this substring, checkother is checked, which
                    // through its listener also sets sign to "1". Otherwise the checkbox state is
                    // left as it is.
                    if (!bankOpenName.contains("苏宁")) {
                        checkother.setChecked(true);
                        cbGd.setChecked(false);
                    }
                    etOpenBank.setText(bankOpenName);
                    etBranchId.setText(jsonObject.optString("NEWBANKID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same run-once handling as postSign: a new task is made after FINISHED, and nothing
     * is done while RUNNING.
     */
    private void getBase() {
        if (mBaseInfoTask == null) {
            mBaseInfoTask = new BaseInfoTask();
        }
        if (mBaseInfoTask.getStatus() == AsyncTask.Status.PENDING) {
            mBaseInfoTask.execute();
        } else if (mBaseInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
        } else if (mBaseInfoTask.getStatus() == AsyncTask.Status.FINISHED) {
            mBaseInfoTask = new BaseInfoTask();
            mBaseInfoTask.execute();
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
            Map<String, String> mapLepe = new HashMap<>();
            // The request is sent with an empty parameter map.
            Map<String, Object> result = mRegAdapter.getBankAllInfo(map);
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> data) {
            super.onPostExecute(data);
            // Each array element needs BRANCHID and BANKNAME. getString throws on a missing key,
            // which ends the loop but keeps the entries already added.
            if ("000000".equals(data.get("result"))) {
                try {
                    JSONArray jsonArray = new JSONArray(data.get("data").toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        Map<String, String> postInfoMap = new HashMap<>();
                        postInfoMap.put("id", c.getString("BRANCHID"));
                        postInfoMap.put("name", c.getString("BANKNAME"));
                        mBankList.add(postInfoMap);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
