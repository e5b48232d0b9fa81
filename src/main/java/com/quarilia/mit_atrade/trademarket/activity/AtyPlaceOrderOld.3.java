package com.quarilia.mit_atrade.trademarket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyMall;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.UtilTools;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTab;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.market.common.UtilOptional;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterPlaceOrder;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Older order-placing screen. Buy and sell open the same dialog, and the side is chosen by the
 * title string passed in.
 */
public class AtyPlaceOrderOld extends AtyBase implements View.OnClickListener, View.OnTouchListener, ConstantsJqTrade ,ConstantsResult  {
    /**
     * Static, so every instance of this activity shares one position.
     */
    private static int mWareIDPosition;
    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);
    private TextView mTitleView;
    private WidgetSlidingTab mTab;
        EditText edtPriceBy, edtCount;
    TextView mTvDlgBuyNewPrice, mTvDlgSaleNewPrice;
    TextView mTvSjPrice;
    TextView tvGuaranteeMoney, tvServiceFee;
    private TextView tvAllMoney;
    @BindView(R.id.tv_ware_name)
    TextView mTvWareName;
    private UtilOptional mUtilOpt;
    //摘牌单据号
    private String ticketId = "";
    //先委托，后行市类型
    private String bugType = "0";
    Map<String, Map<String, String>> wareInfos = new HashMap<String, Map<String, String>>();
    //买入/卖出
    private boolean isBuy = false;
    TradeMarketAdapter tradeMarketAdapter;
    private boolean isShowBuy = false;
    private ArrayList<Map<String, String>> mListMarkets;
    private WidgetCommonProgressDialog mProgressDialog;
    //订单号
    String orderno = "";
    private Handler mHandler;
    //是否显示五档行情（true显示，false显示分时图）
    private boolean isShowFiveSpeed;
    private View mChartBtn;
    private View mChartBtn1;
    private LinearLayout mMyView;
    private View mView5;
    private RelativeLayout mViewMx;
    private Map<String, List<KindItem>> mKindMap;
    private AdapterPlaceOrder mAdapterBuyFiveSpeed;
    private TextView tvCountTitle;
    /**
     * Read on each sell tap to decide whether the agreement is shown before the sell dialog.
     */
    volatile boolean boolShowAgreement = true;

    @Override
    @OnClick(2131296423)
    public void onClick(View v) {
        Intent intent = new Intent();
        UserInfo userInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        switch (v.getId()) {
            case R.id.left:
                mTab.toLeft();
                break;
            case R.id.right:
                mTab.toRight();
                break;
            case R.id.ibtnBack:
            case R.id.optBack:     //返回
                onBackPressed();
                break;
            case R.id.btn_sale:
                //卖出
                isBuy = false;
                // isFastDoubleClick is keyed by the button id, so a quick second tap on the same
                // button is ignored.
                if (!UtilTools.isFastDoubleClick(R.id.btn_sale)) {
                    UtilPreferences.getString(AtyPlaceOrderOld.this, "Type");
                    if (userInfo.getAuth_token() != null) {
                        // Selling shows the agreement first while boolShowAgreement is true.
                        // Buying goes straight to the dialog.
                        if (boolShowAgreement) {
                            showAgreement();
                        } else {
                            turnToSale();
                        }

                    } else {
                        ATradeApp.tradeMode = 1;
                        ATradeApp.CURRENT_TRADE_MODE = "JQ";
                        intent.putExtra("from", "other");
                        intent.setClass(AtyPlaceOrderOld.this, LoginActivity.class);
                        startActivity(intent);

                    }
                }
                break;
            case R.id.btn_buy:
                isBuy = true;
                //全款买入(摘牌)--
                if (!UtilTools.isFastDoubleClick(R.id.btn_buy)) {
                    UtilPreferences.getString(AtyPlaceOrderOld.this, "Type");
                    if (userInfo.getAuth_token() != null) {
                        turnToBuy();
                    } else {
                        ATradeApp.tradeMode = 1;
                        ATradeApp.CURRENT_TRADE_MODE = "JQ";
                        intent.putExtra("from", "other");
                        intent.setClass(AtyPlaceOrderOld.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_rechange:
                if (userInfo.getAuth_token() != null) {
                    getFunds(0);
                } else {
                    ATradeApp.tradeMode = 1;
                    ATradeApp.CURRENT_TRADE_MODE = "JQ";
                    intent.putExtra("from", "other");
                    intent.setClass(AtyPlaceOrderOld.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_my_order:
                if (userInfo.getAuth_token() != null) {
                    intent.setClass(AtyPlaceOrderOld.this, AtyMyOrder.class);
                } else {
                    ATradeApp.tradeMode = 1;
                    ATradeApp.CURRENT_TRADE_MODE = "JQ";
                    intent.putExtra("from", "other");
                    intent.setClass(AtyPlaceOrderOld.this, LoginActivity.class);
                }
                startActivity(intent);
                break;
                //自选
            case R.id.deloption_txt:  //点击后对合约的操作 or 已自选/添加自选
                mUtilOpt.delOptional(ATradeApp.mAppMode.getmCurrentWareId());
                break;
            case R.id.addoption_txt:
                //自选
                mUtilOpt.addOptional(ATradeApp.mAppMode.getmCurrentWareId());
                break;
            //"我的订单"
            case R.id.btn_my_order:
                intent.setClass(AtyPlaceOrderOld.this, AtyMyOrder.class);
                intent.putExtra("current", 0);
                startActivity(intent);
                break;
                //显示分时图
            case R.id.chartBtn:
                // Chart mode: mChartBtn1 becomes the visible toggle and the five-level view
                // mMyView is hidden. chartBtn1 below reverses all three.
                isShowFiveSpeed = false;
                mChartBtn.setVisibility(View.GONE);
                mChartBtn1.setVisibility(View.VISIBLE);
                mMyView.setVisibility(View.GONE);
                break;
                //显示五档行情
            case R.id.chartBtn1:
                isShowFiveSpeed = true;
                mChartBtn.setVisibility(View.VISIBLE);
                mChartBtn1.setVisibility(View.GONE);
                mMyView.setVisibility(View.VISIBLE);
                break;
            // chartRight1 and chartRight2 switch between the five-level panel and the detail
            // panel. Only one of the two is visible at a time.
            case R.id.chartRight1:
                mView5.setVisibility(View.GONE);
                mViewMx.setVisibility(View.VISIBLE);
                break;
            case R.id.chartRight2:
                mViewMx.setVisibility(View.GONE);
                mView5.setVisibility(View.VISIBLE);
                break;
            //主页面的设置
            case R.id.tv_set:
                Intent intent1 = new Intent();
                intent1.setClass(AtyPlaceOrderOld.this, AtyMall.class);
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    // mWareIDPosition indexes the app's ware id list. The id is used twice, as
                    // folder and file name: for id X the page is F10/X/X.HTML.
                    sb.append(ATradeApp.mAppMode.getWareIDs().get(mWareIDPosition));
                    String url = "http://203.0.113.10:8085/fileServer/file/txt/F10/" + sb.toString() + "/" + sb.toString() + ".HTML";
                    intent1.putExtra("url", url);
                    intent1.putExtra("title", mTvWareName.getText().toString());
                startActivity(intent1);
                break;
            default:
                break;
        }
    }


    /**
     * 处理卖出摘牌
     */
    private void turnToSale() {
        // A sell dialog opens only when the current ware has info in wareInfos. The buy path
        // leaves this check to showBuyDialog.
        Map<String, String> wareInfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());

        if (wareInfos != null && wareInfo != null) {
            showBuyDialog("卖出摘牌");
        }
    }


    /**
     * 处理买入摘牌
     */
    private void turnToBuy() {
        showBuyDialog("买入摘牌");

    }



    /**
     * 显示Dialog提示框
     *
     * @param strTitle 标题
     */
    private void showBuyDialog(final String strTitle) {
        Map<String, String> wareInfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
        // No dialog opens when the current ware has no info or its KINDID has no kind list. The
        // tap then does nothing visible.
        if (wareInfo == null || ((List<KindItem>) mKindMap.get(wareInfo.get("KINDID"))) == null) {
            return;
        }
        final Dialog mDialog = new Dialog(this, R.style.Dialog);
        isShowBuy = true;
        View mViewDialog = LayoutInflater.from(this).inflate(R.layout.dlg_place_order_buy, null);
        ImageView iv_quite = (ImageView) mViewDialog.findViewById(R.id.iv_quit);    //关闭按钮
        TextView tv_goods_name = (TextView) mViewDialog.findViewById(R.id.tv_goods_name);   //商品名称
        TextView tvBuyTips = (TextView) mViewDialog.findViewById(R.id.tv_buy_tips);
        mTvSjPrice = (TextView) mViewDialog.findViewById(R.id.tv_sj_price);
        tvBuyTips.setText(getSpan());
        tvBuyTips.setHighlightColor(Color.TRANSPARENT);
        tvBuyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvServiceFee = (TextView) mViewDialog.findViewById(R.id.tv_service_fee);
        TextView tvTitle = (TextView) mViewDialog.findViewById(R.id.tv_title);
        CheckBox cb_tips = (CheckBox) mViewDialog.findViewById(R.id.cb_tips);
        tvTitle.setText(strTitle);
        tv_goods_name.setText(mTitleView.getText().toString());
        tvGuaranteeMoney = (TextView) mViewDialog.findViewById(R.id.tv_guarantee_money);
        tvAllMoney = (TextView) mViewDialog.findViewById(R.id.tv_all_money);
        final CheckBox cb_auto_price = (CheckBox) mViewDialog.findViewById(R.id.cb_auto_price);  //自动议价
        final CheckBox cb_all_price = (CheckBox) mViewDialog.findViewById(R.id.cb_all_price);	    //先行市
        final CheckBox cb_zhijia_price = (CheckBox) mViewDialog.findViewById(R.id.cb_zhijia_price);        //限价
        //数量标题(如：数量)
        tvCountTitle = (TextView) mViewDialog.findViewById(R.id.tv_title_count);
        edtCount = (EditText) mViewDialog.findViewById(R.id.edt_buy_count); //数量input
        mTvDlgBuyNewPrice = (TextView) mViewDialog.findViewById(R.id.tv_goods_price);//对应最新价、或者'--'


        //控制固定价格的显示
        double mfPriYestoday = mAdapterBuyFiveSpeed.getMfPriYestoday();
        showDlgPrice(mfPriYestoday);
        edtPriceBy = (EditText) mViewDialog.findViewById(R.id.edt_buy_price);   //固定价input
        final ImageView deczhijia = (ImageView) mViewDialog.findViewById(R.id.iv_dec_zhijia);
        // The three boxes act as one radio group: each click checks one box, unchecks the other
        // two and sets bugType to "0", "2" or "".
        View.OnClickListener listerAutoPriceCb = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cb_auto_price:    //自动议价
                        cb_auto_price.setChecked(true);
                        cb_all_price.setChecked(false);
                        cb_zhijia_price.setChecked(false);
                        bugType = "0";
                        break;
                    case R.id.cb_all_price:     //先委托后行市
                        cb_auto_price.setChecked(false);
                        cb_all_price.setChecked(true);
                        cb_zhijia_price.setChecked(false);
                        bugType = "2";
                        break;
                    case R.id.cb_zhijia_price://选择摘牌价格
                        cb_zhijia_price.setChecked(true);
                        cb_auto_price.setChecked(false);
                        cb_all_price.setChecked(false);
                        // An empty bugType is what selects the limit-price branch in postOrderBuy.
                        // Keep this value in step with the TextUtils.isEmpty(bugType) check there.
                        bugType = "";
                        break;
                    default:
                        break;
                }
            }
        };
        cb_auto_price.setOnClickListener(listerAutoPriceCb);
        cb_all_price.setOnClickListener(listerAutoPriceCb);
        cb_zhijia_price.setOnClickListener(listerAutoPriceCb);
        final RelativeLayout rlDiscountCoupon = (RelativeLayout) mViewDialog.findViewById(R.id.rl_discount_coupon);
        final TextView tvTiket = (TextView) mViewDialog.findViewById(R.id.tv_tiket);
        final ImageView iconArrow = (ImageView) mViewDialog.findViewById(R.id.iv_arrow);
        // With no entries in mListMarkets the coupon row reads "无". Tapping the row still opens
        // the popup.
        if (mListMarkets.size() == 0) {
            tvTiket.setText("无");
        }
        rlDiscountCoupon.setOnClickListener(view -> showPop(tvTiket));
        initListerDialogBuy(wareInfo, mViewDialog);
        final Button btnSubmit = (Button) mViewDialog.findViewById(R.id.btn_submit);
        btnSubmit.setText(strTitle);
        postOrderBuy(strTitle, wareInfo, mDialog, cb_tips, cb_auto_price,
                btnSubmit);
        //初始化固定价格框的默认值
        if (mTvDlgBuyNewPrice.getText().toString().contains("--")) {
            edtPriceBy.setText("0");
        } else {
            edtPriceBy.setText(mTvDlgBuyNewPrice.getText().toString());
        }
        initBuyLister(mDialog, mViewDialog, iv_quite, deczhijia);
        mDialog.setContentView(mViewDialog);
        mDialog.show();
    }

    /**
     * 买入dialog的监听
     */
    private void initBuyLister(final Dialog mDialog, View mViewDialog, ImageView iq, ImageView deczhijia) {
        // Price minus button for the fixed-price field.
        deczhijia.setOnClickListener(v -> {
            double dbl = 0;
            if (!TextUtils.isEmpty(edtPriceBy.getText().toString())) {
                dbl = Double.valueOf(edtPriceBy.getText().toString());
                // The step is 1 when the newest price text passes isInt, otherwise 0.01. For
                // example, 12.50 becomes 12.49, or 12.50 becomes 11.50 if the newest price reads
                // as an integer.
                if (isInt(mTvDlgBuyNewPrice.getText().toString())) {
                    --dbl;
                } else {
                    dbl -= 0.01;
                }
                // A result below 1 is dropped and the field keeps its old text. For example, 1.5
                // with a step of 1 gives 0.5, so nothing changes. An empty field skips this check
                // and is set to 0.
                if (Double.compare(dbl, 1) < 0) {
                    return;
                }
            }
            edtPriceBy.setText(UtilNumber.parseStrHasZero(dbl + "", 2));
        });
        //点击"+"执行此方法
        ImageView iv_plus_zhijia = (ImageView) mViewDialog.findViewById(R.id.iv_plus_zhijia);
        iv_plus_zhijia.setOnClickListener(view -> {
            double dbl = 0;
            // An empty field starts at 1 instead of being stepped. A stepped result below zero is
            // shown as 0.
            if (TextUtils.isEmpty(edtPriceBy.getText().toString())) {
                dbl = 1;
            } else {
                double newPrice = Double.valueOf(edtPriceBy.getText().toString());
                if (isInt(mTvDlgBuyNewPrice.getText().toString())) {
                    ++newPrice;
                } else {
                    newPrice += 0.01;
                }
                // 负数价格按0处理
                if (!(newPrice < 0)) {
                    dbl = newPrice;
                }
            }
            edtPriceBy.setText(UtilNumber.parseStrHasZero(dbl + "", 2));
        });
        iq.setOnClickListener(view -> {
            mTvDlgBuyNewPrice = null;
            InputMethodManager imm = (InputMethodManager) AtyPlaceOrderOld.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0);
            mDialog.dismiss();
            orderno = "";
        });
        // Every way of closing the dialog hides the keyboard and resets orderno and isShowBuy. The
        // close icon also clears mTvDlgBuyNewPrice, and the next showBuyDialog sets it again.
        mDialog.setOnDismissListener(dialogInterface -> {
            InputMethodManager imm = (InputMethodManager) AtyPlaceOrderOld.this
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0);
            orderno = "";
            isShowBuy = false;
        });
    }

    /**
     * 买入序列
     */
    private void postOrderBuy(final String strTitle, final Map<String, String> ware_info,
                              final Dialog mDialog, final CheckBox cb_tips, final CheckBox cb_auto_price,
                              final Button btnSubmit) {
        // All fields are read when submit is tapped, not when the dialog is built. So setting the
        // price default after this wiring still takes effect.
        btnSubmit.setOnClickListener(view -> {
            if (!cb_tips.isChecked()) {
                showToast(" 请仔细阅读《交易规则》、《风险率》、《风险揭示书》后，并勾选。");
            } else {
                String price = mTvDlgBuyNewPrice.getText().toString();
                String num = edtCount.getText().toString();
                //判断所输入的数量是否为空
                if (TextUtils.isEmpty(num)) {
                    showToast("请输入数量");
                } else {
                    //各种费用总和
                    double serviceFee = UtilNumber.DoubleValueOf(tvGuaranteeMoney
                            .getText().toString()
                            .replace("元", ""));
                    UserInfo mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
                    double money = UtilNumber.DoubleValueOf(mUserInfo
                            .getAvailableMoney()) - serviceFee;
                    //买入/卖出 并且 余额不足时
                    if (Double.compare(money, 0) <= 0) {
                        showToast("余额不足");
                        orderno = "";
                        mDialog.dismiss();
                    } else {
                        // The submit button stays disabled until the posted result re-enables it,
                        // so a second tap cannot send the same order while the request is running.
                        btnSubmit.setEnabled(false);
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtCount.getWindowToken(), 0);
                        final Map<String, String> orderParams = new HashMap<>();
                        // WAREID is added only when the ware info has a KINDID entry. It takes the
                        // current ware id, not a value from the map.
                        if (UtilMap.mapContainName(ware_info, "KINDID")) {
                            List<KindItem> mListKind = mKindMap.get(ware_info.get("KINDID"));
                            orderParams.put("WAREID", ATradeApp.mAppMode.getmCurrentWareId());
                        }
                        //买入
                        orderParams.put("BS", strTitle.contains("买") ? "B" : "S");
                        //平台类型
                        orderParams.put("TYPE", "A");
                        //开平标志
                        orderParams.put("FLAG", "0");

                        orderParams.put("DEVID", UtilPreferences.getString(AtyPlaceOrderOld.this, "mUqid"));
                        // The limit branch runs only when the fixed-price box is chosen (bugType
                        // is empty) and auto-price is unchecked. It sends PTYPE "B" with the typed
                        // price through doAppointDelegate. Every other choice takes the else
                        // branch, which sends PTYPE "A" with the displayed newest price through
                        // doDelegate.
                        if (TextUtils.isEmpty(bugType) && !cb_auto_price.isChecked()) {
                            //限价
                            String limitPrice = edtPriceBy.getText().toString();
                            orderParams.put("PTYPE", "B");
                            //资产类型
                            orderParams.put("ZCTYPE", ware_info.get("ZCTYPE"));
                            orderParams.put("TICKET", ticketId);
                            orderParams.put("PRICE", limitPrice);
                            orderParams.put("NUM", num);

                            // The network call runs on the shared helper pool. Dialog, toast and
                            // button changes are posted back through mHandler, so they happen on
                            // the thread that owns the views.
                            PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                                Map<String, Object> mapReturn = null;
                                mapReturn = tradeMarketAdapter.doAppointDelegate(orderParams);
                                final Map<String, Object> finalMapReturn = mapReturn;
                                mHandler.post(() -> {
                                    hideProgressDialog();
                                    // Success needs result "000000" and non-null data. On success
                                    // the dialog closes and My Order opens. Otherwise the server
                                    // msg is shown. In both cases the button is re-enabled and
                                    // orderno is cleared.
                                    if ("000000".equals(finalMapReturn.get("result")) && finalMapReturn.get("data") != null) {
                                        mTvDlgSaleNewPrice = null;
                                        mDialog.dismiss();
                                        showToast("委托下单成功");
                                        //下单成功 跳转到我的订单
                                        Intent intent = new Intent();
                                        intent.setClass(AtyPlaceOrderOld.this, AtyMyOrder.class);
                                        startActivity(intent);
                                    } else {
                                        showToast((String) finalMapReturn.get("msg"));
                                    }
                                    btnSubmit.setEnabled(true);
                                    orderno = "";
                                });
                            });
                        } else {
                            orderParams.put("PTYPE", "A");
                            //资产类型
                            orderParams.put("ZCTYPE", ware_info.get("ZCTYPE"));
                            orderParams.put("TICKET", ticketId);
                            orderParams.put("PRICE", price);
                            orderParams.put("NUM", num);

                            // ORDNO is sent only when orderno holds a value. Closing the dialog or
                            // finishing a request always resets it to empty.
                            if (!TextUtils.isEmpty(orderno)) {
                                orderParams.put("ORDNO", orderno);
                            }
                            orderParams.put("DEVID", UtilPreferences.getString(AtyPlaceOrderOld.this, "mUqid"));

                            PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                                Map<String, Object> mapReturn = null;
                                mapReturn = tradeMarketAdapter.doDelegate(orderParams);
                                final Map<String, Object> finalMapReturn = mapReturn;
                                mHandler.post(() -> {
                                    hideProgressDialog();
                                    if ("000000".equals(finalMapReturn.get("result")) && finalMapReturn.get("data") != null) {
                                        mTvDlgSaleNewPrice = null;
                                        mDialog.dismiss();
                                        showToast("委托下单成功");
                                        //下单成功 跳转到我的订单
                                        Intent intent = new Intent();
                                        intent.setClass(AtyPlaceOrderOld.this, AtyMyOrder.class);
                                        startActivity(intent);
                                    } else {
                                        android.util.Log.e(TAG, "getData: " + finalMapReturn.get("msg"));
                                        showToast((String) finalMapReturn.get("msg"));
                                    }
                                    btnSubmit.setEnabled(true);
                                    orderno = "";
                                });
                            });
                        }
                    }
                }
            }
        });
    }


}
