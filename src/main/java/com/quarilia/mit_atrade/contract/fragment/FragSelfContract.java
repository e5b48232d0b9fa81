/*
 * Shows a paged, pull-to-refresh list of contracts for the buy or sell side, filtered by a date
 * range, a ware category and a ware. The side comes from the "type" argument. onCreateView builds
 * the views, and lazyLoadData then sets a default seven-day range and sends the first query. Every
 * query goes through loadPassedData, which lets one TaskGetContractForSelf run at a time and
 * records the page it asked for. onPostExecute uses that page to decide whether to replace or
 * append rows in mDataList, the list the adapter displays. Messages 10009 and 10010 on mHandler
 * open the apply or flow-details screen with a row's map. Wheel and list popups write the filter
 * fields that later searches read.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsContractTrade;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.contract.activity.AtyContractApply;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.adapter.AdapterContractSelf;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.wheelview.OnWheelChangedListener;
import com.quarilia.mit_atrade.third.wheelview.WheelView;
import com.quarilia.mit_atrade.third.wheelview.adapters.ArrayWheelAdapter;
import com.quarilia.mit_atrade.third.wheelview.adapters.NumericWheelAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要界面
 * 	加载合同出让数据
 */
public class FragSelfContract extends FragmentBase implements ConstantsContractTrade, ConstantsResult, View.OnClickListener {

    private static final String TAG = Log.makeTag(FragTransferContract.class, true);

    private View mContentView;

    private PullToRefreshListView mListView;
    /**
     * The adapter is built on this same list object, so rows are cleared and added in place and
     * then notifyDataSetChanged is called; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private ArrayList<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();// 表格需要显示的数据源
    private AdapterContractSelf<Map<String, String>> mAdapter;

    private UserInfo mUserInfo;
    /**
     * An AsyncTask can execute only once, so this instance is reused only while PENDING, and
     * loadPassedData replaces it after it reaches FINISHED.
     */
    private TaskGetContractForSelf mTaskGetContractForSelf;
    private Handler mHandler;
    private Map<String, String> _mapItem;
    private WidgetCommonDialog.Builder mOperatebuilder;

    /**
     * Read from the arguments in onCreateView. It is sent as the first task parameter, and
     * handleMsg maps it to "B" (0) or "S" (any other value) for the opened screen.
     */
    private int mIntBuyOrSale;

    LinearLayout layoutBeginEndDate;//日期
    LinearLayout layoutSearch;
    View divierValidDate;

    TextView tvBeginDate, tvEndDate;
    TextView tvWareCate, tvWareInfo;
    Button btnSearch;

    /**
     * df gives eight-digit yyyyMMdd strings for the request; because of that fixed width,
     * comparing them with Integer.valueOf orders them by date. df1 is only used for the on-screen
     * labels.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    SimpleDateFormat df1 = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    /**
     * These are set by lazyLoadData and rewritten by updateDays every time a date wheel moves, so
     * they hold the picker's value before OK is pressed.
     */
    private String mStrBeginDate;
    private String mStrEndDate;
    /**
     * Both start empty and are sent to the request unchanged; choosing a new category resets
     * strWareInfo to empty, so a ware cannot stay selected under a different category.
     */
    private String strWareCate = "", strWareInfo = "";

    private List<Map<String, Object>> mListWareCates;//商品类别
    private List<Map<String, Object>> mListWareInfos;//商品信息

    /**
     * Page number of the last request that actually started. Pull-up asks for mIntPage + 1, and
     * onPostExecute reads it to decide whether to clear the list.
     */
    private int mIntPage = 0;

    /**
     * The type is stored in the fragment arguments, which the framework keeps when it recreates
     * the fragment, rather than in a field.
     */
    public static FragSelfContract newInstance(Context cxt, int type){
        Log.e(TAG, "newInstance IS CALLED .");

        FragSelfContract fragment = new FragSelfContract();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate IS CALLED .");

        // Created in onCreate, on the main thread, so handleMsg runs on the UI thread. It must
        // exist before onCreateView, because initListView passes it to the adapter.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };

        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIntBuyOrSale = getArguments().getInt("type");//0：买  1：卖

        mContentView = inflater.inflate(R.layout.self_contract_frag_query, container, false);
        initListView();

        // lazyLoadData returns early unless the view is prepared and the fragment is visible, so
        // this flag is set only after initListView has found tvBeginDate and tvEndDate.
        isViewPrepared = true;
        lazyLoadData();

        return mContentView;
    }

