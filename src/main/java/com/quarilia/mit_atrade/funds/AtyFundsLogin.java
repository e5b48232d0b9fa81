/*
 * Logs into the funds account with the funds password. The submit button rejects an empty
 * password, then FundsLoginTask shows a non-cancelable progress dialog and sends the password
 * through RegAdapter.fundsLogin. When "result" is "000000", it stores the password in the current
 * UserInfo, starts the screen named by the "forward" extra (if any) and finishes. Any other result
 * keeps the screen open and only shows the returned "msg", if there is one.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Intent;
import android.os.AsyncTask;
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

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.RegAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 资金登录：输入资金密码登录监管账户（MB1000），成功后保存资金密码，
 * 再打开 extra "forward" 指定的本包界面（如 AtyChangeFundsPwd）
 */
public class AtyFundsLogin extends AtyBase implements View.OnClickListener {

    private LinearLayout mLlEmpty;
    private RelativeLayout mLlTitleBar;
    private ImageButton mIbtnBack;
    private TextView mTvTitle;
    private EditText mEditPwd;
    private Button mBtnSubmit;
    private WidgetCommonProgressDialog mProgressDialog;

    private RegAdapter mRegAdapter = new RegAdapter();
    private UserInfo mUserInfo;
    // 登录成功后要打开的界面类名
    private String mForward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_login);
        mLlEmpty = findViewById(R.id.ll_empty);
        mLlTitleBar = findViewById(R.id.rlayout_title_bar);
        // The blank top view takes the status-bar height and the title bar is made that much
        // taller. For example, a 24 px status bar plus a 48 px title bar gives 72 px, so the title
        // clears the transparent status bar.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = mLlEmpty.getLayoutParams();
        params.height = statusBarHeight;
        mLlEmpty.setLayoutParams(params);
        ViewGroup.LayoutParams params2 = mLlTitleBar.getLayoutParams();
        params2.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(params2);
        setTopBarTransparent();

        mTvTitle = findViewById(R.id.trade_tv_title);
        mTvTitle.setText("资金登录");
        mIbtnBack = findViewById(R.id.trade_ibtn_back);
        mIbtnBack.setOnClickListener(this);
        mEditPwd = findViewById(R.id.trade_funds_change_pwd_edit_new);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        // Fetched once at creation; a successful login writes the funds password into this object.
        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
        mForward = getIntent().getStringExtra("forward");
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        // Not cancelable, so the user cannot dismiss it while the request runs; onPostExecute
        // always dismisses it.
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (TextUtils.isEmpty(mEditPwd.getText().toString())) {
                    showToast("请输入资金密码");
                    return;
                }
                new FundsLoginTask().execute();
                break;
            case R.id.trade_ibtn_back:
                finish();
                break;
        }
    }

    private class FundsLoginTask extends AsyncTask<Void, Void, Map<String, Object>> {
        private String pwd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The password is read on the main thread in onPreExecute, so doInBackground touches
            // no views and the same value is saved after success.
            pwd = mEditPwd.getText().toString();
            mProgressDialog.show();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("SYSID", "M001");//系统ID
            paramMap.put("CUSTMONEYPWD", pwd);
            return mRegAdapter.fundsLogin(paramMap);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // Only "result" "000000" counts as success; any other code leaves the screen open for
            // another try.
            if ("000000".equals(result.get("result"))) {
                mUserInfo.setFundsPwd(pwd);
                if (mForward != null) {
                    try {
                        // forward 是本包内界面的类名
                        Intent intent = new Intent(AtyFundsLogin.this,
                                Class.forName(AtyFundsLogin.class.getPackage().getName() + "." + mForward));
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after every successful login, whether mForward is null, the screen started,
                // or the class lookup failed.
                finish();
            } else {
                Object msg = result.get("msg");
                if (msg != null) {
                    showToast(msg.toString());
                }
            }
        }
    }
}
