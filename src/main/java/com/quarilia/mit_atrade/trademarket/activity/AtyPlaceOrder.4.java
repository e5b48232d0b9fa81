package com.quarilia.mit_atrade.trademarket.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.github.rensazo.kchartlib.chart.CandlestickChartView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Trade-market screen that opens a buy or sell order dialog for the current ware. Specs of a ware
 * are grouped by its KINDID in mKindMap, and per-ware fields are looked up by ware id in
 * wareInfos.
 */
public class AtyPlaceOrder extends AtyBase implements View.OnClickListener, View.OnTouchListener, ConstantsJqTrade, ConstantsResult, CandlestickChartView.KChartRefreshListener {
    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);

    private Map<String, List<KindItem>> mKindMap;

    private int mKindPostion = 0;
    /**
     * Index of the spec chosen in the open dialog. It is reset to 0 whenever the dialog is closed.
     */
    private int mKindPostionChild = 0;
    private String mChildWareId = "";
    TradeMarketAdapter tradeMarketAdapter;

    private TextView mNewpriceTxtView;
    private TextView mTitleView;

    private ArrayList<Map<String, String>> mListMarkets;
    private String ticketId = "";
    /**
     * Price mode of the order dialog: "A" auto, "B" specified, "" direct price. An empty value is
     * what selects the direct-price submit path.
     */
    private String priceTye = "A";

    Map<String, Map<String, String>> wareInfos = new HashMap<>();
    private TextView mTvCurrentPrice;
    TextView mTvDlgSaleNewPrice;
    private EditText edtPriceDiff;
    TextView tvGuaranteeMoney;
    private TextView tvCountTitle;

    EditText edtCountSell;
    EditText edtPriceSale;
    boolean ischeckSale;
    TextView edtDayCount;
    TextView tvServiceFee;
    TextView tvmyprice;
    TextView tvDaysCount;
    private boolean isSaleShow = false;
    private Handler mHandler;

    /**
     * Builds and shows the order dialog. strTitle decides buy versus sell by containing "买", and
     * it also labels the submit button. Nothing is shown when the current ware has no info or its
     * KINDID has no spec list.
     */
    private void showSaleDialog(final String strTitle) {
        final Map<String, String> wareInfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
        if (wareInfo == null) return;
        final List<KindItem> kindItems = mKindMap.get(wareInfo.get("KINDID"));
        if (kindItems == null) {
            return;
        }

        ischeckSale = false;
        final Dialog dlg = new Dialog(this, R.style.Dialog);
        dlg.show();
        LayoutInflater inflater = LayoutInflater.from(this);
        mChildWareId = "";
        isSaleShow = true;

        // 获取dialog布局
        final View v = inflater.inflate(R.layout.dlg_place_order_sale, null);
        LinearLayout llZhijia = (LinearLayout) v.findViewById(R.id.ll_zhijia);
        edtDayCount = (TextView) v.findViewById(R.id.edt_day_count);
        ImageView dlgQuit = (ImageView) v.findViewById(R.id.iv_quit);
        TextView tvGoodsName = (TextView) v.findViewById(R.id.tv_goods_name);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);

        // 自动、指定、直价
        final CheckBox cbAutoPrice = (CheckBox) v.findViewById(R.id.cb_auto_price);
        final CheckBox cbPrice = (CheckBox) v.findViewById(R.id.cb_price);
        final EditText edPrice = (EditText) v.findViewById(R.id.edprice);
        final CheckBox cbZhijiaPrice = (CheckBox) v.findViewById(R.id.cb_zhijia_price);

        // 涨跌停板价
        TextView tvUp = (TextView) v.findViewById(R.id.tv_up);
        TextView tvDown = (TextView) v.findViewById(R.id.tv_down);

        // Buy orders show the B limit-up and limit-down prices, and every other title shows the S
        // ones, both with two decimals.
        if (strTitle.contains("买")) {
            tvUp.setText(UtilNumber.parseStrHasZero(wareInfo.get("BLIMITUP"), 2));
            tvDown.setText(UtilNumber.parseStrHasZero(wareInfo.get("BLIMITDOWN"), 2));
        } else {
            tvUp.setText(UtilNumber.parseStrHasZero(wareInfo.get("SLIMITUP"), 2));
            tvDown.setText(UtilNumber.parseStrHasZero(wareInfo.get("SLIMITDOWN"), 2));
        }

        tvTitle.setText(strTitle);
        edtPriceSale = (EditText) v.findViewById(R.id.edt_buy_price);

        cbAutoPrice.setChecked(true);
        // The three checkboxes behave like a radio group: each click checks one box, unchecks the
        // other two and sets the matching priceTye.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cb_auto_price:
                        cbZhijiaPrice.setChecked(false);
                        cbAutoPrice.setChecked(true);
                        cbPrice.setChecked(false);
                        priceTye = "A";

                        break;
                    case R.id.cb_price:
                        cbZhijiaPrice.setChecked(false);
                        cbAutoPrice.setChecked(false);
                        cbPrice.setChecked(true);
                        priceTye = "B";

                        break;
                    case R.id.cb_zhijia_price:
                        cbZhijiaPrice.setChecked(true);
                        cbAutoPrice.setChecked(false);
                        cbPrice.setChecked(false);
                        priceTye = "";

                        break;
                }
            }
        };

        cbAutoPrice.setOnClickListener(onClickListener);
        cbPrice.setOnClickListener(onClickListener);
        cbZhijiaPrice.setOnClickListener(onClickListener);

        tvmyprice = (TextView) v.findViewById(R.id.tv_my_price);
        mTvCurrentPrice = (TextView) v.findViewById(R.id.tv_current_price);
        mTvDlgSaleNewPrice = (TextView) v.findViewById(R.id.tv_goods_price);
        mTvDlgSaleNewPrice.setText(mNewpriceTxtView.getText().toString());

        // 选择优惠券
        RelativeLayout rlDiscountCoupon = (RelativeLayout) v.findViewById(R.id.rl_discount_coupon);
        final TextView tvTicket = (TextView) v.findViewById(R.id.tv_tiket);
        ImageView ivArrow = (ImageView) v.findViewById(R.id.iv_arrow);
        tvDaysCount = (TextView) v.findViewById(R.id.tv_days_count);
        tvDaysCount.setText("≤" + wareInfo.get("TODAYS") + "天");

        rlDiscountCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(tvTicket);
            }
        });

        if (mListMarkets.size() == 0) {
            tvTicket.setText("无");
        }

        tvGoodsName.setText(mTitleView.getText().toString());
        tvServiceFee = (TextView) v.findViewById(R.id.tv_service_fee);
        tvGuaranteeMoney = (TextView) v.findViewById(R.id.tv_guarantee_money);
        edtPriceDiff = (EditText) v.findViewById(R.id.edt_diff_price);

        // My price is the latest price plus the price difference, e.g. 12.5 + 3 gives "15.5".
        tvmyprice.setText((UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) + UtilNumber.DoubleValueOf(edtPriceDiff.getText().toString())) + "");
        mTvCurrentPrice.setText(UtilNumber.parseStrHasZero(mNewpriceTxtView.getText().toString(), 1) + "元");

        // RadioButton价格获取
        final Map<String, String> warresID = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
        RadioGroup rgSale = v.findViewById(R.id.rg_price2);
        final RadioButton rbMin = rgSale.findViewById(R.id.rb_min_sell);
        RadioButton rbMid = rgSale.findViewById(R.id.rb_mid_sell);
        RadioButton rbMax = rgSale.findViewById(R.id.rb_max_sell);
        edtCountSell = (EditText) v.findViewById(R.id.edt_buy_count);
        tvCountTitle = (TextView) v.findViewById(R.id.tv_title_count);

        // At most three specs get a radio button: indexes 0, 1 and 2 map to min, mid and max. Any
        // further kinds in the list are not offered.
        if (warresID != null && UtilMap.mapContainName(warresID, "KINDID")) {
            for (int i = 0; i < kindItems.size(); i++) {
                if (i == 0) {
                    rbMin.setVisibility(View.VISIBLE);
                    rbMin.setText(kindItems.get(0).getUnit());
                }
                if (i == 1) {
                    rbMid.setVisibility(View.VISIBLE);
                    rbMid.setText(kindItems.get(1).getUnit());
                }
                if (i == 2) {
                    rbMax.setVisibility(View.VISIBLE);
                    rbMax.setText(kindItems.get(2).getUnit());
                }
            }

            // The dialog starts on the spec at mKindPostion and loads its fees for a count of 1
            // before the user picks anything.
            mChildWareId = kindItems.get(mKindPostion).getWAREID();
            mKindPostionChild = mKindPostion;
            setRefreshSellPrice(kindItems.get(mKindPostionChild).getWAREID(), "1");
            rgSale.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // An unmatched checkedId falls back to position 0, the first spec.
                    int mPosition = 0;
                    switch (checkedId) {
                        case R.id.rb_min_sell:
                            mPosition = 0;
                            rbMin.setChecked(true);
                            rbMid.setChecked(false);
                            rbMax.setChecked(false);
                            ischeckSale = true;
                            break;
                        case R.id.rb_mid_sell:
                            mPosition = 1;
                            rbMin.setChecked(false);
                            rbMid.setChecked(true);
                            rbMax.setChecked(false);
                            ischeckSale = true;
                            break;
                        case R.id.rb_max_sell:
                            mPosition = 2;
                            rbMin.setChecked(false);
                            rbMid.setChecked(false);
                            rbMax.setChecked(true);
                            ischeckSale = true;
                            break;
                        default:
                            break;
                    }

                    // Changing the spec refreshes fees with the current count, and recomputes my
                    // price from the latest price plus the difference.
                    mKindPostionChild = mPosition;
                    mChildWareId = kindItems.get(mKindPostionChild).getWAREID();
                    setRefreshSellPrice(kindItems.get(mKindPostionChild).getWAREID(), edtCountSell.getText().toString());
                    tvmyprice.setText((UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) + UtilNumber.DoubleValueOf(edtPriceDiff.getText().toString())) + "");
                }
            });
        }

        tvCountTitle.setTextColor(getResources().getColor(R.color.hintcolor));
        tvCountTitle.setTextSize(10);

        edtCountSell.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                int len = s.toString().length();

                if (UtilMap.mapContainName(wareInfo, "KINDID")) {
                    List<KindItem> kindItems = mKindMap.get(wareInfo.get("KINDID"));

                    // A lone "0" is cleared so the count cannot start with zero. The cleared text
                    // fires this watcher again with an empty field, which zeroes the guarantee and
                    // the fee.
                    if (len == 1 && "0".equals(editable)) {
                        s.clear();
                    }

                    // More than four characters only shows a toast. The text is left as typed and
                    // no fee refresh happens.
                    if (len > 4) {
                        showToast("输入长度不能超过4位！");
                        return;
                    }

                    if (TextUtils.isEmpty(edtCountSell.getText().toString())) {
                        tvGuaranteeMoney.setText("0");
                        tvServiceFee.setText("0");
                    } else {
                        setRefreshSellPrice(kindItems.get(mKindPostionChild).getWAREID(), edtCountSell.getText().toString());
                    }
                }
            }
        });


        // 数量减号减一个
        ImageView dlgMinus = (ImageView) v.findViewById(R.id.iv_dec);
        dlgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilMap.mapContainName(wareInfo, "KINDID")) {
                    List<KindItem> kindItems = mKindMap.get(wareInfo.get("KINDID"));
                    // With an empty count, minus writes "0", which the count watcher then clears.
                    // Otherwise a count would fall below 1, so the click is ignored, e.g. 1 stays
                    // 1.
                    int num = 0;

                    if (TextUtils.isEmpty(edtCountSell.getText().toString())) {
                        tvGuaranteeMoney.setText("0");
                        tvServiceFee.setText("0");
                    } else {
                        num = Integer.valueOf(edtCountSell.getText().toString()) - 1;
                        if (num < 1) {
                            return;
                        }
                    }

                    edtCountSell.setText(num + "");
                    setRefreshSellPrice(kindItems.get(mKindPostionChild).getWAREID(), edtCountSell.getText().toString());
                }
            }
        });

        // 数量加号加一个
        ImageView dlgPlus = (ImageView) v.findViewById(R.id.iv_plus);
        dlgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilMap.mapContainName(wareInfo, "KINDID")) {
                    List<KindItem> kindItems = mKindMap.get(wareInfo.get("KINDID"));
                    // With an empty count, plus starts at 1, so the first tap gives a count of 1.
                    int num = 1;

                    if (TextUtils.isEmpty(edtCountSell.getText().toString())) {
                        tvGuaranteeMoney.setText("0");
                        tvServiceFee.setText("0");
                    } else {
                        num = Integer.valueOf(edtCountSell.getText().toString()) + 1;
                        if (num < 0) {
                            num = 0;
                        }
                    }

                    edtCountSell.setText(num + "");
                    setRefreshSellPrice(kindItems.get(mKindPostionChild).getWAREID(), edtCountSell.getText().toString());
                }
            }
        });

        // 去掉价差开头多余的0
        edtPriceDiff.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With exactly two characters and a leading "0", the second character is removed,
                // e.g. "05" becomes "0".
                String editable = s.toString();
                int len = s.toString().length();
                if (len == 2 && editable.startsWith("0")) {
                    s.replace(1, 2, "");
                }
            }
        });
        //动态价格减1
        ImageView ivDecDongtai = (ImageView) v.findViewById(R.id.iv_dec_dongtai);
        ivDecDongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price difference steps by 1 and is clamped at 0, e.g. 0.5 − 1 gives 0.0. My
                // price is then recomputed from the latest price plus the new difference.
                double price = Double.valueOf(edtPriceDiff.getText().toString()) - 1;
                if (Double.compare(price, 0) < 0) {
                    price = 0;
                }
                edtPriceDiff.setText(UtilNumber.parseStrHasZero(price + "", 1));
                tvmyprice.setText((UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) + price) + "");
            }
        });

        // 动态价格加1
        ImageView ivPlusDongtai = (ImageView) v.findViewById(R.id.iv_plus_dongtai);
        ivPlusDongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double price = Double.valueOf(edtPriceDiff.getText().toString()) + 1;
                if (price < 0) {
                    price = 0;
                }
                edtPriceDiff.setText(UtilNumber.parseStrHasZero(price + "", 1));
                tvmyprice.setText((UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) + price) + "");
            }
        });

        edtPriceSale.setText(mNewpriceTxtView.getText().toString());

        // 买卖直价减1
        ImageView ivDecZhijia = (ImageView) v.findViewById(R.id.iv_dec_zhijia);
        ivDecZhijia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double price = 0;
                if (TextUtils.isEmpty(edtPriceSale.getText().toString())) {
                    price = 0;
                } else {
                    price = Double.valueOf(edtPriceSale.getText().toString());

                    if (isInt(mNewpriceTxtView.getText().toString())) {
                        price = Double.valueOf(edtPriceSale.getText().toString()) - 1;
                    } else {
                        price = Double.valueOf(edtPriceSale.getText().toString()) - 0.01;
                    }

                    if (Double.compare(price, 1) < 0) {
                        return;
                    }
                }
                edtPriceSale.setText(UtilNumber.parseStrHasZero(price + "", 1));
            }
        });

        // 买卖价格加１
        ImageView ivPlusZhijia = (ImageView) v.findViewById(R.id.iv_plus_zhijia);
        ivPlusZhijia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty direct price becomes 1 on the first plus tap.
                double price = 0;
                if (TextUtils.isEmpty(edtPriceSale.getText().toString())) {
                    price = 1;
                } else {
                    if (isInt(mNewpriceTxtView.getText().toString())) {
                        price = Double.valueOf(edtPriceSale.getText().toString()) + 1;
                    } else {
                        price = Double.valueOf(edtPriceSale.getText().toString()) + 0.01;
                    }

                    if (Double.compare(price, 0) < 0) {
                        price = 0;
                    }
                }

                edtPriceSale.setText(UtilNumber.parseStrHasZero(price + "", 1));
            }
        });

        // 天数减1
        ImageView ivDayDec = (ImageView) v.findViewById(R.id.iv_day_dec);
        // 天数加1
        ImageView ivDayPlus = (ImageView) v.findViewById(R.id.iv_day_plus);


        // 买或卖的提交按钮
        final Button dlgOrderBtn = (Button) v.findViewById(R.id.btn_submit);
        dlgOrderBtn.setText(strTitle);
        dlgOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ischeckSale is reset to false every time the dialog opens. It turns true only
                // after a spec radio button is picked, so the preselected spec alone does not
                // allow submitting.
                if (!ischeckSale) {
                    showToast("请选择规格");
                    return;
                }
                String price = "";
                // The price field depends on the mode. Auto ("A") and specified ("B") send the
                // price difference, with an empty or zero difference sent as "0". Only the
                // direct-price mode, where priceTye is "", sends the typed absolute price.
                if (cbAutoPrice.isChecked() || !TextUtils.isEmpty(priceTye)) {
                    if (TextUtils.isEmpty(edtPriceDiff.getText().toString()) || Double.compare(Double.valueOf(edtPriceDiff.getText().toString()), 0) == 0) {
                        price = "0";
                    } else {
                        price = edtPriceDiff.getText().toString();
                    }
                } else {
                    price = edtPriceSale.getText().toString();
                }

                String buyNumber = edtCountSell.getText().toString();
                if (TextUtils.isEmpty(buyNumber)) {
                    showToast("请输入数量");
                    return;
                }
                String stDay = edtDayCount.getText().toString();
                if (TextUtils.isEmpty(stDay)) {
                    showToast("请输入到期天数");
                    return;
                }

                // The guarantee text may carry a trailing "元", so it is stripped before parsing.
                // Available money must stay strictly above the guarantee: with 100 available and a
                // guarantee of 100, the order is refused, funds are reloaded through getFunds(0)
                // and the dialog closes.
                double monery = 0;
                monery += Double.valueOf(tvGuaranteeMoney.getText().toString().replace("元", ""));
                double available = Double.valueOf(ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN).getAvailableMoney());
                if (Double.compare(available - monery, 0) <= 0) {
                    getFunds(0);
                    showToast("余额不足");
                    dlg.dismiss();
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtCountSell.getWindowToken(), 0);

                showProgressDialog();

                // The button stays disabled while the request is in flight so a second tap cannot
                // submit twice. Each result callback turns it back on, whether the request
                // succeeded or failed.
                dlgOrderBtn.setEnabled(false);
                final Map<String, String> orderParams = new HashMap<String, String>();
                if (UtilMap.mapContainName(wareInfo, "KINDID")) {
                    orderParams.put("WAREID", mKindMap.get(wareInfo.get("KINDID")).get(mKindPostionChild).getWAREID());
                }
                // A non-empty priceTye routes by the ware's ZCTYPE: "D" goes to doSale and "C" to
                // doOrderSale with the device id. Direct-price mode goes to doAppointDelegate and
                // passes ZCTYPE along as a parameter.
                if (!TextUtils.isEmpty(priceTye)) {
                    orderParams.put("TYPE", "A");
                    orderParams.put("FLAG", "0");
                    if (strTitle.contains("买")) {
                        orderParams.put("BS", "B");
                    } else {
                        orderParams.put("BS", "S");
                    }
                    orderParams.put("PRICE", price);
                    orderParams.put("NUM", buyNumber);
                    orderParams.put("PTYPE", priceTye);
                    orderParams.put("TICKET", ticketId);
                    if ("D".equals(wareInfo.get("ZCTYPE"))) {
                        postGoods(orderParams, dlg, dlgOrderBtn);
                    } else if ("C".equals(wareInfo.get("ZCTYPE"))) {
                        orderParams.put("DEVID", UtilPreferences.getString(AtyPlaceOrder.this, "mUqid"));
                        // TODAYS is read from the info of the selected spec's ware (mChildWareId),
                        // not from the ware the dialog was opened for.
                        orderParams.put("TODAYS", wareInfos.get(mChildWareId).get("TODAYS"));
                        postClientOrder(orderParams, dlg, dlgOrderBtn);
                    }
                } else {
                    orderParams.put("TYPE", "A");
                    orderParams.put("FLAG", "0");
                    orderParams.put("BS", "S");
                    orderParams.put("PRICE", price);
                    orderParams.put("NUM", buyNumber);
                    orderParams.put("PTYPE", "B");
                    orderParams.put("ZCTYPE", wareInfo.get("ZCTYPE"));
                    orderParams.put("TICKET", ticketId);
                    // The request runs on the shared pool. The result is posted through mHandler,
                    // so the dialog, the toast and the button are updated from the handler's
                    // thread.
                    PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                        Map<String, Object> map3 = tradeMarketAdapter.doAppointDelegate(orderParams);
                        mHandler.post(() -> {
                            hideProgressDialog();
                            // Success needs both result "000000" and non-null data. It closes the
                            // dialog, clears mTvDlgSaleNewPrice and opens AtyMyOrder. Any other
                            // result shows the returned msg.
                            if ("000000".equals(map3.get("result")) && map3.get("data") != null) {
                                mTvDlgSaleNewPrice = null;
                                dlg.dismiss();
                                showToast("委托下单成功");
                                Intent intent = new Intent();
                                intent.setClass(AtyPlaceOrder.this, AtyMyOrder.class);
                                startActivity(intent);
                            } else {
                                Log.e(TAG, "getData: " + map3.get("msg"));
                                showToast((String) map3.get("msg"));
                            }
                            dlgOrderBtn.setEnabled(true);
                        });
                    });
                }
            }
        });

        // 点击叉叉关闭按钮
        dlgQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mTvDlgSaleNewPrice is cleared when the dialog closes through the close icon, as
                // on a successful order.
                mTvDlgSaleNewPrice = null;
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtPriceSale.getWindowToken(), 0);

                mKindPostionChild = 0;
                dlg.dismiss();
            }
        });

        // Every way of closing the dialog goes through here, restoring the first spec and clearing
        // isSaleShow.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                mKindPostionChild = 0;
                isSaleShow = false;
            }
        });


        dlg.setContentView(v);
    }

    /**
     * 提交委托下单数据（doSale）
     *
     * @param orderParams 提交参数
     * @param dlg         下单dialog
     * @param dlgOrderBtn 提交按钮
     */
    private void postGoods(final Map<String, String> orderParams, final Dialog dlg, final Button dlgOrderBtn) {
        //网络请求获取数据显示
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            // Same result handling as the other order paths: success closes the dialog and opens
            // AtyMyOrder, otherwise the server message is shown.
            Map<String, Object> map = tradeMarketAdapter.doSale(orderParams);
            mHandler.post(() -> {
                hideProgressDialog();
                if ("000000".equals(map.get("result")) && map.get("data") != null) {
                    mTvDlgSaleNewPrice = null;
                    dlg.dismiss();
                    showToast("委托下单成功");
                    Intent intent = new Intent();
                    intent.setClass(AtyPlaceOrder.this, AtyMyOrder.class);
                    startActivity(intent);
                } else {
                    Log.e(TAG, "getData: " + map.get("msg"));
                    showToast((String) map.get("msg"));
                }
                dlgOrderBtn.setEnabled(true);
            });
        });
    }

    /**
     * 提交委托下单数据（doOrderSale）
     *
     * @param orderParams 提交参数
     * @param dlg         下单dialog
     * @param dlgOrderBtn 提交按钮
     */
    private void postClientOrder(final Map<String, String> orderParams, final Dialog dlg, final Button dlgOrderBtn) {
        //网络请求获取数据显示
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            // The request runs off the main thread. UI work is posted through mHandler, and the
            // button is re-enabled whatever the outcome.
            Map<String, Object> map2 = tradeMarketAdapter.doOrderSale(orderParams);
            mHandler.post(() -> {
                hideProgressDialog();
                if ("000000".equals(map2.get("result")) && map2.get("data") != null) {
                    mTvDlgSaleNewPrice = null;
                    dlg.dismiss();
                    showToast("委托下单成功");
                    Intent intent = new Intent();
                    intent.setClass(AtyPlaceOrder.this, AtyMyOrder.class);
                    startActivity(intent);
                } else {
                    Log.e(TAG, "getData: " + map2.get("msg"));
                    showToast((String) map2.get("msg"));
                }
                dlgOrderBtn.setEnabled(true);
            });
        });
    }
}
