/*
 * Screen for changing the login password. The user types the current password and the new one
 * twice, the input is checked locally, and a background task sends the current and new passwords
 * through LoginAdapter.changePwd. onCreate sizes the status-bar spacer and the title bar, then
 * initView looks up the inputs, hooks up the submit listener, creates the first ChangePwdTask and
 * reads the current UserInfo. On success the task clears the stored login, returns result code 111
 * and opens LoginActivity; otherwise it empties the fields and shows the server message.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class AtyChangePwd extends AtyBase {
    /**
     * Log tag built from this class.
     */
    private static final String TAG = Log.makeTag(AtyChangePwd.class, true);
    private EditText mEditCurrent, mEditNew, mEditRepeat;
    /**
     * An AsyncTask instance runs only once, so startChangePwd replaces this task after it
     * finishes.
     */
    private ChangePwdTask mTask;
    /**
     * Read once in initView. Its login data is cleared after a successful change.
     */
    private UserInfo mUserInfo;
    private Button mBtnSubmit;

    /**
     * Created in initView. Because it cannot be cancelled, the user waits until onPostExecute
     * hides it.
     */
    private WidgetCommonProgressDialog mProgressDialog;

    /**
     * 返回
     */
    @OnClick(R.id.trade_ibtn_back)
    void clicked() {
        this.finish();
    }

    @BindView(R.id.trade_ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_change_pwd);
        // This must come before the layout changes below, which read fields that this binding
        // fills.
        ButterKnife.bind(this);
        // 状态栏高度
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);

        // The spacer takes exactly the status-bar height, so the title bar starts below the status
        // bar.
        ViewGroup.LayoutParams params = mLlEmpty.getLayoutParams();
        params.height = statusBarHeight;
        mLlEmpty.setLayoutParams(params);

        ViewGroup.LayoutParams params2 = mLlTitleBar.getLayoutParams();
        // getDimension returns pixels, and the cast truncates them. For example, a 63 px status
        // bar plus a 132 px title_bar_height gives a 195 px bar.
        params2.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(params2);
        //状态栏颜色
        setTopBarTransparent();
        mTvTitle.setText("修改密码");
        // Runs after setContentView, because the findViewById calls inside initView need the
        // inflated layout.
        initView();
    }

    private ImageView imv_back;

    private void initView() {
        mEditCurrent = (EditText) findViewById(R.id.trade_funds_change_pwd_edit_current);
        mEditNew = (EditText) findViewById(R.id.trade_funds_change_pwd_edit_new);
        mEditRepeat = (EditText) findViewById(R.id.trade_funds_change_pwd_edit_repeat);

        mBtnSubmit = (Button) findViewById(R.id.trade_funds_change_pwd_btn_submit);

        mBtnSubmit.setOnClickListener(onClickListener);

        // The first task is created here and is only executed on the first valid submit.
        mTask = new ChangePwdTask();
        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();

        initProgressDialog();
    }

    private void clearEdittext() {
        mEditCurrent.setText("");
        mEditNew.setText("");
        mEditRepeat.setText("");
    }

    private boolean haveBlank(String str) {
        // Only the space character counts, so tabs and other whitespace pass this check.
        if (str.indexOf(" ") != -1) {
            return true;
        } else {
            return false;
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.trade_funds_change_pwd_btn_submit:
                    String tempCurrent = mEditCurrent.getText().toString();
                    String tempNew = mEditNew.getText().toString();
                    String tempRepeat = mEditRepeat.getText().toString();

                    // Runs before the blank check, so a new password made only of spaces gets the
                    // space message. The current password is not checked for spaces.
                    if (haveBlank(tempNew) || haveBlank(tempRepeat)) {
                        showToast("请不要在密码中包含空格");

                        return;
                    }

                    if (UtilString.isBlank(tempCurrent)
                            || UtilString.isBlank(tempNew)
                            || UtilString.isBlank(tempRepeat)) {
                        showToast("输入信息不完整");

                        return;
                    }

                    // Both bounds are inclusive. For example, passwords of 6 and 15 characters
                    // pass, while 5 or 16 characters fail.
                    if (tempNew.length() < 6 || tempNew.length() > 15) {
                        showToast("密码长度限制在6到15之间");

                        return;
                    }

                    // The repeated password is only compared here. doRequest never sends it.
                    if (!tempNew.equals(tempRepeat)) {
                        showToast("新密码两次输入不一致");

                        return;
                    }

                    startChangePwd();
                    break;
            }

        }
    };

    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        mProgressDialog.setTitle("操作已经提交");
        mProgressDialog.setMessage("请稍候……");
        // The dialog can't be dismissed with back, which stops a second submit while the request
        // runs.
        mProgressDialog.setCancelable(false);
    }


    private void showProgressDialog() {
        // The isShowing checks in this method and the next make repeated show and hide calls
        // harmless.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void startChangePwd() {
        // With no network, no task is started and only the network_except string is shown.
        if (isNetworkAvailable(this)) {
            // PENDING means a fresh task, so it can run now. RUNNING means the tap arrived while a
            // request was still in flight. FINISHED needs a new instance, because executing a task
            // a second time throws.
            if (mTask.getStatus() == AsyncTask.Status.PENDING) {
                mTask.execute();
            } else if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                showToast("请稍后，正在请求...");
            } else if (mTask.getStatus() == AsyncTask.Status.FINISHED) {
                mTask = new ChangePwdTask();
                mTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    @SuppressWarnings("unchecked")
    private class ChangePwdTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            // Runs off the main thread. The request reads the EditText contents at the moment it
            // starts.
            return doRequest();
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);

            hideProgressDialog();

            // Success means the string "000000" under the key result. Any other value, or a
            // missing key, goes to the error branch.
            if (result.containsKey("result") && "000000".equals(result.get("result"))) {
                showToast("修改密码成功,请重新登录");
                Log.e(TAG, result + "**************************");
                // The stored login is dropped, so the user has to sign in again with the new
                // password.
                mUserInfo.clearLoginInfo();
                Intent resultIntent = new Intent();
                // The calling activity receives result code 111 with an empty intent.
                setResult(111, resultIntent);
                finish();
                // finish only schedules the close, so the login screen still starts after it.
                Intent intentLogin = new Intent(AtyChangePwd.this, LoginActivity.class);
                startActivity(intentLogin);
            } else {
                // On failure all three inputs are emptied before the server's msg text is shown.
                clearEdittext();
                showToast(result.get("msg").toString());
            }
        }

        private Map<String, Object> doRequest() {
            Map<String, String> hashMap = new HashMap<>();
            // The server receives only the keys pwd and newPwd.
            hashMap.put("pwd", mEditCurrent.getText().toString());
            hashMap.put("newPwd", mEditNew.getText().toString());

            return new LoginAdapter().changePwd(hashMap);
        }
    }
}
