/*
 * Shows the details of one listed order passed in the launching intent and lets the user place a
 * counter-order against it. onCreate inflates the layout, binds the views and calls initView.
 * initView reads the "zc" string and the "item" map from the intent, sizes the header to the
 * status bar and fills the labels from the map's keys. Tapping the tv_mm label opens a quantity
 * dialog; showMmDialog wires its buttons and hands the submit button to postOrderBuy. postOrderBuy
 * sends the request through TradeMarketAdapter on a background pool and posts the result back
 * through mHandler, reading both item and zc, so initView must have run before the dialog opens.
 */
package com.quarilia.mit_atrade;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 预下单界面
 */

public class AtyGpDetails extends AtyBase {
    public static final String TAG = AtyGpDetails.class.getSimpleName();
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;
    @BindView(R.id.tv_wth)
    TextView tvWth;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_pp)
    TextView tvPp;
    @BindView(R.id.tv_gg)
    TextView tvGg;
    @BindView(R.id.tv_dj)
    TextView tvDj;
    @BindView(R.id.tv_cj)
    TextView tvCj;
    @BindView(R.id.tv_ck)
    TextView tvCk;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_cnum)
    TextView tvCnum;
    @BindView(R.id.tv_cjfs)
    TextView tvCjfs;
    @BindView(R.id.tv_qdl)
    TextView tvQdl;
    @BindView(R.id.tv_sjxx)
    TextView tvSjxx;
    @BindView(R.id.tv_mm)
    TextView tvMm;
    @BindView(R.id.tv_delivery_addr)
    TextView tvDeliveryAddr;
    @BindView(R.id.tv_settleDate)
    TextView tvSettleDate;
    @BindView(R.id.tv_trader)
    TextView tvTrader;
    @BindView(R.id.tv_trader_name)
    TextView tvTraderName;
    /**
     * Performs the order request; it is created once in initView and then called from the worker
     * thread in postOrderBuy.
     */
    TradeMarketAdapter tradeMarketAdapter;
    /**
     * Created in initView on the main thread, so the no-argument Handler uses that thread's
     * looper; postOrderBuy posts result handling through it so the views are only touched on the
     * UI thread.
     */
    private Handler mHandler;
    private WidgetCommonProgressDialog mProgressDialog;
    /**
     * Listing fields keyed by names such as WARENAME, PRICE, NUM, CONTNUM and BUYORSAL; set from
     * the intent in initView and read again by the dialog and the submission.
     */
    Map<String, String> item;
    /**
     * Starts empty; initView replaces it with the "zc" intent extra, which postOrderBuy sends
     * unchanged as ZCTYPE.
     */
    String zc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_gp_details);
        // Binding must follow setContentView because the lookups search the inflated layout;
        // initView then relies on these fields being set.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        zc = getIntent().getStringExtra("zc");
        tradeMarketAdapter = new TradeMarketAdapter();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        // The spacer takes exactly the status bar height and the title bar grows by the same
        // amount, so the title bar content sits below the status bar area.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = llEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        llEmpty.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = rlayoutTitleBar.getLayoutParams();
        // For example, a 60 px status bar plus a 144 px title_bar_height dimension gives a 204 px
        // title bar.
        layoutParams1.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        rlayoutTitleBar.setLayoutParams(layoutParams1);
        setTopBarTransparent();
        tradeTvClose.setVisibility(View.GONE);
        // Precondition: the intent must carry a SerializableMap under "item"; without it the extra
        // is null and the getMap call on the next line throws, so the screen cannot open.
        SerializableMap myMap = (SerializableMap) getIntent().getSerializableExtra("item");
        item = myMap.getMap();

        tradeTvTitle.setText(item.get("WARENAME"));
        tvWth.setText(item.get("RPTNO"));
        tvTime.setText(item.get("MEM5"));
        tvPp.setText(item.get("MEM1"));
        tvGg.setText(item.get("MEM2"));
        tvDj.setText(item.get("MEM3"));
        tvCj.setText("直接成交");
        tvCk.setText(item.get("MEM6"));
        tvPrice.setText(item.get("PRICE"));
        tvNum.setText(item.get("NUM"));
        tvCnum.setText(item.get("CONTNUM"));
        tvDeliveryAddr.setText(item.get("MEM4"));
        tvSettleDate.setText(item.get("MEM5"));
        tvTrader.setText(item.get("FIRMID"));
        tvTraderName.setText(item.get("FNAME"));

        //可调量
        tvCjfs.setText("");
        // Remaining quantity is total minus dealt quantity; for example NUM "100" and CONTNUM "30"
        // display "70".
        tvQdl.setText((UtilNumber.IntegerValueOf(item.get("NUM")) - UtilNumber.IntegerValueOf(item.get("CONTNUM"))) + "");
        // The offered action is the opposite side of the listing: a listing marked "B" gets the
        // sell label, and any other value, including a missing key, gets the buy label.
        if ("B".equals(item.get("BUYORSAL"))) {//买入
            tvMm.setText("售卖");
        } else {
            tvMm.setText("购买");
        }
        initProgressDialog();
    }

    /**
     * Both views route clicks here; the back button closes the screen and the action label opens
     * the order dialog.
     */
    @OnClick({R.id.trade_ibtn_back, R.id.tv_mm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.trade_ibtn_back:
                finish();
                break;
            case R.id.tv_mm:
                showMmDialog();
                break;
        }
    }
    /**
     * 初始化进度框
     */
    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        mProgressDialog.setCancelable(false);
    }

    /**
     * 展示进度框
     */
    private void showProgressDialog() {
        // The isShowing guards make repeated show or hide calls act at most once.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏进度框
     */
    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * A fresh dialog is built on every tap, so the quantity field always starts empty and the
     * submit listener is bound to this dialog's own views.
     */
    private void showMmDialog() {
        //创建dialog
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        //加载自定义那个view
        View contentView = LayoutInflater.from(this).inflate(R.layout.dlg_gp_place_order, null);
        //初始化控件
        ImageView ivQuit = (ImageView) contentView.findViewById(R.id.iv_quit);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
        TextView tvWtl = (TextView) contentView.findViewById(R.id.tv_wtl);
        TextView tvSyl = (TextView) contentView.findViewById(R.id.tv_syl);
        final EditText edtBuyCount = (EditText) contentView.findViewById(R.id.edt_buy_count);
        ImageView ivDec = (ImageView) contentView.findViewById(R.id.iv_dec);
        ImageView ivPlus = (ImageView) contentView.findViewById(R.id.iv_plus);
        Button btnSubmit = (Button) contentView.findViewById(R.id.btn_submit);


        // Same side rule as the label on the main screen: a "B" listing is answered with a sell,
        // anything else with a buy.
        if ("B".equals(item.get("BUYORSAL"))) {//买入
            btnSubmit.setText("售卖");
        } else {
            btnSubmit.setText("购买");
        }

        // Hides the soft keyboard with the quantity field's window token before dismissing, so the
        // keyboard does not stay open over the screen.
        ivQuit.setOnClickListener((view) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtBuyCount.getWindowToken(), 0);
            dialog.dismiss();
        });

        tvTitle.setText(item.get("WARENAME"));
        tvPrice.setText(item.get("PRICE"));
        tvWtl.setText(item.get("NUM"));
        tvSyl.setText(item.get("ODDNUM"));

        //数量的减法操作
        ivDec.setOnClickListener((view) -> {
            // Minus: an empty field becomes 0; otherwise the value drops by one but never below 1,
            // so 3 gives 2 while 1 leaves the field unchanged.
            int num;
            if (TextUtils.isEmpty(edtBuyCount.getText().toString())) {
                num = 0;
            } else {
                num = Integer.valueOf(edtBuyCount.getText().toString()) - 1;
                if (num < 1) {
                    return;
                }
            }
            edtBuyCount.setText(num + "");
        });
        //数量的加法操作
        ivPlus.setOnClickListener((view) -> {
            // Plus: an empty field becomes 1, otherwise the value rises by one (5 gives 6); the
            // reset to 0 only applies when the sum is still negative, as with -3 giving -2 and
            // then 0.
            int num;
            if (TextUtils.isEmpty(edtBuyCount.getText().toString())) {
                num = 1;
            } else {
                num = 1 + Integer.valueOf(edtBuyCount.getText().toString());
                if (num < 0) {
                    num = 0;
                }
            }
            edtBuyCount.setText(num + "");
        });
        // The submit listener is attached before the dialog is shown and keeps the dialog so it
        // can close it after a successful order.
        postOrderBuy(dialog, btnSubmit, edtBuyCount);
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * 提交委托
     */

    private void postOrderBuy(final Dialog dialog, final Button btnSubmit, final EditText edtCount) {
        // An empty quantity shows a toast and stops before anything is sent; otherwise the button
        // stays disabled until the response arrives, so one tap sends one request.
        btnSubmit.setOnClickListener((view) -> {
            showProgressDialog();
            final String ordAmt = edtCount.getText().toString();
            if (TextUtils.isEmpty(ordAmt)) {
                hideProgressDialog();
                showToast("请输入数量");
                return;
            }
            btnSubmit.setEnabled(false);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//获取系统键盘服务
            imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0);//强制隐藏键盘
            // BS is the opposite side of the listing (a "B" listing sends "S", anything else sends
            // "B"), ORDNO is the listing's RPTNO and NUM is the typed quantity as text.
            final Map<String, String> paramMap = new HashMap<>();
            paramMap.put("WAREID", item.get("WAREID"));
//          bs - B（买入） S（卖出）
            if ("B".equals(item.get("BUYORSAL"))) {//买入
                paramMap.put("BS", "S");
            } else {
                paramMap.put("BS", "B");
            }
            paramMap.put("PRICE", item.get("PRICE")); //PRICE  指定参考价格  商品现在的价格
            paramMap.put("NUM", edtCount.getText().toString()); //NUM 购买个数
            paramMap.put("ORDNO", item.get("RPTNO")); //对手单编号 RPTNO
            paramMap.put("ZCTYPE", zc);
            paramMap.put("NUM", ordAmt);
            // doGpDelegate runs on the shared pool thread, off the UI thread; its result is posted
            // back through mHandler so the dialog and toast calls happen on the main thread.
            PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                final Map<String, Object> dataMap = tradeMarketAdapter.doGpDelegate(paramMap);
                mHandler.post(() -> {
                    hideProgressDialog();
                    // Success needs both the result code "000000" and a non-null data entry, and
                    // only then does the dialog close; any other reply keeps the dialog open and
                    // shows the msg entry as a toast.
                    if ("000000".equals(dataMap.get("result")) && dataMap.get("data") != null) {
                        dialog.dismiss();
                        showToast("委托下单成功");
                    } else {
                        Log.e(TAG, "getData: " + dataMap.get("msg"));
                        showToast((String) dataMap.get("msg"));
                    }
                    // Re-enabled after either outcome so the user can retry or submit again.
                    btnSubmit.setEnabled(true);
                });
            });
        });
    }


    private void handleMsg(Message msg) {

    }

}