    @Override
    protected void lazyLoadData() {
        if(!isFragmentVisible || !isViewPrepared){
            return;
        }

        // The end date is today and the begin date is seven days earlier. Each is stored as
        // yyyyMMdd for the request and shown as yyyy/MM/dd. Each run overwrites any dates picked
        // earlier.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -7); //设置为7天前
        Date m7 = calendar.getTime();
        mStrBeginDate = df.format(m7);
        tvBeginDate.setText(df1.format(m7));
        mStrEndDate = df.format(new Date());
        tvEndDate.setText(df1.format(new Date()));

        // The first request always asks for page 1; loadPassedData sets the page counter only when
        // the request runs. onPostExecute relies on page 1 to clear the old rows.
        loadPassedData(1, mStrBeginDate, mStrEndDate, strWareCate, strWareInfo);
    }

    /**
     * Both cases build the same bundle: the row's map rewrapped under "MAP", OPT set to
     * "transfer", and BUYORSAL set to B or S. Only the target activity differs. Any other message
     * code is ignored.
     */
    private void handleMsg(Message msg) {

        switch (msg.what) {
            case 10009://申请
                if (msg.getData() != null) {
                    _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();//传递过来的数据

                    Intent detail = new Intent();
                    Bundle bd = new Bundle();
                    SerializableMap myMap = new SerializableMap();
                    myMap.setMap(_mapItem);
                    bd.putSerializable("MAP", myMap);
                    bd.putString("OPT", "transfer");//转让
                    bd.putString("BUYORSAL", mIntBuyOrSale == 0 ? "B" : "S");//买或卖
                    detail.putExtras(bd);
                    detail.setClass(mContext, AtyContractApply.class);
                    mContext.startActivity(detail);
                }
                break;
            case 10010://详情
                if (msg.getData() != null) {
                    _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();//传递过来的数据

                    Intent detail = new Intent();
                    Bundle bd = new Bundle();
                    SerializableMap myMap = new SerializableMap();
                    myMap.setMap(_mapItem);
                    bd.putSerializable("MAP", myMap);
                    bd.putString("OPT", "transfer");//转让
                    bd.putString("BUYORSAL", mIntBuyOrSale == 0 ? "B" : "S");//买或卖
                    detail.putExtras(bd);
                    detail.setClass(mContext, AtyContractFlowDetails.class);
                    mContext.startActivity(detail);
                }
                break;
        }
    }

    /**
     * 加载列表数据，任务结束后重新创建任务
     */
    private void loadPassedData(int page, String strBeginDate, String strEndDate, String wareCate, String wareInfo) {
        // Created lazily on the first load; later calls reuse or replace it according to its
        // status.
        if (mTaskGetContractForSelf == null) {
            mTaskGetContractForSelf = new TaskGetContractForSelf();
        }
        if (isNetworkAvailable(mContext)) {
            // A request made while a task is RUNNING is dropped and mIntPage is left unchanged.
            // The running task's onPostExecute still ends the refresh indicator.
            if (mTaskGetContractForSelf.getStatus() == AsyncTask.Status.PENDING) {
                mIntPage = page;
                mTaskGetContractForSelf.execute(mIntBuyOrSale + "", page + "", strBeginDate, strEndDate, wareCate, wareInfo);
            } else if (mTaskGetContractForSelf.getStatus() == AsyncTask.Status.RUNNING) {
                Log.d(TAG, "mGetHisDealTask() is running");
            } else if (mTaskGetContractForSelf.getStatus() == AsyncTask.Status.FINISHED) {
                mTaskGetContractForSelf = new TaskGetContractForSelf();
                // mIntPage is assigned just before execute, so onPostExecute, which is the only
                // reader while the task runs, sees the page of this request.
                mIntPage = page;
                mTaskGetContractForSelf.execute(mIntBuyOrSale + "", page + "", strBeginDate, strEndDate, wareCate, wareInfo);
            }
        } else {
            // When offline no task is started, so onRefreshComplete is called here; otherwise a
            // pull would leave the indicator spinning.
            showToast(R.string.network_except);
            mListView.onRefreshComplete();
        }
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        tvBeginDate = (TextView) mContentView.findViewById(R.id.tv_begin_date);
        tvBeginDate.setOnClickListener(this);
        tvEndDate = (TextView) mContentView.findViewById(R.id.tv_end_date);
        tvEndDate.setOnClickListener(this);
        tvWareCate = (TextView) mContentView.findViewById(R.id.tv_ware_cate);
        tvWareCate.setOnClickListener(this);
        tvWareInfo = (TextView) mContentView.findViewById(R.id.tv_ware_info);
        tvWareInfo.setOnClickListener(this);
        btnSearch = (Button) mContentView.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);

