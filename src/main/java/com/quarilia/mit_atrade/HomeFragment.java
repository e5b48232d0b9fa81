/*
 * Runs the home screen: an auto-scrolling ad banner, grids of recommended wares split by asset
 * type, a pull-to-refresh list of trade details and a list of ware quotes. Background work uses
 * AsyncTasks and the shared execHelperPool. getAllPoints fills wareInfos and raises isPonits.
 * TaskGetMarkets polls for that flag and for quotes in ATradeApp.wareMarketMapList, then rebuilds
 * the grids under mLock. The bound BackGoService pushes quotes as local broadcasts.
 * MessageBackReciver merges them into the shared quote map and refreshes the grids and the quote
 * list. An update check can show a dialog that starts DownloadServiceForAPK.
 */
package com.quarilia.mit_atrade;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.commodity.adapter.CommodityHomeAdapter;
import com.quarilia.mit_atrade.commons.DownloadServiceForAPK;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.adapter.AdImagePagerAdapter;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.UtilHandleErrorMsg;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.CustomTextView;
import com.quarilia.mit_atrade.commons.widget.WidgetGridView;
import com.quarilia.mit_atrade.commons.widget.XCircleIndicator;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCustomDialogScroll;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.notice.adapter.NewsAdapter;
import com.quarilia.mit_atrade.third.autoscrollviewpager.AutoScrollViewPager;
import com.quarilia.mit_atrade.third.autoscrollviewpager.ListUtils;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterRecommend;
import com.quarilia.mit_atrade.trademarket.adapter.MarketOrderAdpter;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.pingan.alivedemo.utils.SpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends FragmentBase {
    private static final String TAG = "HomeFragment";
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Static, so it outlives this fragment instance. refreshLamp reuses it instead of fetching
     * banners again. GetAdBannersAsyncTask replaces it; NewGetAdBannersAsyncTask appends to it.
     */
    public static List<Map<String, String>> imgs = new ArrayList<Map<String, String>>();
    @BindView(R.id.xCircleIndicator)
    XCircleIndicator indicator;
    @BindView(R.id.view_pager)
    AutoScrollViewPager autoScrollViewPager;
    @BindView(R.id.tv_service_hotline)
    ImageView ivService;
    @BindView(R.id.gv_goods)
    WidgetGridView mGoods;
    @BindView(R.id.gv_menu_list)
    WidgetGridView gvMenuList;

    /**
     * Looked up again with findViewById for the same id that is bound to gvMenuList, only so its
     * spacing can be set to zero.
     */
    private WidgetGridView mGridList;
    Unbinder unbinder;

    /**
     * Set by the host. onViewClicked forwards the four "more" taps to it, and while it is null
     * those taps do nothing.
     */
    OnViewClickListener mOnViewClickListener;

    private AdImagePagerAdapter mImagePagerAdapter;
    private NewsAdapter mNewsAdapter;

    SpHelper sp;

    @BindView(R.id.lv_cjmx)
    PullToRefreshListView lvCjmx;
    @BindView(R.id.lv_spxx)
    PullToRefreshListView lvSpxx;
    @BindView(R.id.tv_more_commodity)
    TextView tv_more_commodity;
    @BindView(R.id.tv_more_goods)
    TextView tvMoreGoods;
    @BindView(R.id.tv_more_order)
    TextView tvMoreOrder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMoreRecommend;
    AdapterRecommend adapterOrder;
    AdapterRecommend adapterGoods;
    private TradeMarketAdapter tradeMarketAdapter;
    /**
     * lvCjmx shows trade detail rows loaded by GetOrderDetailsTask. lvSpxx shows quotes filtered
     * by renewTrade. Each adapter wraps the matching list below, which is cleared and refilled in
     * place.
     */
    private AdapterCjmx<Map<String, String>> mAdapterCjmx;
    private AdapterSpxx<Map<String, String>> mAdapterSpxx;
    private ArrayList<Map<String, String>> mCjmxListData;
    private ArrayList<Map<String, String>> mSpxxListData;
    @BindView(R.id.rl_zjgp)
    View rl_zjgp;

    @BindView(R.id.marquee_view)
    CustomTextView marqueeView;

    @BindView(R.id.gv_commodity)
    GridView mGvCommodity;

    /**
     * initView seeds it with four empty maps, so the commodity grid opens with four blank cells.
     */
    private ArrayList<Map<String,String>> mCommodityList=new ArrayList<>();
    private CommodityHomeAdapter mCommodityHomeAdapter;

    private  WidgetCommonProgressDialog mProgressDialog;

    @BindView(R.id.gv_order)
    WidgetGridView mGvOrder;
    @BindView(R.id.ll_commodity)
    RelativeLayout llCommodity;
    @BindView(R.id.ll_recommend)
    RelativeLayout rlremmmend;//资金包
    @BindView(R.id.ll_order)
    RelativeLayout rlOrder;//订单
    @BindView(R.id.ll_goods)
    RelativeLayout rlGoods;//商品


    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.fr_container)
    FrameLayout frcontainer;

    @BindView(R.id.flayout_ad_news)
    RelativeLayout flayoutAdNews;
    @BindView(R.id.ll_tabTopView)
    LinearLayout llTabTopView;

    /**
     * 暴露给外部接口 当布局点击用
     * @param mOnViewClickListener
     */
    public void setmOnViewClickListener(OnViewClickListener mOnViewClickListener) {
        this.mOnViewClickListener = mOnViewClickListener;
    }

    /**
     * Lets the host handle the "more" links of the recommend, goods, order and commodity sections.
     */
    public interface OnViewClickListener {
        void onClick(View view);
    }

    /**
     * Backing list of the banner adapter. The banner code clears and refills this same list and
     * then calls setSize and notifyDataSetChanged, rather than assigning a new list.
     */
    private ArrayList<Map<String, String>> imageIdList;

    /**
     * Set by updateReturn from the "file" field of the update reply. The dialog button, the
     * permission result and the activity result all pass it to DownloadServiceForAPK.
     */
    String apkPath;
    /**
     * The write-storage code goes out with requestPermissions in updateReturn and is matched in
     * onRequestPermissionsResult. The unknown-app code is only checked in onActivityResult.
     */
    private static final int REQUEST_CODE_WRITE_STORAGE =1002;
    private static final int REQUEST_CODE_UNKNOWN_APP =2001;



    /**
     * Order matters here. Views are bound and initView builds the lists, adapters and progress
     * dialog before anything can use them. The receiver is registered before the service is
     * started and bound, and the startup requests run in between.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("HomeFragment", "onCreateView......");
        // Inflated with no parent, so the layout's root layout params are not applied against the
        // container.
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment, null);
        // ButterKnife must bind first, because initView reads the bound fields at once.
        unbinder = ButterKnife.bind(this, mView);
        initView(mView);
        // Only SOCKET_PUSH_DATA_ACTION is acted on in MessageBackReciver; the other four actions
        // reach it and are ignored.
        mLocalBroadcastManager=LocalBroadcastManager.getInstance(getActivity());
        mReciver = new MessageBackReciver();

        mServiceIntent = new Intent(getContext(), BackGoService.class);
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_DATA_ACTION");

        mIntentFilter.addAction("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_DEALS_DATA_ACTION");

        // Registering before startService and bindService means pushes sent soon after the
        // connection already reach the receiver. onDestroy unregisters it.
        mLocalBroadcastManager.registerReceiver(mReciver, mIntentFilter);


        // refreshLamp uses the static imgs cache if it already holds banners and otherwise fetches
        // them.
        refreshLamp();
        // getAllPoints loads the ware catalogue on a pool thread. The TaskGetMarkets started next
        // spins until that finishes and quotes have arrived.
        getAllPoints();

        execHelperPool.execute(new TaskGetMarkets());


        // Both TradeMarketAdapter and the two list adapters are created after initView, so
        // initView cannot touch them.
        sp=new SpHelper(mContext);
        tradeMarketAdapter = new TradeMarketAdapter();
        mCjmxListData = new ArrayList<>();
        mSpxxListData = new ArrayList<>();
        mAdapterCjmx = new AdapterCjmx<>(mContext, mCjmxListData);
        mAdapterSpxx = new AdapterSpxx<>(mContext, mSpxxListData);
        lvCjmx.setAdapter(mAdapterCjmx);
        // Both pull directions are enabled. Pulling down reloads through GetOrderDetailsTask;
        // pulling up only ends the refresh animation after 500 ms.
        lvCjmx.setMode(PullToRefreshBase.Mode.BOTH);
        lvCjmx.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetOrderDetailsTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 延迟500毫秒后结束刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvCjmx.onRefreshComplete();
                    }
                }, 500);
            }
        });
        lvSpxx.setAdapter(mAdapterSpxx);
        // The quote list gets no pull gestures; it is refreshed only by renewTrade.
        lvSpxx.setMode(PullToRefreshBase.Mode.DISABLED);

        // Shows whatever quotes wareMarketMapList holds now. If wareInfos is still empty,
        // renewTrade shows all of them unfiltered.
        initData();
        //添加版本升级处理
        boolean initupd=UtilPreferences.getBoolean(getContext(), "3.2.9",true);
        // The preference keyed by the version string starts true and is switched to false on the
        // first run; initupd decides nothing else here.
        if(initupd){
            UtilPreferences.putBoolean(getContext(), "3.2.9", false);
        }
        // The update check sends "3.2.9" as the ver parameter. After it, GetWareInfoTask loads the
        // attribute table into wareAttrInfo and then reapplies it to the quote list.
        GetSoftUpdateAsyncTask mGetSoftUpdateAsyncTask = new GetSoftUpdateAsyncTask();
        mGetSoftUpdateAsyncTask.execute("3.2.9");

        //加载资产映射关系
        new GetWareInfoTask().execute();

        // The service is started and also bound. Unbinding in onDestroy therefore does not stop
        // it, and conn subscribes to quotes once the binder arrives.
        mContext.startService(mServiceIntent);
        mContext.bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE);

        Log.d(TAG, "onCreateView");
        // lazyLoadData returns early until this is set.
        isViewPrepared = true;
        return mView;
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
    }



    //刷新跑马灯管理
    void refreshLamp(){
        // Restarts scrolling and fills the banner from the static imgs cache when it has entries.
        // With an empty cache it fetches banners through NewGetAdBannersAsyncTask instead.
        if(autoScrollViewPager!=null){
            autoScrollViewPager.startAutoScroll();

            // imageIdList and mImagePagerAdapter come from initView, which has already run when
            // onCreateView calls this.
            if(imgs.size()>0){
                imageIdList.clear();
                imageIdList.addAll(imgs);
                mImagePagerAdapter.setSize(imgs.size());
                mImagePagerAdapter.notifyDataSetChanged();

                indicator.initData(imageIdList.size(), 0);
                indicator.setCurrentPage(0);
            }else {
                //获取新版本广告数据
                new NewGetAdBannersAsyncTask().execute();
            }

        }
    }

    /**
     * Not cancelable by back press. showProgressDialog and hideProgressDialog check isShowing, so
     * repeated calls do not show or dismiss twice.
     */
    private void initProgressDialog(){
        mProgressDialog = WidgetCommonProgressDialog.createDialog(getActivity());
        mProgressDialog.setCancelable(false);
    }

    private void showProgressDialog() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog(){
        if(mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    private Intent mServiceIntent;
    private IntentFilter mIntentFilter;
    /**
     * Handles the link to BackGoService. onServiceDisconnected nulls iBackService, which makes
     * TaskGetMarkets skip its closing subscription.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            iBackService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the AIDL stub interface before the first call.
            iBackService = IBackService.Stub.asInterface(service);
            // Runs on the pool so the main thread does not sit through the 500 ms wait or the
            // send. A RemoteException is logged and the subscription is not retried here.
            execHelperPool.execute(() -> {
                try {
                    if (iBackService != null) {
                        Thread.sleep(500);
                        iBackService.sendMessage("getAllWaresMarket");
                        Thread.sleep(1500);
                    } else {
                        Log.e(TAG, "iBackService is null .");
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "1行情订阅品种异常========>");
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            });
        }
    };
    /**
     * Public and static: the whole app's AsyncTask thread pool. A polling TaskGetMarkets keeps one
     * of its threads busy.
     */
    public static Executor execHelperPool = AsyncTask.THREAD_POOL_EXECUTOR;
    private MessageBackReciver mReciver;
    private IBackService iBackService;

    @Override
    protected void lazyLoadData() {
        // Loads only when the fragment is visible and its view has been built, so a visibility
        // change before onCreateView does nothing.
        if (!isFragmentVisible || !isViewPrepared) {
            return;
        }
        // Clearing the flag first makes any TaskGetMarkets still polling wait for this new
        // catalogue rather than the previous one.
        isPonits=false;
        getAllPoints();
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("HomeFragment", "onstart......");

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Scrolling resumes only when refreshLamp calls startAutoScroll again.
        autoScrollViewPager.stopAutoScroll();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with bindService and registerReceiver in onCreateView.
        getActivity().unbindService(conn);
        mLocalBroadcastManager.unregisterReceiver(mReciver);
    }

    /**
     * 初始化布局
     *
     * @param mView
     */
    private void initView(View mView) {
        // The blank bar is sized to the status bar, and the title bar to the status bar plus
        // title_bar_height. With a 24 px status bar and a 48 px dimension the title bar is 72 px
        // tall.
        int statusBarHeight = UtilScreen.getStatusBarHeight(getContext());
        android.view.ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        layoutParams = mLlTitleBar.getLayoutParams();
        layoutParams.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams);

        initProgressDialog();

        mUtilHandleErrorMsg = new UtilHandleErrorMsg();
        imageIdList = new ArrayList<>();
        // The infinite loop lets the pager run through a very large range of virtual positions;
        // MyOnPageChangeListener maps them back with a modulo.
        mImagePagerAdapter = new AdImagePagerAdapter(getActivity(), imageIdList).setInfiniteLoop(true);
        autoScrollViewPager.setAdapter(mImagePagerAdapter);
        autoScrollViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The banner turns every 2000 ms.
        autoScrollViewPager.setInterval(2000);
        autoScrollViewPager.startAutoScroll();

        if (imageIdList.size() > 0) {
            // Starts near the middle of the int range at a multiple of the image count, so page 0
            // is shown with room to swipe both ways. With 4 images, 1073741823 minus (1073741823 %
            // 4 = 3) gives 1073741820. The size check prevents a modulo by zero.
            autoScrollViewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % ListUtils.getSize(imageIdList));
        }
        indicator.initData(imageIdList.size(), 0);
        indicator.setCurrentPage(0);
        mNewsAdapter = new NewsAdapter();


        // Spacing is zeroed on this grid only.
        mGridList = (WidgetGridView) mView.findViewById(R.id.gv_menu_list);
        mGridList.setHorizontalSpacing(0);
        mGridList.setVerticalSpacing(0);
        // Four empty maps go into the app-wide market list. Both recommend grids show them as
        // placeholders until TaskGetMarkets clears and refills that list.
        ATradeApp.getInstance().getmListMarkets().add(new HashMap<>());
        ATradeApp.getInstance().getmListMarkets().add(new HashMap<>());
        ATradeApp.getInstance().getmListMarkets().add(new HashMap<>());
        ATradeApp.getInstance().getmListMarkets().add(new HashMap<>());
        // Both adapters start on the same shared list instance. TaskGetMarkets later gives each of
        // them its own filtered list through setList.
        adapterOrder = new AdapterRecommend<>(getActivity(),
                ATradeApp.getInstance().getmListMarkets());
        adapterGoods = new AdapterRecommend<>(getActivity(),
                ATradeApp.getInstance().getmListMarkets());
        mGvOrder.setAdapter(adapterOrder);
        mGoods.setAdapter(adapterGoods);

        //--商品
        mCommodityList.add(new HashMap<>());
        mCommodityList.add(new HashMap<>());
        mCommodityList.add(new HashMap<>());
        mCommodityList.add(new HashMap<>());
        mCommodityHomeAdapter=new CommodityHomeAdapter<>(getActivity(),mCommodityList);
        mGvCommodity.setAdapter(mCommodityHomeAdapter);

        // The fund-custody entry is shown or hidden by the enable_zjgp boolean resource.
        if(mContext.getResources().getBoolean(R.bool.enable_zjgp)){
            rl_zjgp.setVisibility(View.VISIBLE);
        }else {
            rl_zjgp.setVisibility(View.GONE);
        }

    }

    private void initData() {

        // The map's values are copied into a new list, because Collections.sort in renewTrade
        // needs a List.
        List<Map<String, String>> list = new ArrayList<>();
        list.addAll(ATradeApp.wareMarketMapList.values());
        renewTrade(list);
    }

    /**
     * 更新最新行情
     *
     * @param listTemp
     */
    private void renewTrade(final List<Map<String, String>> listTemp) {
        // Sorts by WAREID as strings, so "10" comes before "9". Every entry must carry a WAREID or
        // the comparator throws.
        Collections.sort(listTemp, (o1, o2) -> {
            String newPrice1 = o1.get("WAREID");
            String newPrice2 = o2.get("WAREID");
            return newPrice1.compareTo(newPrice2);
        });
        // The list is rebuilt from scratch each time; the adapter sees it only after
        // notifyDataSetChanged at the end.
        mSpxxListData.clear();
        // Once the catalogue is loaded, only wares found in wareInfos whose ZCTYPE is "A" are
        // kept. A quote whose WAREID is not in wareInfos is dropped.
        if (wareInfos.size() > 0) {
            for (int i = 0; i < listTemp.size(); i++) {
                if (wareInfos.containsKey(listTemp.get(i).get("WAREID"))) {
                    String ZCTYPE = wareInfos.get(listTemp.get(i).get("WAREID")).get("ZCTYPE");
                    //这里只加竞价交易
                    if ("A".equals(ZCTYPE)) {
                        mSpxxListData.add(listTemp.get(i));
                    }
                }
            }
        } else {
            //没有资产信息时加入全部数据
            mSpxxListData.addAll(listTemp);
        }
        // Attributes are merged before the adapter is notified, so the first draw already includes
        // them.
        addAttrInfo();

        mAdapterSpxx.notifyDataSetChanged();
    }

    /**
     * Looks up each shown quote's WAREID in wareAttrInfo, which GetWareInfoTask keys by ATTRID. On
     * a hit it copies every attribute field into the quote map, overwriting keys with the same
     * name.
     */
    void addAttrInfo() {
        for (int i = 0; i < mSpxxListData.size(); i++) {
            if (wareAttrInfo.get(mSpxxListData.get(i).get("WAREID")) != null) {
                mSpxxListData.get(i).putAll(wareAttrInfo.get(mSpxxListData.get(i).get("WAREID")));
            }
        }
    }

    /**
     * Every tap first checks the network through the host activity, which must therefore be
     * AtyMain. The four market entries then check login; the hotline and the "more" links do not.
     */
    @OnClick({R.id.tv_service_hotline, R.id.ibtn_xj, R.id.ibtn_zq,
            R.id.ibtn_gp, R.id.tv_more, R.id.tv_more_goods, R.id.tv_more_order,
            R.id.rl_zjgp,R.id.tv_more_commodity})
    public void onViewClicked(View view) {
        // -1 from getNetMobile means no network: the host's error dialog is shown and the tap goes
        // no further.
        if (((AtyMain) getActivity()).getNetMobile() == -1) {
            ((AtyMain) getActivity()).showNetWorkErrorDialog();
            return;
        }
        // A null userId counts as logged out, and the tap opens LoginActivity instead of the
        // market screen.
        UserInfo userInfo = ATradeApp.mAppMode.getCurrentUserInfo();

        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ibtn_xj:     //xj
                if (userInfo.getUserId() != null) {
                    // 金融商品
                    intent.setClass(getActivity(), AtyXjMarket.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.ibtn_zq:   //zq
                if (userInfo.getUserId() != null) {
                    intent.setClass(getActivity(), AtyBdMarket.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.ibtn_gp:   //gp
                if (userInfo.getUserId() != null) {
                    intent.setClass(getActivity(), AtyGpMarket.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.rl_zjgp:   //资金托管
                if (userInfo.getUserId() != null) {
                    intent.setClass(getActivity(), AtyZJGpMarket.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.tv_service_hotline:
                intent.setClass(getActivity(), AtyHotLine.class);
                startActivity(intent);
                break;
            case R.id.tv_more:
                // These "more" links are delegated, and each does nothing when no listener was
                // set.
                if(null != mOnViewClickListener){
                    mOnViewClickListener.onClick(view);
                }
                break;
            case R.id.tv_more_goods:
                if(null != mOnViewClickListener){
                    mOnViewClickListener.onClick(view);
                }
                break;
            case R.id.tv_more_order:
                if(null != mOnViewClickListener){
                    mOnViewClickListener.onClick(view);
                }
                break;
            case R.id.tv_more_commodity:
                if(null != mOnViewClickListener){
                    mOnViewClickListener.onClick(view);
                }
                break;
            default:
                break;

        }
    }

    /**
     * 广告轮播页切换时更新指示器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (imageIdList.size() > 0) {
                // Maps the virtual pager position to a real image index. Position 1073741825 with
                // 4 images gives dot 1.
                indicator.setCurrentPage(position % ListUtils.getSize(imageIdList));
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }


    private GetAdBannersAsyncTask mGetAdBannersAsyncTask;

    /**
     * An AsyncTask can run only once. PENDING runs the existing task, RUNNING only logs, and
     * FINISHED replaces it with a fresh instance.
     */
    private void getAdBanners() {
        if (mGetAdBannersAsyncTask == null) {
            mGetAdBannersAsyncTask = new GetAdBannersAsyncTask();
        }
        if (mGetAdBannersAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
            mGetAdBannersAsyncTask.execute();
        } else if (mGetAdBannersAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            Log.e(TAG, "正在查询");
        } else if (mGetAdBannersAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            mGetAdBannersAsyncTask = new GetAdBannersAsyncTask();
            mGetAdBannersAsyncTask.execute();
        }
    }

    /**
     * @category 首页Banner
     */
    private class GetAdBannersAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Banner request against the older endpoint. Any exception leaves an empty result map.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> mResultMap = new HashMap<>();
            Map<String, String> mParamMap = new HashMap<>();
            try {
                mResultMap = mNewsAdapter.getAdminResult("/controller/rotate/listData?", mParamMap);
                if (mResultMap == null) {
                    mResultMap = new HashMap<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mResultMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            try {
                // Success is a "success" field whose text is "true"; the "data" text is parsed as
                // a list of string maps.
                if (resultMap.get("success") != null && "true".equals(resultMap.get("success").toString())) {
                    List<Map<String, String>> imgs = JSON.parseObject(resultMap.get("data").toString(), new TypeReference<List<Map<String, String>>>(){});
                    // The static cache is replaced even when the parsed list is empty; the view is
                    // updated only when it has entries.
                    HomeFragment.imgs = imgs;
                    if (imgs != null && imgs.size() > 0) {
                        imageIdList.clear();
                        imageIdList.addAll(imgs);
                        mImagePagerAdapter.setSize(imageIdList.size());
                        mImagePagerAdapter.notifyDataSetChanged();
                        indicator.initData(imageIdList.size(), 0);
                        indicator.setCurrentPage(0);
                    }
                }
                // Runs only when onPostExecute gets this far without an exception.
                hideProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * @category 首页Banner
     */
    private class NewGetAdBannersAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String mResultMap = "";
            Map<String, String> mParamMap = new HashMap<>();
            try {
                // Returns the raw reply text, so parsing happens on the main thread in
                // onPostExecute.
                mResultMap = mNewsAdapter.getNewAdminResult("/app/picture/list", mParamMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mResultMap;
        }

        @Override
        protected void onPostExecute(String resultMap) {
            super.onPostExecute(resultMap);
            try {
                hideProgressDialog();
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(resultMap);
                // Success is a "code" of "0"; the banners sit under data.items.
                if (jsonObject.get("code") != null && "0".equals(jsonObject.get("code").toString())) {
                    List<Map<String, String>> imgs = JSON.parseObject(jsonObject.getJSONObject("data").get("items").toString(), new TypeReference<List<Map<String, String>>>(){});
                    // The view list is cleared before the items are filtered.
                    imageIdList.clear();

                    if (imgs != null && imgs.size() > 0) {
                        for(int i = 0 ; i <imgs.size() ; i++){
                            // Only items whose pcno equals "01" are kept. They are appended to the
                            // static cache, which is not cleared here, as well as to the view
                            // list.
                            if("01".equals(imgs.get(i).get("pcno"))){
                                HomeFragment.imgs.add(imgs.get(i));
                                imageIdList.add(imgs.get(i));
                            }
                        }
                        mImagePagerAdapter.setSize(imageIdList.size());
                        mImagePagerAdapter.notifyDataSetChanged();
                        indicator.initData(imageIdList.size(), 0);
                        indicator.setCurrentPage(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Written by the getAllPoints pool thread and read by TaskGetMarkets on another thread;
     * volatile makes each write visible to the poller.
     */
    volatile boolean isPonits=false;

    /**
     * Builds the home grids. It takes catalogue wares whose SEQ is below 20, attaches catalogue
     * fields to their live quotes, rebuilds the shared market list and splits it by ZCTYPE for the
     * grids. It then re-sends the quote subscription.
     */
    protected class TaskGetMarkets implements Runnable {
        public void run() {
            // This loop polls every 100 ms until getAllPoints has finished parsing the ware list
            // (isPonits) and at least one market push has filled wareMarketMapList. It holds a
            // thread of the shared AsyncTask pool until then, or until the fragment is gone.
            while (!isPonits || ATradeApp.wareMarketMapList.isEmpty()) {
                if (!isAdded()) {
                    return;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // When reached, both the catalogue and the quote map have been filled, unless the
            // catalogue came back empty.
            if(wareInfos.size()>0 && ATradeApp.wareMarketMapList.size()>0){
                Set<Map.Entry<String, Map<String, String>>> entrySet = wareInfos.entrySet();
                Iterator<Map.Entry<String, Map<String, String>>> iterator = entrySet.iterator();

                // Collected in wareInfos order, which is the server's order because wareInfos is a
                // LinkedHashMap.
                List<Map<String, String>> wares=new ArrayList<>();
                try {
                    while (iterator.hasNext()) {
                        Map<String, String> markets = iterator.next().getValue();
                        // SEQ "5" is kept and "20" is not. A missing or non-numeric SEQ throws,
                        // which ends the scan while keeping the wares collected so far.
                        final double seq = Double.valueOf(markets.get("SEQ"));
                        // SEQ小于20的商品在首页推荐展示
                        if (Double.compare(seq, 20.0) < 0) {
                            wares.add(markets);
                        }
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The shared market list and the three section lists are cleared and rebuilt as
                // one step under this lock.
                synchronized (mLock) {
                    // 清除数据
                    ATradeApp.getInstance().getmListMarkets().clear();
                    //重新添加数据
                    List<Map<String, String>> temps = new ArrayList<>();
                    for (int i = 0; i < wares.size(); i++) {
                        // The quote map is keyed by KEY, not WAREID, so each selected ware scans
                        // every quote for a WAREID match.
                        Set<Map.Entry<String, Map<String, String>>> mapEntries = ATradeApp.wareMarketMapList.entrySet();
                        Iterator<Map.Entry<String, Map<String, String>>> it = mapEntries.iterator();
                        try{
                            while (it.hasNext()) {
                                Map<String, String> market = it.next().getValue();
                                if(wares.get(i).get("WAREID").equals(market.get("WAREID"))){
                                    // Writes into the quote map held in wareMarketMapList itself,
                                    // so these catalogue fields also appear wherever that map is
                                    // read.
                                    market.put("TPATH",wares.get(i).get("TPATH"));
                                    market.put("KINDNAME",wares.get(i).get("KINDNAME"));
                                    market.put("CPATH",wares.get(i).get("CPATH"));
                                    market.put("ZCTYPE",wares.get(i).get("ZCTYPE"));
                                    market.put("TODAYS",wares.get(i).get("TODAYS"));
                                    market.put("BLIMITUP",wares.get(i).get("BLIMITUP"));
                                    market.put("BLIMITDOWN",wares.get(i).get("BLIMITDOWN"));
                                    market.put("SLIMITDOWN",wares.get(i).get("SLIMITDOWN"));
                                    market.put("SLIMITUP",wares.get(i).get("SLIMITUP"));
                                    temps.add(market);

                                }

                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }


                    }
                    ///底部商品清除数据
                    mListBuyMarketTemp.clear();
                    mListBuyOrdersMarketTemp.clear();
                    mListBuyGoodsMarketTemp.clear();

                    // Replaces the four placeholder maps from initView with the matched quotes.
                    ATradeApp.getInstance().getmListMarkets().addAll(temps);
                    ///底部商品
                    for (int i = 0; i < temps.size(); i++) {
                        // ZCTYPE "E" lands in both lists. "A" goes only to mListBuyMarketTemp,
                        // "C" only to mListBuyOrdersMarketTemp and "D" to mListBuyGoodsMarketTemp.
                        if ("A".equals(temps.get(i).get("ZCTYPE")) || "E".equals(temps.get(i).get("ZCTYPE"))) {
                            // The "A" or "E" list only decides whether the recommend section stays
                            // visible; no adapter is given this list here.
                            mListBuyMarketTemp.add(temps.get(i));
                        }

                        if ( "C".equals(temps.get(i).get("ZCTYPE"))||"E".equals(temps.get(i).get("ZCTYPE"))) {
                            mListBuyOrdersMarketTemp.add(temps.get(i));
                        }
                        // "D" is the spot listing (现货挂牌), the goods section.
                        if ("D".equals(temps.get(i).get("ZCTYPE"))) {
                            mListBuyGoodsMarketTemp.add(temps.get(i));
                        }
                    }
                    // The fragment can detach while this thread runs; with no activity the grids
                    // are simply not updated.
                    if(null != getActivity()){
                        getActivity().runOnUiThread(() -> {
                            // Sections are only hidden here. A later run that finds data does not
                            // make them visible again.
                            if (mListBuyMarketTemp.size() == 0) {
                                rlremmmend.setVisibility(View.GONE);
                            }
                            if (mListBuyOrdersMarketTemp.size() == 0) {
                                rlOrder.setVisibility(View.GONE);
                                mGvOrder.setVisibility(View.GONE);
                            }else{
                                // The cast holds because these fields are created as ArrayList.
                                adapterOrder.setList((ArrayList<Map<String, String>>) mListBuyOrdersMarketTemp);
                                if (adapterOrder != null) {
                                    adapterOrder.notifyDataSetChanged();
                                }
                            }
                            if (mListBuyGoodsMarketTemp.size() == 0) {
                                rlGoods.setVisibility(View.GONE);
                                mGoods.setVisibility(View.GONE);
                            }else{
                                adapterGoods.setList(
                                        (ArrayList<Map<String, String>>) mListBuyGoodsMarketTemp);
                                if (adapterGoods != null) {
                                    adapterGoods.notifyDataSetChanged();
                                }
                            }
                        });
                    }


                }

            }
            // Sends the subscription again once the grids have been built, if the service is still
            // bound.
            if (iBackService != null) {
                try {
                    iBackService.sendMessage("getAllWaresMarket");
                } catch (RemoteException e) {
                    Log.e(TAG, "2行情订阅品种异常========>");
                    e.printStackTrace();
                }
            }

        }
    }

    // 添加同步锁
    Object mLock = new Object();
    /**
     * Section lists rebuilt inside mLock by TaskGetMarkets and handed to the order and goods
     * adapters on the UI thread.
     */
    List<Map<String, String>> mListBuyMarketTemp = new ArrayList<>();
    List<Map<String, String>> mListBuyOrdersMarketTemp = new ArrayList<>();
    List<Map<String, String>> mListBuyGoodsMarketTemp = new ArrayList<>();

    /**
     * Runs on the main thread for local broadcasts. Exceptions are printed and the rest of that
     * broadcast is skipped.
     */
    private class MessageBackReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
         try{
             if ("SOCKET_PUSH_DATA_ACTION".equals(intent.getAction())) {
                 // The payload is a list of SerializableMap, each wrapping one quote's fields.
                 List<SerializableMap> list = (List<SerializableMap>) intent.getSerializableExtra("message");
                 if (!UtilList.isEmpty(list)) {
                     for (int i = 0; i < list.size(); i++) {
                         Map<String, String> map = list.get(i).getMap();
                         // Only entries with a WAREID are merged, and they are stored under their
                         // KEY field.
                         if (map.containsKey("WAREID")) {
                             // The merge copies the previous fields, lets the push override them
                             // and fills in change fields when the push lacks them.
                             Map<String, String> MergeNewMap2OldMap = MergeNewMap2OldMap(ATradeApp.wareMarketMapList.get(map.get("KEY")), map);
                             ATradeApp.wareMarketMapList.put(map.get("KEY"), MergeNewMap2OldMap);

                             // Prices in the grids are refreshed only after TaskGetMarkets or
                             // initView has put items into the shared list.
                             if (ATradeApp.getInstance().getmListMarkets().size() > 0) {
                                 if (adapterOrder.getList() != null) {
                                     addMarketRefreshData(adapterOrder.getList());
                                 }
                                 if (adapterGoods.getList() != null) {
                                     addMarketRefreshData(adapterGoods.getList());
                                 }
                             }
                             adapterOrder.notifyDataSetChanged();
                             adapterGoods.notifyDataSetChanged();
                         }
                     }

                     ///改变涨跌幅 市场名 种类名
                     Set<Map.Entry<String, Map<String, String>>> mapEntries = ATradeApp.wareMarketMapList.entrySet();
                     // Copies every field of each stored quote into the home market entries with
                     // the same WAREID, so change, market and kind names follow the pushes.
                     Iterator<Map.Entry<String, Map<String, String>>> it = mapEntries.iterator();
                     while (it.hasNext()) {
                         Map<String, String> market = it.next().getValue();
                         for (Map<String,String> map : ATradeApp.getInstance().getmListMarkets()) {
                             if(market.get("WAREID")!=null&&market.get("WAREID").equals(map.get("WAREID"))){
                                 map.putAll(market);
                             }
                         }
                     }
                 }
                 // The first data push of this fragment instance starts one more TaskGetMarkets;
                 // flag keeps later pushes from starting others.
                 if (!flag) {
                     flag = true;
                     execHelperPool.execute(new TaskGetMarkets());
                 }
                 // The quote list is rebuilt on every data push, even when the push held no usable
                 // entries.
                 List<Map<String, String>> listTemp = new ArrayList<>();
                 listTemp.addAll(ATradeApp.wareMarketMapList.values());
                 renewTrade(listTemp);
             }
         }catch (Exception ex){
             ex.printStackTrace();
         }
        }
    }

    /**
     * Set on the first data push in MessageBackReciver and never reset.
     */
    boolean flag;

    /**
     * @param oldMap
     * @param newMap
     * @return
     */
    public Map<String, String> MergeNewMap2OldMap(Map<String, String> oldMap, Map<String, String> newMap) {
        // "--" is the placeholder stored when no change can be computed.
        String raiseLose = "--";
        String riseDown = "--";
        Map<String, String> tempMap = new HashMap<>();

        // A ware seen for the first time has no previous map, so only the pushed fields are used.
        if (oldMap != null) {
            tempMap.putAll(oldMap);
        }
        // Pushed fields override the previous ones.
        tempMap.putAll(newMap);

        // A change is computed only when the push lacks both ZDF and RAISELOSE and has a NEWPRICE
        // that does not start with "0". A price such as "0" or "0.85" therefore leaves the merged
        // fields as they are.
        if (!newMap.containsKey("ZDF") && !newMap.containsKey("RAISELOSE") && newMap.containsKey("NEWPRICE") && !newMap.get("NEWPRICE").startsWith("0")) {
            // The push's own SETPRICE wins. NEWPRICE 10.5 against SETPRICE 10 gives a RAISELOSE of
            // 0.5 and a ZDF of 5, the difference over SETPRICE times 100.
            if (newMap.containsKey("SETPRICE") && newMap.containsKey("NEWPRICE") && !newMap.get("NEWPRICE").startsWith("0")) {
                raiseLose = UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")), UtilNumber.str2Double(newMap.get("SETPRICE"))) + "";
                riseDown = UtilArith.mul2String(UtilArith.div(UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")), UtilNumber.str2Double(newMap.get("SETPRICE"))), UtilNumber.str2Double(newMap.get("SETPRICE"))), 100.0) + "";
                tempMap.put("RAISELOSE", raiseLose);
                tempMap.put("ZDF", riseDown);
            } else if (oldMap != null && oldMap.containsKey("SETPRICE") && newMap.containsKey("NEWPRICE") && !newMap.get("NEWPRICE").startsWith("0")) {
                raiseLose = UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")), UtilNumber.str2Double(oldMap.get("SETPRICE"))) + "";
                riseDown = UtilArith.mul2String(UtilArith.div(UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")), UtilNumber.str2Double(oldMap.get("SETPRICE"))), UtilNumber.str2Double(oldMap.get("SETPRICE"))), 100.0) + "";
                tempMap.put("RAISELOSE", raiseLose);
                tempMap.put("ZDF", riseDown);
            } else {
                // With no SETPRICE anywhere, both fields are stored as "--".
                tempMap.put("RAISELOSE", raiseLose);
                tempMap.put("ZDF", riseDown);
            }
        }
        return tempMap;
    }

    /**
     * Updates NEWPRICE of grid items in place from the latest quote map. It goes from WAREID to
     * KEY through ATradeApp.wareIdInfoMapList, because quotes are stored by KEY.
     */
    private void addMarketRefreshData(ArrayList<Map<String, String>> list) {
        for (int i = 0; i < list.size(); i++) {

            // Items marked with an "Empty" key and wares unknown to wareIdInfoMapList are left as
            // they are.
            if (!list.get(i).containsKey("Empty") && ATradeApp.wareIdInfoMapList.containsKey(list.get(i).get("WAREID"))) {
                String key = ATradeApp.wareIdInfoMapList.get(list.get(i).get("WAREID")).get("KEY");
                Double.valueOf(list.get(i).get("NEWPRICE"));
                // An item keeps its old price until a quote under its KEY exists.
                if (ATradeApp.wareMarketMapList.containsKey(key)) {
                    list.get(i).put("NEWPRICE", ATradeApp.wareMarketMapList.get(key).get("NEWPRICE"));
                }
            }
        }
    }




    private class GetSoftUpdateAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Any failure, or a null reply, ends up as an empty map, which onPostExecute logs as a
            // failed check.
            Map<String, Object> mResultMap = new HashMap<>();
            Map<String, String> mParamMap = new HashMap<>();
            // Sends type "A", the version passed to execute and the channel from the
            // open_account_channel string.
            mParamMap.put("tp", "A");
            mParamMap.put("ver", params[0]);
            mParamMap.put("flag", getResources().getString(R.string.open_account_channel));

            try {
                mResultMap = new LoginAdapter().checkUpdate(mParamMap);
                if (mResultMap == null) {
                    mResultMap = new HashMap<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mResultMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            try {
                // Only a "000000" result, in any letter case, is parsed; anything else is logged.
                if (!resultMap.containsKey("result") || !"000000".equalsIgnoreCase((String) resultMap.get("result"))) {
                    Log.e(TAG, "请求软件更新失败：" + resultMap.toString());
                } else {
                    // "data" holds JSON text with its own "code" and a nested "data" object
                    // carrying the version details.
                    JSONObject mResultObject = new JSONObject(resultMap.get("data").toString());

                    JSONObject mContentObject = new JSONObject(mResultObject.get("data").toString());
                    // Code "1" means an update is offered and the dialog is shown; other codes
                    // show nothing.
                    if ("1".equals(mResultObject.get("code").toString())) {
                        updateReturn(mContentObject);
                    }


                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e(TAG,"解析升级检测结果出错："+e.getMessage());
            }
            super.onPostExecute(resultMap);
        }
    }

    /**
     * Fills the soft_update layout from the reply and shows it in a scrolling dialog. A missing
     * field throws JSONException before create().show(), so no dialog appears.
     */
    protected void updateReturn(final JSONObject result) {

        WidgetCustomDialogScroll.Builder customBuilder = new WidgetCustomDialogScroll.Builder(
                getActivity());
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.soft_update, null);

        TextView txtCurrentVersionVal = (TextView) mView
                .findViewById(R.id.txtCurrentVersionVal);
        // The current version shown is the fixed string also sent by the update check.
        txtCurrentVersionVal.setText("3.2.9");


        TextView txtNewVersionVal = (TextView) mView
                .findViewById(R.id.txtNewVersionVal);
        try {
            txtNewVersionVal.setText(result.get("version").toString());

            TextView txtReleaseDateVal = (TextView) mView
                    .findViewById(R.id.txtReleaseDateVal);
            // Stored before the dialog is shown, because the button, the permission callback and
            // onActivityResult all read it later.
            apkPath=result.get("file").toString();
            txtReleaseDateVal.setText(result.get("updatetime").toString());

            TextView txtNewVersionFeatureVal = (TextView) mView
                    .findViewById(R.id.txtNewVersionFeatureVal);
            // The release notes pass through UtilCommon.ToDBC and StringFilter and are then
            // rendered as HTML.
            txtNewVersionFeatureVal
                    .setText(Html
                            .fromHtml(UtilCommon.StringFilter(UtilCommon.ToDBC(result.get("remark").toString()))));
            customBuilder.setContentView(mView);
            customBuilder.setTitle("更新提示");
            // The button always dismisses the dialog before it checks permission.
            customBuilder.setPositiveButton("立刻升级",  (di, i) -> {
                            di.dismiss();
                            // 判断是否有写权限
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                                // Without write access the download waits for
                                // onRequestPermissionsResult with this code.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_WRITE_STORAGE);
                            }
                            else
                            {
                                // With permission already granted, the download service starts at
                                // once with the stored URL.
                                Intent intent =new Intent(getActivity(),DownloadServiceForAPK.class);
                                intent.putExtra("url",apkPath);
                                getActivity().startService(intent);
                            }

                        });

            // The "later" button is added only when force is "0"; any other value leaves the
            // upgrade button alone.
            if ("0".equals(result.get("force").toString())) {
                customBuilder.setNegativeButton("稍后升级",
                        (di, i) -> {
                            di.dismiss();
                        });
            }

            // Called from onPostExecute, so it runs on the main thread.
            customBuilder.create().show();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Loads the trade detail rows for lvCjmx. It runs on a pull-down in the list.
     */
    private class GetOrderDetailsTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> mResultMap = new HashMap<>();
            Map<String, String> mParamMap = new HashMap<>();
            try {
                // A failed request gives an empty map, which onPostExecute treats as an error.
                mResultMap = tradeMarketAdapter.getHomeOrderList(mParamMap);
                if (mResultMap == null) {
                    mResultMap = new HashMap<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mResultMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            // Ends the pull animation first, so it stops on success and on failure alike.
            lvCjmx.onRefreshComplete();
            // Only "000000", in any letter case, replaces the rows.
            if ("000000".equalsIgnoreCase((String) resultMap.get("result"))) {
                List<Map<String, String>> mListOrderDetails = new ArrayList<>();

                // A missing "data" field or the text "null" leaves an empty row list, which clears
                // the shown rows.
                if (resultMap.get("data") != null && !"null".equals(resultMap.get("data").toString())) {
                    Map<String, String> mContentMap = UtilJSON.parseKeyAndValueToMap(resultMap.get("data").toString());

                    if (mContentMap.get("DATA") != null) {
                        try {
                            // "DATA" is a JSON array of flat objects. On a JSONException partway
                            // through, the rows parsed so far are still shown.
                            JSONArray jsonArray = new JSONArray(mContentMap.get("DATA"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Map<String, String> map = UtilJSON.parseKeyAndValueToMap(jsonObject);
                                mListOrderDetails.add(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The list is filled in place because mAdapterCjmx keeps a reference to it.
                mCjmxListData.clear();
                mCjmxListData.addAll(mListOrderDetails);
                mAdapterCjmx.notifyDataSetChanged();
            } else {
                //在此处弹出Toast
                // A request that got no usable reply comes back as an empty map, with no msg.
                Toast.makeText(getContext(), resultMap.get("msg") != null ? resultMap.get("msg").toString()
                        : ExceptionThrow.MSG_CONNECT_ERROR, Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * The catalogue, keyed by WAREID in the server's order. getAllPoints writes it on a pool
     * thread; renewTrade and TaskGetMarkets read it.
     */
    private Map<String, Map<String, String>> wareInfos = new LinkedHashMap<>();
    /**
     * Runs two requests in turn on a pool thread: the ware kinds and the wares. It rebuilds the
     * app's category maps, fills wareInfos and only then sets isPonits for TaskGetMarkets.
     */
    public void getAllPoints() {
        execHelperPool.execute(() -> {
            TradeMarketAdapter mTradeMarketAdapter = new TradeMarketAdapter();
            Map<String, Object> mWareInfos = mTradeMarketAdapter.getAvailableKindList(new HashMap<>());
            Map<String, Object> commodityClasss=mTradeMarketAdapter.getCountyKindList(new HashMap<>());
            List<Map<String,String>> commodityClassList=new ArrayList<>();
            // The kind list is built only on a "000000" result; otherwise it stays empty.
            if ("000000".equals(commodityClasss.get("result"))) {
                if (commodityClasss.get("data") != null && !"null".equals(commodityClasss.get("data"))) {
                    Map<String, String> map = UtilJSON.parseKeyAndValueToMap(((String) commodityClasss.get("data")));
                    if (map.get("DATA") != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(map.get("DATA"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Map<String, String> map1 = new HashMap<>();
                                Map<String, String> map2 = UtilJSON.parseKeyAndValueToMap(jsonObject);
                                map1.putAll(map2);
                                commodityClassList.add(map1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if ("GB2006".equalsIgnoreCase((String) commodityClasss.get("result"))) {
                // Result GB2006 opens the login screen, and the ware request is still handled
                // below.
                startActivity(new Intent(getContext(), LoginActivity.class));
            }

            // The catalogue is rebuilt only when the ware request succeeds with data; otherwise
            // the previous wareInfos and category maps stay.
            if ("000000".equals(mWareInfos.get("result")) && mWareInfos.get("data") != null && !"null".equals(mWareInfos.get("data"))) {
                wareInfos.clear();
                // The contract centre's category and ware filters (FragSelfContract) read these: each
                // kind under WAREKIND/WAREKINDNAME, and the wares of each kind under its KINDID.
                ATradeApp.GpWareCateListMap.clear();
                ATradeApp.GpWareInfoMapList.clear();
                // Every kind gets an empty ware list under its KINDID, so the lookup further down
                // finds a list for any known kind.
                for (Map<String, String> kind : commodityClassList) {
                    kind.put("WAREKIND", kind.get("KINDID"));
                    kind.put("WAREKINDNAME", kind.get("KINDNAME"));
                    ATradeApp.GpWareCateListMap.add(kind);
                    ATradeApp.GpWareInfoMapList.put(kind.get("KINDID"), new ArrayList<SerializableMap>());
                }
                Map<String, String> map = UtilJSON.parseKeyAndValueToMap(((String) mWareInfos.get("data")));
                if (map.get("DATA") != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(map.get("DATA"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Map<String, String> map1 = new HashMap<>();
                            Map<String, String> map2 = UtilJSON.parseKeyAndValueToMap(jsonObject);
                            map1.putAll(map2);

                            // Only the first kind with a matching KINDID is used. It supplies
                            // CPATH from its TPATH and receives the ware; a ware of an unknown
                            // kind gets neither.
                            for (Map<String, String> stringStringMap : commodityClassList) {
                                if(map1.get("KINDID").equals(stringStringMap.get("KINDID"))){
                                    map1.put("CPATH",stringStringMap.get("TPATH"));
                                    SerializableMap ware = new SerializableMap();
                                    ware.setMap(map1);
                                    ATradeApp.GpWareInfoMapList.get(map1.get("KINDID")).add(ware);
                                    break;
                                }
                            }
                            // Added to wareInfos whether or not its kind was found.
                            wareInfos.put(jsonObject.getString("WAREID"), map1);
                        }
                        // Set only after every ware parsed. A JSONException leaves it false, and
                        // TaskGetMarkets keeps polling.
                        isPonits=true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the storage request is handled. A denial, or an empty result from a cancelled
        // request, starts nothing.
        switch (requestCode){
            case REQUEST_CODE_WRITE_STORAGE:
              if(grantResults.length > 0 && grantResults[0] ==PackageManager.PERMISSION_GRANTED){
                  Intent intent =new Intent(getActivity(),DownloadServiceForAPK.class);
                  intent.putExtra("url",apkPath);
                  getActivity().startService(intent);
              }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The download starts for this request code whatever the resultCode.
        if ( requestCode == REQUEST_CODE_UNKNOWN_APP ) {
            Intent intent =new Intent(getActivity(),DownloadServiceForAPK.class);
            intent.putExtra("url",apkPath);
            getActivity().startService(intent);
        }
    }

    /**
     * Static attribute table keyed by ATTRID, kept across fragment instances. addAttrInfo looks
     * entries up by WAREID.
     */
    static Map<String, Map<String, String>> wareAttrInfo = new HashMap<>();
    //加载资产映射关系
    class GetWareInfoTask extends AsyncTask<Void, Void, Map<String, Object>>{

        /**
         * Loads the attribute table, then reapplies it to the quote list.
         */
        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            Map<String, String> map = new HashMap<>();
            map.put("WAREID", "");
            return new MarketOrderAdpter().getBs(map);
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            super.onPostExecute(stringObjectMap);
            // Only "000000", in any letter case, is parsed. The reply's "data" is JSON text
            // holding a "DATA" array.
            if ("000000".equalsIgnoreCase((String) stringObjectMap.get("result"))) {
                String data= (String) stringObjectMap.get("data");
                if(!TextUtils.isEmpty(data)){
                    try {
                        JSONObject jsonObject=new JSONObject(data);
                        JSONArray jsonArray =jsonObject.getJSONArray("DATA");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Map<String, String> stringStringMap = UtilJSON.parseKeyAndValueToMap(jsonObject1);
                            // A later entry with the same ATTRID replaces the earlier one.
                            wareAttrInfo.put(stringStringMap.get("ATTRID"),stringStringMap);
                        }
                        // addAttrInfo merges into the current rows, and initData then rebuilds the
                        // list from the quote map, which runs addAttrInfo again through
                        // renewTrade.
                        if(!wareAttrInfo.isEmpty()){
                            addAttrInfo();
                            initData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }
}
