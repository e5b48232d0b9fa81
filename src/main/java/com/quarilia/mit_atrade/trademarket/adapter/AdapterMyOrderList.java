/*
 * Shows a trader's open positions as list rows and opens three bottom dialogs from each row: one
 * for rows whose button reads 终止, one for rows whose button reads 退订, and one that sets profit and
 * loss exit prices. getView fills each row from its item map plus app-wide ware and quote maps in
 * ATradeApp, working out the remaining quantity, floating profit and fees. The dialogs and their
 * content views are created once and then reused by every row. lastShow records which row opened a
 * dialog, so a later getView pass for that row refreshes the open dialog's live prices. Each
 * submit builds a request map and runs an AsyncTask that calls TradeMarketAdapter in the
 * background, then shows a toast, dismisses the dialog on result 000000 and sends empty message
 * 100 to the handler given to the constructor.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyMall;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.market.common.constants.ConstantsMarketFields;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.activity.AtyApplyForDelivery;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every list item must be a Map<String, String>. getView casts each item without a check and also
 * writes UPOPER and DOPER into it, so the maps must accept put.
 */
public class AdapterMyOrderList<T> extends BaseArrayListAdapter<T> implements ConstantsMarketFields {

	/**
	 * One progress dialog is shared by all three tasks. It is built in the constructor, shown in
	 * onPreExecute and hidden in onPostExecute.
	 */
	private WidgetCommonProgressDialog mProgressDialog;
	
    /**
     * These content views are inflated on first use and then reused. Each time a row opens a
     * dialog, the texts and click listeners on their children are set again for that row.
     */
    private View mPurchaseDlgView;
	private View mRevokeDlgView;
    private View mPriceLimitDlgView;
	
