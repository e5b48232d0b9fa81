/*
 * Application subclass that keeps the app's shared state in static fields: market and ware maps,
 * K-line caches, server addresses and display settings that the rest of the app reads. onCreate
 * sets the instance reference and allocates every map before reading server addresses from
 * resources, so the statics are ready before any screen runs. Third-party SDKs start only once a
 * stored privacy flag is true. Font scale is held at its default by overriding getResources. Open
 * activities are tracked so exit can finish them all. A Flutter engine is started and cached for
 * later Flutter screens.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Vibrator;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.quarilia.http.HttpUtils;
import com.quarilia.mit_atrade.commons.constants.Constants;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyApp;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.pingan.alivedemo.PingAnAlive;
import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ATradeApp extends Application implements Constants {

    /**
     * Preference key for the privacy flag; onCreate reads it with a default of false, so a fresh
     * install skips initThirdPackages.
     */
    public static final String SP_KEY_AGREE_PRIVACY = "agree_privacy329";
    public static final String SP_KEY_PRIVACY_VERSION = "privacy_version";

    // 通知相关
    public static ArrayList<Map<String, String>> NoticeMenu;
    public static Map<String, String> NoticeMenuPic;

    // oc/cc相关
    public static Map<String, Map<String, String>> wareMarketMapList;// 交易行情map
    public static List<Map<String, String>> extMarketMap;// 扩展商品/板块集合
    public static Map<String, Map<String, String>> orderMarketMapList;
    public static Map<String, Map<String, String>> mapWareDetails;//商品详情
    public static Map<String, String> wareMaxBuyPrice;//商品最高买价集合
    public static Map<String, String> wareMinSalePrice;//商品最低卖价集合
    public static Map<String, String> bidTradeTimesInfoMap;//品种与品种交易时间映射集合
    /**
     * These null initialisers only hold until onCreate replaces each with an empty map or list, so
     * code running after onCreate can rely on them being non-null.
     */
    public static Map<String,String> wareInfoKeyWareIdList = null;
    public static Map<String, Map<String, String>> wareIdInfoMapList = null;
    public static Map<String, String> bidTradeDateInfoMap = null;//品种与交易时间映射集合
    public static Map<String, List<SerializableMap>> wareMarketDaysKLinesList = null;//日K线集合
    public static Map<String, List<SerializableMap>> wareMarketMinuteKLinesList  = null;//分时线集合
    public static Map<String, List<SerializableMap>> wareMarketHistoryMinuteKLinesList  = null;//历史分时线集合
    public static Map<String, List<SerializableMap>> wareMarket5MinuteKLinesList = null;
    public static Map<String, List<SerializableMap>> wareMarketHistory5MinuteKLinesList = null;
    public static Map<String, List<SerializableMap>> wareMarket15MinuteKLinesList = null;
    public static Map<String, List<SerializableMap>> wareMarketHistory15MinuteKLinesList = null;
    public static Map<String, List<SerializableMap>> wareMarket30MinuteKLinesList = null;
    public static Map<String, List<SerializableMap>> wareMarketHistory30MinuteKLinesList = null;
    public static Map<String, List<SerializableMap>> wareMarket60MinuteKLinesList = null;
    public static Map<String, List<SerializableMap>> wareMarketHistory60MinuteKLinesList = null;
    public static Map<String, String> bidWidTradeIndexMap = null;
    public static Map<String, String> mStrTradeStateMap = null;
    public static List<Map<String, String>> bidNameAliasMap = null;
    public static LinkedHashMap<String,String> bidTradeLvsInfoMap = null;

    /*ob相关*/
    public static Map<String, String> bidWareListMap = null;            //保存已经进行订阅操作的商品id
    /**
     * Reset to 0 in onCreate together with the ware info collections below.
     */
    public static int wareInfoMaxKey = 0;
    public static Map<String, Map<String, String>> wareInfoMapList = null;
    public static List<Map<String, String>> wareInfoListMap = null;
    public static Map<String, List<SerializableMap>> wareMarketTimesList = null;

    public static boolean showKLine = false;

    //jq相关
    public static List<Map<String, String>> mListCategories = null;//存放所有资源类别
    public static List<Map<String, String>> GpWareCateListMap = null;
    public static Map<String, List<SerializableMap>> GpWareInfoMapList = null;

    public static List<Map<String, String>> fundsTypeListMap;                        //可用资金归属.
    public static Map<String, String> fundsTypeListMapIndex;                        //可用资金归属.


    public static boolean isSpecialOptional = false;
    public static String[] wareBidInfoList;


    public static EntyApp mAppMode = null;

    /**
     * Assigned at the start of onCreate; getInstance returns null before that point.
     */
    private static ATradeApp mAppInstance = null;


    /**
     * The server fields stay null until initSerURLAndVersion builds them from the first element of
     * each server string-array resource.
     */
    public static String CASHSERVER = null;
    public static String SERVER = null;                //主服务器地址
    public static String TSSERVER = null;                //时间戳地址
    public static String NOTICE_SERVER = null;            //公告服务器地址
    public static String FILE_SERVER = "";
    public static String SC_SERVER_HOST = null;

    /**
     * Parsed with Integer.parseInt in initSerURLAndVersion, so a resource value that is not an
     * integer throws and aborts onCreate.
     */
    public static int DECIMAL_PLACE_COUNT;

    // 已打开的Activity列表
    private LinkedList<Activity> mActivityList = new LinkedList();

    // 当前登录用户的mmbId
    public static String memberId;

    public static int code = -1;

    /**
     * Returns true only for the exact lowercase string "true"; null or "TRUE" give false, because
     * equals is called on the literal.
     */
    private static boolean getDebug(String strDebug) {
        boolean ret = false;
        if ("true".equals(strDebug)) {
            ret = true;
        }
        return ret;
    }

    public static String VERSIONNAME;

    //调试标志
    public static Boolean DEBUG;
    public static Boolean IS_SHOW_BID = false;

    public static String optionalWareIds;

    public static String mStrCountDate;
    public static String mStrDeviceID;
    public static String mZhaiPaiDerection;
    public static String wareLvs = "";
    //日志打印
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss:SSS");

    //平台模式
    public static ATradePattern.EnumPattern ATRADE_PATTERN = ATradePattern.EnumPattern.JQ;
    //跨平台交易模式
    public static final String TRADE_MODE_JQ = "JQ";
    public static int tradeMode = 1;
    public static String CURRENT_TRADE_MODE = "";

    //市场号
    public static String MID_SERVICE = "";
    /**
     * Filled from the marketCode string resource in initSerURLAndVersion.
     */
    public static String MARKET_CODE = null;

    public Vibrator mVibrator;


    public FlutterEngine flutterEngine;


    /**
     * Instance getter and setter for a static list; the setter swaps the reference that every
     * caller of either accessor sees.
     */
    public ArrayList<Map<String, String>> getmListMarkets() {
        return mListMarkets;
    }

    public void setmListMarkets(ArrayList<Map<String, String>> mListMarkets) {
        ATradeApp.mListMarkets = mListMarkets;
    }

    /**
     * 市场集合
     */
    public static ArrayList<Map<String, String>> mListMarkets = new ArrayList<Map<String, String>>();
    /**
     * 商品信息
     */
    public static Map<String, Map<String, String>> wareInfos = new HashMap<String, Map<String, String>>();

    public static String detail = "";

    public static String isPerfect = "";

    /**
     * Runs once per process before any activity, so every static collection is recreated here and
     * earlier contents from a previous process are never carried over.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ATradeApp", "onCreate: ");
        mAppInstance = this;
        // All maps are allocated before initSerURLAndVersion and the SDK setup so nothing later in
        // this method touches a null collection.
        NoticeMenu = new ArrayList<Map<String, String>>();
        NoticeMenuPic = new HashMap<String, String>();
        wareMarketMapList = new HashMap<String, Map<String, String>>();
        extMarketMap = new ArrayList<Map<String, String>>();
        orderMarketMapList = new HashMap<String, Map<String, String>>();
        mapWareDetails = new HashMap<String,Map<String,String>>();
        wareMaxBuyPrice = new HashMap<String,String>();
        wareMinSalePrice = new HashMap<String,String>();
        bidTradeTimesInfoMap = new HashMap<String,String>();
        wareInfoKeyWareIdList = new HashMap<String,String>();
        wareIdInfoMapList = new HashMap<String, Map<String, String>>();
        bidTradeDateInfoMap = new HashMap<String, String>();
        wareMarketDaysKLinesList = new HashMap<String, List<SerializableMap>>();
        wareMarketMinuteKLinesList = new HashMap<String, List<SerializableMap>>();
        wareMarketHistoryMinuteKLinesList = new HashMap<String, List<SerializableMap>>();
        wareMarket5MinuteKLinesList = new HashMap<String, List<SerializableMap>>();
        wareMarketHistory5MinuteKLinesList = new HashMap<String, List<SerializableMap>>();
        wareMarket15MinuteKLinesList = new HashMap<String, List<SerializableMap>>();
        wareMarketHistory15MinuteKLinesList = new HashMap<String, List<SerializableMap>>();
        wareMarket30MinuteKLinesList = new HashMap<String, List<SerializableMap>>();
        wareMarketHistory30MinuteKLinesList = new HashMap<String, List<SerializableMap>>();
        wareMarket60MinuteKLinesList = new HashMap<String, List<SerializableMap>>();
        wareMarketHistory60MinuteKLinesList = new HashMap<String, List<SerializableMap>>();
        bidWidTradeIndexMap = new HashMap<String, String>();
        mStrTradeStateMap = new HashMap<String, String>();
        bidNameAliasMap = new ArrayList<Map<String,String>>();
        bidTradeLvsInfoMap = new LinkedHashMap<String, String>();
        bidWareListMap = new HashMap<String, String>();
        wareInfoMaxKey = 0;
        wareInfoMapList = new HashMap<String,Map<String,String>>();
        wareInfoListMap = new ArrayList<Map<String,String>>();
        wareMarketTimesList = new HashMap<String,List<SerializableMap>>();

        mListCategories = new ArrayList<Map<String,String>>();
        GpWareCateListMap = new ArrayList<Map<String,String>>();
        GpWareInfoMapList = new HashMap<String,List<SerializableMap>>();

        //网址配置
        initSerURLAndVersion(this);
        // Vibrator service kept on the instance so other components can reach it through
        // getInstance.
        mVibrator =(Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        //可用资金归属.
        fundsTypeListMap = new ArrayList<Map<String,String>>();                        //可用资金归属.
        fundsTypeListMapIndex = new HashMap<String, String>();
        // Done before the network client and SDKs are set up; failures inside are caught and only
        // printed.
        closeAndroidPDialog();
        // Turns off request logging in the shared HttpUtils instance for the whole process.
        HttpUtils.getInstance().setLogEnable(false);

        // SDK setup is gated on the stored privacy flag; when false, crash reporting and the
        // PingAnAlive SDK are not started by this method.
        if (UtilPreferences.getBoolean(this, SP_KEY_AGREE_PRIVACY, false)) {
            initThirdPackages();
        }
        //初始化FlutterEngine
        initFlutterEngine();
    }

    /**
     * 初始化Flutter引擎
     */
    private void initFlutterEngine() {
        //初始化flutterEngine
        flutterEngine = new FlutterEngine(this);
        // Running the default Dart entrypoint now starts the Dart code before any Flutter screen
        // opens, so a screen that takes this engine from the cache avoids a cold start.
        flutterEngine.getDartExecutor().executeDartEntrypoint(
                //入口方法,根据dart自己写的修改就行
                DartExecutor.DartEntrypoint.createDefault()
        );
        //全局缓存，FlutterActivity启动时所传的缓存key必须一致
        FlutterEngineCache.getInstance().put("fl_cache_engine", flutterEngine);
    }

    /**
     * Resets the configuration to defaults, which puts font scale at 1.0, then starts crash
     * reporting with ANR monitoring and the PingAnAlive SDK using keys from string resources.
     */
    public void initThirdPackages() {
        // 修改字体不受缩放影响Add字体大小不变
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        //Bugly异常捕获上报
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setEnableANRCrashMonitor(true);
        CrashReport.initCrashReport(getApplicationContext(), getResources().getString(R.string.bugyly_id), false, strategy);

        PingAnAlive.onCreate(this,getString(R.string.pingan_sdk_url));
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // For any font scale other than 1, calling getResources applies the reset below before the
        // superclass handles the change.
        if (newConfig.fontScale != 1) {// 非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // If the system font scale is not 1.0, for example 1.3, a default Configuration with scale
        // 1.0 is applied and returned, so text is laid out as at scale 1 whatever the user
        // setting.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1.0f) {
            config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;

    }

    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, the earliest callback, so classes in secondary dex
        // files can load before onCreate runs.
        MultiDex.install(this);
    }

    /**
     * 服务器地址配置与版本配置
     */
    public static void initSerURLAndVersion(Context ctx) {
        // Reads the middle-service name, then the decimal count, market code and server addresses;
        // each is a required resource and a missing one throws.
        MID_SERVICE = ctx.getResources().getString(R.string.mid_service);
        VERSIONNAME = "3.2.9";
        DEBUG = false;

        String DECIMAL_COUNT = ctx.getString(R.string.oc_value_decimal_place_count);
        DECIMAL_PLACE_COUNT = Integer.parseInt(DECIMAL_COUNT);
        //市场号
        MARKET_CODE = ctx.getString(R.string.marketCode);
        // CASHSERVER and SC_SERVER_HOST always get http; SERVER and NOTICE_SERVER choose https
        // when their boolean resource is true; TSSERVER and FILE_SERVER get no scheme prefix.
        CASHSERVER = "http://" + ctx.getResources().getStringArray(R.array.cash_server)[0];
        SERVER = (ctx.getResources().getBoolean(R.bool.is_trade_https) ? "https://" : "http://") + ctx.getResources().getStringArray(R.array.server)[0];
        TSSERVER = ctx.getResources().getStringArray(R.array.ts_server)[0];
        NOTICE_SERVER = ctx.getResources().getBoolean(R.bool.is_admin_https) ?
                "https://" + ctx.getResources().getStringArray(R.array.admin_server)[0] : "http://" + ctx.getResources().getStringArray(R.array.admin_server)[0];
        SC_SERVER_HOST = "http://" + ctx.getResources().getStringArray(R.array.sc_server_host)[0];
        FILE_SERVER = ctx.getResources().getStringArray(R.array.file_server)[0];
        // Overrides the JQ default set in the field initialiser, so after onCreate the pattern is
        // OC.
        ATRADE_PATTERN = ATradePattern.EnumPattern.OC;
        // A new EntyApp is created on every call, replacing any earlier mode object.
        mAppMode = EntyApp.newInstance();
        mAppMode.setAPP_NAME(ctx.getString(R.string.app_name));
        // This only ever sets the flag to true; a false resource leaves whatever value the field
        // already had.
        if ("true".equals(ctx.getResources().getString(R.string.is_sepcial_optional))) {
            isSpecialOptional = true;
        }
    }

    public static ATradeApp getInstance() {
        return mAppInstance;
    }

    /**
     * Android calls onTerminate only in emulated processes, so the PingAnAlive shutdown here does
     * not run when a real device kills the process.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        PingAnAlive.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * The list holds strong references; an activity that never calls removeActivity stays
     * referenced and is finished again by exit.
     */
    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * Finishes each tracked activity, clears the list, then kills the process; System.exit follows
     * killProcess in case the process is still alive.
     */
    public void exit() {
        for (Activity activity : mActivityList) {
            if (activity != null)
                activity.finish();
        }
        mActivityList.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * 关闭Android P上使用隐藏API时弹出的警告对话框
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its static currentActivityThread method and
            // sets its mHiddenApiWarningShown field to true, so the platform treats the hidden-API
            // warning dialog as already shown; if these members are absent, the exception is
            // printed and startup continues.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
