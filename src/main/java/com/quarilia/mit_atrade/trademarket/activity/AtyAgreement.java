/*
 * Shows an agreement page in a WebView and records the user's acceptance. onCreate binds the
 * views, sizes the spacer and title bar to the status bar, reads the url, title and WAREID extras,
 * and loads the url with files, JavaScript and cache turned off. The checkbox enables the accept
 * button. Accepting runs AcceptTask, which posts WAREID through TradeMarketAdapter.acceptAgreement
 * off the UI thread, then closes the screen on result "000000" or shows the returned message. Two
 * progress dialogs are used: UtilDialog's while the page loads, and mProgressDialog while the
 * accept request runs.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.UtilDialog;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：用户协议
 */
public class AtyAgreement extends AtyBase {
    public static final String TAG = "AtyAgreement";
    @BindView(R.id.ibtnBack)
    ImageButton mIbtnBack;
    @BindView(R.id.tv_set)
    TextView mTvSet;
    @BindView(R.id.txtTitle)
    TextView mTvTitle;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.ll_title_bar)
    LinearLayout mLlTitleBar;
    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_accept)
    Button mBtnAccept;
    private WebView myWebView;
    private WidgetCommonProgressDialog mProgressDialog; // 进度对话框

    /**
     * Kept after loading, because onBackPressed compares the WebView's current url with it to
     * decide whether to leave the screen.
     */
    private String url = "";
    private String title = "";
    /**
     * Sent as the only parameter of the accept request.
     */
    private String WAREID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置当前layout界面
        setContentView(R.layout.aty_argreement);
        // Must run before the fields below are used; until then every @BindView field is null.
        ButterKnife.bind(this);

        setTopBarTransparent();
        // The spacer is as tall as the status bar, e.g. 24 px, so the title content starts below
        // it once the top bar is transparent.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = mLlTitleBar.getLayoutParams();
        // Title bar height is the status bar plus the title_bar_height dimension in pixels, e.g.
        // 24 + 48 = 72, with any fraction cut off by the int cast.
        layoutParams1.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams1);

        // The WebView is not among the ButterKnife bindings, so it is looked up by id.
        myWebView = (WebView) findViewById(R.id.webview);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        WAREID = getIntent().getStringExtra("WAREID");
        mTvTitle.setText(title);
        mTvSet.setVisibility(View.GONE);

        // Accept is clickable only while the box is checked, and its colour changes with that
        // state.
        mCbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mBtnAccept.setEnabled(true);
                mBtnAccept.setBackgroundResource(R.color.bg_color_eba225);
            } else {
                mBtnAccept.setEnabled(false);
                mBtnAccept.setBackgroundResource(R.color.bg_color_b4b4b4);
            }
        });


        Log.e(TAG, url + "--->");
        setWebViewConfig(myWebView, url);

        initProgressDialog();

    }

    @OnClick({R.id.ibtnBack, R.id.btn_cancel})
    public void back() {
        finish();
    }

    /**
     * 描述：接受协议
     */
    @SuppressWarnings("deprecation")
    @OnClick(R.id.btn_accept)
    public void accept() {
        // Disabled for the length of the request so repeated taps cannot start a second
        // AcceptTask; onPostExecute enables it again.
        mBtnAccept.setEnabled(false);
        new AcceptTask().execute();
    }

    /**
     * 描述：设置WebView
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void setWebViewConfig(WebView myWebView, String url) {

        Log.e(TAG, "------" + url);
        // 设置webview属性
        WebSettings webSettings = myWebView.getSettings();
        // With file access off, the page cannot read local files, whether through file URLs or
        // across origins.
        webSettings.setAllowFileAccess(false); // 关闭外部文件访问
        // 关闭file参数调用
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setSavePassword(false); // 关闭密码保存提醒
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(false); // 禁用js
        myWebView.requestFocus(); // 支持获取手势焦点，输入用户名、密码或其他
        webSettings.setSupportZoom(false); // 不缩放
        webSettings.setDefaultTextEncodingName("utf-8"); // 设置文本编码
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Every load goes to the network instead of reusing a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭缓存

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This dialog is UtilDialog's and is shown on each page start; onPageFinished
                // hides it. It is separate from mProgressDialog.
                UtilDialog.showProgressDialog(AtyAgreement.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                UtilDialog.dissProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "---" + url);
                // 此方法是页面中点击超链接，重定向才回调；拦截，不加载新链接
                return true;
            }
        });
        // 加载url
        myWebView.loadUrl(url);
    }


    /**
     * 描述：处理返回键
     */
    @Override
    public void onBackPressed() {
        // 如果可以返回到上一个页面，就返回
        if (myWebView.canGoBack()) {
            // On the starting url, Back leaves the screen; on any other page it steps back in the
            // WebView history.
            if (myWebView.getUrl().equals(url)) {
                super.onBackPressed();
            } else {
                myWebView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }


    private class AcceptTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            // Runs on a worker thread, since the adapter makes a blocking HTTP post.
            TradeMarketAdapter httpAdapterAPI = new TradeMarketAdapter();
            Map<String, String> map = new HashMap<>();
            map.put("WAREID", WAREID);
            return httpAdapterAPI.acceptAgreement(map);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            // onPostExecute runs on the UI thread, so the dialog, button and toast can be changed
            // here.
            hideProgressDialog();
            mBtnAccept.setEnabled(true);
            // Comparing from the literal side avoids a NullPointerException. The empty map that
            // getResult returns when the reply can't be parsed has no "result", so it falls to the
            // else branch.
            if ("000000".equals(resultMap.get("result"))) {
                UtilToast.show(AtyAgreement.this, "请求成功");
                finish();
            } else {
                UtilToast.show(AtyAgreement.this, (String) resultMap.get("msg"));
            }
        }
    }

    /**
     * SECTION[1]:进度条相关
     **/

    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        // Not cancelable, so the user cannot dismiss it while the request is still running.
        mProgressDialog.setCancelable(false);
    }

    private void showProgressDialog() {
        // onPreExecute is already on the UI thread, and in that case runOnUiThread runs the block
        // at once. The isShowing check stops a second show.
        runOnUiThread(() -> {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        });
    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