    /**
     * Created lazily on the first click and kept for the adapter's lifetime. getView checks
     * whether one is showing in order to refresh its prices.
     */
    private Dialog mPurchaseDlg;
    private Dialog mRevokeDlg;
    private Dialog mPriceLimitDlg;
    private Context mContext;
    /**
     * Receives empty message 100 after each successful submit from any of the three tasks.
     */
    private Handler handler;
    /**
     * Position of the row that most recently opened a dialog, or -1 before any has been opened.
     */
    private int lastShow = -1;
    /**
     * Performs the requests for all three tasks, called from their background threads.
     */
    TradeMarketAdapter adapter = new TradeMarketAdapter();
    public AdapterMyOrderList(Context context, ArrayList<T> _List,Handler handler) {
        super(context, _List);
        this.handler=handler;
        mContext = context;
        // Runs after mContext is assigned, because the progress dialog is built from it.
        initProgressDialog();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The map is taken from the captured position. The click handlers below read the item
        // again by position when they are tapped.
        final Map<String, String> item = (Map<String, String>) getItem(position);

        ViewHolder holder;
        // Rows are recycled: a row is inflated and bound only when none is offered for reuse, and
        // otherwise the holder kept in the view's tag is used. Every visibility, text and
        // background below must therefore be set on every pass.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_order_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Effectively final copies so that the lambdas below can capture them.
        final ViewHolder finalHolder = holder;
        final View finalConvertView = convertView;

        //查看详情，展开或者折叠
        holder.tvViewMore.setOnClickListener(v -> {
            // Toggles the detail section and swaps the arrow icon. setBounds is required because
            // setCompoundDrawables draws a drawable only with the bounds it already has.
            if (finalHolder.expandable.getVisibility() == View.VISIBLE) {
                finalHolder.expandable.setVisibility(View.GONE);
                Drawable img = mContext.getResources().getDrawable(R.drawable.icon_unfold);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                finalHolder.tvViewMore.setCompoundDrawables(null, null, img, null);
            } else {
                finalHolder.expandable.setVisibility(View.VISIBLE);
                Drawable img = mContext.getResources().getDrawable(R.drawable.icon_fold);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                finalHolder.tvViewMore.setCompoundDrawables(null, null, img, null);
            }

        });

        //补足货款转库存
        holder.btnApplyForDelivery.setOnClickListener(v -> {

            // Read again at tap time so that PRICE and BAIL reflect the list's current data for
            // this position.
            Map<String, String> itemMapNew = (Map<String, String>) getItem(position);
            UserInfo mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString());
            Map<String, String> warieInfo = ATradeApp.wareInfos.get(itemMapNew.get("WARE_ID"));
            // Amount still owed to take delivery: remaining quantity × PRICE × POINT − BAIL. For
            // example, NUM 5, FLATNUM 2, PRICE 100, POINT 10 and BAIL 500 give 3 × 100 × 10 − 500
            // = 2500. NUM and FLATNUM come from the captured item, while PRICE and BAIL come from
            // the map read at tap time.
            Double needMoney = (Double.valueOf(item.get("NUM")) - Double.valueOf(item.get("FLATNUM"))) * UtilNumber.DoubleValueOf(itemMapNew.get("PRICE")) * UtilNumber.DoubleValueOf(warieInfo.get("POINT")) - UtilNumber.DoubleValueOf(itemMapNew.get("BAIL"));
            // Available money of the user for the current pattern mode, compared against needMoney
            // below.
            Double hasMoney = UtilNumber.DoubleValueOf(mUserInfo.getAvailableMoney());

            //弹窗提示
            WidgetCommonDialog.Builder builder = new WidgetCommonDialog.Builder(mContext);
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
            Boolean isCancleKey = true;
            //余额不足，提示补足货款
            if (needMoney > hasMoney) {
                // Not enough money: confirming only dismisses the dialog and shows the amount owed
                // in a toast. Nothing is opened.
                builder.setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    UtilToast.show(mContext, "货款不足，请补足货款" + UtilNumber.parseStrHasZero(needMoney + "", 1) + " 元！");
                });
                builder.setMessage("您的余额不足");

                builder.create(isCancleKey).show();

            } else {            //余额满足，弹出提示
                // Enough money: confirming opens AtyApplyForDelivery with the row's map as the
                // extra named item. The cast requires the map instance to be Serializable.
                builder.setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, AtyApplyForDelivery.class);
                    intent.putExtra("item", (Serializable) getItem(position));
                    mContext.startActivity(intent);
                });
                builder.setMessage("提货需要补缴货款" + UtilNumber.parseStrHasZero(needMoney + "", 1));
                builder.create(isCancleKey).show();
            }
        });

        //购买，撤销等操作
        holder.btnCancelOrder.setOnClickListener(v -> {

            // Recorded before any dialog opens, so getView knows which row's values to copy into
            // it.
            lastShow = position;

            // The branch depends on the button text that getView set. Rows whose BS is not B read
            // 终止 and get this dialog; B rows read 退订 and get the other one.
            if ("终止".equals(finalHolder.btnCancelOrder.getText().toString())) {


                // The dialog is created once and shared by all rows. Each open fills in the texts
                // again and registers new listeners for the tapped row.
                if (mPurchaseDlg == null) {
                    mPurchaseDlg = new Dialog(mContext, R.style.Dialog);
                }
                mPurchaseDlg.show();

                if (mPurchaseDlgView == null) {
                    mPurchaseDlgView = LayoutInflater.from(mContext).inflate(R.layout.dlg_order_purchase, null);
                }

                // 关闭交易页面
                ((ImageView) mPurchaseDlgView.findViewById(R.id.iv_quit)).setOnClickListener(v1 -> mPurchaseDlg.dismiss());
                ((TextView) mPurchaseDlgView.findViewById(R.id.tv_goods_name)).setText(finalHolder.tvName.getText());
                ((TextView) mPurchaseDlgView.findViewById(R.id.tv_sale_price)).setText(finalHolder.tvBuyPrice.getText());
                ((TextView) mPurchaseDlgView.findViewById(R.id.tv_order_count)).setText(finalHolder.tvCount.getText());
                ((TextView) mPurchaseDlgView.findViewById(R.id.tv_time)).setText(finalHolder.tvOrderTime.getText());

                // Copies the row's latest price and floating balance with their colours. getView
                // overwrites these same views while the dialog stays open for this row.
                TextView tvNewPrice = (TextView) mPurchaseDlgView.findViewById(R.id.tv_new_price);
                tvNewPrice.setText(finalHolder.tvNewPrice.getText());
                tvNewPrice.setTextColor(finalHolder.tvNewPrice.getTextColors());
                TextView tvBalance = (TextView) mPurchaseDlgView.findViewById(R.id.tv_new_balance);
                tvBalance.setText(finalHolder.tvNewBalance.getText());
                tvBalance.setTextColor(finalHolder.tvNewBalance.getTextColors());
                // The quantity defaults to the row's remaining quantity and can be edited before
                // submitting.
                EditText edtSaleCount = (EditText) mPurchaseDlgView.findViewById(R.id.edt_sale_count);
                edtSaleCount.setText(finalHolder.tvCount.getText());
                edtSaleCount.requestFocus();

                // 提交委托、风险提示
                Button btnSubmit = (Button) mPurchaseDlgView.findViewById(R.id.btn_submit);
                CheckBox cbTips = (CheckBox) mPurchaseDlgView.findViewById(R.id.cb_tips);
                TextView tvTips = (TextView) mPurchaseDlgView.findViewById(R.id.tv_buy_tips);

                // 设置底部弹出
                Window win = mPurchaseDlg.getWindow();
                // The window is set to bottom gravity, full width and full height on every open.
                WindowManager.LayoutParams params = win.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // 充满整个屏幕
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                win.setAttributes(params);

                // Agreement text with three tappable titles. LinkMovementMethod is needed for taps
                // to reach the ClickableSpans, and a transparent highlight hides the press
                // highlight.
                tvTips.setText(getSpan());
                tvTips.setHighlightColor(Color.TRANSPARENT);
                tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                //购买
                btnSubmit.setOnClickListener(v12 -> {
                    // 交易前必须清楚交易规则、风险率、风险揭示
                    if (!cbTips.isChecked()) {
                        UtilToast.show(mContext," 请仔细阅读《交易规则》、《风险率》、《风险揭示书》后，并勾选。");
                    } else {

                        // The item is read by position at tap time. FDATE, HOLDNO (sent as CONTNO)
                        // and WARE_ID are copied from it with TYPE C, FLAG 0 and BS B.
                        Map<String, String> contentMap = (Map<String, String>) getItem(position);

                        Map<String, String> reqMap = new HashMap<String, String>();
                        reqMap.put("TYPE", "C");
                        reqMap.put("FLAG", "0");
                        reqMap.put("BS", "B");
                        reqMap.put("FDATE", contentMap.get("FDATE"));
                        reqMap.put("CONTNO", contentMap.get("HOLDNO"));
                        reqMap.put("WAREID", contentMap.get("WARE_ID"));
                        // WARE_ID maps to an info map whose "KEY" indexes the live quote map. Both
                        // entries must exist or nothing is sent. The price sent is the latest quote,
                        // not a price the user typed.
                        Map<String, String> infoMap = ATradeApp.wareIdInfoMapList.get(contentMap.get("WARE_ID"));
                        Map<String, String> marketMap = infoMap == null ? null : ATradeApp.wareMarketMapList.get(infoMap.get("KEY"));
                        if (marketMap == null) {
                            UtilToast.show(mContext, "暂无最新价，请稍后再试");
                            return;
                        }
                        reqMap.put("PRICE", marketMap.get("NEWPRICE"));
                        // Device id read from preferences under the key mUqid.
                        reqMap.put("DEVID", UtilPreferences.getString(mContext,"mUqid"));
                        // The quantity is sent as typed in the box.
                        reqMap.put("NUM", edtSaleCount.getText().toString());
                        // Disabled to block repeat taps. The task's onPostExecute enables it again
                        // in both its success and failure branches.
                        btnSubmit.setEnabled(false);
                        new PurchaseTask(btnSubmit).execute(reqMap);
                    }

                });

                mPurchaseDlg.setContentView(mPurchaseDlgView);

            } else {

                //判断，撤销弹窗
                if (mRevokeDlg == null) {
                    // Same create-once scheme as the 终止 dialog, using the dlg_place_order_revoke
                    // layout and its own content view.
                    mRevokeDlg = new Dialog(mContext, R.style.Dialog);
                }


                if (mRevokeDlgView == null) {
                    mRevokeDlgView = LayoutInflater.from(mContext).inflate(R.layout.dlg_place_order_revoke, null);
                }

                ImageView ivQuit = (ImageView) mRevokeDlgView.findViewById(R.id.iv_quit);
                TextView tvBacker = (TextView) mRevokeDlgView.findViewById(R.id.tv_buy_tips);
                CheckBox cbTips = (CheckBox) mRevokeDlgView.findViewById(R.id.cb_tips);

                ivQuit.setOnClickListener(v1 -> mRevokeDlg.dismiss());

                ((TextView) mRevokeDlgView.findViewById(R.id.tv_goods_name)).setText(finalHolder.tvName.getText());
                ((TextView) mRevokeDlgView.findViewById(R.id.tv_buy_price)).setText(finalHolder.tvBuyPrice.getText());
                // Prefilled with the remaining quantity, with the cursor placed after the last
                // character so the user can edit from the end.
                EditText tvOrder_count = ((EditText) mRevokeDlgView.findViewById(R.id.tv_order_count));
                tvOrder_count.setText(finalHolder.tvCount.getText());
                tvOrder_count.setSelection(finalHolder.tvCount.getText().length());

                TextView tvNewPrice = (TextView) mRevokeDlgView.findViewById(R.id.tv_new_price);
                tvNewPrice.setText(finalHolder.tvNewPrice.getText());
                tvNewPrice.setTextColor(finalHolder.tvNewPrice.getTextColors());
                TextView tvBalance = (TextView) mRevokeDlgView.findViewById(R.id.tv_new_balance);
                tvBalance.setText(finalHolder.tvNewBalance.getText());
                tvBalance.setTextColor(finalHolder.tvNewBalance.getTextColors());
                ((TextView) mRevokeDlgView.findViewById(R.id.tv_time)).setText(finalHolder.tvOrderTime.getText());
                ((TextView) mRevokeDlgView.findViewById(R.id.tv_new_free)).setText(finalHolder.tvFree.getText());

                Button btnSubmit = (Button) mRevokeDlgView.findViewById(R.id.btn_submit);

                // 设置底部弹出
                Window win = mRevokeDlg.getWindow();
                WindowManager.LayoutParams params = win.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // 充满整个屏幕
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                win.setAttributes(params);

                tvBacker.setText(getSpan());
                tvBacker.setHighlightColor(Color.TRANSPARENT);
                tvBacker.setMovementMethod(LinkMovementMethod.getInstance());
                //撤销
                btnSubmit.setOnClickListener(v12 -> {

                    // 交易前必须清楚交易规则、风险率、风险揭示
                    if (!cbTips.isChecked()) {
                        UtilToast.show(mContext, " 请仔细阅读《交易规则》、《风险率》、《风险揭示书》后，并勾选。");
                        return;
                    }

                    // Same request fields as the 终止 dialog, except BS is S and the quantity is
                    // trimmed.
                    Map<String, String> contentMap = (Map<String, String>) getItem(position);

                    Map<String, String> reqMap = new HashMap<String, String>();
                    reqMap.put("TYPE", "C");
                    reqMap.put("FLAG", "0");
                    reqMap.put("BS", "S");
                    reqMap.put("FDATE", contentMap.get("FDATE"));
                    reqMap.put("CONTNO", contentMap.get("HOLDNO"));
                    reqMap.put("WAREID", contentMap.get("WARE_ID"));
                    Map<String, String> infoMap = ATradeApp.wareIdInfoMapList.get(contentMap.get("WARE_ID"));
                    Map<String, String> marketMap = infoMap == null ? null : ATradeApp.wareMarketMapList.get(infoMap.get("KEY"));
                    if (marketMap == null) {
                        UtilToast.show(mContext, "暂无最新价，请稍后再试");
                        return;
                    }

                    reqMap.put("PRICE", marketMap.get("NEWPRICE"));
                    reqMap.put("DEVID", UtilPreferences.getString(mContext,"mUqid"));
                    reqMap.put("NUM", tvOrder_count.getText().toString().trim());

                    // Disabled until RevokeTask.onPostExecute enables it again.
                    btnSubmit.setEnabled(false);

                    new RevokeTask(btnSubmit).execute(reqMap);
                });
                mRevokeDlg.setContentView(mRevokeDlgView);
                // Shown only after the content view is set and its listeners are registered.
                mRevokeDlg.show();
            }

        });

        // 设置盈、损
        holder.btnSetPriceLimit.setOnClickListener(v -> {

            // Marks this row, so that getView keeps the dialog's up and down thresholds current.
            lastShow = position;

            if (mPriceLimitDlg == null) {
                mPriceLimitDlg = new Dialog(mContext, R.style.Dialog);
            }


            // Captured before inflating. It is true only on the first open of this dialog and
            // guards the two text watchers below.
            final boolean firstOpen = mPriceLimitDlgView == null;
            if (mPriceLimitDlgView == null) {
                mPriceLimitDlgView = LayoutInflater.from(mContext).inflate(R.layout.dlg_set_price_limit, null);
            }

            ((ImageView) mPriceLimitDlgView.findViewById(R.id.iv_quit)).setOnClickListener(v13 -> mPriceLimitDlg.dismiss());

            ((TextView) mPriceLimitDlgView.findViewById(R.id.tv_goods_name)).setText(finalHolder.tvName.getText());
            ((TextView) mPriceLimitDlgView.findViewById(R.id.tv_buy_price)).setText(finalHolder.tvBuyPrice.getText());
            TextView tvOrder_count = ((TextView) mPriceLimitDlgView.findViewById(R.id.tv_order_count));

            TextView tvupstatus = ((TextView) mPriceLimitDlgView.findViewById(R.id.tvupstatus));
            TextView tvStatusDown = ((TextView) mPriceLimitDlgView.findViewById(R.id.tvstatusdown));

            tvOrder_count.setText(finalHolder.tvCount.getText());



            Button btnSubmit = (Button) mPriceLimitDlgView.findViewById(R.id.btn_submit);
            EditText edtDiffPrice = (EditText) mPriceLimitDlgView.findViewById(R.id.edt_diff_price);
            ImageView ivDongtai = (ImageView) mPriceLimitDlgView.findViewById(R.id.iv_dec_dongtai);
            ImageView ivPlusDongtai = (ImageView) mPriceLimitDlgView.findViewById(R.id.iv_plus_dongtai);
            getNum(item);

            EditText edtPricedown = (EditText) mPriceLimitDlgView.findViewById(R.id.edt_down_price);
            ImageView ivVolumeDec = (ImageView) mPriceLimitDlgView.findViewById(R.id.iv_down_dongtai);
            ImageView ivPlus = (ImageView) mPriceLimitDlgView.findViewById(R.id.iv_downplus_dongtai);

            final CheckBox cb = (CheckBox) mPriceLimitDlgView.findViewById(R.id.cbtuiding);
            final CheckBox cb2 = (CheckBox) mPriceLimitDlgView.findViewById(R.id.cball0);
            final CheckBox cb3 = (CheckBox) mPriceLimitDlgView.findViewById(R.id.cbxia);
            final CheckBox cb4 = (CheckBox) mPriceLimitDlgView.findViewById(R.id.cball);
            TextView tvUp = ((TextView) mPriceLimitDlgView.findViewById(R.id.tv_up));
            TextView tvDown = ((TextView) mPriceLimitDlgView.findViewById(R.id.tv_down));
            TextView tvTips= ((TextView) mPriceLimitDlgView.findViewById(R.id.tvtips));
            TextView textUPprice= ((TextView) mPriceLimitDlgView.findViewById(R.id.tvupprice));
            TextView texdownprice= ((TextView) mPriceLimitDlgView.findViewById(R.id.tvdownprice));

            tvUp.setText("盈退订");
            tvDown.setText("损退订");

            // The same map instance as item, so the UPOPER and DOPER writes below change the list
            // item itself.
            final Map<String, String> mapItem = item;
            // Prefills the take-profit box from GPRICE and the stop-loss box from LPRICE. Each
            // falls back to the row's latest price text when its value is absent or zero.
            setUpPrice(edtDiffPrice, item, finalHolder);
            setDownPrice(edtPricedown, item, finalHolder);

            // B rows show the take-profit threshold as above the latest price and the stop-loss
            // threshold as below it. All other rows reverse both signs and label the action 终止
            // instead of 退订.
            if ("B".equals(item.get("BS"))){
                tvupstatus .setText("退订");
                tvStatusDown.setText("退订");
                textUPprice.setText(">"+finalHolder.tvNewPrice.getText());
                texdownprice.setText("<"+finalHolder.tvNewPrice.getText());
                tvTips.setText("提示:未达到盈退订/损退订价格，如果可用资金不足，系统自动退订。");
            }else{
                tvupstatus .setText("终止");
                tvStatusDown.setText("终止");
                textUPprice.setText("<"+finalHolder.tvNewPrice.getText());
                texdownprice.setText(">"+finalHolder.tvNewPrice.getText());
                tvTips.setText("提示:未达到盈退订/损退订价格，如果可用资金不足，系统自动终止。");
            }

            // The watcher is added only on the first open, because the dialog view is reused.
            if (firstOpen) edtDiffPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the exact text 0 is cleared. The 0.00 written by setEditFalse is longer
                    // than one character and stays.
                    String number = s.toString();
                    // 只输入了一个 0 时清空
                    if (s.toString().length() == 1) {
                        if ("0".equals(number)) {
                            s.clear();
                        }
                    }
                }

            });


            // Lowers the take-profit box by 1 when the row's latest price is a whole number and by
            // 0.01 otherwise (see isInt). An empty box, or a result below 0, gives 0. For example,
            // a box of 3.45 with a price of 3.45 becomes 3.44.
            ivDongtai.setOnClickListener(v13 -> {
                double dValueNow = 0;
                if (!TextUtils.isEmpty(edtDiffPrice.getText().toString())) {
                    dValueNow = Double.valueOf(edtDiffPrice.getText().toString()) - (isInt(finalHolder.tvNewPrice.getText().toString()) ? 1 : 0.01);
                    if (dValueNow < 0) {
                        dValueNow = 0;
                    }
                }
                edtDiffPrice.setText(UtilNumber.parseStrHasZero(dValueNow + "", 2));
            });

            // Raises the take-profit box by the same step rule, and an empty box starts at 1. For
            // example, a box of 3450 with a price of 3450 becomes 3451, and a box of 3.45 with a
            // price of 3.45 becomes 3.46.
            ivPlusDongtai.setOnClickListener(v13 -> {
                double dValueNow = 0;
                if (TextUtils.isEmpty(edtDiffPrice.getText().toString())) {
                    dValueNow = 1;
                } else {
                    double dValue = Double.valueOf(edtDiffPrice.getText().toString());

                    dValueNow = (isInt(finalHolder.tvNewPrice.getText().toString()) ? dValue + 1 : dValue + 0.01);
                    if (dValueNow < 0) {
                        dValueNow = 0;
                    }
                }
                edtDiffPrice.setText(UtilNumber.parseStrHasZero(dValueNow + "", 2));
            });

            if (firstOpen) edtPricedown.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same single-0 clearing as the take-profit box, for the stop-loss box.
                    String number = s.toString();
                    // 只输入了一个 0 时清空
                    if (s.toString().length() == 1) {
                        if ("0".equals(number)) {
                            s.clear();
                        }
                    }
                }

            });

            // Same stepping as the take-profit minus button, applied to the stop-loss box and
            // floored at 0.
            ivVolumeDec.setOnClickListener(v13 -> {
                double dValueNow = 0;
                if (!TextUtils.isEmpty(edtPricedown.getText().toString())) {
                    dValueNow = Double.valueOf(edtPricedown.getText().toString()) - (isInt(finalHolder.tvNewPrice.getText().toString()) ? 1 : 0.01);
                    if (Double.compare(dValueNow, 0) < 0) {
                        dValueNow = 0;
                    }
                }
                edtPricedown.setText(UtilNumber.parseStrHasZero(dValueNow + "", 2));
            });

            // Same stepping as the take-profit plus button, applied to the stop-loss box, with 1
            // for an empty box.
            ivPlus.setOnClickListener(v13 -> {
                double dValueNow = 0;
                if (TextUtils.isEmpty(edtPricedown.getText().toString())) {
                    dValueNow = 1;
                } else {
                    double dValue = Double.valueOf(edtPricedown.getText().toString());
                    dValueNow = (isInt(finalHolder.tvNewPrice.getText().toString()) ? dValue + 1 : dValue + 0.01);
                    if (Double.compare(dValueNow, 0) < 0) {
                        dValueNow = 0;
                    }
                }
                edtPricedown.setText(UtilNumber.parseStrHasZero(dValueNow + "", 2));
            });

            // Both modes start as A to match the default ticks set below. They are written into
            // the item map that is shared with the list.
            mapItem.put("UPOPER", "A");
            mapItem.put("DOPER", "A");

            // 选中条件改变后，修改数据
            View.OnClickListener tuidingListener = v17 -> {
                // Each side works as two exclusive options. Ticking the price option sets mode A,
                // unticks the all option and re-enables the box. Ticking the all option sets mode
                // B, unticks the price option and sets the box to 0.00. Unticking either one
                // leaves the mode empty.
                switch (v17.getId()) {
                    case R.id.cbtuiding:// 对应盈退订
                        if (cb.isChecked()) {//盈退订勾选

                            setEditTrue(edtDiffPrice);

                            mapItem.put("UPOPER", "A");
                            setUpPrice(edtDiffPrice, mapItem, finalHolder);
                            cb2.setChecked(false);

                        } else {//盈退订未勾选

                            mapItem.put("UPOPER", "");

                            setEditFalse(edtDiffPrice);
                        }
                        break;
                    case R.id.cball0://对应盈全选
                        if (cb2.isChecked()) {//盈全选勾选
                            cb.setChecked(false);

                            setEditFalse(edtDiffPrice);

                            mapItem.put("UPOPER", "B");
                        } else {
                            mapItem.put("UPOPER", "");
                        }
                        break;
                    case R.id.cbxia://对应损退订
                        if (cb3.isChecked()) {//损退订勾选选

                            setEditTrue(edtPricedown);
                            mapItem.put("DOPER", "A");
                            cb4.setChecked(false);
                            setDownPrice(edtPricedown, mapItem, finalHolder);
                        } else {//损退订未勾选
                            mapItem.put("DOPER", "");

                            setEditFalse(edtPricedown);
                        }
                        break;
                    case R.id.cball://对应损全选
                        if (cb4.isChecked()) {
                            cb3.setChecked(false);

                            setEditFalse(edtPricedown);

                            mapItem.put("DOPER", "B");

                        } else {
                            mapItem.put("DOPER", "");
                        }
                        break;

                    default:
                        break;
                }
            };

            // setChecked does not fire click listeners, so these defaults set the ticks without
            // running tuidingListener or changing UPOPER or DOPER.
            cb.setOnClickListener(tuidingListener);
            cb2.setOnClickListener(tuidingListener);
            cb.setChecked(true);
            cb3.setOnClickListener(tuidingListener);
            cb4.setOnClickListener(tuidingListener);
            cb3.setChecked(true);
            cb2.setChecked(false);
            cb4.setChecked(false);
            // Both boxes are editable on each open, matching the default ticks. The stop-loss box
            // is enabled first, so the take-profit box ends up with focus.
            setEditTrue(edtPricedown);
            setEditTrue(edtDiffPrice);
            // 确认设置
            btnSubmit.setOnClickListener(v18 -> {

                // The prices are sent as shown in the boxes. For a side whose mode is B, the box
                // holds 0.00 from setEditFalse.
                Map<String, String> contentMap = (Map<String, String>) getItem(position);

                Map<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("FDATE", contentMap.get("FDATE"));
                reqMap.put("CONTNO", contentMap.get("HOLDNO"));
                reqMap.put("UPRICE", edtDiffPrice.getText().toString());
                reqMap.put("DPRICE", edtPricedown.getText().toString());
                // The modes the ticks chose: UPOPER for 盈退订/盈全选, DOPER for 损退订/损全选.
                reqMap.put("UPOPER", mapItem.get("UPOPER"));
                reqMap.put("DOPER", mapItem.get("DOPER"));
                reqMap.put("TYPE", "A");

                btnSubmit.setEnabled(false);

                new SetPriceLimitTask(btnSubmit).execute(reqMap);
            });
            // The content view, window attributes and show are all applied again on each open.
            mPriceLimitDlg.setContentView(mPriceLimitDlgView);

            // 设置底部弹出
            Window win = mPriceLimitDlg.getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 充满整个屏幕
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(params);

            mPriceLimitDlg.show();
        });

        // 设置商品名称
        if (UtilMap.mapContainName(item, "WARE_NAME")) {
            // Shows the ware id followed directly by the ware name, with no separator.
            holder.tvName.setText(item.get("WARE_ID") + item.get("WARE_NAME"));
        } else {
            holder.tvName.setText("--");
        }

        // 设置商品数量
        if (UtilMap.mapContainName(item, "NUM")) {
            // Remaining quantity is NUM − FLATNUM; for example, NUM 5 and FLATNUM 2 give 3.
            // FLATNUM is parsed whenever NUM is present, so it must then be present and numeric
            // too.
            double canSaleCount1 = Double.valueOf(item.get("NUM")) - Double.valueOf(item.get("FLATNUM"));
            holder.tvCount.setText(UtilNumber.parseStrHasZero(canSaleCount1+"",1));
        } else {
            holder.tvCount.setText("--");
        }

        // 委托时间
        if (UtilMap.mapContainName(item, "TIME")) {
            holder.tvOrderTime.setText(item.get("TIME"));
        } else {
            holder.tvOrderTime.setText("--");
        }

        // 持仓合同号
        if (UtilMap.mapContainName(item, "HOLDNO")) {
            holder.tvOrderNo.setText(item.get("HOLDNO"));
        } else {
            holder.tvOrderNo.setText("--");
        }

        // 当前保证金
        if (UtilMap.mapContainName(item, "BAIL")) {
            holder.tvAdvanceMoney.setText(UtilNumber.parseStrHasZero(item.get("BAIL"), 1));
        } else {
            holder.tvAdvanceMoney.setText("--");
        }

        // 买入价
        if (UtilMap.mapContainName(item, "PRICE")) {
            holder.tvBuyPrice.setText(UtilNumber.parseStrHasZero(item.get("PRICE"), 1));


            // 最新价
            if (!TextUtils.isEmpty(item.get("WARE_ID"))
                    && ATradeApp.wareIdInfoMapList.get(item.get("WARE_ID")) != null
                    && !TextUtils.isEmpty(ATradeApp.wareIdInfoMapList.get(item.get("WARE_ID")).get("KEY"))) {
                // Finds the latest quote in steps: WARE_ID gives a wareIdInfoMapList entry, its
                // KEY gives a wareMarketMapList entry, and that entry holds NEWPRICE. The price
                // stays 0 when the quote map is absent.
                String mNewPrice = "0";
                String wareId = item.get("WARE_ID");
                Map<String, String> wareIdInfo = ATradeApp.wareIdInfoMapList.get(wareId);
                if (wareIdInfo != null) {
                    String key = wareIdInfo.get("KEY");
                    Map<String, String> wareMarket = ATradeApp.wareMarketMapList.get(key);
                    if (wareMarket != null) {
                        mNewPrice = wareMarket.get("NEWPRICE");
                    }
                }
                // The text colour comes from comparing the latest price with the fill price.
                int nowColor = UtilCommon.getColorByCompare(mNewPrice,item.get("PRICE"));
                holder.tvNewPrice.setTextColor( nowColor );
                holder.tvNewPrice.setText(UtilNumber.parseStrHasZero(mNewPrice, 1));


                Map<String,String> mCurerntMap =ATradeApp.wareInfos.get(item.get("WARE_ID"));
                // Floating profit is computed only while the JQ trade state is 2, 3, 4 or 5. In
                // any other state the balance shows --.
                String tradeState = ATradeApp.mStrTradeStateMap.get("JQ");

                // 持仓浮盈浮亏
                if (("2".equals(tradeState) || "3".equals(tradeState) || "4".equals(tradeState) || "5".equals(tradeState)) && !TextUtils.isEmpty(tradeState)) {
                    double mPoint = 0;
                    if(mCurerntMap != null && mCurerntMap.get("POINT") != null ){
                        mPoint = UtilNumber.DoubleValueOf(mCurerntMap.get("POINT"));
                    }

                    double mBalance = 0;
                    // With no latest price (0), the HOLD_DIFF value from the item is shown instead
                    // of a computed one.
                    if(UtilNumber.DoubleValueOf(mNewPrice) == 0){
                        mBalance = UtilNumber.DoubleValueOf(item.get("HOLD_DIFF"));
                    }else{
                        // Floating profit is (latest − PRICE) × POINT × remaining quantity. For
                        // example, latest 105, PRICE 100, POINT 10, NUM 3 and FLATNUM 1 give 5 ×
                        // 10 × 2 = 100. A missing POINT leaves mPoint at 0, and the profit is then
                        // 0.
                        double mCurrentPrice = (UtilNumber.DoubleValueOf(mNewPrice) - UtilNumber.DoubleValueOf(item.get("PRICE"))) * mPoint;
                        mBalance = (UtilNumber.DoubleValueOf(item.get("NUM")) - UtilNumber.DoubleValueOf(item.get("FLATNUM"))) * mCurrentPrice; // 浮亏
                        // Sell rows flip the sign, so the same numbers give −100.
                        if ("S".equals(item.get("BS")) && mBalance != 0) {
                            mBalance = mBalance * (-1);
                        }
                    }
                    int balanceColor = UtilCommon.getColorByCompare(mBalance+"","0");
                    holder.tvNewBalance.setTextColor(balanceColor);
                    holder.tvNewBalance.setText(UtilNumber.parseStrHasZero(mBalance+"", 1));
                } else {
                    holder.tvNewBalance.setText("--");
                }

            }


            // If a dialog opened from this row is showing, copy in the values just computed.
            // Dialogs opened from other rows are left as they are. These refreshes run only for
            // items that have PRICE.
            if (mRevokeDlg != null && mRevokeDlg.isShowing()&& lastShow == position) {
                TextView tvNewPrice = (TextView) mRevokeDlgView.findViewById(R.id.tv_new_price);
                tvNewPrice.setText(finalHolder.tvNewPrice.getText());
                tvNewPrice.setTextColor(finalHolder.tvNewPrice.getTextColors());
                TextView tvBalance = (TextView) mRevokeDlgView.findViewById(R.id.tv_new_balance);
                tvBalance.setText(finalHolder.tvNewBalance.getText());
                tvBalance.setTextColor(finalHolder.tvNewBalance.getTextColors());
                ((TextView) mRevokeDlgView.findViewById(R.id.tv_new_free)).setText(finalHolder.tvFree.getText());

            }
            if (mPriceLimitDlg != null && mPriceLimitDlg.isShowing()&& lastShow == position) {
                TextView textUPprice= ((TextView) mPriceLimitDlgView.findViewById(R.id.tvupprice));
                TextView texdownprice= ((TextView) mPriceLimitDlgView.findViewById(R.id.tvdownprice));
                String wareid = item.get("WARE_ID");
                Map<String, String> wareIdInfoMap = ATradeApp.wareIdInfoMapList.get(wareid);
                // When either lookup is missing, the price shown in the row is used.
                Map<String ,String > wareMap = wareIdInfoMap == null ? null : ATradeApp.wareMarketMapList.get(wareIdInfoMap.get("KEY"));
                // Uses the quote map when both lookups succeed, and otherwise the price text
                // already shown in the row, which may be --.
                String mNewPrice = wareMap == null ? finalHolder.tvNewPrice.getText().toString() : wareMap.get("NEWPRICE");
                if("B".equals(item.get("BS"))){
                    textUPprice.setText(">"+mNewPrice);
                    texdownprice.setText("<"+mNewPrice);
                }else{
                    textUPprice.setText("<"+mNewPrice);
                    texdownprice.setText(">"+mNewPrice);
                }

            }
            if (mPurchaseDlg  != null && mPurchaseDlg .isShowing()&& lastShow == position) {
                TextView tvNewPrice = (TextView) mPurchaseDlgView.findViewById(R.id.tv_new_price);
                tvNewPrice.setText(finalHolder.tvNewPrice.getText());
                tvNewPrice.setTextColor(finalHolder.tvNewPrice.getTextColors());
                TextView tvBalance = (TextView) mPurchaseDlgView.findViewById(R.id.tv_new_balance);
                tvBalance.setText(finalHolder.tvNewBalance.getText());
                tvBalance.setTextColor(finalHolder.tvNewBalance.getTextColors());
                ((TextView) mPurchaseDlgView.findViewById(R.id.tv_new_free)).setText(finalHolder.tvFree.getText());
            }

        } else {

            // Without PRICE, the latest price shows -- in light gray.
            holder.tvNewPrice.setText("--");
            holder.tvNewPrice.setTextColor(UtilCommon.mLight_gray);
        }

        // 申请委托
        if (UtilMap.mapContainName(item, "SETNUM") && "B".equals(item.get("BS")) && UtilNumber.IntegerValueOf(item.get("SETNUM")) > 0) {//存在补货转库存且为购入方向
            // B rows with a positive SETNUM show the SETNUM label in place of both buttons.
            holder.btnApplyForDelivery.setVisibility(View.GONE);
            holder.btnCancelOrder.setVisibility(View.GONE);
            holder.tvSetNum.setVisibility(View.VISIBLE);
        } else {
            // In all other rows both buttons are visible. They are restyled on every pass because
            // row views are recycled.
            holder.btnApplyForDelivery.setVisibility(View.VISIBLE);
            holder.btnCancelOrder.setVisibility(View.VISIBLE);
            holder.tvSetNum.setVisibility(View.GONE);

            if ("B".equals(item.get("BS"))) {
                holder.tvBuyPriceName.setText("成交价: ");
                holder.btnCancelOrder.setVisibility(View.VISIBLE);
                holder.btnCancelOrder.setText("退订");
                // Restores the layout's own background captured in ViewHolder, since a sell row
                // may have replaced it on this recycled view.
                holder.btnCancelOrder.setBackground(holder.cancelDefaultBg);
                holder.btnApplyForDelivery.setText("补充货款转库存");
                holder.btnApplyForDelivery.setBackgroundColor(mContext.getResources().getColor(R.color.black_back));
                holder.btnApplyForDelivery.setTextColor(Color.WHITE);

                // 买入
                Drawable img = mContext.getResources().getDrawable(R.drawable.icon_buy);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.tvName.setCompoundDrawables(img, null, null, null);
            } else {
                // Sell rows hide the delivery button. Their 终止 text is what the click handler
                // above tests to pick the 终止 dialog.
                holder.btnApplyForDelivery.setVisibility(View.GONE);
                holder.tvBuyPriceName.setText("成交价: ");
                holder.btnCancelOrder.setVisibility(View.VISIBLE);
                holder.btnCancelOrder.setText("终止");
                holder.btnCancelOrder.setBackground(mContext.getResources().getDrawable(R.drawable.my_order_apply_for_delivery_bg));
                // 卖出
                Drawable img = mContext.getResources().getDrawable(R.drawable.icon_sale);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.tvName.setCompoundDrawables(img, null, null, null);
            }
        }

        // 盈损
        if (UtilMap.mapContainName(item, "GPRICE")) {
            // GPRICE and LPRICE are shown with two decimals, or -- when absent.
            holder.tvPriceLimitUp.setText(UtilNumber.parseStrHasZero(item.get("GPRICE"), 2));
        } else {
            holder.tvPriceLimitUp.setText("--");
        }

        if (UtilMap.mapContainName(item, "LPRICE")) {
            holder.tvPriceLimitDown.setText(UtilNumber.parseStrHasZero(item.get("LPRICE"), 2));
        } else {
            holder.tvPriceLimitDown.setText("--");
        }

        // 延期费/服务费
        if (UtilMap.mapContainName(item, "DELAYMN")) {
            // When DELAYMN is missing, the row shows 0.
            holder.tvDelay.setText("延期费/服务费:" + UtilNumber.parseStrHasZero(item.get("DELAYMN"), 2));
        } else {
            holder.tvDelay.setText("延期费/服务费:0");
        }

        // 专场类型
        if (UtilMap.mapContainName(item, "ZCTYPE")) {
            if ("A".equals(item.get("ZCTYPE"))) {
                // Type A shows no day count. Types B, C, D and F show DAYS followed by 天.
                holder.tvType.setText("定价专场");
                holder.tvDayCount.setText("--");
            } else if ("B".equals(item.get("ZCTYPE"))) {
                holder.tvType.setText("生意圈");
                holder.tvDayCount.setText(item.get("DAYS") + "天");
            } else if ("C".equals(item.get("ZCTYPE"))) {
                holder.tvType.setText("定货专场");
                holder.tvDayCount.setText(item.get("DAYS") + "天");
            } else if ("D".equals(item.get("ZCTYPE"))) {
                holder.tvType.setText("现货专场");
                holder.tvDayCount.setText(item.get("DAYS") + "天");
            } else if ("F".equals(item.get("ZCTYPE"))) {
                holder.tvType.setText("指价专场");
                holder.tvDayCount.setText(item.get("DAYS") + "天");
            }
        }


        // Toggles through updateExpandable, which finds the section and its label from the row
        // view instead of from the holder.
        holder.tvViewMore.setOnClickListener(v -> updateExpandable(finalConvertView, position));

        // The fee in tvFree is getFree on the remaining quantity and latest price, plus DELAYMN.
        // With no quote the latest price is 0, so only the PRICE-based term of getFree adds
        // anything, and a missing ware entry gives 0.
        Map<String, String> warieInfo = ATradeApp.wareInfos.get(item.get("WARE_ID"));
        String wareId = item.get("WARE_ID");
        Map<String, String> wareIdInfo = ATradeApp.wareIdInfoMapList.get(wareId);
        String wareIdInfoKey = wareIdInfo != null ? wareIdInfo.get("KEY") : "";
        Map<String, String> stringStringMap = ATradeApp.wareMarketMapList.get(wareIdInfoKey);
        String mNewPriceTemp = stringStringMap != null ? stringStringMap.get("NEWPRICE") : null;
        String mNewPrice = mNewPriceTemp == null ? "0" : mNewPriceTemp;
        // Quantity is parsed back from the displayed text; a missing NUM counts as 0.
        Double mFree = getFree(warieInfo, item, UtilMap.mapContainName(item, "NUM") ? Double.valueOf(finalHolder.tvCount.getText().toString()) : 0d, mNewPrice);

        // DELAYMN is added only when present. Double.valueOf throws if it is not numeric.
        mFree += (0 + (UtilMap.mapContainName(item,"DELAYMN") ? Double.valueOf(item.get("DELAYMN")) :0));
        holder.tvFree.setText(UtilNumber.parseStrHasZero(mFree+"", 1));
        return convertView;
    }

    /**
     * True when the value has no fractional part. The "--" placeholder gives false; any other
     * text must parse as a number.
     */
    private boolean isInt(String dValue) {
        if ("--".equals(dValue)) {
            return false;
        }
        // For example, 12.0 gives floor 12 − 12.0 = 0, which is true, and 12.5 gives 12 − 12.5 =
        // −0.5, which is false. The result sets the ±1 or ±0.01 step of the price buttons.
        double test = Double.parseDouble(dValue);
        return (int) Math.floor(test) - test == 0;
    }

    /**
     * Makes the box editable and focusable again and moves focus to it. This undoes setEditFalse
     * without changing the text.
     */
    private void setEditTrue(EditText edtPricedown) {

        edtPricedown.setFocusable(true);
        edtPricedown.setCursorVisible(true);
        edtPricedown.setFocusableInTouchMode(true);
        edtPricedown.requestFocus(); //获取焦点;
    }

    /**
     * Writes 0.00 and blocks focus and the cursor. Used when an all option is ticked or a price
     * option is unticked.
     */
    private void setEditFalse(EditText edtPricedown) {
        edtPricedown.setText("0.00");
        edtPricedown.setCursorVisible(false);
        edtPricedown.setFocusable(false);
        edtPricedown.setFocusableInTouchMode(false);
    }

    /**
     * Fills the stop-loss box with LPRICE at two decimals when it is present and non-zero, and
     * otherwise with the row's latest price text, which may be --. A present LPRICE must parse as
     * a number.
     */
    private void setDownPrice(EditText edtPricedown, Map<String, String> _mapItem, ViewHolder finalHolder) {
        if (UtilMap.mapContainName(_mapItem, "LPRICE")) {
            if (Double.compare(Double.valueOf(_mapItem.get("LPRICE")), 0) == 0) {

                edtPricedown.setText(finalHolder.tvNewPrice.getText());

            } else {
                edtPricedown.setText(UtilNumber.parseStrHasZero(_mapItem.get("LPRICE"), 2));
            }
        }else{
            edtPricedown.setText(finalHolder.tvNewPrice.getText());
        }
    }

    /**
     * Same rule as setDownPrice, using GPRICE, for whichever box is passed in. getView passes the
     * take-profit box.
     */
    private void setUpPrice(EditText edtPricedown, Map<String, String> _mapItem, ViewHolder finalHolder) {
        if (UtilMap.mapContainName(_mapItem, "GPRICE")){
            if (Double.compare(Double.valueOf(_mapItem.get("GPRICE")),0) == 0 ){
                edtPricedown.setText(finalHolder.tvNewPrice.getText());

            }else{
                edtPricedown.setText(UtilNumber.parseStrHasZero(_mapItem.get("GPRICE"), 2));

            }
        }
        else{
            edtPricedown.setText(finalHolder.tvNewPrice.getText());

        }
    }

    /**
     * Fee from the ware parameters as a percentage of value. B rows use SACOMM on POINT × PRICE ×
     * num plus BBCOMM on POINT × latest × num; other rows use BACOMM and SBCOMM. For example,
     * POINT 10, PRICE 5, latest 6, num 2 and both rates 0.1 give 0.1 + 0.12 = 0.22.
     */
    private double getFree(Map<String, String> map, Map<String, String> _mapItem, double num, String newprice) {

        // With no parameters for the ware, the fee is 0.
        if (map == null)
            return 0.00;

        //成交手续费
        return ("B".equals(_mapItem.get("BS")) ?
                UtilNumber.DoubleValueOf(map.get("POINT")) * UtilNumber.DoubleValueOf(_mapItem.get("PRICE")) * num * UtilNumber.DoubleValueOf(map.get("SACOMM")) * 0.01
                        + (UtilNumber.DoubleValueOf(map.get("POINT")) * UtilNumber.DoubleValueOf(newprice) * num) * UtilNumber.DoubleValueOf(map.get("BBCOMM")) * 0.01 :

                UtilNumber.DoubleValueOf(map.get("POINT")) * UtilNumber.DoubleValueOf(_mapItem.get("PRICE")) * num * UtilNumber.DoubleValueOf(map.get("BACOMM")) * 0.01
                        + UtilNumber.DoubleValueOf(map.get("POINT")) * UtilNumber.DoubleValueOf(newprice) * num * UtilNumber.DoubleValueOf(map.get("SBCOMM")) * 0.01);
    }

    /**
     * 按 ARGFLAG 计算费用
     */
    private double getArgFlag(Map<String,String> map,String newprice){

        // When ARGFLAG is A, the result is ARGPARA × POINT. For any other ARGFLAG it is ARGPARA ×
        // POINT × newprice / 100. With no ARGFLAG it is 0. For example, ARGPARA 2, POINT 10 and
        // price 50 give 20 for A and 10 otherwise.
        return UtilMap.mapContainName(map,"ARGFLAG")?(map != null && "A".equals(map.get("ARGFLAG")))?
                Double.valueOf(map.get("ARGPARA")) * Double.valueOf(map.get("POINT")):
                Double.valueOf(map.get("ARGPARA")) * Double.valueOf(map.get("POINT")) * Double.valueOf(newprice) / 100.0000
                :0;

    }

    /**
     * 获取存储费
     */
    private double getStor(Map<String,String> map,String newprice){

        // Same scheme as getArgFlag, using STORFLAG and STORPARA. Flag A gives STORPARA × POINT,
        // any other flag gives that times newprice / 100, and no flag gives 0.
        return UtilMap.mapContainName(map,"STORFLAG")?(map != null && "A".equals(map.get("STORFLAG")))?
                Double.valueOf(map.get("STORPARA")) * Double.valueOf(map.get("POINT")):
                Double.valueOf(map.get("STORPARA")) * Double.valueOf(map.get("POINT")) * Double.valueOf(newprice) / 100.0000
                :0;

    }
    // 展开效果
    public void updateExpandable(View convertView, int position) {
        // Looks the views up by id in the given row view, so it works on whichever row was tapped.
        // The position argument is not read.
        final LinearLayout expandable = (LinearLayout) convertView.findViewById(R.id.expandable);
        final TextView tvViewMore = (TextView) convertView.findViewById(R.id.tv_view_more);
        if (expandable.getVisibility() == View.VISIBLE) {
            expandable.setVisibility(View.GONE);
            Drawable img = mContext.getResources().getDrawable(R.drawable.icon_unfold);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvViewMore.setCompoundDrawables(null, null, img, null);
        } else {
            expandable.setVisibility(View.VISIBLE);
            Drawable img = mContext.getResources().getDrawable(R.drawable.icon_fold);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvViewMore.setCompoundDrawables(null, null, img, null);
        }
    }


    /**
     * Margin for one unit of the row's ware. When BAILFLAG is A it is a fixed BBAIL (for B rows)
     * or SBAIL × POINT; otherwise it is that rate × PRICE × POINT / 100. For example, BBAIL 20,
     * POINT 10 and PRICE 100 give 200 either way.
     */
    private double getNum(Map<String, String> mapNow) {
        String wareid = mapNow.get("WARE_ID"); // 商品ID
        Map<String, String> param_map = ATradeApp.wareInfos.get(wareid);

        if (param_map != null && "A".equals(param_map.get("BAILFLAG"))) {
            double param_m = 0.0d;
            double param_n = 0.0d;
            if ("B".equals(mapNow.get("BS"))) { // 买入
                param_m = UtilNumber.DoubleValueOf(param_map.get("BBAIL"));
                param_n = UtilNumber.DoubleValueOf(param_map.get("POINT"));
            } else { // 卖出
                param_m = UtilNumber.DoubleValueOf(param_map.get("SBAIL"));
                param_n = UtilNumber.DoubleValueOf(param_map.get("POINT"));
            }
            double price = param_m * param_n;
            return UtilNumber.DoubleValueOf("" + price);
        } else {

            // With no parameters for the ware, the margin is 0.
            if(param_map == null )
                return 0.00;
            // 保证金以货款计算
            double param_m = 0.0d;
            double param_n = 0.0d;
            if ("B".equals(mapNow.get("BS"))) { // 买入
                param_m = UtilNumber.DoubleValueOf(param_map.get("BBAIL")) * UtilNumber.DoubleValueOf(mapNow.get("PRICE"));
                param_n = UtilNumber.DoubleValueOf(param_map.get("POINT"));
            } else { // 卖出
                param_m =  UtilNumber.DoubleValueOf(param_map.get("SBAIL")) * UtilNumber.DoubleValueOf(mapNow.get("PRICE"));

                param_n = UtilNumber.DoubleValueOf(param_map.get("POINT"));
            }
            double price = param_m * param_n / 100;
            return UtilNumber.DoubleValueOf("" + price);
        }
    }


    /**
     * 进度对话框
     */
    private void initProgressDialog() {
        // Not cancelable, so it stays on screen until hideProgressDialog dismisses it.
        mProgressDialog = WidgetCommonProgressDialog.createDialog(mContext);
        mProgressDialog.setCancelable(false);
    }

    private void showProgressDialog() {
        // The isShowing checks make extra show or hide calls do nothing while the dialog is
        // already in that state.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 申请委托
     */
    private class PurchaseTask extends AsyncTask<Map<String, String>, Void, Map<String, Object>> {

        /**
         * Submit button disabled before execute and enabled again here at the end.
         */
        View view;

        public PurchaseTask(View view) {
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(Map<String, String>... params) {

            Map<String, String> param = params[0];

            // Runs off the main thread. The returned map's result and msg entries are read in
            // onPostExecute, so it must not be null.
            return adapter.doDelegate(param);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            // Only result 000000 counts as success: it shows a toast, dismisses the dialog and
            // sends message 100. Any other result shows msg as the toast.
            if ("000000".equals(result.get("result"))) {
                UtilToast.show(mContext, "申请成功");
                mPurchaseDlg.dismiss();

                handler.sendEmptyMessage(100);

            } else {
                UtilToast.show(mContext, (String) result.get("msg"));
            }

            if (view != null) {
                // Enabled in both branches so the user can try again.
                view.setEnabled(true);
            }
            hideProgressDialog();
        }


    }

    /**
     * 申请撤销
     */
    private class RevokeTask extends AsyncTask<Map<String, String>, Void, Map<String, Object>> {

        View view;

        public RevokeTask(View view) {
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();

        }

        @Override
        protected Map<String, Object> doInBackground(Map<String, String>... params) {

            Map<String, String> param = params[0];

            // Same request path as PurchaseTask, with the BS S map built in the other dialog.
            return adapter.doDelegate(param);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            // Same outcome handling as PurchaseTask, except that success closes mRevokeDlg.
            if ("000000".equals(result.get("result"))) {
                UtilToast.show(mContext, "申请成功");

                mRevokeDlg.dismiss();
                handler.sendEmptyMessage(100);

            } else {
                UtilToast.show(mContext, (String) result.get("msg"));
            }

            if (view != null) {
                view.setEnabled(true);
            }
            hideProgressDialog();
        }


    }

    /**
     * 设置盈、损
     */
    private class SetPriceLimitTask extends AsyncTask<Map<String, String>, Void, Map<String, Object>> {

        View view;

        public SetPriceLimitTask(View view) {
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(Map<String, String>... params) {

            Map<String, String> param = params[0];

            // Uses setPriceLimit instead of doDelegate.
            return adapter.setPriceLimit(param);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            // On success it closes the price-limit dialog; otherwise it shows the server's msg.
            if ("000000".equals(result.get("result"))) {
                UtilToast.show(mContext, "申请成功");
                mPriceLimitDlg.dismiss();
                handler.sendEmptyMessage(100);
            } else {
                UtilToast.show(mContext, (String) result.get("msg"));
            }

            if (view != null) {
                view.setEnabled(true);
            }
            hideProgressDialog();
        }


    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    // 免责条款
    private SpannableString getSpan() {

        // All three links open AtyMall on the same page path under ATradeApp.FILE_SERVER and
        // differ only in the title extra.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, AtyMall.class);
                intent.putExtra("url", ATradeApp.FILE_SERVER + "/file/2009/Trading.html");
                intent.putExtra("title", "交易规则");
                mContext.startActivity(intent);
            }
        };

        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(mContext, AtyMall.class);
                intent.putExtra("url", ATradeApp.FILE_SERVER + "/file/2009/Trading.html");
                intent.putExtra("title", "风险率");
                mContext.startActivity(intent);
            }
        };

        View.OnClickListener listener3 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, AtyMall.class);
                intent.putExtra("url", ATradeApp.FILE_SERVER + "/file/2009/Trading.html");
                intent.putExtra("title", "风险揭示书");
                mContext.startActivity(intent);
            }
        };

        // The span offsets below are fixed character indexes into this text, so any wording change
        // means recomputing them.
        SpannableString spanString = new SpannableString("我已清楚本商品的" + "《交易规则》" +
                "，并且已清楚《风险率》的计算方式，我清楚《风险揭示书》并自愿承担本操作带来的风险");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);// 去掉下划线
            }

            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        };
        // Offsets 8 to 14 cover 《交易规则》: the prefix 我已清楚本商品的 is 8 characters and the title is 6.
        spanString.setSpan(span, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(UtilCommon.getColor(mContext, R.color.red1)), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);// 去掉下划线
            }

            @Override
            public void onClick(View view) {
                listener2.onClick(view);
            }
        };
        // Offsets 20 to 25 cover 《风险率》: ，并且已清楚 adds 6 characters after 14, and the title is 5.
        spanString.setSpan(span, 20, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(UtilCommon.getColor(mContext, R.color.red1)), 20, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);// 去掉下划线
            }

            @Override
            public void onClick(View view) {
                listener3.onClick(view);
            }
        };
        // Offsets 34 to 41 cover 《风险揭示书》: the 9 characters 的计算方式，我清楚 follow 25, and the title is
        // 7.
        spanString.setSpan(span, 34, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(UtilCommon.getColor(mContext, R.color.red1)), 34, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    // ------------------------------------------------------------------- inner class -------------------------------------------------------------------//

    static final class ViewHolder {
        /**
         * Each annotated field is filled by AdapterMyOrderList$ViewHolder_ViewBinding through
         * ButterKnife.bind in the constructor.
         */
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_view_more)
        TextView tvViewMore;
        @BindView(R.id.tv_new_balance)
        TextView tvNewBalance;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_order_time)
        TextView tvOrderTime;
        @BindView(R.id.tv_order_no)
        TextView tvOrderNo;
        @BindView(R.id.tv_advance_money)
        TextView tvAdvanceMoney;
        @BindView(R.id.tv_buy_price_name)
        TextView tvBuyPriceName;
        @BindView(R.id.tv_buy_price)
        TextView tvBuyPrice;
        @BindView(R.id.tv_new_price)
        TextView tvNewPrice;
        @BindView(R.id.btn_apply_for_delivery)
        Button btnApplyForDelivery;
        @BindView(R.id.btn_cancel)
        Button btnCancelOrder;
        @BindView(R.id.tv_order_setnum)
        TextView tvSetNum;
        @BindView(R.id.tv_price_limit_up)
        TextView tvPriceLimitUp;
        @BindView(R.id.tv_price_limit_down)
        TextView tvPriceLimitDown;
        @BindView(R.id.btn_set_price_limit)
        Button btnSetPriceLimit;
        @BindView(R.id.tv_free_price)
        TextView tvFree;
        @BindView(R.id.tv_delay)
        TextView tvDelay;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_days_count)
        TextView tvDayCount;
        @BindView(R.id.expandable)
        LinearLayout expandable;
        /**
         * The cancel button's background as inflated, used to restore it on recycled rows.
         */
        Drawable cancelDefaultBg;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Read right after binding, before getView can replace the background, so it holds the
            // layout's original drawable.
            cancelDefaultBg = btnCancelOrder.getBackground();
        }
    }
}
