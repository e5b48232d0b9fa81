/*
 * Lets the user pick a bank branch for account opening and returns the pick by broadcast. onCreate
 * reads the bank name from the intent and starts three AsyncTasks: a branch search by bank name, a
 * province and city tree load, and a full bank list load that looks up a branch id matching the
 * name. Choosing a province sets areaid from its first city. Once areaid is set, pull-to-refresh
 * and load-more use the area-filtered search instead of the name search. Both searches append to
 * mBankLikeList and share page and pageIndex. A tapped row is broadcast with action "bank" and the
 * activity finishes.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.funds.adapter.AdapterBank;
import com.quarilia.mit_atrade.funds.adapter.SpinnerAdapter;
import com.quarilia.mit_atrade.funds.bean.CityBean;
import com.quarilia.mit_atrade.funds.bean.DistrictsBean;
import com.quarilia.mit_atrade.funds.bean.ProvinceBean;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each get* helper keeps at most one instance of its task, and the two search tasks feed the same
 * result list, so whichever search last ran decides what the list shows.
 */
public class AtySearchBank extends AtyBase{
    //获取开户支行列表异步任务
    private BankLikeListTask mBankLikeListTask;
    /**
     * Name-only branch search, used while no area has been chosen.
     */
    private BankLikeListOldTask mBankLikeListOldTask;
    /**
     * Loads every bank so that banchId can be filled in for the area search.
     */
    private BankInfoTask mBaseInfoTask;
    private GetCityTask mGetCityList;
    private RegAdapter mRegAdapter;

