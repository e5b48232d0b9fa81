/*
 * Shows a web page in a WebView. The page address and title come from the starting intent. The
 * back button walks the page history and the close label ends the screen. Before loading,
 * setWebViewConfig sets up the WebView, stores a token cookie for the start address, hands links
 * that are not web links to startAlipayActivity, and exposes JsObject to page scripts as
 * quariliaApp. Page file inputs open the system image picker, and the picked result returns
 * through onActivityResult to uploadImgFromSysPhotos, which answers whichever callback MyWebClient
 * stored. The start address kept in url is shared by setCookie and onBackPressed.
 */
package com.quarilia.mit_atrade;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.config.LoginActivity;

public class AtyMall extends AtyBase {
    /**
     * Start address taken from the intent extra. setCookie scopes the token cookie to it, and
     * onBackPressed treats it as the page where back closes the screen.
     */
    private String url = "";

    private WebView myWebView;
    private ImageButton trade_ibtn_back;
    private TextView trade_tv_title;
    private TextView trade_tv_close;
    private String title = "";
    /**
     * Request code that goToPhotos passes to startActivityForResult and that onActivityResult
     * matches; results carrying any other code are ignored here.
     */
    public static final int FILECHOOSER_RESULTCODE = 5173;
    /**
     * Pending single-callback file request set by openFileChooser and cleared once it is answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending array callback set by onShowFileChooser; uploadImgFromSysPhotos answers
     * mUploadMessage first and this one otherwise.
     */
    private ValueCallback<Uri[]> mValueCallback;
    /**
     * Picker limit set by page script through setSelectImgMax and raised to at least 1 in
     * onShowFileChooser.
     */
    private int selectImgMax = 1;
    /**
     * 表示从哪里读取图片
     */
    private int photosType = 0;
    public static final String TAG = "AtyMall";
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.activity_main)
    LinearLayout activityMain;


    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mall);
        ButterKnife.bind(this);
        // The spacer takes the status bar height and the title bar grows by the same amount, so
        // with the transparent top bar its content sits below the status bar; a 72 px status bar
        // and a 144 px title_bar_height give a 216 px title bar.
        int mStateBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = this.mLlEmpty.getLayoutParams();
        layoutParams.height = mStateBarHeight;
        this.mLlEmpty.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = this.mLlTitleBar.getLayoutParams();
        layoutParams1.height = mStateBarHeight + (int) this.getResources().getDimension(R.dimen.title_bar_height);
        this.mLlTitleBar.setLayoutParams(layoutParams1);
        setTopBarTransparent();
        // Looked up by the same id as the bound webview field, so both fields refer to one view.
        this.myWebView = findViewById(R.id.webview);
        this.trade_ibtn_back = this.findViewById(R.id.trade_ibtn_back);
        this.trade_tv_close = this.findViewById(R.id.trade_tv_close);
        // Back goes through onBackPressed so it follows the page history, while the close label
        // below ends the screen at once.
        this.trade_ibtn_back.setOnClickListener((v) -> {
            this.onBackPressed();
        });

        this.trade_tv_close.setVisibility(View.VISIBLE);
        this.trade_tv_close.setOnClickListener(view -> {
            this.finish();
        });
        this.trade_tv_title = this.findViewById(R.id.trade_tv_title);
        // Both extras are read before setWebViewConfig, which needs url for the cookie and for the
        // first load.
        this.url = getIntent().getStringExtra("url");
        this.title = getIntent().getStringExtra("title");
        this.trade_tv_title.setText(title);
        Log.e(TAG, url + "--->");
        setWebViewConfig(this.myWebView, this.url);
    }

    private void setWebViewConfig(WebView webView, String webUrl) {

        Log.e(TAG, "------" + webUrl);

        WebSettings webSettings = webView.getSettings();

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSavePassword(false);
        //设置字体大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持视口
        webSettings.setUseWideViewPort(true);
        //支持页面适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webView.requestFocus();

        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //隐藏webview缩放按钮
        webSettings.setDisplayZoomControls(false);

        webView.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load, this script stretches every table to full width with
                // automatic height; a page with three tables gets all three set to width 100%.
                String javascript = "javascript:(function(){var objs = document.getElementsByTagName('table'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.width = '100%'; img.style.height = 'auto';  }})()";
                view.loadUrl(javascript);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页链接在页面内加载，其他链接交给外部应用处理
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                startAlipayActivity(url);
                return true;
            }
        });
        // The cookie is set before loadUrl so the first request for the start address carries the
        // token.
        setCookie();

        webView.setWebChromeClient(new MyWebClient());
        //加载需要显示的网页
        webView.loadUrl(webUrl);
        // Page scripts reach JsObject by calling quariliaApp.fire(tag).
        webView.addJavascriptInterface(new JsObject(), "quariliaApp");
    }

    /**
     * Parses the link as an intent URI, adds the BROWSABLE category and clears any explicit
     * component, so only activities that accept browsable links can receive it; a parse failure
     * and a missing target activity both end in the same toast.
     */
    private void startAlipayActivity(String url) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showToast("请先安装支付宝APP");
        } catch (Exception e) {
            e.printStackTrace();
            showToast("请先安装支付宝APP");
        }
    }

    /**
     * Clears session cookies with the pre-Lollipop or the current CookieManager call, as the
     * platform needs, then stores token=<current user's auth token> for the start address; it
     * expects ATradeApp.mAppMode to return a current user.
     */
    void setCookie() {
        String Cookie = "token=" + ATradeApp.mAppMode.getCurrentUserInfo().getAuth_token();
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, Cookie);
    }

    /**
     * Steps back through the page history until the WebView shows the start address, then closes
     * the screen. For example, after start page A, then B, then C, back goes to B, then to A, and
     * the next back closes. With no history it closes at once.
     */
    @Override
    public void onBackPressed() {
        if (this.myWebView.canGoBack()) {
            if (this.myWebView.getUrl().equals(url)) {
                super.onBackPressed();
            } else {
                this.myWebView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request code is handled; the base class still sees every result first.
        switch (requestCode) {
            // 调用系统相册
            case FILECHOOSER_RESULTCODE:
                uploadImgFromSysPhotos(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Delivers the picked image to the pending callback, then clears it so a later chooser request
     * starts fresh. A cancelled pick or missing data gives null, and for the array callback a null
     * first entry is sent as a null array rather than {null}.
     */
    private void uploadImgFromSysPhotos(int resultCode, Intent data) {
        if (null != mUploadMessage) { // 5.0以下版本返回
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (null != mValueCallback) { // 5.0版本(LOLLIPOP)以上返回
            Uri[] uriResult = {data == null || resultCode != RESULT_OK ? null
                    : data.getData()};
            if (null != uriResult[0]) {
                mValueCallback.onReceiveValue(uriResult);
            } else {
                mValueCallback.onReceiveValue(null);
            }
            mValueCallback = null;
        }
    }

    /**
     * Stores the picker limit and the photosType value sent by the page.
     */
    @JavascriptInterface
    public void setSelectImgMax(int max, int photosType) {
        this.selectImgMax = max;
        this.photosType = photosType;
    }

    /**
     * Answers page file inputs by storing the WebView's callback and opening the image picker; the
     * answer arrives later through onActivityResult.
     */
    private class MyWebClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            mValueCallback = filePathCallback;
            // A limit of 0 or less becomes 1, and a limit of 3 stays 3.
            selectImgMax = selectImgMax > 1 ? selectImgMax : 1;
            goToPhotos(selectImgMax);
            // Returning true tells the WebView that this client will answer mValueCallback itself.
            return true;
        }

        /**
         * Single-callback form; the two- and three-argument overloads below ignore their extra
         * arguments and route here.
         */
        public void openFileChooser(ValueCallback uploadMsg) {
            // 调用系统相册
            mUploadMessage = uploadMsg;
            selectImgMax = 1;
            goToPhotos(selectImgMax);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg);
        }

        /**
         * 跳转到相册选择
         *
         * @param select_image_max
         */
        private void goToPhotos(int select_image_max) {
            // Asks for any openable image through a system chooser titled 选择照片; the result comes
            // back under FILECHOOSER_RESULTCODE.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择照片"), FILECHOOSER_RESULTCODE);
        }

        /**
         * 正在加载进度条
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * 标题默认为网页标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Exposed to page script as quariliaApp. The tag prompt-login closes this screen and opens
     * LoginActivity, and any other tag is ignored.
     */
    public class JsObject {
        @JavascriptInterface
        public void fire(String tag) {
            if ("prompt-login".equals(tag)) {
                AtyMall.this.finish();
                Intent intent = new Intent();
                intent.setClass(AtyMall.this, LoginActivity.class);
                AtyMall.this.startActivity(intent);
            }
        }
    }
}
