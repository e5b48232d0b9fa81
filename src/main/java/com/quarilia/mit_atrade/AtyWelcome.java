/*
 * Startup screen that picks a reachable market server, gates the app on privacy-policy consent,
 * registers the device and resumes a saved login before moving on. onCreate starts one ConnectTask
 * per ts_server entry; the first that connects sets the shared address and triggers
 * getPrivacyVersion, and if none connects an error dialog finishes the screen. Consent, stored or
 * given in a dialog, leads through checkPermission to doRegist, which records device details,
 * starts TokenLoginAsyncTask and posts the registration reply to mHandler for handleMsg. A valid
 * stored token chains QueryInfoTask and TaskSign1, which fill the shared UserInfo; other outcomes
 * forward straight to AtyMain.
 */
package com.quarilia.mit_atrade;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quarilia.http.HttpUtils;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.Constants;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCustomDialogStandard;
import com.quarilia.mit_atrade.data.CommonAdapter;
import com.quarilia.mit_atrade.jetpack.AppExecutors;
import com.quarilia.mit_atrade.market.common.UtilOptional;
import com.quarilia.mit_atrade.notice.adapter.NewsAdapter;
import com.quarilia.mit_atrade.rechange.fragment.PayListAdapter;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPhoneInfo;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页.
 */
public class AtyWelcome extends AtyBase implements Constants, ConstantsResult {
    private static final String TAG = Log.makeTag(AtyWelcome.class, true);
    /**
     * Message what-code that the registration worker in doRegist posts and handleMsg switches on;
     * both sides must use this constant.
     */
    private final static int REGISTER_SYSTEM = 11111;
    public static SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss:SSS");
    /**
     * Created in onCreate and used by QueryInfoTask, TaskSign1 and TaskSign2 for their requests;
     * it exists before any of them can run because they only start after the probes that onCreate
     * launches.
     */
    LoginAdapter httpHelper;
    protected Intent mServiceIntent;
    private DisplayMetrics metric;
    /**
     * Set to a fixed literal in doRegist and sent with the device registration.
     */
    private String appVersion; // 版本号
    private String mBrand; // 手机品牌
    private String mModel; // 手机型号
    private String mOs; // 手机系统
    private String mOsVersion; // 系统版本
    private String mResolution; // 分辨率
    private String mMidu; // 密度
    /**
     * Device id kept in preferences under "mUqid"; when absent it is generated as the brand
     * followed by a random UUID, e.g. brand X gives X plus a 36-character UUID string.
     */
    private String mUqid; // 唯一ID
    private String mOsid; // 手机OSid
    private String strOptional;
    @SuppressWarnings("unused")
    private UtilOptional mUtilOpt;
    /**
     * Created in onCreate on the main thread, so it is bound to the main looper and every worker
     * result passed through it is applied by handleMsg on the UI thread.
     */
    private Handler mHandler;
    private Boolean isOncePopupAgreeFlag;  //定义一个boolean值来判断是否第一次进入该界面
    private TelephonyManager mTm;

    /**
     * Per-address probe timestamps written by ConnectTask, the start before connecting and the end
     * afterwards; a failed probe stores Long.MAX_VALUE as its end instead of a clock reading.
     */
    private Map<String, Long> mMapStartTime;  //用于测试比较地址对应多个ip响应时间
    private Map<String, Long> mMapEndTime;