        // The adapter gets the shared mDataList and mHandler. Because the handler was created in
        // onCreate, it is not null here.
        mAdapter = new AdapterContractSelf<Map<String, String>>(mContext, mDataList, mHandler);
        mAdapter.setBuyOrSale(mIntBuyOrSale + "");
        mListView = (PullToRefreshListView) mContentView.findViewById(R.id.tzp_subscribe_listview);
        mListView.setAdapter(mAdapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The dates are normally set by lazyLoadData, but if either is still null no
                // request is sent.
                if(mStrBeginDate != null && mStrEndDate != null) {
                    loadPassedData(1, mStrBeginDate, mStrEndDate, strWareCate, strWareInfo);
                }else{
                    showToast("请选择起止日期！");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if(mStrBeginDate != null && mStrEndDate != null) {
                    loadPassedData(mIntPage + 1, mStrBeginDate, mStrEndDate, strWareCate, strWareInfo);
                }else{
                    showToast("请选择起止日期！");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_begin_date:
                // The picker opens at today's date, not at the current selection, because today is
                // formatted and passed in. The third argument picks which field the wheels write:
                // 0 for begin, 1 for end.
                selectBeginEndDate(v,df.format(new Date()),0);
                break;
            case R.id.tv_end_date:
                selectBeginEndDate(v,df.format(new Date()),1);
                break;
            case R.id.tv_ware_cate:
                //商品类别
                popupWareCateSelect(v);
                break;
            case R.id.tv_ware_info:
                //商品
                if(strWareCate == null || strWareCate.isEmpty()){
                    showToast("请先选择类别！");
                    return;
                }
                popupWareListSelect(v,strWareCate);
                break;
            case R.id.btn_search:
                // A search always restarts at page 1, so onPostExecute replaces the list instead
                // of appending.
                if(mStrBeginDate != null && mStrEndDate != null) {
                    loadPassedData(1, mStrBeginDate, mStrEndDate, strWareCate, strWareInfo);
                }else{
                    showToast("请选择起止日期！");
                }
                break;
        }
    }

    /**
     * 选择起止日期
     */
    private void selectBeginEndDate(final View dateView,String strDate,final int beginOrEnd){//0;起始日  1：截至日

        // The popup holds year, month and day wheels. Every wheel change calls updateDays, which
        // writes the date into mStrBeginDate or mStrEndDate right away. OK only checks the range
        // and updates the label.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.single_select_date, null);

        TextView textView = (TextView)view.findViewById(R.id.tv_title);
        textView.setText("选择日期");

        Calendar calendar = new GregorianCalendar();
        try {
            // If strDate does not parse, the exception is logged and the calendar keeps the
            // current time.
            calendar.setTime(df.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Alpha 100 of 255 makes the popup's background partly see-through.
        view.getBackground().setAlpha(100);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final WheelView month0 = (WheelView) view.findViewById(R.id.month0);
        final WheelView year0 = (WheelView) view.findViewById(R.id.year0);
        final WheelView day0 = (WheelView) view.findViewById(R.id.day0);

        // month
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(year0, month0, day0, beginOrEnd);
            }
        };

        // Calendar.MONTH counts from zero, so it is also the index of that month in the months
        // array: January is 0 and shows "1".
        int curMonth = calendar.get(Calendar.MONTH);
        String months[] = new String[] { "1", "2", "3", "4", "5", "6", "7","8", "9", "10", "11", "12" };
        month0.setViewAdapter(new DateArrayAdapter(getActivity(), months, curMonth));
        month0.setCurrentItem(curMonth);
        month0.addChangingListener(listener);

        // year
        int curYear = calendar.get(Calendar.YEAR);
        int year = curYear;
        // The year wheel runs from the current year minus five to the current year, so a year's
        // index is year - (current - 5). Today's year gives index 5, the last item. The last
        // argument, 0, highlights the first item.
        year0.setViewAdapter(new DateNumericAdapter(getActivity(), Calendar.getInstance().get(Calendar.YEAR)-5, Calendar.getInstance().get(Calendar.YEAR), 0));
        year0.setCurrentItem(year - Calendar.getInstance().get(Calendar.YEAR)+5);
        year0.addChangingListener(listener);

        // Captured before the updateDays call below, which overwrites the field being edited.
        // These values are restored if OK finds the begin date after the end date.
        final String oldBeginDate = mStrBeginDate;
        final String oldEndDate = mStrEndDate;

        // day
        updateDays(year0, month0, day0, beginOrEnd);
        day0.addChangingListener(listener);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The day wheel index is day of month minus one, so the 15th is index 14.
        day0.setCurrentItem(day-1);

        Button btnOk = (Button)view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup closes before validation, so after a rejected range the user has to
                // reopen the picker.
                pop.dismiss();

                try{
                    // Example: begin 20xx0310 and end 20xx0301 compare as 310 > 301 in the last
                    // digits, so both fields are restored to their values from when the popup
                    // opened and the label stays unchanged.
                    if(mStrBeginDate != null && mStrEndDate != null && Integer.valueOf(mStrBeginDate) > Integer.valueOf(mStrEndDate)) {
                        mStrBeginDate = oldBeginDate;
                        mStrEndDate = oldEndDate;
                        Toast.makeText(getActivity(), "结束日期早于开始日期，请重新选择！", Toast.LENGTH_LONG).show();
                        return;
                    }
                }catch (NumberFormatException ne){
                    ne.printStackTrace();
                }

                try{
                    // Only the label that opened this picker is refreshed, since only that field
                    // was written by updateDays.
                    if(beginOrEnd==0) {
                        if(mStrBeginDate != null) {
                            ((TextView)dateView).setText(df1.format(df.parse(mStrBeginDate)));
                        }
                    }else if(beginOrEnd==1){
                        if(mStrEndDate != null) {
                            ((TextView)dateView).setText(df1.format(df.parse(mStrEndDate)));
                        }
                    }
                }catch (ParseException pe){
                    pe.printStackTrace();
                }
            }
        });

        // Without a background drawable, a focusable PopupWindow does not close on the back key on
        // older platform versions; outside touches are turned off below.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.showAtLocation(dateView, Gravity.BOTTOM, 0, 0);
        pop.update();

    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    void updateDays(WheelView year, WheelView month, WheelView day, int beginOrEnd) {
        // The calendar starts at today. Today's day of month is kept only for the highlight, and
        // the day is set to 1 before the year and month change. Without that, a lenient calendar
        // on the 31st set to April would roll into May.
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Wheel index 0 to 5 maps back to current year minus five up to the current year, the same
        // range as the year adapter.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)-5 + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // For example, February gives 29 in a leap year and 28 otherwise; April gives 30.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The highlighted day index is today's day-of-month.
        day.setViewAdapter(new DateNumericAdapter(getActivity(), 1, maxDays, today - 1));
        // Clamps the old selection to the new month. Example: index 30 (the 31st) then February in
        // a common year gives min(28, 31) = 28, and the wheel moves to index 27.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);

        String mm = null;
        String dd = null;
        // Month indexes 0 to 8 are months 1 to 9 and get a leading zero, so index 8 gives "09" and
        // index 9 gives "10".
        if(month.getCurrentItem()<9){
            mm = "0"+(month.getCurrentItem() + 1);
        }else{
            mm = ""+(month.getCurrentItem() + 1);
        }

        // Days below 10 are padded the same way, so the result is always eight digits, matching
        // df.
        if(curDay<10){
            dd = "0"+curDay;
        }else{
            dd = ""+curDay;
        }
        // Writes the live field; the OK handler relies on this value already being set.
        if(beginOrEnd==0) {
            mStrBeginDate = calendar.get(Calendar.YEAR) + mm+dd;
        }else if(beginOrEnd==1){
            mStrEndDate = calendar.get(Calendar.YEAR) + mm+dd;
        }
    }

    /**
     * 商品类别选择
     */
    private void popupWareCateSelect(View v) {
        // Lists the categories from ATradeApp.GpWareCateListMap. Tapping one sets strWareCate to
        // its id, shows its title, clears the ware selection and closes the popup.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_buy_or_sal_select, null);
        view.getBackground().setAlpha(100);
        TextView title = (TextView) view.findViewById(R.id.tw_problem_select_title);
        title.setVisibility(View.VISIBLE);
        title.setText("请选择商品类别");

        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Rebuilt every time the popup opens and kept in the field, so the click handler can read
        // the tapped position from the same list the adapter shows.
        mListWareCates = getWareCateData();
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(),mListWareCates,R.layout.tw_problem_list_item,
                new String[]{"id", "title"},new int[]{R.id.tw_problem_id,R.id.tw_problem_title});
        ListView listView = (ListView) view.findViewById(R.id.lview_problem_list);
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos,
                                    long id) {
                strWareCate = mListWareCates.get(pos).get("id").toString();
                tvWareCate.setText(mListWareCates.get(pos).get("title").toString());
                tvWareInfo.setText("");
                strWareInfo = "";
                pop.dismiss();
            }
        });

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        pop.update();
    }

    /**
     * 获取商品类别数据
     * @return
     */
    private List<Map<String, Object>> getWareCateData() {
        // WAREKIND is copied to "id" and WAREKINDNAME to "title", the two keys SimpleAdapter binds
        // to the row views. An empty source list gives an empty popup.
        List<Map<String, Object>> listWareCate = new ArrayList<Map<String, Object>>();
        for(int i=0;i<ATradeApp.GpWareCateListMap.size();i++){
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("id",ATradeApp.GpWareCateListMap.get(i).get("WAREKIND"));
            item.put("title",ATradeApp.GpWareCateListMap.get(i).get("WAREKINDNAME"));
            listWareCate.add(item);
        }
        return listWareCate;
    }

    /**
     * 商品选择
     */
    private void popupWareListSelect(View v,String strWareType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_buy_or_sal_select, null);
        view.getBackground().setAlpha(100);
        TextView title = (TextView) view.findViewById(R.id.tw_problem_select_title);
        title.setVisibility(View.VISIBLE);
        title.setText("请选择商品");

        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Stored in the field for the same reason as mListWareCates: the click handler reads the
        // tapped row by position.
        mListWareInfos = getWareListData(strWareType);
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(),mListWareInfos,R.layout.tw_problem_list_item,
                new String[]{"id", "title"},new int[]{R.id.tw_problem_id,R.id.tw_problem_title});
        ListView listView = (ListView) view.findViewById(R.id.lview_problem_list);
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos,
                                    long id) {
                strWareInfo = mListWareInfos.get(pos).get("id").toString();
                tvWareInfo.setText(mListWareInfos.get(pos).get("title").toString());
                pop.dismiss();
            }
        });

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        pop.update();
    }

    /**
     * 获取商品数据
     * @return
     */
    private List<Map<String, Object>> getWareListData(String strWareType) {
        List<Map<String, Object>> listWareInfo = new ArrayList<Map<String, Object>>();

        // A category with no entry gives an empty list. The price fields are copied too, but the
        // popup binds only "id" and "title".
        if(ATradeApp.GpWareInfoMapList.containsKey(strWareType)) {
            List<SerializableMap> list = ATradeApp.GpWareInfoMapList.get(strWareType);
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("id", list.get(i).getMap().get("WAREID"));
                item.put("title", list.get(i).getMap().get("WARENAME"));
                item.put("highprice", list.get(i).getMap().get("HIGHPRICE"));
                item.put("lowprice", list.get(i).getMap().get("LOWPRICE"));
                item.put("minprice", list.get(i).getMap().get("MINPRICE"));
                listWareInfo.add(item);
            }
        }
        return listWareInfo;
    }

    /**
     * 加载列表静数据(立即申请或详情)
     */
    private class TaskGetContractForSelf extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... param) {
            // Parameter order, matching the execute calls: 0 side, 1 page, 2 begin date, 3 end
            // date, 4 category, 5 ware. This runs on a worker thread, so the blocking
            // getContractMain call does not hold up the UI.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("WSETNO", "");
            map.put("WSETDATE", "");
            if ("0".equals(param[0])) {
                map.put("SEARCHTYPE", "B");// 买或卖
            } else {
                map.put("SEARCHTYPE", "S");
            }
            map.put("PLATSYSID", "");
            map.put("WAREID", "");
            map.put("WARENAME", "");
            map.put("WAREKINDID", "");
            map.put("BAILTYPE", "");
            map.put("STATE", "0");//状态
            map.put("SOURCEBILLID", "");
            map.put("SETTYPE","2");//2:表示自主转让和入场转让
            map.put("WSETDATESTART",param[2]);//开始时间
            map.put("WSETDATEEND",param[3]);//结束时间
            map.put("WARECLASS",param[4]);//商品类别
            map.put("WAREKINDID","");
            map.put("WAREID",param[5]);//商品
            map.put("PAGEINDEX",param[1]);
            // Forty rows per page; pull-up moves on by asking for the next PAGEINDEX.
            map.put("PAGESIZE","40");
            return new ContractAdapter().getContractMain(map);
        }

        @Override
        protected void onPostExecute(Map<String, Object> map) {
            super.onPostExecute(map);
            // The refresh indicator is stopped before the result is checked, so it ends on success
            // and on failure.
            mListView.onRefreshComplete();

            if (map.size() > 0 && map.containsKey("STATE")) {
                // Only STATE "000000" counts as success. DATAS holds a JSON object whose DATA
                // array has one object per row.
                if ("000000".equals(map.get("STATE"))) {
                    try {
                        // 解析json，将数据重新封装
                        JSONObject mJsonSrc = new JSONObject(map.get("DATAS").toString());
                        JSONArray mJsonSrcData = new JSONArray(mJsonSrc.get("DATA").toString());

                        // Page 1 replaces the rows and any later page appends. mIntPage still
                        // matches this response, because no other task can start while this one is
                        // running.
                        if(mIntPage == 1){
                            mDataList.clear();
                        }
                        for (int i = 0; i < mJsonSrcData.length(); i++) {
                            Map<String, String> m = new HashMap<String, String>();
                            JSONObject mJsonSrcDataItem = new JSONObject(mJsonSrcData.get(i).toString());
                            Iterator<String> it = mJsonSrcDataItem.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                // Every value is converted with toString, so the adapter gets only
                                // strings: nested objects become JSON text and JSON null becomes
                                // "null".
                                m.put(key, mJsonSrcDataItem.get(key).toString());
                            }
                            mDataList.add(m);
                        }
                        mAdapter.notifyDataSetChanged();

                        // An empty page is not treated as an error. Page 1 shows "no data" and
                        // later pages show "no more data". mIntPage keeps the empty page's number.
                        if(mJsonSrcData.length() == 0){
                            if(mIntPage == 1){
                                showToast("暂无数据");
                            }else {
                                showToast("没有更多数据了");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A failure with a server message shows it as a toast; otherwise the whole
                    // response map is logged.
                    if (map.containsKey("MSG") && map.get("MSG") != null) {
                        showToast(map.get("MSG").toString());
                    } else {
                        android.util.Log.e(TAG, "获取待申请列表响应失败：" + map.toString());
                    }
                }
            } else {
                android.util.Log.e(TAG, "获取待申请列表响应异常：" + map.toString());
            }
        }
    }

    /**
     * Adapter for month wheel
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        /**
         * Constructor
         */
        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            // currentValue is the item index to highlight, not the month shown; the picker passes
            // the calendar's zero-based month.
            this.currentValue = current;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // getItem stores the index before it delegates, so when configureTextView runs during
            // that delegation it can compare the row being drawn with the highlight index and
            // colour that row blue.
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Recorded before the superclass builds the view, because configureTextView reads it
            // to pick the colour.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Adapter for numeric wheels
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int current) {
            super(context, minValue, maxValue);
            // As in the month adapter, this is an index from minValue: updateDays passes today - 1
            // for day values from 1, and the year wheel passes 0.
            this.currentValue = current;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Uses the same index check as the month adapter, so only the highlighted item is
            // drawn in blue.
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Stored before delegating so that configureTextView compares the row that is being
            // built.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

}
