/*
 * Shows an "about us" screen whose description, hotline, WeChat and address text comes from a
 * server list fetched on a background thread. onCreate binds the views, sizes the status-bar
 * spacer and title bar, builds the progress dialog and starts NewGetAdBannersAsyncTask. That task
 * shows the dialog, fetches through NewsAdapter, then on the main thread copies matching entries
 * into the string fields and text views. call() dials the fetched hotline, or if none has arrived
 * yet, tells the user and starts the fetch again.
 */
package com.quarilia.mit_atrade;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.notice.adapter.NewsAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyHotLine extends AtyBase {

    @BindView(R.id.trade_ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;

    /**
     * Set by onPostExecute from matching app_value entries; these stay null until a fetch
     * succeeds, which call() checks for phone.
     */
    String desc;
    String phone;
    String wechat;
    String address;


    private NewsAdapter mNewsAdapter;

    @OnClick(R.id.trade_ibtn_back)
    void clicked() {
        finish();
    }


    /**
     * Must run before any fetch starts, because showProgressDialog and hideProgressDialog
     * dereference mProgressDialog; onCreate calls it before the first execute. The dialog cannot
     * be cancelled, so the user waits for the request to end.
     */
    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        mProgressDialog.setCancelable(false);
    }

    /**
     * The isShowing check keeps a second fetch, such as one started from call(), from showing the
     * dialog again.
     */
    private void showProgressDialog() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }



    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @OnClick({R.id.btn_phone, R.id.tv_phone})
    void call() {
        // TextUtils.isEmpty treats both null (no fetch finished yet, or no hotline item) and "" as
        // missing.
        if (TextUtils.isEmpty(phone)){
            showToast("客服电话获取失败,请稍后重试");
            new NewGetAdBannersAsyncTask().execute();
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @BindView(R.id.btn_phone)
    Button btnPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_hot_line);
        ButterKnife.bind(AtyHotLine.this);
        tvCurrentVersion.setText("3.2.9");
        // The spacer takes the status bar height and the title bar grows by the same amount; for
        // example, a 24-pixel status bar and a 48-pixel title_bar_height give a 72-pixel title
        // bar.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams lt = mLlTitleBar.getLayoutParams();
        lt.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(lt);
        setTopBarTransparent();

        mTvTitle.setText("关于我们");
        initProgressDialog();

        mNewsAdapter = new NewsAdapter();

        new NewGetAdBannersAsyncTask().execute();
    }

    private class NewGetAdBannersAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            // No request parameters are sent; on any exception the trace is printed and "" is
            // returned, which sends onPostExecute down its catch path.
            Map<String, String> map = new HashMap<>();
            String newsResult = "";
            try {
                newsResult = mNewsAdapter.getNewAdminResult("/app/appdiss/list", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return newsResult;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                Log.e("appdiss", result+"---------->");
                com.alibaba.fastjson.JSONObject resultJSON=com.alibaba.fastjson.JSON.parseObject(result);
                // The code is compared as a string, so a numeric 0 and "0" both count as success;
                // the list is then read from data.items as maps with app_type and app_value keys,
                // and any other code shows the server's msg.
                if(resultJSON.get("code")!=null&&"0".equals(resultJSON.get("code").toString())){
                    List<Map<String, String>> list= com.alibaba.fastjson.JSON.parseObject(resultJSON.getJSONObject("data").get("items").toString(),new com.alibaba.fastjson.TypeReference<List<Map<String,String>>>(){});

                    // Each item sets at most one field, and a repeated app_type keeps the later
                    // value. The text views are refreshed after every item, so after the last one
                    // they show the final values.
                    for (int i = 0; i < list.size(); i++) {
                        if ("hotline".equals(list.get(i).get("app_type"))) {
                            phone = list.get(i).get("app_value");
                        }
                        if ("comp_addr".equals(list.get(i).get("app_type"))) {
                            address = list.get(i).get("app_value");
                        }
                        if ("wechat".equals(list.get(i).get("app_type"))) {
                            wechat = list.get(i).get("app_value");
                        }
                        if ("m_desc".equals(list.get(i).get("app_type"))) {
                            desc = list.get(i).get("app_value");
                        }
                        tvAddress.setText(address);
                        tvPhone.setText(phone);
                        btnPhone.setText(phone);
                        tvDesc.setText(desc);
                        tvWechat.setText(wechat);
                    }
                }else{
                    Toast.makeText(AtyHotLine.this,resultJSON.get("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether parsing succeeded, threw, or the server reported an error, so the
                // dialog never stays up after a fetch.
                hideProgressDialog();
            }
        }

    }
    private WidgetCommonProgressDialog mProgressDialog;

    private String mPermissions[] = {Manifest.permission.CALL_PHONE};
}
