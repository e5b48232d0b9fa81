/*
 * Runs an order-entry screen where the user picks a ware, a buy or sell side, a brand, spec,
 * grade, delivery place, delivery date and factory, adjusts a price offset and a quantity, and
 * then submits an order. The pick lists come from TradeMarketAdapter calls made in AsyncTask
 * subclasses; each onPostExecute parses a JSON array, checks element 0's "result" for "000000",
 * and copies its "data"."DATA" rows into a member list. Picking a ware resets the dependent fields
 * through clear() and starts the brand, grade, spec and delivery-place loads, and picking a brand
 * starts the factory load. A handler loop started in initData fetches latest prices every two
 * seconds, and setNewPrice shows the latest price plus the typed offset. Submitting checks the
 * chosen fields in order, then TaskPlaceOrder sends them and closes the screen on success.
 */
package com.quarilia.mit_atrade;

import android.app.DatePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every pick list below is shown in the same popup layout, and each popup's item index is used
 * directly as an index into the list that backs it.
 */
public class AtyAddXj extends AtyBase{

    public static final String TAG = AtyAddXj.class.getSimpleName();

    @BindView(R.id.tv_sp)
    TextView tvSp;
    @BindView(R.id.tv_up_price)
    TextView tvUpPrice;
    @BindView(R.id.tv_low_price)
    TextView tvLowPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price_plus)
    ImageView ivPricePlus;
    @BindView(R.id.iv_price_dec)
    ImageView ivPriceDec;
    @BindView(R.id.edt_price_count)
    LastInputEditText edtPriceCount;
    @BindView(R.id.iv_num_plus)
    ImageView ivNumPlus;
    @BindView(R.id.iv_num_dec)
    ImageView ivNumDec;
    @BindView(R.id.edt_num_count)
    LastInputEditText edtNumCount;

    @BindView(R.id.ll_choose_sp)
    LinearLayout llChooseSp;
    @BindView(R.id.tv_mm)
    TextView tvMm;
    @BindView(R.id.ll_choose_mm)
    LinearLayout llChooseMm;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.tv_pp)
    TextView tvPp;
    @BindView(R.id.ll_choose_pp)
    LinearLayout llChoosePp;
    @BindView(R.id.tv_gg)
    TextView tvGg;
    @BindView(R.id.ll_choose_gg)
    LinearLayout llChooseGg;
    @BindView(R.id.tv_dj)
    TextView tvDj;
    @BindView(R.id.ll_choose_dj)
    LinearLayout llChooseDj;
    @BindView(R.id.tv_jhd)
    TextView tvJhd;
    @BindView(R.id.ll_choose_jhd)
    LinearLayout llChooseJhd;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_jhrq)
    TextView tvJhrq;
    @BindView(R.id.ll_choose_jhrq)
    LinearLayout llChooseJhrq;
    @BindView(R.id.tv_sccj)
    TextView tvSccj;
    @BindView(R.id.ll_choose_sccj)
    LinearLayout llChooseSccj;

    /**
     * Row map copied from mListPro. It stays null until a ware is picked, and most click branches,
     * clear() and the four attribute tasks read it, so those paths are guarded on it or only run
     * after a pick.
     */
    private Map<String, String> selectPro;//选择的商品
    private Map<String, String> selectMm;//买卖类型
    private Map<String, String> selectPp;//品牌
    private Map<String, String> selectGg;//规格
    private Map<String, String> selectDj;//等级
    private Map<String, String> selectJhd;//交货地
    private Map<String, String> selectSccj;//生产厂家

    /**
     * Today's date is parsed from sdf in initView. month is 1-based here, so the date picker is
     * given month - 1.
     */
    private int year, month, day;
    /**
     * Only the date picker writes this after initView; the order request reads the delivery date
     * from tvJhrq instead.
     */
    private String dateStr;

    private WidgetCommonProgressDialog mProgressDialog;
    /**
     * Created in initView on the main thread and used only to post mRunnable; its handleMessage
     * adds nothing.
     */
    private Handler mHandler;
    /**
     * Price-polling task that reposts itself; it is kept as a field so onDestroy can remove it
     * from mHandler.
     */
    Runnable mRunnable;
    /**
     * Only the date part before the space is used, so the hour pattern never affects the result.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    //所选商品的最新价(NPRICE)，显示的价格=最新价+输入的价格
    private String wareNewPrice = "";

    /**
     * Holds only rows whose ZCTYPE is "A", because TaskGetPros filters them. getProsData keeps the
     * same order, so popup positions map straight onto this list.
     */
    private ArrayList<Map<String, String>> mListPro = new ArrayList<>();
    /**
     * The attribute lists are cleared and refilled by their tasks. They are bound directly to
     * SimpleAdapter, so an empty or failed load shows an empty popup.
     */
    private List<Map<String,String>> mListGg = new ArrayList<>();
    private List<Map<String,String>> mListPp = new ArrayList<>();
    private List<Map<String,String>> mListDj = new ArrayList<>();
    private List<Map<String,String>> mListJhd = new ArrayList<>();
    private List<Map<String,String>> mListSccj = new ArrayList<>();
    /**
     * Replaced as a whole on every successful price poll; setNewPrice scans it for the selected
     * ware.
     */
    private List<Map<String,String>> mListNewPrice = new ArrayList<>();
    /**
     * Kept so clear() can detach the previous watcher before adding a new one; otherwise every
     * ware pick would stack one more listener on edtPriceCount.
     */
    private TextWatcher mPriceWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initView, because initView reads the bound views; initView
        // must create mHandler before initData posts the poll to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_xj);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Sets today's date fields, sizes the spacer and title bar for a transparent status bar, sets
     * the title, and prepares the progress dialog and handler.
     */
    private void initView() {
        try {
            Date temp = new Date(System.currentTimeMillis());
            // Splitting on the space keeps only the "yyyy-MM-dd" part, which is then split on "-"
            // into year, month and day.
            String[] strings = sdf.format(temp).split(" ");
            year = Integer.parseInt(strings[0].split("-")[0]);
            month = Integer.parseInt(strings[0].split("-")[1]);
            day = Integer.parseInt(strings[0].split("-")[2]);
            dateStr = strings[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置沉浸式状态栏
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        // llEmpty takes exactly the status bar height, so content under the transparent top bar
        // starts below it.
        ViewGroup.LayoutParams temLLayoutParams = llEmpty.getLayoutParams();
        temLLayoutParams.height = statusBarHeight;
        llEmpty.setLayoutParams(temLLayoutParams);
        ViewGroup.LayoutParams rlTitleBar = rlayoutTitleBar.getLayoutParams();
        // The title bar grows by the same status bar height on top of the title_bar_height
        // dimension. For example, a 24 px status bar and a 48 px dimension give 72 px.
        rlTitleBar.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        rlayoutTitleBar.setLayoutParams(rlTitleBar);

        setTopBarTransparent();
        tradeTvTitle.setText("发布委托");
        tradeTvClose.setVisibility(View.GONE);
        initProgressDialog();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 初始化进度条
     */
    private void initProgressDialog() {
        // Made non-cancelable so the user cannot dismiss it while a request is pending.
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        mProgressDialog.setCancelable(false);
    }

    /**
     * 显示正在进行数据请求提示
     */
    private void showProgressDialog() {
        // The isShowing check makes repeated calls harmless when several tasks overlap.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏进度条
     */
    private void hideProgressDialog() {
        // Like showProgressDialog, this is a no-op when the dialog is not showing.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Projects each ware row to the "id"/"title" keys that the popup's SimpleAdapter maps onto its
     * two text views, keeping the order of mListPro.
     */
    private List<Map<String, String>> getProsData() {
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map;
        for (int i = 0; i < mListPro.size(); i++) {
            map = new HashMap<>();
            map.put("id", mListPro.get(i).get("WAREID"));
            map.put("title", mListPro.get(i).get("WARENAME"));
            list.add(map);
        }
        return list;
    }

    /**
     * Shows a full-screen list of wares. Picking one sets selectPro, resets the form and starts
     * loading that ware's attribute lists.
     */
    private void popupProSelect() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        // The alpha range is 0 to 255, so 100 leaves the popup background partly see-through over
        // the form.
        view.getBackground().setAlpha(100);

        TextView twSelectTitle = (TextView) view
                .findViewById(R.id.tw_problem_select_title);
        twSelectTitle.setVisibility(View.VISIBLE);
        twSelectTitle.setText("请选择商品");
        final PopupWindow popup = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, false);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SimpleAdapter prolist = new SimpleAdapter(this, getProsData(), R.layout.tw_problem_list_item,
                new String[]{"id", "title"},
                new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView lview = (ListView) view.findViewById(R.id.lview_problem_list);

        lview.setAdapter(prolist);
        // selectPro must be set before clear(), because clear reads UPPRICE and DOWNPRICE from it
        // and the tasks below read its KINDID.
        lview.setOnItemClickListener((parent, view1, position, id) -> {
            selectPro = mListPro.get(position);
            tvSp.setText(selectPro.get("WARENAME"));
            popup.dismiss();
            clear();
            //加载该商品的品牌、等级、规格、交货地
            new TaskGetPp().execute();
            new TaskGetDj().execute();
            new TaskGetGg().execute();
            new TaskGetJhd().execute();
        });

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> popup.dismiss());
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(false);
        popup.setFocusable(true);
        // showAtLocation uses the ll_choose_sp view only for its window, placing the popup at the
        // bottom of the screen; every popup here uses the same anchor.
        popup.showAtLocation((View) findViewById(R.id.ll_choose_sp), Gravity.BOTTOM, 0, 0);
        popup.update();
    }

    /**
     * Resets the form for a newly picked ware and shows that ware's price bounds. Only selectMm
     * and selectPp are nulled; the other pickers are reset through their labels, which the submit
     * checks and TaskPlaceOrder read.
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
        // Locale.US keeps a dot as the decimal separator whatever the device locale. For example,
        // UPPRICE "12.5" is shown as "12.50".
        tvUpPrice.setText(String.format(Locale.US, "%.2f", UtilNumber.DoubleValueOf(selectPro.get("UPPRICE"))));
        tvLowPrice.setText(String.format(Locale.US, "%.2f", UtilNumber.DoubleValueOf(selectPro.get("DOWNPRICE"))));
        // The old watcher is still attached here, so this setText shows the latest price plus 0
        // before the watcher is swapped.
        edtPriceCount.setText("0");
        edtNumCount.setText("0");

        if (mPriceWatcher != null) {
            edtPriceCount.removeTextChangedListener(mPriceWatcher);
        }
        edtPriceCount.addTextChangedListener(mPriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the shown price on every edit of the offset. For example,
                // wareNewPrice "100" and typed "2.5" give 102.5, shown as "102.50".
                double sum_price = UtilArith.add(UtilNumber.DoubleValueOf(wareNewPrice), UtilNumber.DoubleValueOf(s.toString()));
                tvPrice.setText(String.format(Locale.US, "%.2f", sum_price));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds the fixed buy/sell choices. Their "id" value ("B" or "S") is sent as BS by
     * TaskPlaceOrder.
     */
    private List<Map<String, String>> getMmData() {
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map;
        map = new HashMap<>();
        map.put("id", "B");
        map.put("title", "买");
        Map<String, String> map1 = new HashMap<>();
        map1.put("id", "S");
        map1.put("title", "卖");
        list.add(map);
        list.add(map1);
        return list;
    }

    /**
     * Needs no ware, because the buy/sell choices are fixed.
     */
    private void popupMmSelect() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        view.getBackground().setAlpha(100);

        TextView twSelectTitle = (TextView) view
                .findViewById(R.id.tw_problem_select_title);
        twSelectTitle.setVisibility(View.VISIBLE);
        twSelectTitle.setText("请选择买卖");
        final PopupWindow popup = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, false);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SimpleAdapter prolist = new SimpleAdapter(this, getMmData(), R.layout.tw_problem_list_item,
                new String[]{"id", "title"},
                new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView lview = (ListView) view.findViewById(R.id.lview_problem_list);

        lview.setAdapter(prolist);
        lview.setOnItemClickListener((parent, view1, position, id) -> {
            // getMmData builds a fresh list in the same order each time, so the clicked position
            // matches the row that was shown.
            selectMm = getMmData().get(position);
            tvMm.setText(selectMm.get("title"));
            popup.dismiss();
        });

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> popup.dismiss());
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(false);
        popup.setFocusable(true);
        popup.showAtLocation((View) findViewById(R.id.ll_choose_sp), Gravity.BOTTOM, 0, 0);
        popup.update();
    }

    /**
     * Lists the brands loaded for the current ware, using the BRANDID/BRANDNAME keys from the
     * server rows.
     */
    private void popupPpSelect() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        view.getBackground().setAlpha(100);

        TextView twSelectTitle = (TextView) view
                .findViewById(R.id.tw_problem_select_title);
        twSelectTitle.setVisibility(View.VISIBLE);
        twSelectTitle.setText("请选择品牌");
        final PopupWindow popup = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, false);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SimpleAdapter prolist = new SimpleAdapter(this, mListPp, R.layout.tw_problem_list_item,
                new String[]{"BRANDID", "BRANDNAME"},
                new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView lview = (ListView) view.findViewById(R.id.lview_problem_list);

        lview.setAdapter(prolist);
        lview.setOnItemClickListener((parent, view1, position, id) -> {
            selectPp = mListPp.get(position);
            tvPp.setText(selectPp.get("BRANDNAME"));
            // Factories are loaded per brand, so a new brand drops the factory chosen before and
            // resets its label to the prompt that the submit checks.
            selectSccj = null;
            tvSccj.setText("请选择生产厂家");
            popup.dismiss();

            // The brand id is passed into the task's constructor, so later brand picks do not
            // change this request.
            new TaskGetSccj(selectPp.get("BRANDID")).execute();
        });

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> popup.dismiss());
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(false);
        popup.setFocusable(true);
        popup.showAtLocation((View) findViewById(R.id.ll_choose_sp), Gravity.BOTTOM, 0, 0);
        popup.update();
    }

    /**
     * Lists the specs loaded for the current ware, using the SPECID/SPECNAME keys.
     */
    private void popupGgSelect() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        view.getBackground().setAlpha(100);

        TextView twSelectTitle = (TextView) view
                .findViewById(R.id.tw_problem_select_title);
        twSelectTitle.setVisibility(View.VISIBLE);
        twSelectTitle.setText("请选择规格");
        final PopupWindow popup = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, false);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SimpleAdapter prolist = new SimpleAdapter(this, mListGg, R.layout.tw_problem_list_item,
                new String[]{"SPECID", "SPECNAME"},
                new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView lview = (ListView) view.findViewById(R.id.lview_problem_list);

        lview.setAdapter(prolist);
        lview.setOnItemClickListener((parent, view1, position, id) -> {
            selectGg = mListGg.get(position);
            tvGg.setText(selectGg.get("SPECNAME"));
            popup.dismiss();
        });

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> popup.dismiss());
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(false);
        popup.setFocusable(true);
        popup.showAtLocation((View) findViewById(R.id.ll_choose_sp), Gravity.BOTTOM, 0, 0);
        popup.update();
    }

    /**
     * Lists the grades loaded for the current ware, using the GRADEID/GRADENAME keys.
     */
    private void popupDjSelect() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        view.getBackground().setAlpha(100);

        TextView twSelectTitle = (TextView) view
                .findViewById(R.id.tw_problem_select_title);
        twSelectTitle.setVisibility(View.VISIBLE);
        twSelectTitle.setText("请选择等级");
        final PopupWindow popup = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, false);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SimpleAdapter prolist = new SimpleAdapter(this, mListDj, R.layout.tw_problem_list_item,
                new String[]{"GRADEID", "GRADENAME"},
                new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView lview = (ListView) view.findViewById(R.id.lview_problem_list);

        lview.setAdapter(prolist);
        lview.setOnItemClickListener((parent, view1, position, id) -> {
            selectDj = mListDj.get(position);
            tvDj.setText(selectDj.get("GRADENAME"));
            popup.dismiss();
        });

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> popup.dismiss());
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(false);
        popup.setFocusable(true);
        popup.showAtLocation((View) findViewById(R.id.ll_choose_sp), Gravity.BOTTOM, 0, 0);
        popup.update();
    }

    /**
     * Lists the delivery places loaded for the current ware, using the REGIONID/REGION keys.
     */
    private void popupJhdSelect() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        view.getBackground().setAlpha(100);

        TextView twSelectTitle = (TextView) view
                .findViewById(R.id.tw_problem_select_title);
        twSelectTitle.setVisibility(View.VISIBLE);
        twSelectTitle.setText("请选择交货地");
        final PopupWindow popup = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, false);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SimpleAdapter prolist = new SimpleAdapter(this, mListJhd, R.layout.tw_problem_list_item,
                new String[]{"REGIONID", "REGION"},
                new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView lview = (ListView) view.findViewById(R.id.lview_problem_list);

        lview.setAdapter(prolist);
        lview.setOnItemClickListener((parent, view1, position, id) -> {
            selectJhd = mListJhd.get(position);
            tvJhd.setText(selectJhd.get("REGION"));
            popup.dismiss();
        });

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> popup.dismiss());
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(false);
        popup.setFocusable(true);
        popup.showAtLocation((View) findViewById(R.id.ll_choose_sp), Gravity.BOTTOM, 0, 0);
        popup.update();
    }

    /**
     * Lists the factories loaded for the current brand, using the FACTORY_ID/FACTORY_NAME keys.
     */
    private void popupSccjSelect() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        view.getBackground().setAlpha(100);

        TextView twSelectTitle = (TextView) view
                .findViewById(R.id.tw_problem_select_title);
        twSelectTitle.setVisibility(View.VISIBLE);
        twSelectTitle.setText("请选择生产厂家");
        final PopupWindow popup = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, false);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SimpleAdapter prolist = new SimpleAdapter(this, mListSccj, R.layout.tw_problem_list_item,
                new String[]{"FACTORY_ID", "FACTORY_NAME"},
                new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView lview = (ListView) view.findViewById(R.id.lview_problem_list);

        lview.setAdapter(prolist);
        lview.setOnItemClickListener((parent, view1, position, id) -> {
            selectSccj = mListSccj.get(position);
            tvSccj.setText(selectSccj.get("FACTORY_NAME"));
            popup.dismiss();
        });

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> popup.dismiss());
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(false);
        popup.setFocusable(true);
        popup.showAtLocation((View) findViewById(R.id.ll_choose_sp), Gravity.BOTTOM, 0, 0);
        popup.update();
    }


    /**
     * Loads the wares once, then starts the price poll.
     */
    private void initData() {
        new TaskGetPros().execute();//获取商品数据

        mRunnable = new Runnable() {
            @Override
            public void run() {
                // A new TaskGetPrice starts on every tick, whether or not the previous one has
                // finished.
                new TaskGetPrice().execute();//定时获取最新价
                mHandler.postDelayed(this, 2000);
            }
        };
        // The first poll runs after 1000 ms; after that the runnable reposts itself every 2000 ms
        // until onDestroy removes it.
        mHandler.postDelayed(mRunnable, 1000);
    }


    @OnClick({R.id.ll_choose_sp, R.id.iv_price_plus, R.id.iv_price_dec, R.id.iv_num_plus, R.id.iv_num_dec,
            R.id.ll_choose_mm, R.id.ll_choose_pp, R.id.ll_choose_gg, R.id.ll_choose_dj, R.id.ll_choose_jhd,
            R.id.ll_choose_jhrq, R.id.ll_choose_sccj, R.id.btn_submit, R.id.trade_ibtn_back})
    public void onViewClicked(View view) {
        // Picks that depend on ware data first check selectPro and show a toast instead of opening
        // an empty list.
        switch (view.getId()) {
            case R.id.trade_ibtn_back:
                finish();
                break;
            case R.id.ll_choose_sp:
                popupProSelect();
                break;
            case R.id.iv_price_plus:
                // The step size is the selected ware's MINPRICE, so the price buttons need a ware.
                if (selectPro == null) {
                    showToast("请选择商品");
                    return;
                }
                // Adds one MINPRICE step to the offset. For example, offset "0" and MINPRICE "0.5"
                // give "0.50"; with wareNewPrice "100", tvPrice then shows "100.50".
                double after_price = UtilArith.add(UtilNumber.DoubleValueOf(edtPriceCount.getText().toString()),
                        UtilNumber.DoubleValueOf(selectPro.get("MINPRICE")));
                edtPriceCount.setText(String.format(Locale.US, "%.2f", after_price));

                double sum_price = UtilArith.add(UtilNumber.DoubleValueOf(wareNewPrice), after_price);
                tvPrice.setText(String.format(Locale.US, "%.2f", sum_price));
                break;
            case R.id.iv_price_dec:
                if (selectPro == null) {
                    showToast("请选择商品");
                    return;
                }
                // Nothing stops at a lower bound here, so the offset can go below zero. For
                // example, 0 - 0.5 gives "-0.50".
                after_price = UtilArith.sub(UtilNumber.DoubleValueOf(edtPriceCount.getText().toString()),
                        UtilNumber.DoubleValueOf(selectPro.get("MINPRICE")));
                edtPriceCount.setText(String.format(Locale.US, "%.2f", after_price));

                sum_price = UtilArith.add(UtilNumber.DoubleValueOf(wareNewPrice), after_price);
                tvPrice.setText(String.format(Locale.US, "%.2f", sum_price));
                break;
            case R.id.iv_num_plus:
                int num = UtilNumber.IntegerValueOf(edtNumCount.getText().toString());
                edtNumCount.setText("" + (num + 1));
                break;
            case R.id.iv_num_dec:
                num = UtilNumber.IntegerValueOf(edtNumCount.getText().toString());
                // The minus button stops at 0, so it never makes the quantity negative; typed
                // values are not checked here.
                if (num == 0) {
                    Toast.makeText(AtyAddXj.this, "数量不能小于0", Toast.LENGTH_SHORT).show();
                    return;
                }
                edtNumCount.setText("" + (num - 1));
                break;
            case R.id.ll_choose_mm:
                popupMmSelect();
                break;
            case R.id.ll_choose_pp:
                if (selectPro == null) {
                    Toast.makeText(AtyAddXj.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                popupPpSelect();
                break;
            case R.id.ll_choose_gg:
                if (selectPro == null) {
                    Toast.makeText(AtyAddXj.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                popupGgSelect();
                break;
            case R.id.ll_choose_dj:
                if (selectPro == null) {
                    Toast.makeText(AtyAddXj.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                popupDjSelect();
                break;
            case R.id.ll_choose_jhd:
                if (selectPro == null) {
                    Toast.makeText(AtyAddXj.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                popupJhdSelect();
                break;
            case R.id.ll_choose_jhrq:
                //选择日期
                DatePickerDialog dialog = new DatePickerDialog(this, (dpView, selectedYear, monthOfYear, dayOfMonth) -> {
                    dateStr = String.format("%d-%02d-%02d", selectedYear, monthOfYear + 1, dayOfMonth);
                    tvJhrq.setText(dateStr);
                }, year, month - 1, day);
                dialog.show();
                break;
            case R.id.ll_choose_sccj:
                if (selectPro == null) {
                    Toast.makeText(AtyAddXj.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The factory list is fetched per brand, so a brand must be chosen first.
                if (selectPp == null) {
                    Toast.makeText(AtyAddXj.this, "请选择品牌", Toast.LENGTH_SHORT).show();
                    return;
                }
                popupSccjSelect();
                break;
            case R.id.btn_submit:
                if (selectPro == null) {
                    Toast.makeText(AtyAddXj.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks the quantity before the other fields. An empty field or exactly "0" is
                // rejected.
                if (TextUtils.isEmpty(edtNumCount.getText()) || "0".equals(edtNumCount.getText().toString())) {
                    Toast.makeText(AtyAddXj.this, "数量必须大于0", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectMm == null) {
                    Toast.makeText(AtyAddXj.this, "请选择买卖类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                // These pickers are checked by their label text, so a label still starting with
                // the "请选择" prompt counts as not chosen.
                if (tvPp.getText().toString().startsWith("请选择")) {
                    Toast.makeText(AtyAddXj.this, "请选择品牌", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tvDj.getText().toString().startsWith("请选择")) {
                    Toast.makeText(AtyAddXj.this, "请选择等级", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tvJhd.getText().toString().startsWith("请选择")) {
                    Toast.makeText(AtyAddXj.this, "请选择交货地", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tvJhrq.getText().toString().startsWith("请选择")) {
                    Toast.makeText(AtyAddXj.this, "请选择交货日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tvSccj.getText().toString().startsWith("请选择")) {
                    Toast.makeText(AtyAddXj.this, "请选择生产厂家", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The request is sent only after every check above passes; the first failed check
                // shows a toast and returns.
                new TaskPlaceOrder().execute();
                break;
            default:
                break;
        }
    }

    /**
     * 根据所选商品从最新价列表中取出最新价，并刷新显示的价格
     */
    private void setNewPrice() {
        // Looks up the selected ware's latest price and recomputes tvPrice as that price plus the
        // current offset. It does nothing until a ware is picked.
        if (null == selectPro) {
            return;
        }
        // Reset first, so the value stays empty when no row matches; if several rows match, the
        // last one wins.
        wareNewPrice = "";
        for (int i = 0; i < mListNewPrice.size(); i++) {
            //取出价格
            if (mListNewPrice.get(i).get("WAREID").equals(selectPro.get("WAREID"))) {
                wareNewPrice = mListNewPrice.get(i).get("NPRICE");
            }
        }
        String stringOfPrice = edtPriceCount.getText().toString();

        double sum_price = UtilArith.add(UtilNumber.DoubleValueOf(wareNewPrice), UtilNumber.DoubleValueOf(stringOfPrice));
        tvPrice.setText(String.format(Locale.US, "%.2f", sum_price));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poll loop. A task already running can still deliver its onPostExecute
        // afterwards.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Fetches the latest prices for all wares. It shows no progress dialog, so the two-second poll
     * does not flash one.
     */
    private class TaskGetPrice extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> mapParams = new HashMap<>();
            return new TradeMarketAdapter().getNewPrice(mapParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, result);
            // The response is an array whose element 0 carries "result", "msg" and "data"; "DATA"
            // inside "data" holds the rows, which are reparsed into string maps.
            JSONArray jsonArray = JSON.parseArray(result);
            JSONObject jsonObject0 = jsonArray.getJSONObject(0);
            if (jsonObject0.get("result") != null && "000000".equals(jsonObject0.get("result").toString())) {
                JSONObject jsonObject1 = jsonObject0.getJSONObject("data");
                List<Map<String, String>> listTempInfo = JSON.parseObject(jsonObject1.get("DATA").toString(),
                        new TypeReference<List<Map<String, String>>>() {
                        });
                mListNewPrice.clear();
                mListNewPrice.addAll(listTempInfo);

                //根据所选商品更新最新价
                setNewPrice();
            } else {
                // On a failed poll the server's "msg" is shown, and this can repeat every two
                // seconds while failures continue.
                Toast.makeText(AtyAddXj.this, jsonObject0.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the factories for the brand id given to the constructor; FACTORY_ID is sent empty.
     */
    private class TaskGetSccj extends AsyncTask<String, Void, String> {
        private String brand_id;

        public TaskGetSccj(String id) {
            super();
            this.brand_id = id;
        }

        @Override
        protected void onPreExecute() {
            // This task opens the progress dialog and closes it when the response arrives.
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("BRAND_ID", brand_id);
            mapParams.put("FACTORY_ID", "");
            return new TradeMarketAdapter().getAllSccjsNew(mapParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mProgressDialog.isShowing()) {
                hideProgressDialog();
            }
            Log.e(TAG, result);
            JSONArray jsonArray = JSON.parseArray(result);
            JSONObject jsonObject0 = jsonArray.getJSONObject(0);
            if (jsonObject0.get("result") != null && "000000".equals(jsonObject0.get("result").toString())) {
                JSONObject jsonObject1 = jsonObject0.getJSONObject("data");
                List<Map<String, String>> listTempInfo = JSON.parseObject(jsonObject1.get("DATA").toString(),
                        new TypeReference<List<Map<String, String>>>() {
                        });
                mListSccj.clear();
                mListSccj.addAll(listTempInfo);
            } else {
                Toast.makeText(AtyAddXj.this, jsonObject0.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads delivery places for the selected ware's KINDID. It closes the progress dialog but does
     * not open it.
     */
    private class TaskGetJhd extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("WAREKINDID", selectPro.get("KINDID"));
            return new TradeMarketAdapter().getAllJhds(mapParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog closed here may have been opened by TaskGetPp, which runs at the same
            // time.
            if (mProgressDialog.isShowing()) {
                hideProgressDialog();
            }
            Log.e(TAG, result);
            JSONArray jsonArray = JSON.parseArray(result);
            JSONObject jsonObject0 = jsonArray.getJSONObject(0);
            if (jsonObject0.get("result") != null && "000000".equals(jsonObject0.get("result").toString())) {
                JSONObject jsonObject1 = jsonObject0.getJSONObject("data");
                List<Map<String, String>> listTempInfo = JSON.parseObject(jsonObject1.get("DATA").toString(),
                        new TypeReference<List<Map<String, String>>>() {
                        });
                mListJhd.clear();
                mListJhd.addAll(listTempInfo);
            } else {
                Toast.makeText(AtyAddXj.this, jsonObject0.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads specs for the selected ware's KINDID, without showing the dialog.
     */
    private class TaskGetGg extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("WAREKINDID", selectPro.get("KINDID"));
            return new TradeMarketAdapter().getAllGgs(mapParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, result);
            JSONArray jsonArray = JSON.parseArray(result);
            JSONObject jsonObject0 = jsonArray.getJSONObject(0);
            if (jsonObject0.get("result") != null && "000000".equals(jsonObject0.get("result").toString())) {
                JSONObject jsonObject1 = jsonObject0.getJSONObject("data");
                List<Map<String, String>> listTempInfo = JSON.parseObject(jsonObject1.get("DATA").toString(),
                        new TypeReference<List<Map<String, String>>>() {
                        });
                mListGg.clear();
                mListGg.addAll(listTempInfo);
            } else {
                Toast.makeText(AtyAddXj.this, jsonObject0.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads grades for the selected ware's KINDID, without showing the dialog.
     */
    private class TaskGetDj extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("WAREKINDID", selectPro.get("KINDID"));
            return new TradeMarketAdapter().getAllDjs(mapParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, result);
            JSONArray jsonArray = JSON.parseArray(result);
            JSONObject jsonObject0 = jsonArray.getJSONObject(0);
            if (jsonObject0.get("result") != null && "000000".equals(jsonObject0.get("result").toString())) {
                JSONObject jsonObject1 = jsonObject0.getJSONObject("data");
                List<Map<String, String>> listTempInfo = JSON.parseObject(jsonObject1.get("DATA").toString(),
                        new TypeReference<List<Map<String, String>>>() {
                        });
                mListDj.clear();
                mListDj.addAll(listTempInfo);
            } else {
                Toast.makeText(AtyAddXj.this, jsonObject0.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads brands for the selected ware's KINDID; it is the task that opens the progress dialog
     * for the four loads a ware pick starts.
     */
    private class TaskGetPp extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mProgressDialog.isShowing()) {
                showProgressDialog();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("WAREKINDID", selectPro.get("KINDID"));
            return new TradeMarketAdapter().getAllPps(mapParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, result);
            JSONArray jsonArray = JSON.parseArray(result);
            JSONObject jsonObject0 = jsonArray.getJSONObject(0);
            if (jsonObject0.get("result") != null && "000000".equals(jsonObject0.get("result").toString())) {
                JSONObject jsonObject1 = jsonObject0.getJSONObject("data");
                List<Map<String, String>> listTempInfo = JSON.parseObject(jsonObject1.get("DATA").toString(),
                        new TypeReference<List<Map<String, String>>>() {
                        });
                mListPp.clear();
                mListPp.addAll(listTempInfo);
            } else {
                Toast.makeText(AtyAddXj.this, jsonObject0.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads every ware once from initData, then keeps only rows whose ZCTYPE is "A".
     */
    private class TaskGetPros extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> mapParams = new HashMap<>();
            return new TradeMarketAdapter().getAllPros(mapParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, result);
            JSONArray jsonArray = JSON.parseArray(result);
            JSONObject jsonObject0 = jsonArray.getJSONObject(0);
            if (jsonObject0.get("result") != null && "000000".equals(jsonObject0.get("result").toString())) {
                JSONObject jsonObject1 = jsonObject0.getJSONObject("data");
                List<Map<String, String>> listTempInfo = JSON.parseObject(jsonObject1.get("DATA").toString(),
                        new TypeReference<List<Map<String, String>>>() {
                        });
                // Cleared before refilling, so a repeat load would not duplicate wares.
                mListPro.clear();
                for (int i = 0; i < listTempInfo.size(); i++) {
                    if ("A".equals(listTempInfo.get(i).get("ZCTYPE"))) {
                        mListPro.add(listTempInfo.get(i));
                    }
                }
            } else {
                Toast.makeText(AtyAddXj.this, jsonObject0.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the order. It finishes the activity on success, and on failure shows the message and
     * keeps the form.
     */
    private class TaskPlaceOrder extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("WAREID", selectPro.get("WAREID"));
            mapParams.put("BS", selectMm.get("id"));
            // PRICE is the offset text from edtPriceCount, not the total shown in tvPrice.
            mapParams.put("PRICE", edtPriceCount.getText().toString());
            // The order goes out with ZCTYPE "C", which differs from the "A" used to filter wares
            // in TaskGetPros.
            mapParams.put("ZCTYPE", "C");
            mapParams.put("NUM", edtNumCount.getText().toString());
            // MEM1 to MEM6 carry the brand, spec, grade, delivery place, delivery date and factory
            // labels. Any label still showing its "请选择" prompt is left out of the map.
            if (!tvPp.getText().toString().startsWith("请选择")) {
                mapParams.put("MEM1", tvPp.getText().toString());
            }
            if (!tvGg.getText().toString().startsWith("请选择")) {
                mapParams.put("MEM2", tvGg.getText().toString());
            }
            if (!tvDj.getText().toString().startsWith("请选择")) {
                mapParams.put("MEM3", tvDj.getText().toString());
            }
            if (!tvJhd.getText().toString().startsWith("请选择")) {
                mapParams.put("MEM4", tvJhd.getText().toString());
            }
            if (!tvJhrq.getText().toString().startsWith("请选择")) {
                mapParams.put("MEM5", tvJhrq.getText().toString());
            }
            if (!tvSccj.getText().toString().startsWith("请选择")) {
                mapParams.put("MEM6", tvSccj.getText().toString());
            }
            return new TradeMarketAdapter().doGpDelegate(mapParams);
        }

        @Override
        protected void onPostExecute(Map<String, Object> map) {
            super.onPostExecute(map);
            if (mProgressDialog.isShowing()) {
                hideProgressDialog();
            }
            Log.e(TAG, map.toString());
            // Success needs both result "000000" and a non-null "data"; otherwise the server's
            // "msg" is logged and shown, and the screen stays open.
            if (!"000000".equals(map.get("result")) || map.get("data") == null) {
                android.util.Log.e(TAG, "getData: " + map.get("msg"));
                showToast((String) map.get("msg"));
                return;
            }
            showToast("委托下单成功");
            //提交委托成功，结束当前页面
            AtyAddXj.this.finish();
        }
    }
}