    /**
     * An empty string means no address has been chosen yet; ConnectTask adopts an address only
     * while its field is still empty, so the first successful probe wins and later ones are
     * ignored.
     */
    private String mServerAddress = "";
    private String mTsServerAddress = "";
    /**
     * Set by the first usable probe and cleared right after getPrivacyVersion is called from
     * ConnectTask.onPostExecute.
     */
    private boolean mGetServerAddressSuccess = false;
    private boolean mGetTsServerAddressSuccess = false;
    /**
     * Count finished probes, successful or not; once the ts count reaches the ts array length
     * every ts probe has reported.
     */
    private int mGetServerAddressCount = 0;
    private int mGetTsServerAddressCount = 0;
    /**
     * Address lists loaded from the server and ts_server array resources, each entry expected in
     * host:port form.
     */
    private String[] mServerAddressArray;
    private String[] mTsServerAddressArray;
    /**
     * Total number of entries across both arrays, summed in setServerAddress.
     */
    private int mIntIpList = 0;
    /**
     * Policy version fetched by getPrivacyVersion; stored as privacy_version when the user agrees
     * in either consent dialog.
     */
    String privacyVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        httpHelper = new LoginAdapter();

        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                AtyWelcome.this.handleMsg(msg);
            }

            ;
        };

        // Starts the server probes; every later step of startup follows from their results, so
        // onCreate does nothing more.
        setServerAddress();
    }


    /**
     * Runtime permission asked for by requestPermission.
     */
    private String mPermission = Manifest.permission.READ_PHONE_STATE;

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 显示   第一次 读取手机权限 提示
     *
     */
    private void showDialog(String msg) {
        // Both buttons lead to doRegist, the confirm button only after the system permission
        // request; the dialog cannot be cancelled, so the user must press one of them.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("信息提示")
                .setMessage(msg)
                .setNegativeButton("取消", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    doRegist();
                })
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    requestPermission();
                });
        builder.setCancelable(false)
                .create().show();
    }

    /**
     * 请求读取手机状态权限
     */
    private void requestPermission() {
        // doRegist runs once RxPermissions reports the combined result, whether granted or denied,
        // so registration never depends on the grant.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEachCombined(mPermission)
                .subscribe(permission -> {
                    doRegist();
                });
    }

    /**
     * 注册手机信息
     */
    private void checkPermission() {
        // Goes straight to doRegist without requesting anything; getPrivacyVersion, both consent
        // dialogs and onActivityResult all enter the registration flow through here.
        doRegist();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result, whatever its codes, reruns the registration flow.
        checkPermission();
    }

    public void doRegist() {
        appVersion = "3.2.9";
        isOncePopupAgreeFlag = UtilPreferences.getBoolean(this, "FIRSTAGREEFLAG");
        mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Without a network nothing below runs; exitSys shows a dialog whose button finishes the
        // screen.
        if (!isNetworkAvailable(this)) {
            exitSys(getString(R.string.network_not_available));
        } else {
            // Each device property goes both into a field, through the assignment inside the call,
            // and into preferences under the same key; the registration worker below reads the
            // fields.
            UtilPreferences.putString(this, "mBrand", mBrand = Build.BRAND); // 手机品牌
            UtilPreferences.putString(this, "mModel", mModel = Build.MODEL); // 手机型号
            mOs = "Android";
            UtilPreferences.putString(this, "mOs", "Android"); // 手机系统
            UtilPreferences.putString(this, "mOsVersion", mOsVersion = Build.VERSION.RELEASE); // 手机系统版本
            metric = new DisplayMetrics(); // 定义分辨率
            getWindowManager().getDefaultDisplay().getMetrics(metric); // 获取屏幕分辨率
            // A screen 1080 pixels wide and 2340 high is stored as "1080x2340"; the density is
            // stored as the text of its float, such as "3.0".
            UtilPreferences.putString(this, "mResolution", mResolution = metric.widthPixels + "x"
                    + metric.heightPixels); // 记录屏幕分辨率
            UtilPreferences.putString(this, "mMidu", mMidu = metric.density + ""); // 记录屏幕分辨密度

            // Reusing the stored id keeps the same device id across launches.
            mUqid = UtilPreferences.getString(AtyWelcome.this,"mUqid","");
            if (TextUtils.isEmpty(mUqid)){
                mUqid = mBrand + UUID.randomUUID().toString();
            }

            // The install is reported through totalNum only when the id is first written; later
            // launches find the key and skip it.
            if(!UtilPreferences.hasString(this, "mUqid")){
                UtilPreferences.putString(AtyWelcome.this, "mUqid", mUqid);
                totalNum(mUqid);
            }

            UtilPreferences.putString(this, "mOsid", mOsid = Build.ID); // 手机OS id
            // The token login starts before the registration request, and the two run
            // independently of each other.
            welcomeToActiy();

            // 开启系统首先向服务器注册手机
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                // The message is obtained before the request so that both outcomes post the same
                // message.
                Message msg = mHandler.obtainMessage(REGISTER_SYSTEM);
                CommonAdapter httpHelper = new CommonAdapter();
                Map<String, Object> mapResult = new HashMap<String, Object>();
                EntyPhoneInfo epi = new EntyPhoneInfo(mBrand, mModel, mOs, mOsVersion, "4.7",
                        mResolution, mMidu, mUqid, mOsid, appVersion, "A");
                try {
                    mapResult = httpHelper.registerSystem(epi);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.obj = "注册手机发生异常" + e.getMessage();
                }
                // msg.obj is reassigned after the catch, so handleMsg always receives a map; when
                // registerSystem throws it is the empty map created above.
                msg.obj = mapResult;
                msg.sendToTarget();
            });
        }
    }

    private void totalNum(final String id){
        // Reports a first install for the given id on a pool thread; the reply's data field is
        // only logged and nothing waits for it.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            Map<String, String> param = new HashMap<>();
            param.put("DEVICEID",id);
            param.put("APP_TYPE","2");
            param.put("STATUS","1");
            PayListAdapter payListAdapter = new PayListAdapter();
            Map<String,Object> result = payListAdapter.getInstallRecord(param);
            Log.e(TAG, "安装数量：" + result.get("data"));
        });
    }

    /**
     * 设置服务器地址
     */
    private void setServerAddress() {

        // The maps exist before any probe starts because each ConnectTask writes to them from its
        // worker thread.
        mMapStartTime = new HashMap<>();
        mMapEndTime = new HashMap<>();

        mServerAddressArray = getResources().getStringArray(R.array.server);
        // The server list contributes only to the count; probes are started just for the ts_server
        // entries below.
        mIntIpList += mServerAddressArray.length;

        // 获取行情服务器地址以采取轮询的方式找寻一可用IP
        mTsServerAddressArray = getResources().getStringArray(R.array.ts_server);
        mIntIpList += mTsServerAddressArray.length;
        // All probes run at once on the shared pool, so results can arrive in any order;
        // ConnectTask.onPostExecute picks the winner.
        for (int i = 0; i < mTsServerAddressArray.length; i++) {
            new ConnectTask(1, mTsServerAddressArray[i]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * ConnectTask 判定地址是否可用
     */
    private class ConnectTask extends AsyncTask<Void, Void, Integer> {

        /**
         * The host:port entry to probe and the list it came from: 0 for the server list, 1 for the
         * ts_server list.
         */
        private String address;
        int type;

        public ConnectTask(int type, String address) {
            this.type = type;
            this.address = address;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // An entry without a colon makes index 1 throw, which the catch turns into -1.
                String host = address.split(":")[0];
                int port = UtilNumber.IntegerValueOf(address.split(":")[1]);

                mMapStartTime.put(address, System.currentTimeMillis());
                boolean connected = isTsServerCanConnect(host, port);
                mMapEndTime.put(address, connected ? System.currentTimeMillis() : Long.MAX_VALUE);
                // 0 means connected, 1 means the connect failed or timed out, and -1 means the
                // entry could not be parsed or something else threw.
                return connected ? 0 : 1;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                return -1;
            }
        }

        /**
         * Plain TCP connect with a 10-second timeout; no data is sent, and the socket is closed in
         * the finally block whatever happens.
         */
        private boolean isTsServerCanConnect(String ip, int port) {

            boolean connected = false;
            // Port 0 falls back to 80, so "host:0" is tried as host:80.
            if (port == 0)
                port = 80;
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(ip, port), 10000);
                // connect throws on failure or timeout, so reaching this line means the connection
                // was made.
                connected = socket.isConnected();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return connected;
        }


        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Runs on the main thread; locking the activity keeps the address fields and counters
            // consistent against any other code that locks it.
            synchronized (AtyWelcome.this) {
                if (type == 0) {
                    if (result == 0 && "".equals(mServerAddress)) {
                        Log.e(TAG, "协议地址" + address + " 较快且可用");
                        mServerAddress = (getResources().getBoolean(R.bool.is_trade_https) ? "https://" : "http://")
                                + address;
                        ATradeApp.SERVER = mServerAddress;
                        mGetServerAddressSuccess = true;

                    }
                    mGetServerAddressCount++;

                } else if (type == 1) {
                    // The first reachable ts entry is stored as given, without a scheme, and
                    // published to ATradeApp.TSSERVER for the rest of the app.
                    if (result == 0 && "".equals(mTsServerAddress)) {
                        Log.e(TAG, "行情地址 " + address + " 较快且可用");
                        mTsServerAddress = address;
                        ATradeApp.TSSERVER = mTsServerAddress;
                        mGetTsServerAddressSuccess = true;
                    }

                    // Counted for every result, so failures and later successes still move the
                    // count toward the array length.
                    mGetTsServerAddressCount++;
                }
                // Only a ts success starts the privacy step; later results cannot set the flag
                // again because mTsServerAddress is no longer empty, so getPrivacyVersion runs
                // once.
                if (mGetTsServerAddressSuccess) {
                    mGetServerAddressSuccess = false;
                    mGetTsServerAddressSuccess = false;
                    getPrivacyVersion();
                }

                // With three ts entries that all fail, the third result brings the count to three
                // with no address chosen, so the error dialog closes the screen; if any succeeded
                // earlier, this check passes silently.
                if (mGetTsServerAddressCount == mTsServerAddressArray.length) {
                    Log.e(TAG, "所有地址都已判断完毕");
                    if (TextUtils.isEmpty(mTsServerAddress))
                        exitSys(getString(R.string.server_not_available));
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Leaving the welcome screen closes the whole app through ATradeApp rather than returning
        // to an earlier screen.
        super.onBackPressed();
        ATradeApp.getInstance().exit();
    }

    /**
     * 提示错误并关闭页面
     *
     * @param msg 退出的原因
     */
    private void exitSys(String msg) {
        // The screen stays open until the user presses the button, which finishes this activity.
        WidgetCustomDialogStandard.Builder builder = new WidgetCustomDialogStandard.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("信息提示");
        builder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        builder.create().show();
    }

    private void handleMsg(Message msg) {
        switch (msg.what) {
            case REGISTER_SYSTEM:
                // obj comes from doRegist's worker; values are copied only when
                // UtilCommon.isSuccessful accepts the reply.
                if (msg.obj != null) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> mapResult = (Map<String, Object>) msg.obj;
                    if (UtilCommon.isSuccessful(mapResult)) {
                        // SIGNATURE goes both to preferences for later launches and to the
                        // in-memory app mode for this session, while RISKFLAG goes only to
                        // preferences.
                        if (UtilMap.mapObjectContainName(mapResult, "SIGNATURE")) {
                            UtilPreferences.putString(this, "SIGNATURE", mapResult.get("SIGNATURE").toString());
                            ATradeApp.mAppMode.setSIGNATURE(mapResult.get("SIGNATURE").toString());
                        }
                        if (UtilMap.mapObjectContainName(mapResult, "RISKFLAG")) {
                            UtilPreferences.putString(this, "RISKFLAG", mapResult.get("RISKFLAG").toString());
                        }
                    }
                }
                break;
        }
    }

    private void welcomeToActiy() {
        // Starts the stored-token login, whose result decides whether the user reaches AtyMain
        // directly or after profile loading.
        TokenLoginAsyncTask tokenLoginAsyncTask = new TokenLoginAsyncTask();
        // Runs on the shared thread pool.
        tokenLoginAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public Bitmap getBitmap(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // Only the connect phase is bounded, at 5 seconds; no read timeout is set.
        con.setConnectTimeout(5000);
        con.setRequestMethod("GET");
        Bitmap bitmap = null;
        InputStream inStream = null;
        try {
            // The stream is opened before the status check; for error statuses HttpURLConnection
            // throws from getInputStream, and that exception reaches the caller.
            inStream = con.getInputStream();
            if (con.getResponseCode() == 200) {
                // Returns null for a non-200 status that still yields a stream, or when
                // BitmapFactory cannot decode the bytes.
                bitmap = BitmapFactory.decodeStream(inStream);
            }
        } finally {
            // The finally block closes the stream and disconnects whether decoding succeeded or
            // threw.
            if (inStream != null) {
                inStream.close();
            }
            con.disconnect();
        }
        return bitmap;
    }

    private class TokenLoginAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Starts as an empty map, so a missing token and a failed request both reach
            // onPostExecute as a map without "result", which forwards to AtyMain.
            Map<String, Object> resultT = new HashMap<String, Object>();

            try {
                String token = UtilPreferences.getString(AtyWelcome.this, "token", "");
                // Only a stored, non-empty token triggers the server check.
                if (!TextUtils.isEmpty(token)) {
                    Map<String, String> param = new HashMap<>();
                    param.put("TOKEN", token);
                    resultT = new TradeMarketAdapter().getToenResult(param);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultT;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            try {
                // "000000" marks success; any other value, including the missing key of an empty
                // map, forwards to AtyMain.
                if ("000000".equals(result.get("result"))) {
                    ATradeApp.mAppMode.setLastVisit(System.currentTimeMillis());
                    // The timeout comes from a string resource; a non-numeric value throws, and
                    // the catch below forwards to AtyMain.
                    ATradeApp.mAppMode.setTimeOut(Integer.valueOf(getResources().getString(R.string.timeout)));

                    // Session fields are written into the app-wide UserInfo for the trading
                    // pattern.
                    UserInfo userInfo = ATradeApp.mAppMode
                            .getPatternMode(ATradeApp.ATRADE_PATTERN);
                    if (result.containsKey("data")) {
                        String data = result.get("data").toString();
                        if (!"".equals(data)) {
                            JSONObject jsonO = new JSONObject(data);
                            // The reply must carry "token", because get throws when it is missing
                            // and the catch then forwards to AtyMain without the follow-up tasks;
                            // the new token is saved, set on the user and handed to HttpUtils for
                            // later requests.
                            UtilPreferences.putString(AtyWelcome.this, "token", jsonO.get("token").toString().trim());
                            userInfo.setToken(jsonO.get("token").toString().trim());
                            HttpUtils.getInstance().setToken(userInfo.getToken());

                            // opt returns null for a missing key, so a reply lacking any of these
                            // keys just leaves that field unset.
                            if (null != jsonO.opt("userId")) {
                                // userId fills both the user id and the user name.
                                userInfo.setUserId(jsonO.get("userId").toString().trim());
                                userInfo.setUserName(jsonO.get("userId").toString().trim());
                            }
                            if (null != jsonO.opt("uid")) {
                                userInfo.setShareUid(jsonO.get("uid").toString().trim());
                            }
                            if (null != jsonO.opt("AUTH_TOKEN")) {
                                userInfo.setH5Token(jsonO.get("AUTH_TOKEN").toString().trim());
                                userInfo.setAuth_token(jsonO.get("AUTH_TOKEN").toString().trim());
                            }
                            if (null != jsonO.opt("FIRMID")) {
                                userInfo.setFirmId(jsonO.get("FIRMID").toString().trim());
                                // FIRMID is also published as ATradeApp.memberId.
                                ATradeApp.memberId = jsonO.get("FIRMID").toString().trim();
                            }
                            if (null != jsonO.opt("FIRMNAME")) {
                                userInfo.setRealName(jsonO.get("FIRMNAME").toString().trim());
                            }
                            if (null != jsonO.opt("MOVETEL")) {
                                userInfo.setMovetel(jsonO.get("MOVETEL").toString().trim());
                            }

                            // The raw reply text is kept on the user as well.
                            userInfo.setOriginLoginInfo(data);

                            // 把当前用户移到已登录用户列表的末尾
                            List<String> list = new ArrayList<String>();
                            // Rebuilds the comma-separated login history with this user last, e.g.
                            // stored "a,b,c" with user b becomes "a,c,b"; an empty stored value
                            // splits into one empty entry, so a first user b is saved as ",b".
                            String[] arr = UtilPreferences.getString(AtyWelcome.this, "user_list", "").split(",");
                            for (int i = 0; i < arr.length; i++) {
                                if (!arr[i].equals(userInfo.getUserId())) {
                                    list.add(arr[i]);
                                }
                            }
                            list.add(userInfo.getUserId());
                            StringBuilder userList = new StringBuilder("");
                            for (int i = 0; i < list.size(); i++) {
                                userList.append(list.get(i) + ",");
                            }
                            String stu = userList.toString();
                            // Drops the trailing comma; the builder always holds at least the
                            // current user followed by a comma, so the length is at least one.
                            stu = stu.substring(0, userList.length() - 1);
                            UtilPreferences.putString(AtyWelcome.this, "user_list", stu);
                        }
                    }
                    // Both tasks use AsyncTask's default serial executor, so TaskSign1's
                    // background work runs after QueryInfoTask's; QueryInfoTask is the one that
                    // forwards to AtyMain.
                    new QueryInfoTask().execute();
                    new TaskSign1().execute();
                } else {
                    forward(AtyMain.class, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                forward(AtyMain.class, true);
            }
        }
    }

    /**
     * 查询个人信息
     */
    private class QueryInfoTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            // An empty map is returned when the request throws, which fails the success check and
            // shows the retry toast.
            Map<String, Object> resultMap = new HashMap<String, Object>();
            try {
                resultMap = httpHelper.queryPersonalInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }

        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // mDialogPro comes from AtyBase and is dismissed before the result is examined.
            mDialogPro.dismiss();
            if (result != null) {
                String obj = "";
                // On success, data is a JSON string whose essentialInfo member is itself a JSON
                // string, so it is parsed twice.
                if ("000000".equals((String) result.get("result"))) {
                    try {
                        obj = new JSONObject((String) result.get("data")).getString("essentialInfo");
                        JSONObject jsonObject = new JSONObject(obj);

                        // detail is kept both as text in ATradeApp.detail and as the object det
                        // read below.
                        ATradeApp.detail = jsonObject.getString("detail");

                        ATradeApp.isPerfect = jsonObject.getString("isPerfect");

                        JSONObject det = jsonObject.getJSONObject("detail");
                        UserInfo userInfo = ATradeApp.mAppMode.getCurrentUserInfo();
                        // A missing key makes get throw a JSONException; the catch swallows it,
                        // keeps the fields already set and still forwards.
                        userInfo.setClubName(det.get("FIRMNAME").toString());
                        userInfo.setIdNumber(det.get("CARDID").toString());
                        userInfo.setMobile(det.get("MOVETEL").toString());
                        userInfo.setCardNo(det.get("BANKACCTNO").toString());
                        userInfo.setThirdCustId(det.get("BFIRMID").toString());
                        String firmkind = det.get("FIRMKIND").toString();     // 投资者类别
                        userInfo.setFirmKind(firmkind);
                        String cartdidtype = det.get("CARDIDTYPE").toString();   //证件类型
                        // FIRMKIND "0" gives club type P and maps CARDIDTYPE "3" to "3", "D" to
                        // "4" and anything else to "1"; e.g. CARDIDTYPE "D" stores "4".
                        if ("0".equals(firmkind)) {  // 个人用户
                            userInfo.setClubType("P");

                            switch (cartdidtype) {
                                case "3":

                                    userInfo.setIdType("3");
                                    break;
                                case "D":

                                    userInfo.setIdType("4");
                                    break;
                                default:

                                    userInfo.setIdType("1");
                                    break;
                            }
                        } else {   // 机构用户
                            // Any other FIRMKIND gives club type E, maps "8" to "995", "28" to
                            // "989" and anything else to "1", and also stores RIGHTPERSON.
                            userInfo.setClubType("E");

                            switch (cartdidtype) {
                                case "8":

                                    userInfo.setIdType("995");
                                    break;
                                case "28":

                                    userInfo.setIdType("989");
                                    break;
                                default:

                                    userInfo.setIdType("1");
                                    break;
                            }
                            userInfo.setRightPreson(det.get("RIGHTPERSON").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-success code shows a toast, but the screen still forwards below.
                    showToast("网络开小差了,请重试");
                }
            }

            // Runs after either branch and also for a null result, so the screen moves on once
            // this task's result has been handled.
            forward(AtyMain.class, true);

        }
    }

    /**
     * 获取最新平安银行协议号
     */
    private class TaskSign1 extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, String> reqParmas = new HashMap<>();
            // Requests the bank settings for the literal system id "M001".
            reqParmas.put("SYSID", "M001");
            Map<String, Object> result = httpHelper.getBase1(reqParmas);
            return result;
        }

        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            Log.e("FragmentNoPingAnSign", result.toString());
            if ("000000".equals(result.get("result"))) {
                try {
                    JSONObject js = new JSONObject(result.get("data").toString());
                    // SELFSIGNBANK is a comma-separated list of code=name entries, and the last
                    // entry containing the Chinese text matched below is chosen, e.g.
                    // "K1=n1,K2=<matching name>" picks "K2=<matching name>".
                    String selfsignbank = js.get("SELFSIGNBANK").toString();
                    String[] dataSelfsignbanks = selfsignbank.split(",");
                    String payan = "";
                    for (int j = 0; j < dataSelfsignbanks.length; j++) {
                        if (dataSelfsignbanks[j].contains("平安")) {
                            payan = dataSelfsignbanks[j];
                        }
                    }
                    String bankcode = "";
                    // The code before the first '=' is used only when something follows it, so
                    // "K2=" or an entry without '=' leaves it empty; TaskSign2 runs even then.
                    if (payan.contains("=") && payan.split("=").length > 1) {
                        bankcode = payan.split("=")[0];
                    }
                    new TaskSign2(bankcode).execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On failure the server's msg text is shown as a toast.
                Toast.makeText(AtyWelcome.this, result.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class TaskSign2 extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Bank code passed from TaskSign1, which may be empty.
         */
        private String bankId;

        public TaskSign2(String bankId) {
            this.bankId = bankId;
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, String> reqParmas = new HashMap<>();
            reqParmas.put("BANKID", bankId);
            // Sent through the LoginAdapter created in onCreate.
            Map<String, Object> result = httpHelper.getBase2(reqParmas);
            return result;
        }

        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            Log.e("FragmentNoPingAnSign1", result.toString());
            if ("000000".equals(result.get("result"))) {
                try {
                    // data must be a JSON array and only its first element is read; an empty array
                    // throws in getJSONObject(0), which is caught with no fields set.
                    JSONArray js = new JSONArray(result.get("data").toString());
                    JSONObject obj = js.getJSONObject(0);
                    // Writes into the current user, the same object QueryInfoTask fills.
                    UserInfo userInfo = ATradeApp.mAppMode.getCurrentUserInfo();
                    userInfo.setAcctid(obj.get("COMPBANKACCTNO").toString());
                    userInfo.setAcctName(obj.get("COMPBANKACCTNAME").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(AtyWelcome.this, result.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showYszcDialog() {
        // Declining here opens the second dialog instead of exiting.
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dlg_yszc, null);

        TextView tvXy1 = (TextView) view.findViewById(R.id.tv_xy1);
        TextView tvXy2 = (TextView) view.findViewById(R.id.tv_xy2);
        Button btnNo = (Button) view.findViewById(R.id.btn_no);
        Button btnYes = (Button) view.findViewById(R.id.btn_yes);

        // Both links open AtyXieYiWebView with a title and a url key of "service" or "privacy",
        // and leave this dialog open.
        tvXy1.setOnClickListener(view12 -> {
            Intent mIntent = new Intent(AtyWelcome.this, AtyXieYiWebView.class);
            mIntent.putExtra("title", "用户服务协议");
            mIntent.putExtra("url", "service");
            startActivity(mIntent);
        });

        tvXy2.setOnClickListener(view1 -> {
            Intent mIntent = new Intent(AtyWelcome.this, AtyXieYiWebView.class);
            mIntent.putExtra("title", "用户隐私政策");
            mIntent.putExtra("url", "privacy");
            startActivity(mIntent);
        });

        btnNo.setOnClickListener(view13 -> {
            dialog.dismiss();
            showNoAgreeDialog();
        });

        btnYes.setOnClickListener(view14 -> {
            dialog.dismiss();
            // Agreeing records the consent flag and the fetched version, so the next launch skips
            // the dialog while the server version stays the same; third-party setup then runs
            // before registration.
            UtilPreferences.putBoolean(this, "agree_privacy329", true);
            UtilPreferences.putString(this, "privacy_version", privacyVersion);
            ATradeApp.getInstance().initThirdPackages();
            checkPermission();
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void showNoAgreeDialog() {

        // Second consent dialog built from dlg_no_agree; declining here exits the app, and
        // agreeing does the same as in showYszcDialog.
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dlg_no_agree, null);

        TextView tvXy1 = (TextView) view.findViewById(R.id.tv_xy1);
        TextView tvXy2 = (TextView) view.findViewById(R.id.tv_xy2);
        Button btnNo = (Button) view.findViewById(R.id.btn_no);
        Button btnYes = (Button) view.findViewById(R.id.btn_yes);

        tvXy1.setOnClickListener(view12 -> {
            Intent mIntent = new Intent(AtyWelcome.this, AtyXieYiWebView.class);
            mIntent.putExtra("title", "用户服务协议");
            mIntent.putExtra("url", "service");
            startActivity(mIntent);
        });

        tvXy2.setOnClickListener(view1 -> {
            Intent mIntent = new Intent(AtyWelcome.this, AtyXieYiWebView.class);
            mIntent.putExtra("title", "用户隐私政策");
            mIntent.putExtra("url", "privacy");
            startActivity(mIntent);
        });

        btnNo.setOnClickListener(view13 -> {
            dialog.dismiss();
            // Exits the whole app through ATradeApp.
            ATradeApp.getInstance().exit();
        });

        btnYes.setOnClickListener(view14 -> {
            dialog.dismiss();
            UtilPreferences.putBoolean(this, "agree_privacy329", true);
            UtilPreferences.putString(this, "privacy_version", privacyVersion);
            ATradeApp.getInstance().initThirdPackages();
            checkPermission();
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void getPrivacyVersion() {
        // The stored version is read on the main thread before the request and captured by the
        // lambdas below.
        String myPrivacyVersion = UtilPreferences.getString(this, "privacy_version", "");
        AppExecutors.getInstance().networkIO().execute(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("api", "app");
            params.put("type", "privacy");
            try {
                // Runs on the network executor and asks for the privacy file entry.
                String resultC = new NewsAdapter().getNewAdminResult("/app/appatta/file?", params);
                android.util.Log.e("xieyi",resultC+"---------->");
                com.alibaba.fastjson.JSONObject o = com.alibaba.fastjson.JSON.parseObject(resultC);
                // Code "0" marks success; the version is the att_file of the first item, and an
                // empty item list throws, which ends in the failure dialog.
                if (o.get("code")!=null&&"0".equals(o.get("code").toString())){
                    com.alibaba.fastjson.JSONObject data = o.getJSONObject("data");
                    List<Map<String,String>> items = com.alibaba.fastjson.JSON.parseObject((data.get("items")).toString(),new com.alibaba.fastjson.TypeReference<List<Map<String,String>>>(){});
                    Map<String,String> aa = items.get(0);
                    // Kept in a field so the consent dialogs can store it when the user agrees.
                    privacyVersion = aa.get("att_file");
                    AppExecutors.getInstance().mainThread().execute(() -> {
                        // Consent is asked again unless the stored version matches ignoring case
                        // and the agree flag is set; e.g. stored "v2", server "V2" and flag true
                        // go straight to checkPermission, while server "v3" shows the dialog even
                        // with the flag set.
                        if(myPrivacyVersion.equalsIgnoreCase(privacyVersion)){
                            if (UtilPreferences.getBoolean(this, "agree_privacy329", false)) {
                                checkPermission();
                            }else {
                                showYszcDialog();
                            }
                        }else {
                            showYszcDialog();
                        }
                    });
                }else {
                    // On a non-zero code only the server's msg is shown as a toast; no dialog
                    // opens and registration does not start.
                    AppExecutors.getInstance().mainThread().execute(() -> showToast(o.get("msg").toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as a parse failure or a missing field, shows the failure
                // dialog through myDialog on the main thread.
                AppExecutors.getInstance().mainThread().execute(() -> myDialog(this, "隐私协议获取失败"));
            }
        });
    }
}
