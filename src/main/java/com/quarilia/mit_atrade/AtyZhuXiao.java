/*
 * Shows a deregistration page that loads a hotline number in the background, displays it, and
 * opens the phone dialer with it on tap. onCreate creates the progress dialog and the NewsAdapter
 * before starting the task, because onPreExecute shows the dialog and doInBackground calls the
 * adapter. The task's onPostExecute writes the shared phone field that the tap listener reads, and
 * it hides the dialog whatever the outcome.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.notice.adapter.NewsAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Describle 注销
 */

public class AtyZhuXiao extends AtyBase {

    private TextView tv_phone;
    private ImageButton trade_ibtn_back;
    private WidgetCommonProgressDialog mProgressDialog;
    private NewsAdapter mNewsAdapter;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_zhu_xiao);
        tv_phone = findViewById(R.id.tv_phone);
        TextView tradeTvTitle = findViewById(R.id.trade_tv_title);
        tradeTvTitle.setText("注销");
        trade_ibtn_back = findViewById(R.id.trade_ibtn_back);
        initProgressDialog();
        mNewsAdapter = new NewsAdapter();
        // The dial screen opens only once phone holds a number.
        tv_phone.setOnClickListener(view -> {
                    if (phone == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    //系统默认的action，用来打开默认的电话界面
                    intent.setAction(Intent.ACTION_DIAL);
                    // 需要拨打的电话号码
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }

        );
        trade_ibtn_back.setOnClickListener(view -> {
            finish();
        });
        new NewGetAdBannersAsyncTask().execute();

    }

    /**
     * 初始化加载对话框
     */
    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        // Not cancelable, so the user cannot close the dialog with the back key or an outside tap
        // while the request runs. Only hideProgressDialog closes it.
        mProgressDialog.setCancelable(false);
    }

    /**
     * 展示进度条
     */
    private void showProgressDialog() {
        // The isShowing checks here and in hideProgressDialog mean that calling either one twice
        // has no extra effect.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏进度条
     */
    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * 获取注销客服热线
     */
    private class NewGetAdBannersAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // The map stays empty, so the request carries no extra parameters.
            Map<String, String> paramsMap = new HashMap<String, String>();
            String jsonStr = "";
            try {
                jsonStr = mNewsAdapter.getNewAdminResult("/app/appdiss/list", paramsMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String infoJson) {
            super.onPostExecute(infoJson);
            try {
                Log.e("appdiss", infoJson + "---------->");
                JSONObject parseObject = JSON.parseObject(infoJson);
                // Success means a non-null code whose string form is "0". Any other code shows the
                // response's msg in a toast.
                if (parseObject.get("code") != null && "0".equals(parseObject.get("code").toString())) {
                    List<Map<String, String>> mStringStringMapList = JSON.parseObject(parseObject.getJSONObject("data").get("items").toString(), new TypeReference<List<Map<String, String>>>() {
                    });
                    // Every item whose app_type is "hotline" overwrites phone, so with several
                    // matches the last one wins. The text view is set on each pass and ends up
                    // showing phone as it stands after the last item.
                    for (int i = 0; i < mStringStringMapList.size(); i++) {
                        if ("hotline".equals(mStringStringMapList.get(i).get("app_type"))) {
                            phone = mStringStringMapList.get(i).get("app_value");
                        }
                        tv_phone.setText(phone);

                    }


                } else {
                    Toast.makeText(AtyZhuXiao.this, parseObject.get("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                hideProgressDialog();
            }
        }

    }
}
