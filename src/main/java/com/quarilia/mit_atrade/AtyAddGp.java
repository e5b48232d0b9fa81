/*
 * Runs the screen for posting a buy or sell order for a standard product. onCreate binds the
 * views, sizes the header and starts TaskGetPros, which fills the product list. Picking a product
 * resets the form through clear() and starts lookups for brand, grade, spec and delivery place,
 * whose rows feed full-screen selection popups; picking a brand then loads its factories. The
 * price buttons step by MINPRICE and stay between DOWNPRICE and UPPRICE, and the quantity buttons
 * step by one. Submit checks the selections against the labels' placeholder text, and
 * TaskPlaceOrder sends the order and closes the screen on success. Every task shares one progress
 * dialog and the list and selection fields.
 */
package com.quarilia.mit_atrade;

import android.app.DatePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.LastInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @ClassName AtyAddGp
 * @Description 发布委托
 */
public class AtyAddGp extends AtyBase {

    /**
     * Tag passed to the log calls that print each raw server reply in the task callbacks.
     */
    public static final String TAG = AtyAddGp.class.getSimpleName();
    /**
     * The views below are injected by ButterKnife.bind in onCreate and stay null until that call,
     * so initView and the click handlers depend on that order.
     */
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;

    //年月日
    private int year, month, day;
    /**
     * Holds today's date text from initView and then the picked date from the picker. The
     * submitted delivery date is read from tvJhrq, not from this field.
     */
    private String dateStr;
    //定义SimpleDateFormat对象
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    //进度栏
    private WidgetCommonProgressDialog mProgressDialog;
    /**
     * Product rows from TaskGetPros, kept only when ZCTYPE is "D". The product popup lists them in
     * this same order, so a list position indexes this list directly.
     */
    private ArrayList<Map<String, String>> mListPro = new ArrayList<Map<String, String>>();
    //规格
    private List<Map<String, String>> mListGg = new ArrayList<Map<String, String>>();
    //品牌
    private List<Map<String, String>> mListPp = new ArrayList<Map<String, String>>();
    /**
     * Adapter of the most recently opened brand popup. TaskGetPp uses it to refresh that popup
     * when brand rows arrive while it is open; it stays null until the brand popup is first
     * opened.
     */
    private SimpleAdapter mAdapterPp;
    //等级
    private List<Map<String, String>> mListDj = new ArrayList<Map<String, String>>();
    //交货地
    private List<Map<String, String>> mListJhd = new ArrayList<Map<String, String>>();
    //生产厂家
    private List<Map<String, String>> mListSccj = new ArrayList<Map<String, String>>();
    //选择的品种
    private Map<String, String> selectPro;

