/*
 * Shows an agreement document in a WebView. onCreate sizes the status-bar spacer and title bar,
 * wires back and close, reads the "url" and "title" extras, and starts GetXieyiTask with the "url"
 * extra as the type key of a request. The task fetches a JSON reply off the main thread. Back on
 * the UI thread, a code of "0" yields the first item's att_file, which is appended to
 * ATradeApp.NOTICE_SERVER plus "/app/" and passed to setWebViewConfig to configure and load; any
 * other code or failure shows a toast.
 */
package com.quarilia.mit_atrade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.notice.adapter.NewsAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyXieYiWebView extends AtyBase {
    /**
     * 标签
     */
    public static final String TAG = "AtyXieYiWebView";
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.activity_main)
    LinearLayout activityMain;

    public static final int FILECHOOSER_RESULTCODE = 5173;
    /**
     * Found by the same id as the bound webview field, so both name one view; the back logic uses
     * this one.
     */
    private WebView myWebView;
    private ImageButton trade_ibtn_back;
    private TextView trade_tv_close;
    private TextView trade_tv_title;
    /**
     * Holds the "url" extra, which AtyXieyi fills with a key such as "service" or "privacy" rather
     * than an address.
     */
    private String url = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mall);
        ButterKnife.bind(this);
        int mStatusHeight = UtilScreen.getStatusBarHeight(this); // 状态栏高度
        // The spacer takes the status bar height, and the title bar adds its dimension on top: a
        // 24 px status bar and a title dimension resolving to 48 px give a 72 px title bar.
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = mStatusHeight;
        mLlEmpty.setLayoutParams(layoutParams);
        layoutParams = mLlTitleBar.getLayoutParams();
        layoutParams.height = mStatusHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams);
        setTopBarTransparent();
        myWebView = (WebView) findViewById(R.id.webview);
        trade_ibtn_back = (ImageButton) findViewById(R.id.trade_ibtn_back);
        trade_tv_close = (TextView) findViewById(R.id.trade_tv_close);
        // Back goes through onBackPressed so WebView history is used first, while close always
        // finishes the screen.
        trade_ibtn_back.setOnClickListener(v -> {
            onBackPressed();
        });
        trade_tv_close.setOnClickListener(v -> {
            finish();
        });

        trade_tv_title = (TextView) findViewById(R.id.trade_tv_title);

        url=getIntent().getStringExtra("url");
        title=getIntent().getStringExtra("title");
        trade_tv_title.setText(title);
        Log.e(TAG, url + "--->");
        // execute is called with no arguments; the task reads the key from its own field instead.
        GetXieyiTask getXieyiTask = new GetXieyiTask(url);
        getXieyiTask.execute();
    }

    /**
     * Settings are applied before loadUrl so the first load already uses them; JavaScript and file
     * access stay off.
     */
    private void setWebViewConfig(WebView webView, String url) {
        Log.e(TAG, "------" + url);

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(false);// 设置是否可以访问本地文件，默认是true
        webSettings.setAllowFileAccessFromFileURLs(false);// 设置是否允许通过file url加载的Javascript可以访问其他的源
        webSettings.setAllowUniversalAccessFromFileURLs(false);// 设置是否允许通过file url加载的Javascript可以访问其他的源，包括其他的文件和http, https等其他的源

        webSettings.setSavePassword(false);// 设置 WebView 是否保存密码
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);//设置文本的缩放百分比

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置文本格式、大小以及显示样式
        webSettings.setJavaScriptEnabled(false);// 是否允许执行JavaScript脚本。
        webView.requestFocus();//设置当触屏时，可以获得焦点，可用于HTML事件，同时也可获得输入法华东


        webSettings.setSupportZoom(true);//设置是否支持缩放

        webSettings.setBuiltInZoomControls(true);//设置是否使用其内置的变焦机制，该机制组合使用屏幕变焦控制

        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setUseWideViewPort(true);//设置是否使用VIEW的大小来布局页面

        webSettings.setLoadWithOverviewMode(true);//设置是否自适应屏幕大小


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存模式

        webSettings.setDisplayZoomControls(false);//设置是否显示屏幕缩放控件

        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (myWebView.canGoBack()) {
            if (myWebView.getUrl().equals(url)) {
                super.onBackPressed();
            } else {
                myWebView.goBack();
            }
        } else
            super.onBackPressed();
    }


    //获取协议
    private class GetXieyiTask extends AsyncTask<String, Void, String> {
        String type = "";

        public GetXieyiTask(String type) {
            this.type = type;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Query parameters are api=app and type set to the key passed in.
            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("api", "app");
            params1.put("type", type);
            String result = null;
            try {
                NewsAdapter add = new NewsAdapter();
                result = add.getNewAdminResult("/app/appatta/file?", params1);
            } catch (Exception ex) {
                ex.printStackTrace();
                result = "";
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                Log.e("xieyi", s + "---------->");
                JSONObject response = JSON.parseObject(s);
                // The code is compared as text, so a numeric 0 and the string "0" both count as
                // success.
                if (response.get("code") != null && "0".equals(response.get("code").toString())) {
                    JSONObject resp = response.getJSONObject("data");
                    // items is turned back into text and parsed as a list of string maps; only the
                    // first entry is used, so an empty list throws and ends in the failure toast.
                    List<Map<String, String>> items = JSON.parseObject(resp.get("items").toString(), new TypeReference<List<Map<String, String>>>() {
                    });
                    String att_file = items.get(0).get("att_file");
                    String att_desc = items.get(0).get("att_desc");

                    String server = ATradeApp.NOTICE_SERVER + "/app/";
                    // For att_file "a.pdf" the page address becomes NOTICE_SERVER + "/app/a.pdf".
                    String positionUrl = server + att_file;
                    setWebViewConfig(myWebView, positionUrl);
                } else {
                    // A missing msg makes toString throw, which the catch below turns into the
                    // generic failure toast.
                    showToast(response.get("msg").toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
                showToast("获取协议失败");
            }
        }


    }
}
