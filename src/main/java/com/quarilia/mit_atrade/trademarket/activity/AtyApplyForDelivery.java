/*
 * Displays one holding, passed in as a string map under the "item" intent extra, and submits a
 * delivery request for its remaining quantity. onCreate sizes the header, reads the map, fills the
 * views through initView and prepares a progress dialog. A click on the apply button checks the
 * TIME value and then starts ApplyTask. ApplyTask builds the request map off the UI thread, passes
 * it to tradeMarketAdapter.doApplyForDelivery, and then closes the screen on success or shows the
 * returned message. The item map is shared by the view setup, the click check and the background
 * task.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;

import java.util.HashMap;
import java.util.Map;

public class AtyApplyForDelivery extends AtyBase {

    public static final String TAG = "AtyApplyForDelivery";

    @BindView(R.id.ibtnBack)
    ImageButton mIbtnBack;
    @BindView(R.id.tv_set)
    TextView mTvSet;
    @BindView(R.id.txtTitle)
    TextView mTvTitle;
    @BindView(R.id.tv_name)
    TextView mTvWareName;
    @BindView(R.id.tv_new_balance)
    TextView mTvNewBalance;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;
    @BindView(R.id.tv_advance_money)
    TextView mTvAdvanceMoney;
    @BindView(R.id.tv_buy_or_sale_price)
    TextView mTvBuyPrice;
    @BindView(R.id.tv_new_price)
    TextView mTvNewPrice;
    @BindView(R.id.btn_apply_for)
    Button mBtnApply;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.ll_title_bar)
    LinearLayout mLlTitleBar;

    /**
     * Holding data from the intent; apply and ApplyTask call get on it without a null check, so
     * the extra must be present.
     */
    HashMap<String, String> item;
    private WidgetCommonProgressDialog mProgressDialog;    //加载

    TradeMarketAdapter tradeMarketAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_deliver);
        ButterKnife.bind(this);

        // The spacer takes the status bar's height and the title bar grows by that same amount, so
        // the title content sits below the status bar area.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = mLlEmpty.getLayoutParams();
        params.height = statusBarHeight;
        mLlEmpty.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = mLlTitleBar.getLayoutParams();
        params1.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(params1);
        setTopBarTransparent();


        tradeMarketAdapter = new TradeMarketAdapter();
        // Must be read before initView, which fills every field from this map.
        item = (HashMap<String, String>) getIntent().getSerializableExtra("item");
        initView();
        initProgressDialog();
    }

    void initView() {
        mTvTitle.setText("申请发货");
        mTvSet.setVisibility(View.INVISIBLE);
        //商品名称
        if (UtilMap.mapContainName(item, "WARE_NAME")) {
            mTvWareName.setText(item.get("WARE_NAME"));
        }

        //成交均价、最新价
        if (UtilMap.mapContainName(item, "PRICE")) {
            mTvBuyPrice.setText(UtilNumber.parseStrHasZero(item.get("PRICE"), 1));
            // Looks up the latest price in two steps: WARE_ID selects an entry in
            // wareIdInfoMapList, that entry's "KEY" selects an entry in wareMarketMapList, and its
            // "NEWPRICE" is used. There are no null checks, so the ware must be present in both
            // app-wide maps.
            String newPrice = ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(item.get("WARE_ID")).get("KEY")).get("NEWPRICE");
            // The colour comes from comparing the latest price with the trade price.
            int priceColor = UtilCommon.getColorByCompare(newPrice, item.get("PRICE"));
            mTvNewPrice.setTextColor(priceColor);
            mTvNewPrice.setText(newPrice);
        }

        //数量
        if (UtilMap.mapContainName(item, "NUM")) {
            // Shows the open quantity, NUM minus FLATNUM. For example, NUM "10" and FLATNUM "3"
            // give 7.0 before formatting. FLATNUM is parsed without a check, so it must be present
            // and numeric whenever NUM is.
            mTvCount.setText(UtilNumber.parseStrHasZero(Double.valueOf(item.get("NUM")) - Double.valueOf(item.get("FLATNUM")) + "", 1));
        }

        //成交时间
        if (UtilMap.mapContainName(item, "TIME")) {
            mTvOrderTime.setText(item.get("TIME"));
        }

        //订单编号
        if (UtilMap.mapContainName(item, "HOLDNO")) {
            mTvOrderNo.setText(item.get("HOLDNO"));
        }

        //实际占用保证金
        if (UtilMap.mapContainName(item, "BAIL")) {
            mTvAdvanceMoney.setText(UtilNumber.parseStrHasZero(item.get("BAIL"), 1));
        }

        //浮动盈亏
        if (UtilMap.mapContainName(item, "HOLD_DIFF")) {
            String newBalance = UtilNumber.parseStrHasZero(item.get("HOLD_DIFF"), 1);
            // The colour is chosen from the formatted value before any "--" is replaced.
            int newBalanceColor = UtilCommon.getColorByCompare(newBalance, "0");
            mTvNewBalance.setTextColor(newBalanceColor);
            // A "--" result is changed to "0" and formatted again, so the field shows a formatted
            // zero instead of the dashes.
            if ("--".equals(newBalance)) {
                newBalance = "0";
            }
            mTvNewBalance.setText(UtilNumber.parseStrHasZero(newBalance, 1));
        }
    }

    @Override
    @OnClick({R.id.ibtnBack})
    public void onBackPressed() {
        // Both the title-bar back button and the system back key end up here.
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.btn_apply_for})
    public void apply() {
        String time = item.get("TIME");
        // ApplyTask takes the first 10 characters of TIME to build HOLDNO. An empty or shorter
        // value stops here with a toast and a log entry, and no request is sent.
        if (TextUtils.isEmpty(time) || time.length() < 10) {
            showToast("建仓日期为空或格式有问题");
            Log.e(TAG, "建仓日期为空或格式有问题--" + item.get("TIME"));
            return;
        }

        new ApplyTask().execute();
    }

    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request is still pending.
        mProgressDialog.setCancelable(false);
    }

    private void showProgressDialog() {
        // Posted through runOnUiThread because ApplyTask calls this from its background thread.
        runOnUiThread(() -> {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        });
    }

    private void hideProgressDialog() {
        // Called only from onPostExecute, which already runs on the UI thread.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private class ApplyTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button stays disabled until onPostExecute, so no second request can start while
            // one is running.
            mBtnApply.setEnabled(false);
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, String> map = new HashMap<>();
            map.put("BS", "B");      //买卖标识
            map.put("WAREID", item.get("WARE_ID"));     //商品ID
            // The same NUM minus FLATNUM quantity that initView shows in the count field.
            map.put("NUM", UtilNumber.parseStrHasZero((Double.valueOf(item.get("NUM")) - Double.valueOf(item.get("FLATNUM"))) + "", 1));      //交收数量
            map.put("HOLDTYPE", "0");       //成交仓单类型

            String time = item.get("TIME");
            showProgressDialog();

            // The order number sent is the first ten characters of TIME with hyphens removed,
            // followed by the item's HOLDNO. For example, a prefix "1234-56-78" and HOLDNO "9"
            // give "123456789".
            map.put("HOLDNO", time.substring(0, 10).replaceAll("-", "") + item.get("HOLDNO"));      //订单编号

            return tradeMarketAdapter.doApplyForDelivery(map);
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            // Only a result of "000000" counts as success and closes the screen. Any other result
            // shows "msg" and leaves the screen open. Both paths then hide the dialog and
            // re-enable the button.
            if ("000000".equals(stringObjectMap.get("result"))) {
                showToast("申请成功");
                finish();
            } else
                showToast((String) stringObjectMap.get("msg"));

            hideProgressDialog();
            mBtnApply.setEnabled(true);
        }
    }
}
