/*
 * Shows a payment-verification screen. On create it sizes the header to the status bar and fills
 * in the customer name, member code and bank account from the current user and the launching
 * intent. Tapping confirm reads the amount field, builds a string-to-string request map and hands
 * it to postSign, which shows a progress dialog and runs BankSignTask. The task calls
 * RegAdapter.paymentVerify off the main thread. Back on the main thread it dismisses the dialog
 * and then closes with RESULT_OK, opens the sign list, or shows the returned message.
 */
package com.quarilia.mit_atrade.banksign;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.quarilia.mit_atrade.RegAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.UtilDialog;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打款验证
 */
public class AtyPaymentVerify extends AtyBase {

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
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_bank_account)
    TextView tvBankAccount;
    @BindView(R.id.et_money)
    EditText etMoney;
    private RegAdapter mRegAdapter;
    private UserInfo mUserInfo;
    /**
     * Kept so postSign can tell whether an earlier request is still pending or running; an
     * AsyncTask can run only once, so a finished one has to be replaced rather than reused.
     */
    private BankSignTask mBankSignTask;   //打款验证异步任务


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds2_payment_verify);
        ButterKnife.bind(this);

        // The spacer takes the status-bar height and the title bar grows by the same amount, so
        // the title content sits below the status bar; e.g. a 72 px status bar and a 144 px
        // title_bar_height give a 216 px title bar.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams ll = mLlEmpty.getLayoutParams();
        ll.height = statusBarHeight;
        mLlEmpty.setLayoutParams(ll);
        ViewGroup.LayoutParams rl = mLlTitleBar.getLayoutParams();
        rl.height = statusBarHeight + (int) this.getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(rl);

        setTopBarTransparent();
        //得到当前用户信息
        mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        mRegAdapter = new RegAdapter();
        tradeTvTitle.setText("打款验证");
        Intent intent = getIntent();
        // The member code comes from the current user's firm id. The bank account must arrive as
        // the bankAccount intent extra; without it the field shows nothing and the request later
        // sends that empty text.
        String account = mUserInfo.getFirmId();
        String bankAccount = intent.getStringExtra("bankAccount");
        tvCustomerName.setText(mUserInfo.getRealName());
        tvAccount.setText(account);
        tvBankAccount.setText(bankAccount);

    }

    @OnClick({R.id.trade_ibtn_back,  R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.trade_ibtn_back:
                finish();
                break;

            case R.id.bt_confirm: {
                //提交打款验证
                String amount = etMoney.getText().toString().trim();
                // Blank input, after trimming, stops here with a prompt and builds no request.
                if(TextUtils.isEmpty(amount)){
                    showToast("请输入打款金额");
                    return;
                }
                double fmount = UtilNumber.DoubleValueOf(amount);
                // Only a value above zero is submitted; zero or a negative value shows the
                // correct-amount prompt instead.
                if(fmount > 0) {
                    Map<String, String> map = new HashMap<String, String>();//请求参数
                    map.put("COMPID",  "6666");
                    map.put("SUBCOMPID", "");//子商户ID
                    // The bank account and member code are read back from the views onCreate
                    // filled, so the request sends exactly what the screen shows.
                    map.put("CUSTBANKACCTNO", tvBankAccount.getText().toString());//客户平安银行账户
                    map.put("FIRMBANKNO", mUserInfo.getCustAcctId());//商家平安银行账号
                    map.put("CUSTTRADEID", tvAccount.getText().toString());//客户会员代码
                    map.put("VIRTUALNO", mUserInfo.getRealName());
                    map.put("ORDERNO", "0");
                    // The amount and 100 go through UtilArith.mul2Int, and the result becomes text
                    // by concatenation onto an empty string, since the map holds only strings.
                    map.put("ACTAMT", "" + UtilArith.mul2Int(fmount, 100));//打款金额（分）
                    // One Date instance feeds both TRADEDATE (eight digits) and TRADETIME (six
                    // digits), so the two fields describe the same moment.
                    Date date = new Date();
                    SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMdd");
                    map.put("TRADEDATE", formatDate.format(date));
                    SimpleDateFormat formatTime = new SimpleDateFormat("HHmmss");
                    map.put("TRADETIME", formatTime.format(date));
                    map.put("MEMO", "");
                    map.put("JSONDATA", "{\"flag\":\"0\"}");
                    map.put("BANKID", "076");
                    //发起打款验证请求
                     postSign(map);
                }else {
                    showToast("请输入正确打款金额");
                }
            }
            break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 提交申请验证
     */
    private void postSign(Map<String, String> map) {
        // The dialog is shown before the task check, and only BankSignTask.onPostExecute dismisses
        // it.
        UtilDialog.showProgressDialog(this,"请求中");
        //异步任务
        if (mBankSignTask == null) {
            mBankSignTask = new BankSignTask(map);
        }

        //限制异步任务并发数
        if (mBankSignTask.getStatus() == AsyncTask.Status.PENDING) {
            mBankSignTask.execute();
        } else if (mBankSignTask.getStatus() == AsyncTask.Status.FINISHED) {
            mBankSignTask = new BankSignTask(map);
            mBankSignTask.execute();
        }
    }

    /**
     * 打款验证、签约异步任务
     */
    private class BankSignTask extends AsyncTask<String, Void, Map<String, Object>> {
        /**
         * Set once per task, so a new request map always means a new task instance.
         */
        private Map<String, String> requestParams;

        public BankSignTask(Map<String, String> map) {
            this.requestParams =map;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Runs on a background thread. onPostExecute reads the returned map through its
            // result, data and msg keys.
            return mRegAdapter.paymentVerify(requestParams);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            UtilDialog.dissProgressDialog();
            super.onPostExecute(result);
            // Only this exact result string counts as a successful call; any other value shows the
            // msg entry as a toast.
            if ("000000".equals(result.get("result"))) {
                String resultData = (String)result.get("data");
                try {
                    JSONObject  jsonObj = new JSONObject(resultData);//解析响应json
                    // The data entry is parsed as JSON and its PAYACT field decides the outcome.
                    // "2" closes this screen with RESULT_OK. Any other value, including a missing
                    // field (optString gives ""), opens AtyBankSignList and closes this screen.
                    if("2".equals(jsonObj.optString("PAYACT"))){//验证成功2
                        showToast("请求成功");
                        setResult(RESULT_OK);
                        finish();
                    }else {//失败
                        showToast("打款验证失败");
                        Intent intent = new Intent();
                        intent.setClass(AtyPaymentVerify.this, AtyBankSignList.class);
                        startActivity(intent);
                        finish();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }else {
                String msg = (String)result.get("msg");
                showToast(msg);
            }
        }
    }
}
