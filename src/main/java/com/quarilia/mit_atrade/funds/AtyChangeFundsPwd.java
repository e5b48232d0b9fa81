/*
 * Lets the user change the funds password. The three fields are checked on the submit click, then
 * ChangePwdTask1 sends the current and new password through LoginAdapter.changeFundsPwd in the
 * background, with a progress dialog shown around the request. A result of "000000" clears the
 * fields and forwards to AtyMain; any other outcome shows the map's "msg" if there is one.
 * initProgressDialog must run in onCreate before any task, since show and hide use the dialog with
 * no null check.
 */
package com.quarilia.mit_atrade.funds;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改资金密码
 */
public class AtyChangeFundsPwd extends AtyBase implements View.OnClickListener {

    private static final String TAG = Log.makeTag(AtyChangeFundsPwd.class, true);

    private ImageButton change_pwd_ibtn_back;

    private Button mBtnSubmit;
    private EditText mEditCurrent;
    private EditText mEditNew;
    private EditText mEditRepeat;
    private WidgetCommonProgressDialog mProgressDialog;

    @BindView(R.id.trade_ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;

    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_funds_pwd);
        ButterKnife.bind(this);
        // The spacer takes exactly the status bar height and the title bar grows by the same
        // amount, so the title sits below the status bar. For example, a 60 px status bar and a
        // 120 px title_bar_height give a 180 px bar.
        int statusBarHeight = UtilScreen.getStatusBarHeight(AtyChangeFundsPwd.this);
        ViewGroup.LayoutParams params = mLlEmpty.getLayoutParams();
        params.height = statusBarHeight;
        mLlEmpty.setLayoutParams(params);

        ViewGroup.LayoutParams params2 = mLlTitleBar.getLayoutParams();
        params2.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(params2);

        setTopBarTransparent();

        mTvTitle.setText("修改资金密码");
        // This finds the same view that ButterKnife bound to mIbtnBack, so either field reaches
        // it.
        change_pwd_ibtn_back = findViewById(R.id.trade_ibtn_back);
        change_pwd_ibtn_back.setOnClickListener(this);

        mEditCurrent = findViewById(R.id.trade_funds_change_pwd_edit_current);
        mEditNew = findViewById(R.id.trade_funds_change_pwd_edit_new);
        mEditRepeat = findViewById(R.id.trade_funds_change_pwd_edit_repeat);

        mBtnSubmit = findViewById(R.id.trade_funds_change_pwd_btn_submit);
        mBtnSubmit.setOnClickListener(this);


        initProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_funds_change_pwd_btn_submit:
                String current = mEditCurrent.getText().toString();
                String newPwd = mEditNew.getText().toString();
                String repeat = mEditRepeat.getText().toString();

                // The checks run in this order and stop at the first failure: spaces, then empty
                // fields, then length, then mismatch. So "abc 123" in the new field reports the
                // space rule even if the current password is empty. The current password is never
                // checked for spaces.
                if (haveBlank(newPwd) || haveBlank(repeat)) {
                    showToast("请不要在密码中包含空格");
                    return;
                }

                if (UtilString.isBlank(current) || UtilString.isBlank(newPwd) || UtilString.isBlank(repeat)) {
                    showToast("输入信息不完整");
                    return;
                }

                // A 5-character entry such as "12345" is rejected, while exactly 6 characters
                // pass.
                if (newPwd.length() < 6 || repeat.length() < 6) {
                    showToast("密码不能少于6位");
                    return;
                }

                // The comparison is exact and case-sensitive, so "Abc123" and "abc123" count as
                // different.
                if (!newPwd.equals(repeat)) {
                    showToast("新密码两次输入不一致");
                    return;
                }

                // A new task instance is made for each click, because an AsyncTask can be executed
                // only once.
                new ChangePwdTask1().execute();

                break;
            case R.id.trade_ibtn_back:
                onBackPressed();
                break;
        }
    }

    private class ChangePwdTask1 extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, String> mapReq = new HashMap<String, String>();
            Map<String, Object> mapRes = new HashMap<String, Object>();
            // SYSID is sent with a fixed value, CUSTMONEYPWD carries the current password and
            // NCUSTMONEYPWD the new one. The repeat field is not sent; it only serves the equality
            // check.
            mapReq.put("SYSID", "M001");
            mapReq.put("CUSTMONEYPWD", mEditCurrent.getText().toString());
            mapReq.put("NCUSTMONEYPWD", mEditNew.getText().toString());
            // On any exception a map holding only a failure msg is returned, so onPostExecute
            // hides the dialog and shows that msg.
            try {
                LoginAdapter adapter = new LoginAdapter();
                mapRes = adapter.changeFundsPwd(mapReq);
            } catch (Exception e) {
                e.printStackTrace();
                mapRes.put("msg", "资金密码修改失败");
            }
            return mapRes;
        }

        @Override
        protected void onPostExecute(Map<String, Object> map) {
            super.onPostExecute(map);
            hideProgressDialog();
            if (map != null) {
                // Only the exact code "000000" counts as success. A missing result goes to the
                // else branch.
                if ("000000".equals((String) map.get("result"))) {
                    showToast("资金密码修改成功");
                    clearEdittext();

                    //跳转到首页
                    forward(AtyMain.class, true);
                } else {
                    // 请求失败时结果可能为空，没有 msg
                    Object msg = map.get("msg");
                    if (msg != null) {
                        showToast(msg.toString());
                    }
                }
            }
        }
    }

    private void clearEdittext() {
        mEditCurrent.setText("");
        mEditNew.setText("");
        mEditRepeat.setText("");
    }

    /**
     * This looks only for the ASCII space character, so tabs or other whitespace pass the check.
     */
    private boolean haveBlank(String str) {
        if (str.indexOf(" ") != -1) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 初始化
     */
    private void initProgressDialog() {
        // Because the dialog is not cancelable, the back key cannot dismiss it while the request
        // is running.
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        mProgressDialog.setTitle("操作已经提交");
        mProgressDialog.setMessage("请稍候……");
        mProgressDialog.setCancelable(false);
    }

    /***
     * 显示对话框
     */
    private void showProgressDialog() {
        // The isShowing guards here and in hideProgressDialog make repeated show or hide calls do
        // nothing.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /***
     * 隐藏对话框
     */
    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