    //选择的规格
    private Map<String, String> selectGg;
    //选择的品牌
    private Map<String, String> selectPp;
    //选择的等级
    private Map<String, String> selectDj;
    //选择的交货地
    private Map<String, String> selectJhd;
    //选择的生产厂家
    private Map<String, String> selectSccj;
    //选择的买卖
    private Map<String, String> selectMm;
    /**
     * Spacer whose height initView sets to the status bar height.
     */
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_mm)
    TextView tvMm;
    @BindView(R.id.ll_choose_mm)
    LinearLayout llChooseMm;
    @BindView(R.id.tv_up_price)
    TextView tvUpPrice;
    @BindView(R.id.tv_low_price)
    TextView tvLowPrice;
    @BindView(R.id.iv_price_dec)
    ImageView ivPriceDec;
    /**
     * Price text written with two decimals by clear() and by the price buttons. Each tap parses
     * the field again, so typed text is also the value the buttons step from.
     */
    @BindView(R.id.edt_price_count)
    LastInputEditText edtPriceCount;
    @BindView(R.id.iv_price_plus)
    ImageView ivPricePlus;
    @BindView(R.id.iv_num_dec)
    ImageView ivNumDec;
    /**
     * Quantity as integer text. clear() sets it to "0" and the quantity buttons change it by one.
     */
    @BindView(R.id.edt_num_count)
    LastInputEditText edtNumCount;
    @BindView(R.id.iv_num_plus)
    ImageView ivNumPlus;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_choose_sp)
    LinearLayout llChooseSp;
    @BindView(R.id.tv_sp)
    TextView tvSp;
    /**
     * The selection labels also serve as form state: clear() writes placeholders that start with
     * 请选择, and both submit validation and TaskPlaceOrder test that prefix rather than the select
     * maps.
     */
    @BindView(R.id.tv_pp)
    TextView tvPp;
    @BindView(R.id.ll_choose_pp)
    LinearLayout llChoosePp;
    @BindView(R.id.tv_gg)
    TextView tvGg;
    @BindView(R.id.ll_choose_gg)
    LinearLayout llChooseGg;
    @BindView(R.id.tv_sccj)
    TextView tvSccj;
    @BindView(R.id.ll_choose_sccj)
    LinearLayout llChooseSccj;
    @BindView(R.id.tv_dj)
    TextView tvDj;
    @BindView(R.id.ll_choose_dj)
    LinearLayout llChooseDj;
    @BindView(R.id.tv_jhd)
    TextView tvJhd;
    @BindView(R.id.ll_choose_jhd)
    LinearLayout llChooseJhd;
    /**
     * Delivery date label. It has no select map, so its text is the only record of the chosen date
     * that gets submitted.
     */
    @BindView(R.id.tv_jhrq)
    TextView tvJhrq;
    @BindView(R.id.ll_choose_jhrq)
    LinearLayout llChooseJhrq;

    /**
     * The order here matters. The layout must be set before ButterKnife binds, and initView needs
     * the bound views and creates the progress dialog that the task started by initData shows in
     * onPreExecute.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_gp);
        ButterKnife.bind(this);
        initView();
        initData();

    }

    /**
     * Takes today's date from the formatter and splits the "yyyy-MM-dd" part on '-' into ints.
     * Month stays 1-based as written, so a month field of "03" gives month 3.
     */
    private void initView() {
        try {
            // Used only as a Date for the formatter. The time part is dropped by taking the text
            // before the first space.
            java.sql.Date d = new java.sql.Date(System.currentTimeMillis());
            String date = sdf.format(d).split(" ")[0];
            year = Integer.parseInt(date.split("-")[0]);
            month = Integer.parseInt(date.split("-")[1]);
            day = Integer.parseInt(date.split("-")[2]);
            dateStr = date;
        } catch (Exception e) {
            // If anything above fails, year, month and day keep their default of 0 and dateStr
            // stays null.
            e.printStackTrace();
        }
        // 用状态栏高度撑开顶部空白和标题栏
        int statusBarHeight = 0;
        // Pixel height of the status bar. It sizes both the spacer and the extra height of the
        // title bar.
        statusBarHeight = UtilScreen.getStatusBarHeight(this);
        android.view.ViewGroup.LayoutParams params = llEmpty.getLayoutParams();
        params.height = statusBarHeight;
        llEmpty.setLayoutParams(params);
        android.view.ViewGroup.LayoutParams params2 = rlayoutTitleBar
                .getLayoutParams();
        // The title bar is made as tall as the status bar plus the title_bar_height dimension, so
        // its content sits below the status bar. For example, a 24px status bar and a 48px
        // dimension give 72px.
        params2.height = statusBarHeight
                + (int) getResources().getDimension(R.dimen.title_bar_height);
        rlayoutTitleBar.setLayoutParams(params2);
        setTopBarTransparent();

        tradeTvTitle.setText("发布委托");
        // The close text is hidden; the back button is the way out.
        tradeTvClose.setVisibility(View.GONE);
        //初始化进度条
        this.initProgressDialog();
    }

    /**
     * 初始化_进度条
     */
    private void initProgressDialog() {
        // Created once here. showProgressDialog and hideProgressDialog assume it exists, so
        // initView must run before any task starts.
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        // Cancelable lets the back key dismiss it while a task still runs. The task's later hide
        // call then finds it not showing and does nothing.
        mProgressDialog.setCancelable(true);
    }

    /**
     * 显示进度栏
     */
    private void showProgressDialog() {
        // Guarded by isShowing because several tasks share this one dialog and call show and hide
        // independently of each other.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏进度栏
     */
    private void hideProgressDialog() {
        // Same guard, so a hide from a second task after the dialog is already gone does nothing.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Builds the popup rows from mListPro, copying WAREID to "id" and WARENAME to "title", the two
     * keys the SimpleAdapter binds. Row i here is row i of mListPro, and the click handler relies
     * on that.
     */
    private List<Map<String, String>> getProsData() {
        //使用SimpleAdapter展示数据
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < mListPro.size(); i++) {
            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("id", mListPro.get(i).get("WAREID"));
            map2.put("title", mListPro.get(i).get("WARENAME"));
            list.add(map2);
        }
        return list;
    }

    /**
     * Shows the product list in a full-screen popup. A pick stores the row, resets the dependent
     * form fields and starts the lookups whose results the other popups show.
     */
    private void popupProSelect() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        // An alpha of 100 out of 255 makes the inflated background partly see-through over the
        // form behind the full-screen popup.
        popupView.getBackground().setAlpha(100);

        TextView title = (TextView) popupView.findViewById(R.id.tw_problem_select_title);
        title.setVisibility(View.VISIBLE);
        title.setText("请选择商品");

        // Created full-screen and not focusable. Focus is turned on below before showAtLocation,
        // and PopupWindow applies focusability when it is shown, which lets the list and cancel
        // button take input.
        PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SimpleAdapter adapter = new SimpleAdapter(this, getProsData(), R.layout.tw_problem_list_item, new String[]{"id", "title"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView mListView = (ListView) popupView.findViewById(R.id.lview_problem_list);
        mListView.setAdapter(adapter);
        // The position indexes mListPro directly because getProsData built the adapter rows from
        // it in the same order.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            //选中的值
            selectPro = mListPro.get(position);
            tvSp.setText(selectPro.get("WARENAME"));
            popupWindow.dismiss();

            // clear() reads UPPRICE and DOWNPRICE from selectPro, so it must run after selectPro
            // is assigned above. It resets the labels with the buy/sell and brand choices, and the
            // price and quantity fields.
            clear();

            //=======查询品牌
            TaskGetPp taskGetPp = new TaskGetPp();
            // TaskGetPp shows the shared dialog. It is hidden by TaskGetJhd's callback, because
            // TaskGetPp, TaskGetDj and TaskGetGg never hide it.
            taskGetPp.execute();

            //=======查询等级
            TaskGetDj taskGetDj = new TaskGetDj();
            taskGetDj.execute();

            //=======查询规格
            TaskGetGg taskGetGg = new TaskGetGg();
            taskGetGg.execute();
            //=======查询交货地
            TaskGetJhd taskGetJhd = new TaskGetJhd();
            // Started last. On AsyncTask's default serial executor the four lookups run one at a
            // time in start order, each reading selectPro's KINDID when it runs.
            taskGetJhd.execute();

        });
        // 设置按钮监听
        Button mCancel = (Button) popupView.findViewById(R.id.btn_cancel);
        // Cancel closes the popup and leaves the current selection unchanged.
        mCancel.setOnClickListener(v -> popupWindow.dismiss());
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 不允许在外点击消失
        popupWindow.setOutsideTouchable(false);
        // 设置允许获取焦点
        popupWindow.setFocusable(true);
        // ll_choose_sp serves only as the view that supplies the window token. With MATCH_PARENT
        // size and BOTTOM gravity the popup covers the screen, and the other popups use the same
        // anchor.
        popupWindow.showAtLocation((View) this.findViewById(R.id.ll_choose_sp), Gravity.BOTTOM, 0, 0);
        // 刷新状态
        popupWindow.update();
    }

    /**
     * Resets the form after a product change and reads the price bounds from selectPro, so
     * selectPro must be set first. Only selectMm and selectPp are nulled; the grade, spec,
     * delivery and factory maps keep their old rows, but their labels return to placeholders, and
     * validation and TaskPlaceOrder read the labels.
     */
    private void clear() {
        selectMm = selectPp = null;
        tvMm.setText("请选择买卖");
        tvDj.setText("请选择等级");
        tvPp.setText("请选择品牌");
        tvGg.setText("请选择规格");
        tvJhd.setText("请选择交货地");
        tvSccj.setText("请选择生产厂家");
        tvJhrq.setText("请选择交货日期");

        // Locale.US keeps '.' as the decimal separator whatever the device locale, so 12.5 shows
        // as "12.50".
        tvUpPrice.setText(String.format(Locale.US, "%.2f", UtilNumber.DoubleValueOf(selectPro.get("UPPRICE"))));
        tvLowPrice.setText(String.format(Locale.US, "%.2f", UtilNumber.DoubleValueOf(selectPro.get("DOWNPRICE"))));
        // The price field starts at the lower bound DOWNPRICE.
        edtPriceCount.setText(String.format(Locale.US, "%.2f", UtilNumber.DoubleValueOf(selectPro.get("DOWNPRICE"))));
        edtNumCount.setText("0");
    }

    /**
     * Two fixed rows. The "id" value, B or S, is what TaskPlaceOrder sends as BS, and "title" is
     * the label shown. The list is rebuilt on each call in the same order.
     */
    private List<Map<String, String>> getMmData() {
        //使用SimpleAdapter展示数据
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", "B");
        map.put("title", "买");

        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("id", "S");
        map2.put("title", "卖");

        list.add(map);
        list.add(map2);
        return list;
    }

    private void popupMmSelect() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        popupView.getBackground().setAlpha(100);

        TextView title = (TextView) popupView.findViewById(R.id.tw_problem_select_title);
        title.setVisibility(View.VISIBLE);
        title.setText("请选择买卖");

        PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SimpleAdapter adapter = new SimpleAdapter(this, getMmData(), R.layout.tw_problem_list_item, new String[]{"id", "title"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView mListView = (ListView) popupView.findViewById(R.id.lview_problem_list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            //选中的值
            selectMm = getMmData().get(position);
            tvMm.setText(selectMm.get("title"));
            popupWindow.dismiss();
        });
        // 设置按钮监听
        Button mCancel = (Button) popupView.findViewById(R.id.btn_cancel);
        mCancel.setOnClickListener(v -> popupWindow.dismiss());
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 不允许在外点击消失
        popupWindow.setOutsideTouchable(false);
        // 设置允许获取焦点
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) this.findViewById(R.id.ll_choose_sp), Gravity.BOTTOM, 0, 0);
        // 刷新状态
        popupWindow.update();
    }

    /**
     * The adapter wraps mListPp itself and is kept in mAdapterPp. Brand rows that TaskGetPp
     * delivers after the popup opens therefore appear once it calls notifyDataSetChanged.
     */
    private void popupPpSelect() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        popupView.getBackground().setAlpha(100);

        TextView title = (TextView) popupView.findViewById(R.id.tw_problem_select_title);
        title.setVisibility(View.VISIBLE);
        title.setText("请选择品牌");

        PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Rows are bound by BRANDID and BRANDNAME, the keys of the brand lookup reply.
        SimpleAdapter adapter = new SimpleAdapter(this, mListPp, R.layout.tw_problem_list_item, new String[]{"BRANDID", "BRANDNAME"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        mAdapterPp = adapter;
        ListView mListView = (ListView) popupView.findViewById(R.id.lview_problem_list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            //选中的值
            selectPp = mListPp.get(position);
            tvPp.setText(selectPp.get("BRANDNAME"));
            // A new brand makes the earlier factory choice invalid, so it and its label are reset
            // before the factories for this brand load.
            selectSccj = null;
            tvSccj.setText("请选择生产厂家");
            popupWindow.dismiss();
            //=======查询生产厂家
            TaskGetSccj taskGetSccj = new TaskGetSccj(selectPp.get("BRANDID"));
            taskGetSccj.execute();
        });
        // 设置按钮监听
        Button mCancel = (Button) popupView.findViewById(R.id.btn_cancel);
        mCancel.setOnClickListener(v -> popupWindow.dismiss());
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 不允许在外点击消失
        popupWindow.setOutsideTouchable(false);
        // 设置允许获取焦点
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) this.findViewById(R.id.ll_choose_sp), Gravity.BOTTOM, 0, 0);
        // 刷新状态
        popupWindow.update();
    }

    /**
     * Shows the rows mListGg holds when the popup opens, bound by SPECID and SPECNAME.
     */
    private void popupGgSelect() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        popupView.getBackground().setAlpha(100);

        TextView title = (TextView) popupView.findViewById(R.id.tw_problem_select_title);
        title.setVisibility(View.VISIBLE);
        title.setText("请选择规格");

        PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SimpleAdapter adapter = new SimpleAdapter(this, mListGg, R.layout.tw_problem_list_item, new String[]{"SPECID", "SPECNAME"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView mListView = (ListView) popupView.findViewById(R.id.lview_problem_list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            //选中的值
            selectGg = mListGg.get(position);
            // The SPECNAME text is what TaskPlaceOrder sends as MEM2.
            tvGg.setText(selectGg.get("SPECNAME"));
            popupWindow.dismiss();
        });
        // 设置按钮监听
        Button mCancel = (Button) popupView.findViewById(R.id.btn_cancel);
        mCancel.setOnClickListener(v -> popupWindow.dismiss());
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 不允许在外点击消失
        popupWindow.setOutsideTouchable(false);
        // 设置允许获取焦点
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) this.findViewById(R.id.ll_choose_sp), Gravity.BOTTOM, 0, 0);
        // 刷新状态
        popupWindow.update();
    }

    /**
     * Shows the rows mListDj holds when the popup opens, bound by GRADEID and GRADENAME. A grade
     * is required at submit.
     */
    private void popupDjSelect() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        popupView.getBackground().setAlpha(100);

        TextView title = (TextView) popupView.findViewById(R.id.tw_problem_select_title);
        title.setVisibility(View.VISIBLE);
        title.setText("请选择等级");


        PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SimpleAdapter adapter = new SimpleAdapter(this, mListDj, R.layout.tw_problem_list_item, new String[]{"GRADEID", "GRADENAME"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView mListView = (ListView) popupView.findViewById(R.id.lview_problem_list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            //选中的值
            selectDj = mListDj.get(position);
            // The GRADENAME text is what TaskPlaceOrder sends as MEM3.
            tvDj.setText(selectDj.get("GRADENAME"));
            popupWindow.dismiss();
        });
        // 设置按钮监听
        Button mCancel = (Button) popupView.findViewById(R.id.btn_cancel);
        mCancel.setOnClickListener(v -> popupWindow.dismiss());
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 不允许在外点击消失
        popupWindow.setOutsideTouchable(false);
        // 设置允许获取焦点
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) this.findViewById(R.id.ll_choose_sp), Gravity.BOTTOM, 0, 0);
        // 刷新状态
        popupWindow.update();
    }

    /**
     * Shows the rows mListJhd holds when the popup opens, bound by REGIONID and REGION.
     */
    private void popupJhdSelect() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        popupView.getBackground().setAlpha(100);

        TextView title = (TextView) popupView.findViewById(R.id.tw_problem_select_title);
        title.setVisibility(View.VISIBLE);
        title.setText("请选择交货地");


        PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SimpleAdapter adapter = new SimpleAdapter(this, mListJhd, R.layout.tw_problem_list_item, new String[]{"REGIONID", "REGION"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView mListView = (ListView) popupView.findViewById(R.id.lview_problem_list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            //选中的值
            selectJhd = mListJhd.get(position);
            // The REGION text is what TaskPlaceOrder sends as MEM4.
            tvJhd.setText(selectJhd.get("REGION"));
            popupWindow.dismiss();
        });
        // 设置按钮监听
        Button mCancel = (Button) popupView.findViewById(R.id.btn_cancel);
        mCancel.setOnClickListener(v -> popupWindow.dismiss());
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 不允许在外点击消失
        popupWindow.setOutsideTouchable(false);
        // 设置允许获取焦点
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) this.findViewById(R.id.ll_choose_sp), Gravity.BOTTOM, 0, 0);
        // 刷新状态
        popupWindow.update();
    }

    /**
     * Reachable only after a product and a brand are picked, as onViewClicked checks. It shows the
     * factory rows TaskGetSccj stored in mListSccj, bound by FACTORY_ID and FACTORY_NAME.
     */
    private void popupSccjSelect() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        popupView.getBackground().setAlpha(100);

        TextView title = (TextView) popupView.findViewById(R.id.tw_problem_select_title);
        title.setVisibility(View.VISIBLE);
        title.setText("请选择生产厂家");

        PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SimpleAdapter adapter = new SimpleAdapter(this, mListSccj, R.layout.tw_problem_list_item, new String[]{"FACTORY_ID", "FACTORY_NAME"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView mListView = (ListView) popupView.findViewById(R.id.lview_problem_list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            //选中的值
            selectSccj = mListSccj.get(position);
            // The FACTORY_NAME text is what TaskPlaceOrder sends as MEM6.
            tvSccj.setText(selectSccj.get("FACTORY_NAME"));
            popupWindow.dismiss();
        });
        // 设置按钮监听
        Button mCancel = (Button) popupView.findViewById(R.id.btn_cancel);
        mCancel.setOnClickListener(v -> popupWindow.dismiss());
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 不允许在外点击消失
        popupWindow.setOutsideTouchable(false);
        // 设置允许获取焦点
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) this.findViewById(R.id.ll_choose_sp), Gravity.BOTTOM, 0, 0);
        // 刷新状态
        popupWindow.update();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //加载商品列表
        TaskGetPros taskGetPros = new TaskGetPros();
        // Fills mListPro in the background. The product popup can be opened before this returns
        // and then lists whatever mListPro holds at that moment.
        taskGetPros.execute();
    }

    /**
     * One handler for every clickable view, dispatched by id. Most selection rows require a
     * product first, because their lists come from the lookups that the product pick starts.
     */
    @OnClick({R.id.btn_submit, R.id.trade_ibtn_back, R.id.ll_choose_sp, R.id.ll_choose_mm,
            R.id.iv_price_plus, R.id.iv_price_dec, R.id.iv_num_plus, R.id.iv_num_dec, R.id.ll_choose_pp,
            R.id.ll_choose_gg, R.id.ll_choose_dj, R.id.ll_choose_jhd, R.id.ll_choose_jhrq, R.id.ll_choose_sccj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (selectPro == null) {
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
                } else {//必须填写
                    // Quantity is rejected when empty or exactly the text "0". Price is checked
                    // only for being non-empty; its range is enforced only by the step buttons.
                    if (TextUtils.isEmpty(edtNumCount.getText()) || "0".equals(edtNumCount.getText().toString())) {
                        Toast.makeText(this, "数量必须大于0", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(edtPriceCount.getText())) {
                        Toast.makeText(this, "价格必须大于0", Toast.LENGTH_SHORT).show();
                    } else if (selectMm == null) {
                        Toast.makeText(this, "请选择买卖类型", Toast.LENGTH_SHORT).show();
                    } else if (tvPp.getText().toString().startsWith("请选择")) {
                        Toast.makeText(this, "请选择品牌", Toast.LENGTH_SHORT).show();
                    } else if (tvDj.getText().toString().startsWith("请选择")) {
                        Toast.makeText(this, "请选择等级", Toast.LENGTH_SHORT).show();
                    } else if (tvJhd.getText().toString().startsWith("请选择")) {
                        Toast.makeText(this, "请选择交货地", Toast.LENGTH_SHORT).show();
                    } else if (tvJhrq.getText().toString().startsWith("请选择")) {
                        Toast.makeText(this, "请选择交货日期", Toast.LENGTH_SHORT).show();
                    } else if (tvSccj.getText().toString().startsWith("请选择")) {
                        Toast.makeText(this, "请选择生产厂家", Toast.LENGTH_SHORT).show();
                    } else {
                        //发布委托

                        TaskPlaceOrder taskPlaceOrder = new TaskPlaceOrder();
                        // The task reads the current field and label values when it runs, not at
                        // this click.
                        taskPlaceOrder.execute();
                    }
                }
                break;
            case R.id.trade_ibtn_back:
                finish();
                break;
            case R.id.ll_choose_sp:

                this.popupProSelect();

                break;
            case R.id.ll_choose_sccj:
                // Factories depend on both a product and a brand. The return below exits the
                // handler just as break would.
                if (selectPro == null) {
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
                } else {
                    if (selectPp == null) {
                        Toast.makeText(this, "请选择品牌", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    this.popupSccjSelect();
                }
                break;
            case R.id.ll_choose_mm:
                this.popupMmSelect();
                break;
            case R.id.ll_choose_pp:
                // Brand, spec, grade and delivery place all need a product, since their lists are
                // loaded for its KINDID.
                if (selectPro == null) {
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
                } else {
                    this.popupPpSelect();
                }
                break;
            case R.id.ll_choose_gg:
                if (selectPro == null) {
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
                } else {
                    this.popupGgSelect();
                }
                break;
            case R.id.ll_choose_dj:
                if (selectPro == null) {
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
                } else {
                    this.popupDjSelect();
                }
                break;

            case R.id.ll_choose_jhd:
                if (selectPro == null) {
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
                } else {
                    this.popupJhdSelect();
                }
                break;
            case R.id.ll_choose_jhrq:
                // The lambda's year and month parameters shadow the fields. DatePickerDialog
                // months are 0-based, so the picker gets this.month - 1 and the listener adds 1
                // back and pads to two digits; picker month 2 with day 5 gives text ending in
                // "-03-05".
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view1, year, month, dayOfMonth) -> {
                    dateStr = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth);
                    tvJhrq.setText(dateStr);
                }, this.year, this.month - 1, this.day);
                datePickerDialog.show();
                break;
            case R.id.iv_price_plus:
                if (selectPro == null) {
                    showToast("请选择商品");
                } else {
                    double upPrice = UtilNumber.DoubleValueOf(selectPro.get("UPPRICE"));
                    double price = UtilNumber.DoubleValueOf(edtPriceCount.getText().toString());
                    // MINPRICE is the amount each tap adds or removes.
                    double minPrice = UtilNumber.DoubleValueOf(selectPro.get("MINPRICE"));
                    // The step stops once the field reaches UPPRICE, and a step that would pass
                    // it lands on UPPRICE. For example, 9.50 plus 0.50 gives "10.00", and with
                    // UPPRICE 10.00 the next tap shows the toast.
                    if (price >= upPrice) {
                        Toast.makeText(AtyAddGp.this, "价格不能高于最高价", Toast.LENGTH_SHORT).show();
                    } else {
                        // For example, with the field at 9.80, MINPRICE 0.30 and UPPRICE 10.00,
                        // the sum is 10.10 and Math.min brings it to 10.00.
                        double res = Math.min(UtilArith.add(price, minPrice), upPrice);
                        // The result is formatted to two decimals, matching the "%.2f" format
                        // clear() uses for the bounds. Consistent formatting is what lets the
                        // bound checks above line up after parsing.
                        edtPriceCount.setText(String.format(Locale.US, "%.2f", res));
                    }
                }
                break;
            case R.id.iv_price_dec:
                if (selectPro == null) {
                    showToast("请选择商品");
                } else {
                    double lowPrice = UtilNumber.DoubleValueOf(selectPro.get("DOWNPRICE"));
                    double price = UtilNumber.DoubleValueOf(edtPriceCount.getText().toString());
                    double minPrice = UtilNumber.DoubleValueOf(selectPro.get("MINPRICE"));
                    // The lower stop is the same test against DOWNPRICE, and a step below it lands
                    // on DOWNPRICE. The field
                    // starts at DOWNPRICE after clear(), so the first minus tap after choosing a
                    // product shows the toast.
                    if (price <= lowPrice) {
                        Toast.makeText(AtyAddGp.this, "价格不能低于最低价", Toast.LENGTH_SHORT).show();
                    } else {
                        // For example, with the field at 8.20, MINPRICE 0.30 and DOWNPRICE 8.00,
                        // the difference is 7.90 and Math.max raises it to 8.00.
                        double res = Math.max(UtilArith.sub(price, minPrice), lowPrice);
                        edtPriceCount.setText(String.format(Locale.US, "%.2f", res));
                    }
                }
                break;
            case R.id.iv_num_plus:
                // Adds one to the parsed field with no upper limit.
                int num = UtilNumber.IntegerValueOf(edtNumCount.getText().toString()) + 1;
                edtNumCount.setText(num + "");
                break;
            case R.id.iv_num_dec:
                num = UtilNumber.IntegerValueOf(edtNumCount.getText().toString());
                // The button stops at 0, so it never takes the quantity below zero.
                if (num == 0) {
                    Toast.makeText(AtyAddGp.this, "数量不能小于0", Toast.LENGTH_SHORT).show();
                } else {
                    edtNumCount.setText(num - 1 + "");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取所有品种
     */
    private class TaskGetPros extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared dialog while the product list loads; onPostExecute hides it.
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> map = new HashMap<String, String>();

            // 获取数据
            TradeMarketAdapter adapter = new TradeMarketAdapter();
            // Runs on the background thread with an empty parameter map. The JSON text it returns
            // goes to onPostExecute on the UI thread.
            String json = adapter.getAllPros(map);

            return json;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            hideProgressDialog();

            Log.e(TAG, results);
            // The reply is a JSON array whose first element carries "result", "msg" and "data". A
            // result of "000000" marks success, the same test every task here uses.
            JSONArray jsonArray = JSON.parseArray(results);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject.get("result") != null
                    && "000000".equals(jsonObject.get("result")
                    .toString())) {
                // data.DATA holds the row list, which is parsed again as string-to-string maps.
                String temp = jsonObject.getJSONObject("data").get("DATA").toString();
                List<Map<String, String>> list = JSON
                        .parseObject(temp,
                                new TypeReference<List<Map<String, String>>>() {
                                });

                // The list is cleared before the refill, so a reload replaces the rows rather than
                // appending them.
                mListPro.clear();
                // 只保留ZCTYPE为D的品种
                for (int i = 0; i < list.size(); i++) {
                    // Only rows whose ZCTYPE is "D" are kept, and TaskPlaceOrder also sends ZCTYPE
                    // "D" with each order.
                    if ("D".equals(list.get(i).get("ZCTYPE"))) {
                        mListPro.add(list.get(i));
                    }
                }

            } else {
                // On failure mListPro keeps its earlier content and the server's msg is shown.
                Toast.makeText(AtyAddGp.this, jsonObject.get("msg").toString(),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 获取品牌
     */
    private class TaskGetPp extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here stays up after this task ends, because this onPostExecute
            // does not hide it; TaskGetJhd's callback closes it.
            if (!mProgressDialog.isShowing()) {
                showProgressDialog();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            Map<String, String> mapPara = new HashMap<String, String>();
            // The KINDID of the chosen product is read on the background thread when the task
            // runs.
            mapPara.put("WAREKINDID", selectPro.get("KINDID"));
            // 获取数据
            TradeMarketAdapter adapter = new TradeMarketAdapter();
            String res = adapter.getAllPps(mapPara);
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            Log.e(TAG, res);
            JSONArray jsonArray = JSON.parseArray(res);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject.get("result") != null
                    && "000000".equals(jsonObject.get("result")
                    .toString())) {

                String temp = jsonObject.getJSONObject("data").get("DATA").toString();
                List<Map<String, String>> list = JSON
                        .parseObject(temp,
                                new TypeReference<List<Map<String, String>>>() {
                                });
                // The list is refilled in place. The brand popup's adapter wraps this same list
                // instance, so notifyDataSetChanged below shows the new rows.
                mListPp.clear();
                mListPp.addAll(list);
                // mAdapterPp is null until the brand popup has been opened once, and then nothing
                // needs refreshing.
                if (mAdapterPp != null) {
                    mAdapterPp.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(AtyAddGp.this, jsonObject.get("msg").toString(),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 获取生产厂家
     */
    private class TaskGetSccj extends AsyncTask<String, Void, String> {

        /**
         * Brand id captured when the brand was picked, sent as BRAND_ID.
         */
        private String brand_id;

        public TaskGetSccj(String brand_id) {
            this.brand_id = brand_id;
        }

        @Override
        protected void onPreExecute() {
            // Shows the shared dialog, and this task's own onPostExecute hides it.
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            Map<String, String> mapPara = new HashMap<String, String>();
            mapPara.put("BRAND_ID", brand_id);
            mapPara.put("FACTORY_ID", "");
            // 获取数据
            TradeMarketAdapter adapter = new TradeMarketAdapter();
            String res = adapter.getAllSccjsNew(mapPara);
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            /* 隐藏 */
            hideProgressDialog();
            Log.e(TAG, res);
            JSONArray jsonArray = JSON.parseArray(res);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject.get("result") != null
                    && "000000".equals(jsonObject.get("result")
                    .toString())) {

                String temp = jsonObject.getJSONObject("data").get("DATA")
                        .toString();
                List<Map<String, String>> list = JSON
                        .parseObject(temp,
                                new TypeReference<List<Map<String, String>>>() {
                                });

                // Replacing the rows here does not refresh an open factory popup; the new rows
                // show the next time it opens.
                mListSccj.clear();
                mListSccj.addAll(list);
            } else {
                Toast.makeText(AtyAddGp.this, jsonObject.get("msg").toString(),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 获取交货地
     */
    private class TaskGetJhd extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Unlike TaskGetPp, this task does not show the dialog.
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            Map<String, String> mapPara = new HashMap<String, String>();
            mapPara.put("WAREKINDID", selectPro.get("KINDID"));
            // 获取数据
            TradeMarketAdapter adapter = new TradeMarketAdapter();
            String res = adapter.getAllJhds(mapPara);
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            /* 隐藏 */
            hideProgressDialog();
            // The only one of the four product lookups whose callback hides the dialog, closing
            // the one TaskGetPp opened.
            Log.e(TAG, res);
            JSONArray jsonArray = JSON.parseArray(res);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject.get("result") != null
                    && "000000".equals(jsonObject.get("result")
                    .toString())) {

                String temp = jsonObject.getJSONObject("data").get("DATA")
                        .toString();
                List<Map<String, String>> list = JSON
                        .parseObject(temp,
                                new TypeReference<List<Map<String, String>>>() {
                                });

                // The delivery popup reads these rows the next time it opens.
                mListJhd.clear();
                mListJhd.addAll(list);
            } else {
                Toast.makeText(AtyAddGp.this, jsonObject.get("msg").toString(),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 获取规格
     */
    private class TaskGetGg extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            Map<String, String> mapPara = new HashMap<String, String>();
            // Queried by the KINDID of the current product, like the brand, grade and delivery
            // lookups.
            mapPara.put("WAREKINDID", selectPro.get("KINDID"));
            // 获取数据
            TradeMarketAdapter adapter = new TradeMarketAdapter();
            String res = adapter.getAllGgs(mapPara);
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            Log.e(TAG, res);
            JSONArray jsonArray = JSON.parseArray(res);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject.get("result") != null
                    && "000000".equals(jsonObject.get("result")
                    .toString())) {

                String temp = jsonObject.getJSONObject("data").get("DATA")
                        .toString();
                List<Map<String, String>> list = JSON
                        .parseObject(temp,
                                new TypeReference<List<Map<String, String>>>() {
                                });
                // The spec popup reads these rows the next time it opens.
                mListGg.clear();
                mListGg.addAll(list);
            } else {
                Toast.makeText(AtyAddGp.this, jsonObject.get("msg").toString(),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 获取等级
     */
    private class TaskGetDj extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            Map<String, String> mapPara = new HashMap<String, String>();
            // Queried by the KINDID of the current product.
            mapPara.put("WAREKINDID", selectPro.get("KINDID"));
            // 获取数据
            TradeMarketAdapter adapter = new TradeMarketAdapter();
            String res = adapter.getAllDjs(mapPara);
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            Log.e(TAG, res);
            JSONArray jsonArray = JSON.parseArray(res);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject.get("result") != null
                    && "000000".equals(jsonObject.get("result")
                    .toString())) {

                String temp = jsonObject.getJSONObject("data").get("DATA")
                        .toString();
                List<Map<String, String>> list = JSON
                        .parseObject(temp,
                                new TypeReference<List<Map<String, String>>>() {
                                });

                // The grade popup reads these rows the next time it opens.
                mListDj.clear();
                mListDj.addAll(list);
            } else {
                Toast.makeText(AtyAddGp.this, jsonObject.get("msg").toString(),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 发布委托
     */
    private class TaskPlaceOrder extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared dialog while the order is sent; onPostExecute hides it.
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {

            // Builds the request from the current choices. The view texts are read here on the
            // background thread.
            Map<String, String> map = new HashMap<String, String>();
            map.put("WAREID", selectPro.get("WAREID"));/*品种ID*/
            // The id is B or S, taken from the getMmData row.
            map.put("BS", selectMm.get("id"));  /*买卖类型 （B S）*/
            // The price is sent as the text shown, for example "9.80".
            map.put("PRICE", edtPriceCount.getText().toString()); /*价格*/
            map.put("ZCTYPE", "D");   /*标准标志*/
            map.put("NUM", edtNumCount.getText().toString());/*数量*/
            // Each MEM field is added only when its label holds a real choice. Since submit
            // already required the other labels, only MEM2 (spec) can be missing.
            if (!tvPp.getText().toString().startsWith("请选择")) {
                map.put("MEM1", tvPp.getText().toString()); // 品牌
            }
            if (!tvGg.getText().toString().startsWith("请选择")) {
                map.put("MEM2", tvGg.getText().toString()); // 规格
            }
            if (!tvDj.getText().toString().startsWith("请选择")) {
                map.put("MEM3", tvDj.getText().toString()); // 等级
            }
            if (!tvJhd.getText().toString().startsWith("请选择")) {
                map.put("MEM4", tvJhd.getText().toString()); // 交货地
            }
            if (!tvJhrq.getText().toString().startsWith("请选择")) {
                map.put("MEM5", tvJhrq.getText().toString()); // 交货日期
            }
            if (!tvSccj.getText().toString().startsWith("请选择")) {
                map.put("MEM6", tvSccj.getText().toString()); // 生产厂家
            }

            // 获取数据
            TradeMarketAdapter adapter = new TradeMarketAdapter();
            // Unlike the lookups, this call returns a map rather than JSON text, and the result
            // and msg come straight from it.
            Map<String, Object> resultMap = adapter.doGpDelegate(map);
            return resultMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultAddGp) {
            super.onPostExecute(resultAddGp);
            if (mProgressDialog.isShowing()) {
                hideProgressDialog();
            }
            Log.e(TAG, resultAddGp.toString());
            // equals here compares with an Object value, so success needs result to be the String
            // "000000" and data to be non-null.
            if ("000000".equals(resultAddGp.get("result"))
                    && resultAddGp.get("data") != null) {
                showToast("委托下单成功");
                // After a successful order the screen closes.
                finish();
            } else {
                android.util.Log.e(TAG, "getData: " + resultAddGp.get("msg"));
                // msg is cast to String and shown as the toast text.
                showToast((String) resultAddGp.get("msg"));
            }
        }
    }

}
