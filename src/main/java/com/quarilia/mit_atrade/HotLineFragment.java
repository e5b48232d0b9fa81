/*
 * Shows a customer service hotline screen in a fragment: it sizes a status-bar spacer and the
 * title bar, and lets the content draw under a translucent status bar. On every resume it fetches
 * contact entries from the "/app/appdiss/list" endpoint through NewsAdapter. The background task
 * shows a progress dialog that cannot be cancelled. Back on the UI thread, it picks the phone,
 * address, WeChat and description values out of the returned items by their app_type and writes
 * them into the bound text views. The views bound in onCreateView become null once onDestroyView
 * unbinds them, and the task checks for this before touching them.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.notice.adapter.NewsAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服热线实现类
 */
public class HotLineFragment extends FragmentBase {

    /**
     * Spacer above the title bar; its height is set to the status bar height so that the content
     * below clears the translucent status bar.
     */
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private NewsAdapter mNewsAdapter;

    /**
     * Filled from the item whose app_type is "hotline"; it stays null until such an item arrives
     * and keeps its last value across later fetches.
     */
    String phone;

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.btn_phone)
    Button btnPhone;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;

    /**
     * Filled the same way from the items whose app_type is "comp_addr", "m_desc" and "wechat".
     */
    String address;
    String desc;
    String wechat;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;
    private WidgetCommonProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the root element of aty_hot_line are
        // not applied against the container.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.aty_hot_line, null);
        unbinder = ButterKnife.bind(this, rootView);
        // Example: with a 72 px status bar and a title_bar_height of 144 px, the spacer becomes 72
        // px high and the title bar 216 px; getDimension returns pixels as a float, which the int
        // cast truncates.
        int statusBarHeight = UtilScreen.getStatusBarHeight(mContext);
        ViewGroup.LayoutParams layoutParams = llEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        llEmpty.setLayoutParams(layoutParams);

        layoutParams = rlayoutTitleBar.getLayoutParams();
        layoutParams.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        rlayoutTitleBar.setLayoutParams(layoutParams);
        // Runs after the heights are set; together they make the title bar extend under the status
        // bar on API levels where the translucent flag is applied.
        setTopBarTransparent();

        tradeIbtnBack.setVisibility(View.GONE);
        tradeTvTitle.setText("客服热线");
        initProgressDialog();
        // Created here so that the task started in onResume, which runs after onCreateView, can
        // use it.
        mNewsAdapter = new NewsAdapter();
        return rootView;
    }

    /**
     * Made non-cancelable so the back key cannot dismiss it while the request is running.
     */
    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(mContext);
        mProgressDialog.setCancelable(false);    //设置ProgressDialog 是否可以按退回按键取消
    }

    /**
     * Recreates the dialog if it is missing and skips a second show while one is already visible;
     * a dialog recreated here is not given setCancelable(false).
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = WidgetCommonProgressDialog.createDialog(mContext);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Relies on mProgressDialog already existing, which holds once onPreExecute has shown the
     * dialog.
     */
    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 设置顶部透明
     */
    protected void setTopBarTransparent() {
        // Assumes mContext is an Activity; the cast throws otherwise.
        Window window = ((Activity) mContext).getWindow();
        // FLAG_TRANSLUCENT_STATUS exists from API 19, which is what SDK_INT > 18 selects; on older
        // versions the window is left unchanged.
        if (Build.VERSION.SDK_INT > 18) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // Clearing fitsSystemWindows on the first child of the content stops it from padding
            // itself below the status bar, so the spacer fills that gap instead.
            ViewGroup mContentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            mChildView.setFitsSystemWindows(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task runs on every resume, so returning to this screen fetches the values again
        // and rewrites them.
        new HotLineFragment.NewGetAdBannersAsyncTask().execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views; a task that finishes afterwards sees tvAddress as null
        // and stops.
        unbinder.unbind();
    }

    /**
     * 获取客服热线数据
     */
    private class NewGetAdBannersAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays the empty string if the request throws; that result then fails in
            // onPostExecute and ends in its catch block.
            String contentString = "";
            Map<String, String> keyValues = new HashMap<>();
            try {
                // Sends an empty parameter map, so the endpoint is called with no parameters.
                contentString = mNewsAdapter.getNewAdminResult("/app/appdiss/list", keyValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return contentString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Returning here still runs the finally block, so the dialog is dismissed even
                // when the view is gone.
                if (tvAddress == null) {
                    return;
                }
                Log.e("appdiss", result + "---------->");
                JSONObject jsonObject = JSON.parseObject(result);
                //如果服务器端成功返回
                if (jsonObject.get("code") != null && "0".equals(jsonObject.get("code").toString())) {
                    // Only a code of "0" counts as success; the items array under data is turned
                    // back into a string and parsed again into a list of string maps.
                    String temp1 = jsonObject.getJSONObject("data").get("items").toString();
                    List<Map<String, String>> lstMaps = JSON.parseObject(temp1, new TypeReference<List<Map<String, String>>>() {
                    });

                    // The text views are rewritten after every item, so after the loop each one
                    // shows the last value found for its app_type; if items is empty, nothing is
                    // written. Example: with a hotline item followed by a wechat item, the first
                    // pass shows the phone and leaves the other values as they were (null on the
                    // first load), and the second pass adds the WeChat id.
                    for (int i = 0; i < lstMaps.size(); i++) {
                        if ("hotline".equals(lstMaps.get(i).get("app_type"))){
                            phone = lstMaps.get(i).get("app_value");
                        }
                        if ("comp_addr".equals(lstMaps.get(i).get("app_type"))){
                            address = lstMaps.get(i).get("app_value");
                        }
                        if ("wechat".equals(lstMaps.get(i).get("app_type"))){
                            wechat = lstMaps.get(i).get("app_value");
                        }
                        if ("m_desc".equals(lstMaps.get(i).get("app_type"))){
                            desc = lstMaps.get(i).get("app_value");
                        }
                        tvAddress.setText(address);
                        tvPhone.setText(phone);
                        // The phone number is shown both as text and as the button label.
                        btnPhone.setText(phone);
                        tvDesc.setText(desc);
                        tvWechat.setText(wechat);
                    }
                } else {
                    // 返回值提示信息
                    Toast.makeText(mContext, jsonObject.get("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success, on a server error, on the early return and on exceptions alike.
                hideProgressDialog();//关闭ProgressDialog
            }
        }
    }

    @OnClick({R.id.btn_phone, R.id.trade_tv_close, R.id.tv_phone})
    public void onViewClicked(View view) {
        view.getId();
    }

    @Override
    protected void lazyLoadData() {

    }
}