    /**
     * Every bank from BankInfoTask as BANKNAME/BRANCHID maps; entries are appended and never
     * cleared.
     */
    private List<Map<String, String>> bankNameList = new ArrayList<>();//银行列表
    //选择框内容绑定
    private AdapterBank mAdapterNewsLatest;
    private SpinnerAdapter mAdapterWareList;
    private SpinnerAdapter mCityAdapterWareList;
    /**
     * Provinces in server order; the list index is the province position shared with cityListMap
     * and provinceList.
     */
    private List<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * Province rows for the province popup; AREANAME holds the province FULLNAME, not its short
     * name.
     */
    List<Map<String, String>> provinceList = new ArrayList<>();
    /**
     * Cities of the chosen province; the city adapter is built on this same list object, so it is
     * refilled in place, never reassigned.
     */
    List<Map<String, String>> cityList = new ArrayList<>();
    /**
     * One city list per province, at the same index as provinceList.
     */
    List<List<Map<String, String>>> cityListMap = new ArrayList<>();
    private List<List<CityBean>> options2Items =  new ArrayList<>();
    private List<List<List<DistrictsBean>>> options3Items = new ArrayList<>();
    /**
     * Bank name exactly as passed in; the name search sends it unchanged.
     */
    String oldBankName = "";
    /**
     * 1-based page number; load-more raises it first and a failed or empty fetch lowers it again.
     */
    int page = 1;
    /**
     * Branch id of the first bank whose name contains oldBankName; stays empty if there is no
     * match or BankInfoTask has not finished yet.
     */
    private String banchId = "";
    /**
     * Row offset sent to the server, recomputed from page in each search task as (page - 1) *
     * pageSize.
     */
    int pageIndex = 0;
    /**
     * Rows shown in the list; both search tasks add to it and dropSearches empties it.
     */
    ArrayList<Map<String, String>> mBankLikeList = new ArrayList<Map<String, String>>();
    int pageSize = 20;
    /**
     * Area id of the chosen city; while empty, refreshes use the name search, and once set they
     * use the area search.
     */
    String areaid = "";
    //去掉“银行”“行”字样后的银行名称，输入框为空时作为查询关键字
    String bankName;

    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.sp_province)
    TextView spProvince;
    @BindView(R.id.sp_city)
    TextView spCity;
    @BindView(R.id.ed_search_city)
    EditText edSearchCity;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.listview_msg_list)
    PullToRefreshListView listviewMsgList;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    /**
     * The same view as listviewMsgList, looked up again with findViewById; the tasks call
     * onRefreshComplete through this field.
     */
    PullToRefreshListView mPullToRefreshListView;
    /**
     * The province popup is built only after the city tree loads; the city popup is built lazily
     * by showListPopulCityWindow.
     */
    ListPopupWindow listPopupWindow,listCityPopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bank);
        ButterKnife.bind(this);
        // The empty layout becomes a spacer as tall as the status bar, so the content starts below
        // it.
        int statusHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = statusHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        // The title bar grows by the status bar height, e.g. a 60 px status bar plus a 132 px
        // title_bar_height makes it 192 px.
        layoutParams = mLlTitleBar.getLayoutParams();
        layoutParams.height = statusHeight + (int)getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams);

        setTopBarTransparent();
        tradeTvTitle.setText("开户支行");
        mRegAdapter = new RegAdapter();
        // The intent must carry a bank_name extra, since replace is called on it directly.
        oldBankName = getIntent().getStringExtra("bank_name");
        // Removes every "银行" and then every "行", so "XY银行" and "XY行" both become "XY"; the area
        // search uses this as its keyword while the search box is empty.
        bankName = oldBankName.replace("银行", "").replace("行", "").trim();
        mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listview_msg_list);
        mAdapterNewsLatest = new AdapterBank(AtySearchBank.this, mBankLikeList);
        mPullToRefreshListView.setAdapter(mAdapterNewsLatest);
        // BOTH enables pull-down refresh and pull-up load-more, handled by ptrOnRefreshListener.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(ptrOnRefreshListener);
        // The click position is reduced by one before indexing, so position 1 maps to
        // mBankLikeList[0]; the chosen BRANCHID/BANKNAME map is sent to a receiver registered for
        // action "bank".
        mPullToRefreshListView.setOnItemClickListener((parent, view, position, id) -> {
            Map<String, String> map = new HashMap<>();
            map = mBankLikeList.get(position - 1);
            Intent mIntent = new Intent();
            mIntent.putExtra("map", (Serializable) map);
            mIntent.setAction("bank");
            AtySearchBank.this.sendBroadcast(mIntent);
            finish();
        });
        // The first search uses only the bank name, because areaid is still empty here.
        getBankLikeOldInfo();
        spProvince.setText("请选择");
        spCity.setText("请选择");
        closeInputMethod();
        // The province popup is built when this load completes, which is why the province click
        // checks provinceList before showing it.
        doGetCityList();
        // The search requests are sent independently of this lookup, so a search sent before it
        // completes carries an empty BRANCHID.
        getBankInfo();
    }
    /**
     * 展示行政区选择框
     */
    private void showListPopulWindow() {
        // Runs once per successful city load; the popup is anchored to the province label and is
        // modal, so a tap outside closes it.
        listPopupWindow = new ListPopupWindow(this);
        mAdapterWareList = new SpinnerAdapter(this, provinceList, R.layout.drop_down_item_one);
        listPopupWindow.setAdapter(mAdapterWareList);
        listPopupWindow.setAnchorView(spProvince);
        listPopupWindow.setModal(true);
        // The chosen position indexes both provinceList and cityListMap, which line up because
        // GetCityTask fills them in the same loop.
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            //字符串赋值给按钮的文字
            spProvince.setText(provinceList.get(position).get("AREANAME"));
            // Clear and addAll refill the list the city adapter already holds, so
            // notifyDataSetChanged in showListPopulCityWindow picks up the new cities.
            cityList.clear();
            cityList.addAll(cityListMap.get(position));
            listPopupWindow.dismiss();
            // This only builds or refreshes the city popup; it is shown later, when the city label
            // is tapped.
            showListPopulCityWindow();
            // Preselecting the first city means picking a province alone is enough to switch
            // refreshes to the area search; a province without SUBS has its own id here.
            if(cityList.size() > 0){
                spCity.setText(cityList.get(0).get("AREANAME"));
                areaid = cityList.get(0).get("AREAID");
            }
        });
    }
    /**
     * 展示行政区选择框
     */
    private void showListPopulCityWindow() {
        // The popup and its adapter are created on the first province pick and reused after that.
        if(listCityPopupWindow == null){
            listCityPopupWindow = new ListPopupWindow(this);
        }
        if(mCityAdapterWareList == null){
            mCityAdapterWareList = new SpinnerAdapter(this, cityList, R.layout.drop_down_item_one);
            listCityPopupWindow.setAdapter(mCityAdapterWareList);
            listCityPopupWindow.setAnchorView(spCity);
            listCityPopupWindow.setModal(true);
        }else{
            mCityAdapterWareList.notifyDataSetChanged();
        }
        // The listener is set again on each call; it reads cityList at tap time, so it always
        // matches the current province.
        listCityPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int position, long id) {
                if(cityList.size() > 0){
                    spCity.setText(cityList.get(position).get("AREANAME"));
                    areaid = cityList.get(position).get("AREAID");
                }
                listCityPopupWindow.dismiss();
            }
        });
    }
    /**
     * 按钮点击事件
     */
    @OnClick({R.id.btn_cancel, R.id.sp_city,R.id.sp_province, R.id.trade_ibtn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A new area search starts from page 1 even while areaid is empty, in which case
            // AREAID is sent empty.
            case R.id.btn_cancel://过滤支行内容
                dropSearches();
                page = 1;
                getBankLikeInfo();
                break;
            case R.id.sp_city://展示城市选择框
                hideWindowSoftInput();
                // The city popup is only shown after a province has filled cityList, which also
                // guarantees the popup has been created.
                if(cityList.size() > 0){
                    if (listCityPopupWindow != null) {
                        if (!listCityPopupWindow.isShowing()) {
                            listCityPopupWindow.show();
                        }
                    }
                }

                break;
            case R.id.sp_province://展示省份选择框
                hideWindowSoftInput();
                // provinceList is only non-empty after GetCityTask has run showListPopulWindow, so
                // listPopupWindow is not null here.
                if(provinceList.size() > 0 ){
                    listPopupWindow.show();
                }
                break;
            case R.id.trade_ibtn_back:
                finish();
                break;
        }
    }

    /** Cancels the running searches and empties the list, before a search from page 1. */
    private void dropSearches() {
        // cancel(false) lets the background request finish but, by AsyncTask rules, skips
        // onPostExecute, so its rows are never appended; clearing the field makes the next get*
        // call create a fresh task.
        if (mBankLikeListTask != null) {
            mBankLikeListTask.cancel(false);
            mBankLikeListTask = null;
        }
        if (mBankLikeListOldTask != null) {
            mBankLikeListOldTask.cancel(false);
            mBankLikeListOldTask = null;
        }
        // The list is emptied and redrawn at once, so old rows do not show while page 1 loads.
        mBankLikeList.clear();
        mAdapterNewsLatest.notifyDataSetChanged();
    }

    PullToRefreshBase.OnRefreshListener2 ptrOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down restarts from the first page and drops any search in flight before
            // choosing which search to run.
            pageIndex = 0;
            page = 1;
            dropSearches();
            if(TextUtils.isEmpty(areaid)){
                getBankLikeOldInfo();
            }else{
                getBankLikeInfo();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Load-more asks for the next page, e.g. from page 2 to 3 with offset 40; the task
            // lowers page back if that page is empty or fails.
            page = page + 1;
            if(TextUtils.isEmpty(areaid)){
                getBankLikeOldInfo();
            }else{
                getBankLikeInfo();
            }
        }
    };

    /**
     * 查询全部银行信息和ID
     */
    private void getBankInfo() {
        // An AsyncTask can run only once, so a finished task is replaced by a new instance and a
        // running one makes the call do nothing.
        if (mBaseInfoTask == null) {
            mBaseInfoTask = new BankInfoTask();
        }

        if (mBaseInfoTask.getStatus() == AsyncTask.Status.PENDING) {
            // 我的任务还没有开始
            mBaseInfoTask.execute();
        } else if (mBaseInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
            // 我的任务正在运行
        } else if (mBaseInfoTask.getStatus() == AsyncTask.Status.FINISHED) {
            // 我的任务已结束
            mBaseInfoTask = new BankInfoTask();
            mBaseInfoTask.execute();
        }
    }

    /**
     * 查询城市列表
     */
    private void doGetCityList() {
        // Same single-instance rule as getBankInfo, applied to the city tree load.
        if (mGetCityList == null) {
            mGetCityList = new GetCityTask();
        }

        if (mGetCityList.getStatus() == AsyncTask.Status.PENDING) {
            // 我的任务还没有开始
            mGetCityList.execute();
        } else if (mGetCityList.getStatus() == AsyncTask.Status.RUNNING) {
            // 我的任务正在运行
        } else if (mGetCityList.getStatus() == AsyncTask.Status.FINISHED) {
            // 我的任务已结束
            mGetCityList = new GetCityTask();
            mGetCityList.execute();
        }
    }

    /**
     * 查询开户支行
     */
    private void getBankLikeInfo() {
        // While a search is still running, the request is dropped rather than queued; a page
        // raised by load-more is not reverted in that case.
        if (mBankLikeListTask == null) {
            mBankLikeListTask = new BankLikeListTask();
        }

        if (mBankLikeListTask.getStatus() == AsyncTask.Status.PENDING) {
            // 我的任务还没有开始
            mBankLikeListTask.execute();
        } else if (mBankLikeListTask.getStatus() == AsyncTask.Status.RUNNING) {
            // 我的任务正在运行
        } else if (mBankLikeListTask.getStatus() == AsyncTask.Status.FINISHED) {
            // 我的任务已结束
            mBankLikeListTask = new BankLikeListTask();
            mBankLikeListTask.execute();
        }
    }

    /**
     * Same single-instance rule, for the name-only search.
     */
    private void getBankLikeOldInfo() {
        if (mBankLikeListOldTask == null) {
            mBankLikeListOldTask = new BankLikeListOldTask();
        }

        if (mBankLikeListOldTask.getStatus() == AsyncTask.Status.PENDING) {
            // 我的任务还没有开始
            mBankLikeListOldTask.execute();
        } else if (mBankLikeListOldTask.getStatus() == AsyncTask.Status.RUNNING) {
        } else if (mBankLikeListOldTask.getStatus() == AsyncTask.Status.FINISHED) {
            mBankLikeListOldTask = new BankLikeListOldTask();
            mBankLikeListOldTask.execute();
        }
    }


    /**
     * 全部银行信息获取任务
     */
    private class BankInfoTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {

            HashMap<String, String> map = new HashMap<String, String>();
            Map<String, Object> result = new HashMap<String, Object>();
            // No request parameters are sent; the result map is read for "result", "data" and
            // "msg".
            result = mRegAdapter.getBankAllInfo(map);
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // "000000" is the only result code treated as success; any other code shows the server
            // msg.
            if ("000000".equals(result.get("result"))) {
                try {
                    // data is a JSON array of banks, each read for BANKNAME and BRANCHID.
                    JSONArray jsonsrray = new JSONArray(result.get("data").toString());
                    JSONObject bankObj = null;
                    for (int i = 0; i < jsonsrray.length(); i++) {
                        bankObj = jsonsrray.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("BANKNAME", bankObj.getString("BANKNAME"));
                        map.put("BRANCHID", bankObj.getString("BRANCHID"));
                        bankNameList.add(map);
                    }
                    // Takes the first bank whose name contains the full passed-in name, e.g. a
                    // listed "XY银行分行" matches "XY银行"; a later match is ignored.
                    for (int i = 0; i < bankNameList.size(); i++) {
                        if(bankNameList.get(i).get("BANKNAME").contains(oldBankName)){
                            banchId =  bankNameList.get(i).get("BRANCHID");
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showToast(result.get("msg").toString());
            }
        }

    }


    /**
     * 查询城市列表的异步任务
     *
     */
    private class GetCityTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            HashMap<String, String> map = new HashMap<String, String>();
            Map<String, Object> result = new HashMap<String, Object>();
            // The map is checked for being non-empty and for a "result" key before any field is
            // read.
            result = mRegAdapter.getCityList(map);
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if(result.size() > 0 && result.containsKey("result")){
                if ("000000".equals(result.get("result"))) {
                    try {
                        JSONObject demoJson = null;
                        // data is a JSON object whose "values" array holds provinces, each with
                        // optional SUBS cities that in turn have optional SUBS districts.
                        String value = (String) result.get("data");
                        demoJson = new JSONObject(value);
                        JSONArray payway = demoJson.getJSONArray("values");
                        for (int i = 0; i < payway.length(); i++) {
                            JSONObject data = payway.getJSONObject(i);
                            ProvinceBean mProvinceBean = new ProvinceBean();
                            mProvinceBean.setAreaid(data.getString("AREAID"));
                            mProvinceBean.setFullname(data.getString("FULLNAME"));
                            mProvinceBean.setName(data.getString("AREANAME"));
                            options1Items.add(mProvinceBean);
                            ArrayList<CityBean> cityList = new ArrayList<>();//该省的城市列表（第二级）
                            ArrayList<Map<String, String>> cityListData = new ArrayList<>();
                            ArrayList<List<DistrictsBean>> Province_DistrictList = new ArrayList<>();//该城市的所有地区列表
                            // A province with SUBS contributes one city row per child, each with
                            // its districts.
                            if (data.has("SUBS")) {
                                JSONArray citys = data.getJSONArray("SUBS");
                                for (int j = 0; j < citys.length(); j++) {
                                    JSONObject city_json = citys.getJSONObject(j);
                                    CityBean cityBean = new CityBean();
                                    cityBean.setAreaid(city_json.getString("AREAID"));
                                    cityBean.setName(city_json.getString("AREANAME"));
                                    cityBean.setFullname(city_json.getString("FULLNAME"));
                                    Map<String, String> mapBean = new HashMap<>();
                                    mapBean.put("AREAID",city_json.getString("AREAID"));
                                    mapBean.put("AREANAME",city_json.getString("AREANAME"));
                                    cityListData.add(mapBean);
                                    cityList.add(cityBean);
                                    ArrayList<DistrictsBean> CityList = new ArrayList<>();
                                    if (city_json.has("SUBS")) {
                                        JSONArray Districts = city_json.getJSONArray("SUBS");
                                        for (int k = 0; k < Districts.length(); k++) {
                                            JSONObject District_json = Districts.getJSONObject(k);
                                            DistrictsBean Districtlist = new DistrictsBean();
                                            Districtlist.setAreaid(District_json.getString("AREAID"));
                                            Districtlist.setName(District_json.getString("AREANAME"));
                                            Districtlist.setFullname(District_json.getString("FULLNAME"));
                                            CityList.add(Districtlist);
                                        }
                                    }
                                    Province_DistrictList.add(CityList);
                                }
                            } else {
                                // A province with no SUBS gets a single city row made from its own
                                // AREAID and AREANAME, so it can still be chosen and still yields
                                // an area id.
                                CityBean cityBean = new CityBean();
                                cityBean.setAreaid(data.getString("AREAID"));
                                cityBean.setName("");
                                cityBean.setFullname("");
                                Map<String, String> mapBean = new HashMap<>();
                                mapBean.put("AREAID",data.getString("AREAID"));
                                mapBean.put("AREANAME",data.getString("AREANAME"));
                                cityListData.add(mapBean);
                                cityList.add(cityBean);
                                ArrayList<DistrictsBean> CityList = new ArrayList<>();
                                DistrictsBean Districtlist = new DistrictsBean();
                                Districtlist.setAreaid(data.getString("AREAID"));
                                Districtlist.setName("");
                                Districtlist.setFullname(data.getString("FULLNAME"));
                                CityList.add(Districtlist);
                                Province_DistrictList.add(CityList);
                            }
                            // All three lists get one entry per province in the same iteration,
                            // which keeps their indexes aligned with options1Items.
                            cityListMap.add(cityListData);
                            options2Items.add(cityList);
                            options3Items.add(Province_DistrictList);
                        }
                        // Province rows are built only after the whole tree parses; a parse
                        // failure above leaves the tree lists partly filled and provinceList
                        // empty.
                        for (int i = 0;i < options1Items.size();i++){
                            Map<String,String> mapData = new HashMap<>();
                            mapData.put("AREAID", options1Items.get(i).getAreaid());
                            mapData.put("AREANAME", options1Items.get(i).getFullname());
                            provinceList.add(mapData);
                        }
                        // The province popup is built only when at least one province was parsed.
                        if(provinceList.size() > 0){
                            showListPopulWindow();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast(result.get("msg").toString());
                }
            }
        }
    }
    /**
     * 查询城市开户支行地址近似的异步任务
     *
     */
    private class BankLikeListTask extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Captured in onPreExecute so doInBackground never touches the EditText off the UI thread.
         */
        private String keyword;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            keyword = edSearchCity.getText().toString();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {

            Map<String, String> map = new HashMap<String, String>();
            Map<String, Object> result = new HashMap<String, Object>();
            // Converts the page to a row offset, e.g. page 3 with pageSize 20 gives PAGESTART 40.
            pageIndex = ((page - 1) * pageSize);
            map.put("BRANCHID", banchId);
            map.put("AREAID", areaid);
            // The keyword is read from the EditText on the UI thread, when the task starts.
            if(TextUtils.isEmpty(keyword)){
                // With an empty search box the shortened bank name is the keyword; otherwise the
                // typed text replaces it.
                map.put("BANKNAME", bankName);
            }else{
                map.put("BANKNAME", keyword);
            }
            map.put("PAGESTART", ""+pageIndex);
            map.put("PAGESIZE", ""+pageSize);
            result = mRegAdapter.getBankLikeList(map);
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // On success each DATA row is appended, so page 1 follows a cleared list and later
            // pages add to the end.
            if ("000000".equals(result.get("result"))) {
                try {
                    JSONObject bankObj = new JSONObject(result.get("data").toString());
                    JSONArray DATA = bankObj.getJSONArray("DATA");
                    if (DATA.length() > 0) {
                        JSONObject itemObj;
                        for (int i = 0; i < DATA.length(); i++) {
                            itemObj = DATA.getJSONObject(i);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("BRANCHID", itemObj.getString("BRANCHID"));
                            map.put("BANKNAME", itemObj.getString("BANKNAME"));
                            mBankLikeList.add(map);
                        }
                    } else {
                        // An empty first page shows "no data"; an empty later page shows "no more
                        // data" and lowers page, so the next pull-up asks for the same page again.
                        if (page == 1) {
                            mAdapterNewsLatest.notifyDataSetChanged();
                            showToast(R.string.no_data);
                        }
                        if (page > 1) {
                            showToast(R.string.no_more_data);
                            page = page - 1;
                        }
                    }
                    mAdapterNewsLatest.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally so the refresh indicator stops even when the response does
                    // not parse.
                    mPullToRefreshListView.onRefreshComplete();
                }
            } else {
                // A failed load-more lowers page back to the last page that loaded.
                if (page > 1) {
                    page = page - 1;
                }
                mPullToRefreshListView.onRefreshComplete();
                showToast(result.get("msg").toString());
            }
        }

    }


    /**
     * 按银行名称查询开户支行的异步任务
     *
     */
    private class BankLikeListOldTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {

            Map<String, String> map = new HashMap<String, String>();
            Map<String, Object> result = new HashMap<String, Object>();
            pageIndex = ((page - 1) * pageSize);
            // The full bank name is sent under both "name" and "bankname", along with the offset
            // and page size.
            map.put("name", oldBankName);
            map.put("bankname", oldBankName);
            map.put("pageIdx", ""+pageIndex);
            map.put("pageSize", ""+pageSize);

            result = mRegAdapter.getBankLikeOld(map);
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if ("000000".equals(result.get("result"))) {
                try {
                    String value = (String) result.get("data");
                    JSONObject bankObj  = new JSONObject(value);
                    // Rows come from "values" with BANKBRANCHID and BANKBRANCHNAME, which are
                    // renamed to BRANCHID and BANKNAME so the adapter and the click broadcast see
                    // the same keys from either search.
                    JSONArray DATA = bankObj.getJSONArray("values");
                    if (DATA.length() > 0) {
                        JSONObject itemObj;
                        for (int i = 0; i < DATA.length(); i++) {
                            itemObj = DATA.getJSONObject(i);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("BRANCHID", itemObj.getString("BANKBRANCHID"));
                            map.put("BANKNAME", itemObj.getString("BANKBRANCHNAME"));
                            mBankLikeList.add(map);
                        }
                    } else {
                        // Same empty-page handling as the area search: a notice, plus a page
                        // rollback after page 1.
                        if (page == 1) {
                            mAdapterNewsLatest.notifyDataSetChanged();
                            showToast(R.string.no_data);
                        }
                        if (page > 1) {
                            showToast(R.string.no_more_data);
                            page = page - 1;
                        }
                    }
                    mAdapterNewsLatest.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    mPullToRefreshListView.onRefreshComplete();
                }
            } else {
                // A failed request rolls back the page and stops the refresh before the server msg
                // is shown.
                if (page > 1) {
                    page = page - 1;
                }
                mPullToRefreshListView.onRefreshComplete();
                showToast(result.get("msg").toString());
            }
        }

    }

    /**
     * 关闭输入法
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(AtySearchBank.INPUT_METHOD_SERVICE);
        // isActive() with no view reports whether any view is the input method target; the
        // keyboard is then hidden using the search box's window token.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(edSearchCity.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
