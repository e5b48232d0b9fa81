package com.quarilia.mit_atrade.commons.socket.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.socket.utils.ByteBufferUtils;
import com.quarilia.mit_atrade.commons.socket.utils.FormatTransfer;
import com.quarilia.mit_atrade.commons.socket.utils.KLineDatasUtils;
import com.quarilia.mit_atrade.commons.socket.utils.MarketSocketUtils;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.stock.MovingAverage;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.util.time.UtilTime;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lifecycle: onCreate starts the first connection in a background thread, onBind hands out the
 * IBackService stub, and onDestroy stops the heartbeat, shuts the executor down and releases the
 * reader and socket. readInputStream2LocalMsg and the builders it calls run only on the reader
 * thread, so the K-line and time-share caches written here are written from that thread.
 */
public class BackGoService extends Service {
    private static final String TAG = Log
            .makeTag(BackGoService.class, true);
    // 服务器地址
    private static String HOST = ATradeApp.TSSERVER;
    /**
     * Set in onCreate and nulled in onDestroy. Every broadcast helper except sendExtMarketMessage
     * checks it for null, so replies that arrive after destruction are parsed but not broadcast.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the service, which for an Android Service is the main thread. heartBeatRunnable therefore
     * runs there and hands its network write to the executor, since Android does not allow socket
     * I/O on the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Current connection. The code treats a null reference or a cleared referent as no connection:
     * sendMsg then starts an InitSocketThread, and InitSocketThread itself connects only when the
     * referent is null or closed.
     */
    private WeakReference<Socket> mSocket;
    /**
     * Reader for the socket most recently opened by initSocket; onDestroy and the reader's own
     * reconnect path call release on it.
     */
    private ReadThread mReadThread;
    /**
     * Lets only one InitSocketThread run initSocket at a time. A thread that finds it already true
     * returns without connecting, so overlapping reconnect requests from sendMsg and the reader
     * collapse into one attempt.
     */
    private final AtomicBoolean mConnecting = new AtomicBoolean(false);
    /**
     * Last order passed to sendMessage, shared statically. After each login reply it is re-sent
     * unless it is the empty string, so a subscription survives reconnects. While it is non-null,
     * the quote, deal and order builders forward every element they parse.
     */
    public static String WAREID = "";
    // 心跳
    public static final String HEART_BEAT_ACTION = "SOCKET_PUSH_HEART_BEAT_ACTION";
    //行情广播
    public static final String MESSAGE_ACTION = "SOCKET_PUSH_DATA_ACTION";
    //成交
    public static final String MESSAGE_DEALS_ACTION = "SOCKET_PUSH_DEALS_DATA_ACTION";
    //K线详情广播
    public static final String MESSAGE_KLINES_DETAILS_ACTION = "SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION";
    //分时成交
    public static final String MESSAGE_TIMES_DETAILS_ACTION = "SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION";

    //委托单广播
    public static final String MESSAGE_ORDER_ACTION = "com.quarilia.message_order_ACTION";
    //挂牌行情广播
    public static final String EXT_ACTION = "EXT_ACTION";
    //Home登录广播
    public static final String GET_LOGIN = "GET_LOGIN";
    /**
     * Order strings accepted by sendMsg. Those matched with startsWith carry an argument after the
     * prefix: "getDealDetails" followed by X passes X to MarketSocketUtils.getNewDealDetails. The
     * others must match exactly. Several server replies begin with the same prefixes, which is how
     * readInputStream2LocalMsg recognises them.
     */
    public static final String GET_BID_INFO="getBidInfo";
    public static final String GET_WARE_INFO="getWareInfo";
    public static final String GET_ALL_WARES_MARKET="getAllWaresMarket";
    public static final String GET_OPTIONAL_WARES_MARKET="getOptionalWaresMarket";
    public static final String GET_BID_WID_TRADE_INDEX_INFO="getBidWidTradeIndexInfo";
    public static final String GET_BID_TRADE_DATE_INFO="getBidTradeDateInfo";
    public static final String CANCEL_SUBSCRIBE="CANCEL_SUBSCRIBE";
    public static final String GET_DEAL_DETAILS="getDealDetails";
    public static final String GET_TIMES_DEALS_DETAILS="getTimesDealsDetails";
    public static final String GET_K_LINES_DAY_DETAILS_DETAILS="getKLinesDayDetailsDetails";
    public static final String GET_K_LINES_MINUTE_DETAILS_DETAILS="getKLinesMinuteDetailsDetails";
    public static final String GET_HISTORY_K_LINES_MINUTE_DETAILS_DETAILS="getHistoryKLinesMinuteDetailsDetails";
    public static final String GET_EXT_MARKET="getExtMarket";
    //本地暂无当日记录
    public static final String NOT_DATA_GENERATE="no_data_generate";
    /**
     * Time of the last successful write in sendMsg, heartbeats included. The heartbeat skips a
     * round when anything was written within the last HEART_BEAT_RATE.
     */
    private long sendTime = 0L;
    // 用于验证客户端与服务器端是否在正常通信
    private static final long HEART_BEAT_RATE = 10 * 1000;
    /**
     * Set true by the "DATE" login reply on the reader thread, and false in onCreate and after a
     * SocketException in sendMsg. Heartbeat sends happen only while it is true. It is volatile
     * because the heartbeat executor reads what other threads write.
     */
    private volatile boolean isLoginSuccess;

    /**
     * A single worker, so heartbeat sends run one after another and off the main thread. onDestroy
     * shuts it down, which also ends the heartbeat cycle.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Gates most debug logging; errors and a few messages are logged regardless of it.
     */
    private boolean enableLog = false;

    /**
     * 返回供客户端调用的接口
     * @param intent
     * @return
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Every binding receives the same stub instance. It keeps no per-client state beyond the
        // static WAREID it writes.
        return iBackGoService;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 服务被终止的时候 回调的方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending heartbeat is removed first, so no new round is scheduled during teardown; a
        // round that still runs stops itself on its executor.isShutdown check.
        if(mHandler!=null){
            mHandler.removeCallbacks(heartBeatRunnable);
        }
        executor.shutdown();
        // release clears the reader's isStart before closing its socket. The closed socket then
        // makes the blocking read throw, and the reader returns instead of starting a reconnect.
        if(mReadThread!=null){
            mReadThread.release();
            mReadThread=null;
        }
        // Closes the service's own reference as well. It normally points at the same socket as the
        // reader's, and releaseLastSocket skips a socket that is already closed.
        if(mSocket!=null){
            releaseLastSocket(mSocket);
            mSocket=null;
        }
        if(mLocalBroadcastManager!=null){
            mLocalBroadcastManager=null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 开启一个线程去启动服务器的Socket
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Reset before connecting, so the heartbeat stays silent until the server's "DATE" login
        // reply.
        isLoginSuccess = false;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Connecting blocks in the Socket constructor, which Android does not allow on the main
        // thread, hence the separate thread.
        new InitSocketThread().start();
    }

    /**
     * 开启一个线程去初始化 Socket
     */
    private class InitSocketThread extends Thread implements Runnable {
        /**
         * Connection attempt run off the main thread. It takes the mConnecting flag, connects only
         * if there is no socket or the held one is closed, and clears the flag in finally even
         * when initSocket throws.
         */
        @Override
        public void run() {
            super.run();
            if (enableLog) Log.e(TAG, "initSocket() is called .");
            // compareAndSet returns false when another attempt already holds the flag; that thread
            // will open the socket, so this one simply exits.
            if (!mConnecting.compareAndSet(false, true)) return;
            try {
                // An open socket is left untouched, which is why every reconnect path closes the
                // old socket before starting a new InitSocketThread; otherwise this check would
                // skip initSocket.
                Socket live = mSocket == null ? null : mSocket.get();
                if (live == null || live.isClosed()) initSocket();
            } finally {
                mConnecting.set(false);
            }
        }
    }

    /**
     * 初始化Socket
     */
    private void initSocket() {
        // Opens the connection, starts its reader, sends the login request and schedules the first
        // heartbeat. IOException and UnknownHostException are only logged and no retry is
        // scheduled here. A failed first connect waits for the next sendMsg, which starts another
        // attempt when no socket reference is held.
        try {
            // A null HOST only logs an error and leaves the service without a connection. HOST is
            // copied from ATradeApp.TSSERVER when this class is initialised and is not reassigned
            // here.
            if (HOST != null) {
                // Splitting at the last colon lets the host part itself contain colons: "a:b:9000"
                // gives host "a:b" and port 9000. A value without a colon makes substring throw,
                // and a non-numeric port makes parseInt throw. Neither is caught here, so the
                // exception ends the InitSocketThread, whose finally still clears mConnecting.
                String host = HOST.substring(0, HOST.lastIndexOf(":"));
                int port = Integer.parseInt(HOST.substring(host.length() + 1, HOST.length()));
                // 连接服务器
                Socket socket = new Socket(host, port);
                // Published before the reader starts and before the login write, so sendMsg calls
                // made while the login reply is handled already see this socket.
                mSocket = new WeakReference<>(socket);
                // 启动接收线程
                mReadThread = new ReadThread(socket);
                // Started before the login is written, so the server's reply beginning with "DATE"
                // is read and triggers the information requests.
                mReadThread.start();
                //第一步客户端先发送登陆
                OutputStream outputStream = socket.getOutputStream();
                // Written directly rather than through sendMsg, so the login does not update
                // sendTime.
                outputStream.write(MarketSocketUtils.getLogin());
                if(enableLog) Log.e(TAG, "初始化成功后，就准备发送心跳检测包，此时WAREID:" + WAREID);
                // The first heartbeat check runs HEART_BEAT_RATE (10 s) after connecting; from
                // then on the runnable posts itself again.
                mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
            } else {
                Log.e(TAG, "未获得服务器地址...." + "HOST为：" + HOST);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Log.e(TAG, "UnknownHostException：" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "IOException：" + e.getMessage());
        }
    }

    /**
     * 发送消息的心跳包
     */
    private Runnable heartBeatRunnable = new Runnable() {
        // Heartbeat round on the main thread. When nothing was written for HEART_BEAT_RATE it
        // queues a send on the executor, then posts itself again, so a check happens about every
        // 10 s.
        @Override
        public void run() {
            // After onDestroy the executor is shut down. Returning here skips both the execute
            // call, which a shut-down executor would reject, and the re-post, which ends the
            // cycle.
            if (executor.isShutdown()) return;
            // Example: with the last write 4 s ago the difference is 4000 < 10000, so no heartbeat
            // is queued this round; regular traffic stands in for the heartbeat.
            if (System.currentTimeMillis() - sendTime >= HEART_BEAT_RATE) {
                executor.execute(()->{
                    // Read on the executor thread when the task runs, not when it was queued.
                    if (isLoginSuccess) { // 说明已经登陆成功，才发送信息
                        // send heart beat
                        if (!sendMsg("")) {// 发送心跳包失败
                            if (enableLog) Log.e(TAG, "发送心跳包失败，重新初始化");
                            releaseLastSocket(mSocket);
                        }
                    }
                });
            }
            // The runnable re-posts itself while the executor is running. Checks continue every
            // 10 s until onDestroy or the reader's reconnect path removes the callback.
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    //定义接口
    private IBackService.Stub iBackGoService = new IBackService.Stub() {
        // Binder entry point for clients. The order is stored in WAREID first so it is replayed
        // after the next login, then sent at once. The result of sendMsg is not passed back, so
        // the method returns true even when nothing was written.
        @Override
        public boolean sendMessage(final String wareid) throws RemoteException {
            if (enableLog) Log.e(TAG, "###当前订阅品种更新为：" + wareid);
            WAREID = wareid;
            sendMsg(wareid);
            return true;
        }
    };

    /**
     * 注销，重置之前Socket资源
     * @param wrSocket
     */
    private void releaseLastSocket(WeakReference<Socket> wrSocket) {
        // Closes the referenced socket if it is still open and makes sure the three ware-info maps
        // in ATradeApp exist. It is called on heartbeat failure, on a SocketException in sendMsg,
        // from ReadThread.release, from onDestroy and before each reconnect.
        if (enableLog) Log.e(TAG, "releaseLastSocket is called .");
        // A null reference has nothing to close. A cleared referent also skips the close, but the
        // map check below still runs whenever the reference itself is non-null.
        if (wrSocket != null) {
            try {
                Socket socket = wrSocket.get();
                // Closing from another thread makes a read blocked on this socket throw, which is
                // how the reader thread learns the connection was dropped.
                if (socket != null && !socket.isClosed()) {
                    Log.d(TAG, "socket is set closed ." + socket);
                    socket.close();
                }
                // If any one of the three maps is null, all three are replaced with new empty
                // maps, so entries in the other two are dropped too. readInputStream2LocalMsg
                // calls wareInfoMapList.size() without a null check when a heartbeat reply
                // arrives.
                if (ATradeApp.wareInfoMapList == null || ATradeApp.wareIdInfoMapList == null || ATradeApp.wareInfoKeyWareIdList == null) {
                    ATradeApp.wareInfoMapList = new HashMap<>();
                    ATradeApp.wareIdInfoMapList = new HashMap<>();
                    ATradeApp.wareInfoKeyWareIdList = new HashMap<>();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送消息
     *
     * @param order
     * @return
     */
    public boolean sendMsg(String order) {
        if (enableLog) Log.e(TAG, "发送请求-->" + order);
        // No usable socket: a connection attempt is started and the order is dropped, not queued.
        // The caller has to send it again, as the login handler does with WAREID.
        if (mSocket == null || mSocket.get() == null) {
            //重新连接服务器
            new InitSocketThread().start();
            if (enableLog) Log.e(TAG, "Socket连接异常，mSocket is " + mSocket);
            return false;
        }
        Socket socket = mSocket.get();
        try {
            // An existing socket that is closed or has its output shut is logged and reported as
            // false, without starting a reconnect here.
            if (socket != null && !socket.isClosed() && !socket.isOutputShutdown()) {
                OutputStream os = socket.getOutputStream();
                if (!"".equals(order)) {
                    // Two tables. Once wareInfoMapList has entries every order is honoured. Before
                    // that only the four bootstrap requests (bid info, trade index, trade dates,
                    // ware info) are written; any other order writes nothing, yet still flushes,
                    // updates sendTime and returns true.
                    if (ATradeApp.wareInfoMapList != null && ATradeApp.wareInfoMapList.size() > 0) {
                       // Prefix orders strip the constant and pass the rest as the argument:
                       // "getTimesDealsDetails" followed by X calls getTimesDealsDetails(X). The
                       // last else sends anything unmatched as a subscription.
                       if (order.startsWith(GET_DEAL_DETAILS)){
                           if (enableLog) Log.d(TAG, "01------请求了:" + order + "------");
                           os.write(MarketSocketUtils.getNewDealDetails(order.substring(GET_DEAL_DETAILS.length())));
                       }else if (order.startsWith(GET_OPTIONAL_WARES_MARKET)) {
                           //自选品种行情
                            StringBuilder newSb = new StringBuilder("");
                            // Builds a comma-separated list of keys from
                            // ATradeApp.optionalWareIds. Each id is looked up in
                            // wareInfoKeyWareIdList and ids without an entry are skipped. Example:
                            // ids "a,b,c" where only a and c map to 7 and 9 give "7,9,", and the
                            // trailing comma is cut to "7,9".
                            if (ATradeApp.wareInfoKeyWareIdList != null && ATradeApp.wareInfoKeyWareIdList.size() > 0) {
                                String[] wareids = ATradeApp.optionalWareIds.split(",");
                                if (wareids.length > 0) {
                                    for (int i = 0; i < wareids.length; i++) {
                                        if (ATradeApp.wareInfoKeyWareIdList.containsKey(wareids[i])) {
                                            newSb.append(ATradeApp.wareInfoKeyWareIdList.get(wareids[i]) + ",");
                                        }
                                    }
                                }
                            }
                            if (enableLog) {
                                Log.d(TAG, "02------请求了:" + order + "------");
                                Log.d(TAG, "订阅自选品种行情：" + newSb.substring(0, newSb.length() - 1));
                            }
                           // With no matching id the builder is empty, so substring(0, -1) throws,
                           // and the general catch below logs it and returns false without
                           // writing.
                           os.write(MarketSocketUtils.getSubscribe(newSb.substring(0, newSb.length() - 1)));
                        }else if (order.startsWith(GET_TIMES_DEALS_DETAILS)) {//分钟数据
                            if (enableLog) Log.d(TAG, "03------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getTimesDealsDetails(order.substring(GET_TIMES_DEALS_DETAILS.length())));
                        }else if (order.startsWith(GET_K_LINES_MINUTE_DETAILS_DETAILS)) {//K线
                            if (enableLog) Log.d(TAG, "04------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getTodayMinutesKLinesDetails(order.substring(GET_K_LINES_MINUTE_DETAILS_DETAILS.length())));
                        }else if (order.startsWith(GET_HISTORY_K_LINES_MINUTE_DETAILS_DETAILS)) {//历史K线
                            if (enableLog) Log.d(TAG, "05------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getHistoryMinutesKLinesDetails(order.substring(GET_HISTORY_K_LINES_MINUTE_DETAILS_DETAILS.length())));
                        } else if (order.startsWith(GET_K_LINES_DAY_DETAILS_DETAILS)) {//日K
                            if (enableLog) Log.d(TAG, "06------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getDayKLinesDetails(order.substring(GET_K_LINES_DAY_DETAILS_DETAILS.length())));
                        } else if (order.startsWith(MESSAGE_ORDER_ACTION)) {
                            if (enableLog) Log.d(TAG, "07------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getOrder(order.substring(MESSAGE_ORDER_ACTION.length())));
                        } else if (GET_BID_WID_TRADE_INDEX_INFO.equals(order)) {
                            if (enableLog) Log.d(TAG, "08------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getBidWidTradeIndexInfo());
                        } else if (GET_BID_TRADE_DATE_INFO.equals(order)){
                            if (enableLog) Log.d(TAG, "09------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getBidTradeDateInfo());
                        }else if (order.startsWith(GET_EXT_MARKET)) {
                            if (enableLog) Log.e(TAG, "10------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getExtMarket(""));
                        }else if (CANCEL_SUBSCRIBE.equals(order)){//取消订阅
                            if (enableLog) Log.d(TAG, "------取消订阅------");
                            os.write(MarketSocketUtils.getCancelSubscribe());
                        }else if (GET_LOGIN.equals(order)){//HOME登录
                            if (enableLog) Log.d(TAG, "------HOME登录------");
                            os.write(MarketSocketUtils.getLogin());
                        }else if (order.equals(GET_BID_INFO)){
                            if (enableLog) Log.d(TAG, "------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getBidInfo());
                        }else if (order.equals(GET_WARE_INFO)){
                            if (enableLog) Log.d(TAG, "------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getWareInfo());
                        }else {
                            if (enableLog) Log.d(TAG, "10------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getSubscribe(order));
                        }
                    } else {
                        // Before ware info exists only these four requests are written. They are
                        // exactly the ones the login and heartbeat handlers send to load that
                        // information.
                        if (GET_BID_INFO.equals(order)){
                            if (enableLog) Log.d(TAG, "11------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getBidInfo());
                        } else if(GET_BID_WID_TRADE_INDEX_INFO.equals(order)){
                            if (enableLog) Log.d(TAG, "12------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getBidWidTradeIndexInfo());
                        }else if(GET_BID_TRADE_DATE_INFO.equals(order)){
                            if (enableLog) Log.d(TAG, "13------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getBidTradeDateInfo());
                        }else if(GET_WARE_INFO.equals(order)){
                            if (enableLog) Log.d(TAG, "14------请求了:" + order + "------");
                            os.write(MarketSocketUtils.getWareInfo());
                        }
                    }
                }else {//心跳包
                    // The heartbeat frame is the bare header and is written only after ware info
                    // exists. The flush, the sendTime update and the true result below happen
                    // either way.
                    if (ATradeApp.wareInfoMapList != null && ATradeApp.wareInfoMapList.size() > 0){
                        if (enableLog) Log.d(TAG, "16------请求了:心跳------");
                        os.write(MarketSocketUtils.getHeader());
                    }
                }
                os.flush();
                // Marks the write for the heartbeat's 10-second check.
                sendTime = System.currentTimeMillis();
                return true;
            } else {
                Log.e(TAG, "soc:" + socket + "soc.isClosed() is " + socket.isClosed() + "soc.isOutputShutdown() is " + socket.isOutputShutdown());
                return false;
            }
        } catch (final SocketException se) {
            // A socket-level failure clears the login flag, so queued heartbeats stop sending. It
            // also closes the socket, which drops the reader into its reconnect path.
            Log.e(TAG, "sendMsg occur SocketException " + se.getMessage());
            se.printStackTrace();
            isLoginSuccess = false;
            releaseLastSocket(mSocket);
            return false;
        } catch (final Exception e) {
            // Any other failure, such as a runtime exception from a frame builder or a map lookup,
            // is only logged; the connection and the login state are kept.
            Log.e(TAG, "sendMsg occur error " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    //挂牌行情广播
    private void sendExtMarketMessage(String readMessage) {
        // Logged unconditionally. The broadcast goes through LocalBroadcastManager.getInstance
        // rather than the field, so it does not depend on mLocalBroadcastManager being set. The
        // payload is the raw reply string, which starts with "RPTNO".
        Log.e(TAG, "挂牌行情: " + readMessage);
        Intent intent = new Intent(EXT_ACTION);
        intent.putExtra("message", (Serializable) readMessage);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    //行情广播
    private void sendBroadcastMessage(String readMessage) {
        // Handles replies that begin with "[{": a JSON array of quote records, each wrapped in a
        // SerializableMap for the MESSAGE_ACTION broadcast.
        if (enableLog) Log.e(TAG, "普通行情: " + readMessage);
        if (!UtilString.isEmpty(readMessage)) {
            if (readMessage.length() == 31) return;
            Intent intent = new Intent(MESSAGE_ACTION);
            if (enableLog) Log.d(TAG, "1、通过广播发送服务端数据=====>" + readMessage);
            List<SerializableMap> listSerializableMapWareList = new ArrayList<SerializableMap>();
            //客户端收到所要的品种行情，转成JSONArray的形式
            try {
                // Each element is flattened by UtilJSON into a String-to-String map before it is
                // wrapped.
                JSONArray jsonArray = new JSONArray(readMessage);
                for (int i = 0; i < jsonArray.length(); i++) {
                    SerializableMap sMap = new SerializableMap();
                    Map<String, String> mapWareAllList = UtilJSON.parseKeyAndValueToMap(jsonArray.get(i).toString());
                    MergeUpdateLocalMarket(mapWareAllList);
                    // 判断标识是否一致
                    if (WAREID != null) {
                        sMap.setMap(mapWareAllList);
                        listSerializableMapWareList.add(sMap);
                    } else {
                        if (mapWareAllList.containsKey("WAREID") && WAREID.equals(mapWareAllList.get("WAREID"))) {
                            sMap.setMap(mapWareAllList);
                            listSerializableMapWareList.add(sMap);
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed array still leads to a broadcast carrying the elements parsed before
                // the error.
                e.printStackTrace();
                Log.e(TAG, "解析行情到JSON时发生异常：" + e.getMessage());
            }
            intent.putExtra("message", (Serializable) listSerializableMapWareList);
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        }
    }

    /**
     * 推送当日分时行情
     *
     * @param msg
     */
    private void sendTimesDealsBroadcastMessage(String msg) {
        // Builds the intraday time-share series for one ware from a reply made of
        // GET_TIMES_DEALS_DETAILS followed by a JSON array of minute records. The series is cached
        // per WAREID in ATradeApp.wareMarketTimesList. A reply with the same first minute as the
        // cache replaces it, a later reply is appended (dropping a cached last minute that the
        // reply repeats), and an unseen ware gets a new entry. Each record gets running totals, an
        // average price, and change fields from the ware's live quote.
        if (!UtilString.isEmpty(msg)) {
            Intent intent = new Intent(MESSAGE_TIMES_DETAILS_ACTION);
            List<SerializableMap> listSerializableMapWareList = new ArrayList<SerializableMap>();
            //客户端收到所要的品种行情，转成JSONArray的形式
            try {
                // The reply was routed here by startsWith on the same prefix, so the JSON begins
                // right after it.
                JSONArray jsonArray = new JSONArray(msg.substring(GET_TIMES_DEALS_DETAILS.length()));
                // An empty array leaves the intent without a "message" extra; it is still
                // broadcast below.
                if (jsonArray.length() > 0) {
                    //查看本地是否已经缓存过该品种的分时行情
                    Map<String, String> mapWareAllList = UtilJSON.parseKeyAndValueToMap(jsonArray.get(0).toString());
                    // All lookups in this method use the WAREID of the first record, so a reply is
                    // treated as one ware's series.
                    if (ATradeApp.wareMarketTimesList.containsKey(mapWareAllList.get("WAREID"))) {
                        if(enableLog) Log.i(TAG, "本地已经缓存过品种：" + mapWareAllList.get("WAREID"));
                        List<SerializableMap> cacheList = ATradeApp.wareMarketTimesList.get(mapWareAllList.get("WAREID"));
                        //获取当前缓存数据集中最后一条时间
                        SerializableMap lastSMap = cacheList.get(cacheList.size() - 1);
                        //获取当前缓存数据集中第一条时间
                        SerializableMap firstSMap = cacheList.get(0);
                        if(enableLog) Log.i(TAG, "本地最新记录时间：" + lastSMap.getMap().get("HQTIME")
                                + "获取新数据开始时间：" + mapWareAllList.get("HQTIME").split(" ")[1]);
                        //若新数据集的开始时间等于缓存数据集的开始时间，以新数据集替换缓存数据集
                        if (firstSMap.getMap().get("HQTIME").equals(mapWareAllList.get("HQTIME").split(" ")[1])) {
                            // Replacement case: the reply restarts at the same minute as the
                            // cache, so the cache is rebuilt from the reply alone, with running
                            // totals restarting at its first record.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SerializableMap sMap = new SerializableMap();
                                Map<String, String> mapWareList = UtilJSON.parseKeyAndValueToMap(jsonArray.get(i).toString());
                                // Running totals: TCOUNTMONEY and TCONTNUM add this record's
                                // COUNTMONEY and CONTNUM to the previous output record's totals.
                                // Example: COUNTMONEY 1000 then 500 and CONTNUM 10 then 5 give
                                // totals 1000, 1500 and 10, 15.
                                if (i != 0) {
                                    Map<String, String> totalMap = listSerializableMapWareList.get(i - 1).getMap();
                                    mapWareList.put("TCOUNTMONEY", "" + UtilArith.add(UtilNumber.str2Double(totalMap.get("TCOUNTMONEY")), UtilNumber.str2Double(mapWareList.get("COUNTMONEY"))));
                                    mapWareList.put("TCONTNUM", "" + UtilArith.add(UtilNumber.str2Int(totalMap.get("TCONTNUM")), UtilNumber.str2Int(mapWareList.get("CONTNUM"))));
                                } else {
                                    mapWareList.put("TCOUNTMONEY", mapWareList.get("COUNTMONEY"));
                                    mapWareList.put("TCONTNUM", mapWareList.get("CONTNUM"));
                                }

                                // A total whose text starts with "0" counts as no trading yet, and
                                // the average falls back to the quote's SETPRICE; this also
                                // catches values below 1, such as "0.5". Otherwise AVGPRICE is
                                // total money over total count, e.g. 1500 / 15 = 100, formatted
                                // with the ware's CP by FormatOriginalPrice2RealPrice.
                                if (mapWareList.get("TCOUNTMONEY").startsWith("0") || mapWareList.get("TCONTNUM").startsWith("0")) {
                                    mapWareList.put("AVGPRICE", ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("KEY")).get("SETPRICE"));
                                } else {
                                    //计算均价
                                    mapWareList.put("AVGPRICE", MarketSocketUtils.FormatOriginalPrice2RealPrice(""+UtilArith.div(UtilNumber.str2Double(mapWareList.get("TCOUNTMONEY")), UtilNumber.str2Double(mapWareList.get("TCONTNUM"))), ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP")));
                                }
                                // WARENAME, OPENPRICE and SETPRICE come from ATradeApp's ware-info
                                // map and from the live quote found through the ware's KEY. Both
                                // maps must already hold this ware: a missing entry throws a
                                // NullPointerException, which this method does not catch.
                                mapWareList.put("NOWNUM", mapWareList.get("CONTNUM"));
                                mapWareList.put("WARENAME", ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("WN"));
                                mapWareList.put("OPENPRICE", ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("KEY")).get("OPENPRICE"));
                                mapWareList.put("SETPRICE", ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("KEY")).get("SETPRICE"));
                                // RAISELOSE = NEWPRICE - SETPRICE and ZDF = RAISELOSE / SETPRICE *
                                // 100; e.g. NEWPRICE 105 against SETPRICE 100 gives 5 and 5.
                                mapWareList.put("RAISELOSE", ""+UtilArith.sub(UtilNumber.str2Double(mapWareList.get("NEWPRICE")), UtilNumber.str2Double(mapWareList.get("SETPRICE"))));
                                mapWareList.put("ZDF", ""+UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapWareList.get("RAISELOSE")), UtilNumber.str2Double(mapWareList.get("SETPRICE"))), 100));
                                // COUNTDATE must be taken before HQTIME is overwritten on the next
                                // line, because both read the original "date time" text. The part
                                // before the space, without dashes, becomes COUNTDATE; the part
                                // after it becomes HQTIME, the form the cache comparisons use.
                                mapWareList.put("COUNTDATE", mapWareList.get("HQTIME").split(" ")[0].replace("-", ""));
                                mapWareList.put("HQTIME", mapWareList.get("HQTIME").split(" ")[1]);
                                sMap.setMap(mapWareList);
                                listSerializableMapWareList.add(sMap);
                            }
                            // The rebuilt list replaces the cached one and is also the broadcast
                            // payload.
                            ATradeApp.wareMarketTimesList.put(mapWareAllList.get("WAREID"), listSerializableMapWareList);
                            intent.putExtra("message", (Serializable) listSerializableMapWareList);
                        } else {
                            //如果新数据集开始时间等于缓存数据的最后一条数据时间，则清除缓存的最后一条数据
                            if (lastSMap.getMap().get("HQTIME").equals(mapWareAllList.get("HQTIME").split(" ")[1])) {
                                // Append case: a reply that starts at the cache's last minute is
                                // an update of that minute, so the stale cached entry is removed
                                // before appending.
                                cacheList.remove(cacheList.size() - 1);
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SerializableMap sMap = new SerializableMap();
                                Map<String, String> mapWareList = UtilJSON.parseKeyAndValueToMap(jsonArray.get(i).toString());
                                // Totals for the first new record continue from the last remaining
                                // cached record. Example: cached totals 900 at 10:00 and 1500 at
                                // 10:01. A reply starting at 10:01 with COUNTMONEY 700 removes the
                                // cached 10:01 and gives 900 + 700 = 1600.
                                if (i == 0) {
                                    Map<String, String> totalMap = cacheList.get(cacheList.size() - 1).getMap();
                                    mapWareList.put("TCOUNTMONEY", "" + UtilArith.add(UtilNumber.str2Double(totalMap.get("TCOUNTMONEY")), UtilNumber.str2Double(mapWareList.get("COUNTMONEY"))));
                                    mapWareList.put("TCONTNUM", "" + UtilArith.add(UtilNumber.str2Int(totalMap.get("TCONTNUM")), UtilNumber.str2Int(mapWareList.get("CONTNUM"))));
                                } else {
                                    Map<String, String> totalMap = listSerializableMapWareList.get(i - 1).getMap();
                                    mapWareList.put("TCOUNTMONEY", "" + UtilArith.add(UtilNumber.str2Double(totalMap.get("TCOUNTMONEY")), UtilNumber.str2Double(mapWareList.get("COUNTMONEY"))));
                                    mapWareList.put("TCONTNUM", "" + UtilArith.add(UtilNumber.str2Int(totalMap.get("TCONTNUM")), UtilNumber.str2Int(mapWareList.get("CONTNUM"))));
                                }
                                if (mapWareList.get("TCOUNTMONEY").startsWith("0") || mapWareList.get("TCONTNUM").startsWith("0")) {
                                    mapWareList.put("AVGPRICE", ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("KEY")).get("SETPRICE"));
                                } else {
                                    //计算均价
                                    mapWareList.put("AVGPRICE", MarketSocketUtils.FormatOriginalPrice2RealPrice(""+UtilArith.div(UtilNumber.str2Double(mapWareList.get("TCOUNTMONEY")), UtilNumber.str2Double(mapWareList.get("TCONTNUM"))), ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP")));
                                }
                                mapWareList.put("NOWNUM", mapWareList.get("CONTNUM"));
                                mapWareList.put("WARENAME", ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("WN"));
                                mapWareList.put("OPENPRICE", ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("KEY")).get("OPENPRICE"));
                                mapWareList.put("SETPRICE", ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("KEY")).get("SETPRICE"));
                                mapWareList.put("RAISELOSE", ""+UtilArith.sub(UtilNumber.str2Double(mapWareList.get("NEWPRICE")), UtilNumber.str2Double(mapWareList.get("SETPRICE"))));
                                mapWareList.put("ZDF", ""+UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapWareList.get("RAISELOSE")), UtilNumber.str2Double(mapWareList.get("SETPRICE"))), 100));
                                mapWareList.put("COUNTDATE", mapWareList.get("HQTIME").split(" ")[0].replace("-", ""));
                                mapWareList.put("HQTIME", mapWareList.get("HQTIME").split(" ")[1]);
                                sMap.setMap(mapWareList);
                                listSerializableMapWareList.add(sMap);
                            }
                            //将新数据集增加到缓存数据集中去
                            cacheList.addAll(listSerializableMapWareList);

                            //覆盖缓存集合队列
                            ATradeApp.wareMarketTimesList.put(mapWareAllList.get("WAREID"), cacheList);
                            // The broadcast carries the whole merged day, not only the new
                            // records.
                            intent.putExtra("message", (Serializable) cacheList);
                        }
                    } else {//本地没有缓存过该品种则直接在本地创建一份
                        // New ware: the series is built from the reply alone, with totals starting
                        // at its first record, then cached under its WAREID.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SerializableMap sMap = new SerializableMap();
                            Map<String, String> mapWareList = UtilJSON.parseKeyAndValueToMap(jsonArray.get(i).toString());

                            if (i == 0) {
                                mapWareList.put("TCOUNTMONEY", mapWareList.get("COUNTMONEY"));
                                mapWareList.put("TCONTNUM", mapWareList.get("CONTNUM"));
                            } else {
                                Map<String, String> totalMap = listSerializableMapWareList.get(i - 1).getMap();
                                mapWareList.put("TCOUNTMONEY", "" + UtilArith.add(UtilNumber.str2Double(totalMap.get("TCOUNTMONEY")), UtilNumber.str2Double(mapWareList.get("COUNTMONEY"))));
                                mapWareList.put("TCONTNUM", "" + UtilArith.add(UtilNumber.str2Int(totalMap.get("TCONTNUM")), UtilNumber.str2Int(mapWareList.get("CONTNUM"))));
                            }

                            if (mapWareList.get("TCOUNTMONEY").startsWith("0") || mapWareList.get("TCONTNUM").startsWith("0")) {
                                mapWareList.put("AVGPRICE", ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("KEY")).get("SETPRICE"));
                            } else {
                                //计算均价
                                mapWareList.put("AVGPRICE", MarketSocketUtils.FormatOriginalPrice2RealPrice(""+UtilArith.div(UtilNumber.str2Double(mapWareList.get("TCOUNTMONEY")), UtilNumber.str2Double(mapWareList.get("TCONTNUM"))), ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP")));
                            }
                            mapWareList.put("NOWNUM", mapWareList.get("CONTNUM"));
                            mapWareList.put("WARENAME", ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("WN"));
                            mapWareList.put("OPENPRICE", ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("KEY")).get("OPENPRICE"));
                            mapWareList.put("SETPRICE", ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("KEY")).get("SETPRICE"));
                            mapWareList.put("RAISELOSE", ""+UtilArith.sub(UtilNumber.str2Double(mapWareList.get("NEWPRICE")), UtilNumber.str2Double(mapWareList.get("SETPRICE"))));
                            mapWareList.put("ZDF", ""+UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapWareList.get("RAISELOSE")), UtilNumber.str2Double(mapWareList.get("SETPRICE"))), 100));
                            mapWareList.put("COUNTDATE", mapWareList.get("HQTIME").split(" ")[0].replace("-", ""));
                            mapWareList.put("HQTIME", mapWareList.get("HQTIME").split(" ")[1]);
                            sMap.setMap(mapWareList);
                            listSerializableMapWareList.add(sMap);
                        }
                        ATradeApp.wareMarketTimesList.put(mapWareAllList.get("WAREID"), listSerializableMapWareList);
                        intent.putExtra("message", (Serializable) listSerializableMapWareList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "解析分时行情到JSON时发生异常：" + e.getMessage());
            }
            // Sent even when parsing failed; receivers then get an intent without "message".
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.sendBroadcast(intent);
            } else {
                Log.e(TAG, "发送广播时出错944，mLocalBroadcastManager is null .");
            }
        }
    }

    /**
     * 推送当日分时K线
     *
     * @param msg
     */
    private void sendTodayMinuteKLinesDetailsBroadcastMessge(String msg, String operate, String ktype, Map<String, List<SerializableMap>> normal, Map<String, List<SerializableMap>> historyKline) {
        // Today's minute K-lines. Parsing, caching and merging are delegated to
        // KLineDatasUtils.processTodayKLineDatas, with the today (normal) and history caches the
        // caller chose for this period.
        if (!UtilString.isEmpty(msg)) {
            Intent intent = new Intent(MESSAGE_KLINES_DETAILS_ACTION);
            List<SerializableMap> listResult = new ArrayList<SerializableMap>();
            // Maps the period in minutes to the letter receivers expect: 1→H, 5→A, 15→B, 30→C,
            // 60→D. Any other value leaves "ktype" unset.
            if ("1".equals(ktype)) {
                intent.putExtra("ktype", "H");
            }else if ("5".equals(ktype)) {
                intent.putExtra("ktype", "A");
            }else if ("15".equals(ktype)) {
                intent.putExtra("ktype", "B");
            }else if ("30".equals(ktype)) {
                intent.putExtra("ktype", "C");
            }else if ("60".equals(ktype)) {
                intent.putExtra("ktype", "D");
            }
           // The empty list created above is replaced by the processed result, which becomes the
           // payload.
           listResult = new KLineDatasUtils().processTodayKLineDatas(msg, operate, ktype, normal, historyKline);
            intent.putExtra("message", (Serializable) listResult);
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.sendBroadcast(intent);
            } else {
                Log.e(TAG, "解析当日分K时遭遇mLocalBroadcastManager is null .");
            }
        }
    }

    /**
     * 推送历史分时K线
     *
     * @param msg
     */
    private void sendHistoryMinuteKLinesDetailsBroadcastMessge(String msg, String operate, String ktype, Map<String, List<SerializableMap>> todayKline, Map<String, List<SerializableMap>> historyKline) {
        // Merges a page of older minute K-lines into the per-ware history cache passed in, then
        // broadcasts the history with today's bars appended. The cache is kept oldest first, so a
        // page, which reaches back in time, goes in front of it, and the page's last bar may
        // overlap the cache's first.
        if (!UtilString.isEmpty(msg)) {
            Intent intent = new Intent(MESSAGE_KLINES_DETAILS_ACTION);
            // "history" marks the intent so receivers can tell this page from today's bars, which
            // use the same action.
            intent.putExtra("history", "true");
            List<SerializableMap> listSerializableMapWareList = new ArrayList<SerializableMap>();
            if ("1".equals(ktype)) {
                intent.putExtra("ktype", "H");
            }else if ("5".equals(ktype)) {
                intent.putExtra("ktype", "A");
            }else if ("15".equals(ktype)) {
                intent.putExtra("ktype", "B");
            }else if ("30".equals(ktype)) {
                intent.putExtra("ktype", "C");
            }else if ("60".equals(ktype)) {
                intent.putExtra("ktype", "D");
            }
            //客户端收到所要的品种行情，转成JSONArray的形式
            try {
                // 历史分时数据的前缀长度应为operate.length()+ktype.length()
                JSONArray jsonArray = new JSONArray(msg.substring(operate.length() + ktype.length()));
                // The JSON starts after the operation prefix and the period text:
                // "getHistoryKLinesMinuteDetailsDetails" is 36 characters, so with period "15" it
                // starts at index 38. An empty array skips all caching and broadcasts an empty
                // list.
                if (jsonArray.length() > 0) {
                    //查看本地是否已经缓存过该品种的历史分K
                    Map<String, String> mapWareAllList = UtilJSON.parseKeyAndValueToMap(jsonArray.get(jsonArray.length() - 1).toString());
                    // The ware is taken from the page's last bar, the newest one and the one that
                    // may overlap the cache.
                    if (historyKline.containsKey(mapWareAllList.get("WAREID"))) {
                        List<SerializableMap> cacheList = historyKline.get(mapWareAllList.get("WAREID"));
                        //获取当前缓存数据集中第一条记录
                        SerializableMap firstSMap = cacheList.get(0);
                        //与本次最后一条记录时间相同，则移除缓存中的该条记录
                        if (firstSMap.getMap().get("HQTIME").equals(mapWareAllList.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12))) {
                            // Times are compared in a 12-digit form: every non-digit is removed
                            // and the first 12 digits are kept, so "yyyy-MM-dd HH:mm:ss" becomes
                            // yyyyMMddHHmm. An overlapping cached bar is removed so that the
                            // page's version replaces it.
                            cacheList.remove(0);
                        }
                        // After the overlap is removed, the next cached bar becomes the reference;
                        // if the cache is now empty, the removed bar stays the reference.
                        if (cacheList.size() > 0) {
                            firstSMap = cacheList.get(0);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SerializableMap sMap = new SerializableMap();
                            Map<String, String> mapWareList = UtilJSON.parseKeyAndValueToMap(jsonArray.get(i).toString());
                            String hqTime = mapWareList.get("HQTIME").replaceAll("[^\\d]", "");
                            //跳过比缓存第一条记录更新的数据
                            if (UtilNumber.str2Double(hqTime.substring(0, 12)) > UtilNumber.str2Double(firstSMap.getMap().get("HQTIME"))) {
                                // Bars newer than the cache's first bar are already covered by the
                                // cache and are left out of the page.
                                continue;
                            }
                            // A bar equal in time to the current reference replaces it: the cached
                            // bar is removed and the reference moves on to the next one.
                            if (UtilNumber.str2Double(mapWareList.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12)) == UtilNumber.str2Double(firstSMap.getMap().get("HQTIME"))) {
                                if (enableLog) {
                                    Log.d(TAG, "移除本地旧记录：" + firstSMap.getMap().get("HQTIME"));
                                    Log.d(TAG, "新记录时间：" + mapWareList.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12));
                                }
                                if (cacheList.size() > 0) {
                                    cacheList.remove(0);
                                }
                                if (cacheList.size() > 0) {
                                    firstSMap = cacheList.get(0);
                                }
                            }
                            // YAVGPRICE is the previous close used for the change figures; the
                            // page's first bar has no predecessor, so its own open is used.
                            if (i == 0) {
                                //换算涨跌幅
                                mapWareList.put("YAVGPRICE", mapWareList.get("OPENPRICE"));
                            } else {
                                if (i == jsonArray.length() - 1) {
                                    //以本次最后一条记录的收盘价重新计算缓存第一条记录的涨跌
                                    firstSMap.getMap().put("YAVGPRICE", mapWareList.get("CLOSEPRICE"));
                                    // At the page's last bar, the cache's first bar gets a
                                    // predecessor for the first time, so its YAVGPRICE, RAISELOSS
                                    // and UPRATE are recomputed from this bar's close. Example: a
                                    // cached close of 10.5 after a close of 10 gives RAISELOSS 0.5
                                    // and UPRATE 5.
                                    firstSMap.getMap().put("RAISELOSS", ""+UtilArith.sub(UtilNumber.str2Double(firstSMap.getMap().get("CLOSEPRICE")), UtilNumber.str2Double(mapWareList.get("CLOSEPRICE"))));
                                    firstSMap.getMap().put("UPRATE", ""+UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(firstSMap.getMap().get("RAISELOSS")), UtilNumber.str2Double(mapWareList.get("CLOSEPRICE"))), 100));
                                }
                                // Otherwise the previous close comes from the preceding entry of
                                // the output list.
                                if (listSerializableMapWareList.size() > 0) {
                                    mapWareList.put("YAVGPRICE", listSerializableMapWareList.get(i - 1).getMap().get("CLOSEPRICE"));
                                } else {
                                    mapWareList.put("YAVGPRICE", mapWareList.get("OPENPRICE"));
                                }
                            }
                            // RAISELOSS = CLOSEPRICE - YAVGPRICE and UPRATE = RAISELOSS /
                            // YAVGPRICE * 100.
                            mapWareList.put("RAISELOSS", ""+UtilArith.sub(UtilNumber.str2Double(mapWareList.get("CLOSEPRICE")), UtilNumber.str2Double(mapWareList.get("YAVGPRICE"))));
                            mapWareList.put("UPRATE", ""+UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapWareList.get("RAISELOSS")), UtilNumber.str2Double(mapWareList.get("YAVGPRICE"))), 100));
                            //换算均价
                            mapWareList.put("AVGPRICE", "0");
                            //计算持仓量
                            mapWareList.put("ZCNUM", "0");
                            mapWareList.put("WARENAME", ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("WN"));
                            mapWareList.put("COUNTDATE", mapWareList.get("HQTIME").split(" ")[0].replace("-", ""));
                            // HQTIME is stored in the 12-digit form the overlap checks compare
                            // against; COUNTDATE, the date part without dashes, is read from the
                            // original text first. The AVG fields start at 0 and are filled by the
                            // moving-average pass below.
                            mapWareList.put("HQTIME", mapWareList.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12));
                            mapWareList.put("AVG5", "0");
                            mapWareList.put("AVG10", "0");
                            mapWareList.put("AVG20", "0");
                            mapWareList.put("AVG30", "0");
                            sMap.setMap(mapWareList);
                            if (enableLog) Log.i(TAG, "新数据第" + i + "项：——" + mapWareList.toString());
                            listSerializableMapWareList.add(sMap);
                        }
                        // Page bars first, then the cache, which keeps the oldest-first order.
                        listSerializableMapWareList.addAll(cacheList);
                        historyKline.put(mapWareAllList.get("WAREID"), listSerializableMapWareList);
                    } else {
                        if (enableLog)
                            Log.i(TAG, "1390本地没有缓存过该品种，直接赋值数据到本地缓存中");
                        // First page for this ware: if a today cache exists and its first
                        // TIMESTAMP is smaller than the page's last TIMESTAMP (e.g. 100 < 200),
                        // the today bars are older than this history and are dropped.
                        if (todayKline.containsKey(mapWareAllList.get("WAREID")) && Long.valueOf(todayKline.get(mapWareAllList.get("WAREID")).get(0).getMap().get("TIMESTAMP")).longValue() < Long.valueOf(UtilJSON.parseKeyAndValueToMap(jsonArray.get(jsonArray.length() - 1).toString()).get("TIMESTAMP").toString()).longValue()) {//判断分时行情的交易日是否正确，如果之前缓存的老数据，则更新一下
                            todayKline.remove(mapWareAllList.get("WAREID"));
                        }
                        // Without a cache the whole page is taken as is. Each bar's YAVGPRICE is
                        // the previous bar's close, or its own open for the first bar.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SerializableMap sMap = new SerializableMap();
                            Map<String, String> mapWareList = UtilJSON.parseKeyAndValueToMap(jsonArray.get(i).toString());
                            if (i == 0) {
                                //换算涨跌幅
                                mapWareList.put("YAVGPRICE", mapWareList.get("OPENPRICE"));
                            } else {
                                mapWareList.put("YAVGPRICE", listSerializableMapWareList.get(i - 1).getMap().get("CLOSEPRICE"));
                            }
                            mapWareList.put("RAISELOSS", ""+UtilArith.sub(UtilNumber.str2Double(mapWareList.get("CLOSEPRICE")), UtilNumber.str2Double(mapWareList.get("YAVGPRICE"))));
                            Log.e(TAG, "YAVGPRICE--" + mapWareList.get("YAVGPRICE"));
                            mapWareList.put("UPRATE", ""+UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapWareList.get("RAISELOSS")), UtilNumber.str2Double(mapWareList.get("YAVGPRICE"))), 100));
                            //换算均价
                            mapWareList.put("AVGPRICE", "0");
                            //计算持仓量
                            mapWareList.put("ZCNUM", "0");
                            mapWareList.put("WARENAME", ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("WN"));
                            mapWareList.put("COUNTDATE", mapWareList.get("HQTIME").split(" ")[0].replace("-", ""));
                            mapWareList.put("HQTIME", mapWareList.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12));
                            mapWareList.put("AVG5", "0");
                            mapWareList.put("AVG10", "0");
                            mapWareList.put("AVG20", "0");
                            mapWareList.put("AVG30", "0");
                            sMap.setMap(mapWareList);
                            if (enableLog) Log.i(TAG, "分k项：" + i + "——" + mapWareList.toString());
                            listSerializableMapWareList.add(sMap);
                        }
                        historyKline.put(mapWareAllList.get("WAREID"), listSerializableMapWareList);
                    }
                    //计算历史分K缓存集的均线
                    historyKline.put(mapWareAllList.get("WAREID"), MovingAverage.createMovingAverageNew(historyKline.get(mapWareAllList.get("WAREID")), "5日均线", 5, ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP")));
                    historyKline.put(mapWareAllList.get("WAREID"), MovingAverage.createMovingAverageNew(historyKline.get(mapWareAllList.get("WAREID")), "10日均线", 10, ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP")));
                    historyKline.put(mapWareAllList.get("WAREID"), MovingAverage.createMovingAverageNew(historyKline.get(mapWareAllList.get("WAREID")), "20日均线", 20, ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP")));
                    historyKline.put(mapWareAllList.get("WAREID"), MovingAverage.createMovingAverageNew(historyKline.get(mapWareAllList.get("WAREID")), "30日均线", 30, ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP")));
                    //如果存有当日分K数据集，则拼接到历史分K数据集后面
                    if (todayKline.containsKey(mapWareAllList.get("WAREID"))) {
                        // The payload gets today's bars appended after the history, and the
                        // averages are recomputed over the joined list.
                        listSerializableMapWareList.addAll(todayKline.get(mapWareAllList.get("WAREID")));
                        //再重新对数据集计算N日均线
                        listSerializableMapWareList = MovingAverage.createMovingAverageNew(listSerializableMapWareList, "5日均线", 5, ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP"));
                        listSerializableMapWareList = MovingAverage.createMovingAverageNew(listSerializableMapWareList, "10日均线", 10, ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP"));
                        listSerializableMapWareList = MovingAverage.createMovingAverageNew(listSerializableMapWareList, "20日均线", 20, ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP"));
                        listSerializableMapWareList = MovingAverage.createMovingAverageNew(listSerializableMapWareList, "30日均线", 30, ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "解析分K到JSON时发生异常：" + e.getMessage());
            }
            // On a parse error the payload is whatever was built before the error.
            intent.putExtra("message", (Serializable) listSerializableMapWareList);
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.sendBroadcast(intent);
            } else {
                Log.e(TAG, "mLocalBroadcastManager is null .");
            }
        }
    }

    /**
     * 推送日K行情
     *
     * @param msg
     */
    private void sendDaysKLinesDetailsBroadcastMessge(String msg, String operate) {
        // Daily, weekly or monthly K-lines for one ware. The reply is the operation prefix, one
        // letter D, W or M, then a JSON array. Bars are normalised, joined with the ware's cached
        // bars, and topped up with a bar built from the live quote for the current day, week or
        // month. The result is stored in ATradeApp.wareMarketDaysKLinesList and broadcast with
        // moving averages.
        if (!UtilString.isEmpty(msg)) {
            Intent intent = new Intent(MESSAGE_KLINES_DETAILS_ACTION);
            // The letter right after the prefix is the period, and the JSON starts one character
            // later; D, W and M map to the receiver codes E, F and G.
            String ktype = msg.substring(operate.length(), operate.length() + 1);
            if ("D".equals(ktype)) {
                intent.putExtra("ktype", "E");
            } else if ("W".equals(ktype)) {
                intent.putExtra("ktype", "F");
            } else if ("M".equals(ktype)) {
                intent.putExtra("ktype", "G");
            }
            List<SerializableMap> listSerializableMapWareList = new ArrayList<SerializableMap>();
            //客户端收到所要的品种行情，转成JSONArray的形式
            try {
                JSONArray jsonArray = new JSONArray(msg.substring(operate.length() + ktype.length()));
                // An empty array leaves the cache untouched and broadcasts an intent without
                // "message".
                if (jsonArray.length() > 0) {
                    Map<String, String> mapWareAllList = UtilJSON.parseKeyAndValueToMap(jsonArray.get(0).toString());
                    if (enableLog) Log.e(TAG, ktype + "K数据第一条记录为：" + mapWareAllList.toString() + jsonArray.length());
                    //遍历新一次响应型的数据集，重新计算者涨跌、均价、当前持仓等四项
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SerializableMap sMap = new SerializableMap();
                        Map<String, String> mapWareList = UtilJSON.parseKeyAndValueToMap(jsonArray.get(i).toString());
                        // Each bar's previous close is the preceding bar's close, or its own open
                        // for the first bar. The change is CLOSEPRICE - YAVGPRICE, and the rate is
                        // that difference over YAVGPRICE times 100.
                        if (i != 0) {
                            mapWareList.put("YAVGPRICE", listSerializableMapWareList.get(i - 1).getMap().get("CLOSEPRICE"));
                        } else {
                            mapWareList.put("YAVGPRICE", mapWareList.get("OPENPRICE"));
                        }
                        //换算涨跌额、涨跌幅、均价
                        mapWareList.put("RAISELOSS", ""+UtilArith.sub(UtilNumber.str2Double(mapWareList.get("CLOSEPRICE")), UtilNumber.str2Double(mapWareList.get("YAVGPRICE"))));
                        mapWareList.put("UPRATE", ""+UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapWareList.get("RAISELOSS")), UtilNumber.str2Double(mapWareList.get("YAVGPRICE"))), 100));
                        //可以先写为0  后期数据多了后再计算
                        mapWareList.put("AVGPRICE", "0");
                        mapWareList.put("ZCNUM", "0");
                        mapWareList.put("WARENAME", ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("WN"));
                        mapWareList.put("COUNTDATE", mapWareList.get("HQTIME").split(" ")[0].replace("-", ""));
                        // Day bars keep only the first 8 digits of their time, yyyyMMdd, so bars
                        // of the same day compare equal.
                        mapWareList.put("HQTIME", mapWareList.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 8));
                        mapWareList.put("AVG5", "0");
                        mapWareList.put("AVG10", "0");
                        mapWareList.put("AVG20", "0");
                        mapWareList.put("AVG30", "0");
                        sMap.setMap(mapWareList);
                        if (enableLog) Log.e(TAG, ktype + "K项：" + mapWareList.toString());
                        listSerializableMapWareList.add(sMap);
                    }
                    if (enableLog)
                        Log.e(TAG, "接收到日(周、月)K数据" + listSerializableMapWareList.size() + listSerializableMapWareList.get(listSerializableMapWareList.size() - 1).getMap().toString());
                    // Daily case. When the ware already has cached bars and the reply's first day
                    // differs from the cache's first day, copies of the cached bars are appended
                    // after the reply. Otherwise a bar for the current trade day is built from the
                    // live quote.
                    if ("D".equals(ktype)) {
                        //如果最新交易数据有缓存并且与缓存中的第一条数据交易日不一致，则拼接缓存数据集
                        if (!"{}".equals(ATradeApp.wareMarketDaysKLinesList.toString()) && ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")) != null && !listSerializableMapWareList.get(0).getMap().get("HQTIME").equals(ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")).get(0).getMap().get("HQTIME"))) {
                            // The cached maps are copied into new HashMaps, so later edits to the
                            // joined list leave the maps held by the old cache list unchanged.
                            for (int i = 0; i < ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")).size(); i++) {
                                SerializableMap sMap = new SerializableMap();
                                Map<String, String> mapWareListCache = new HashMap<String, String>();
                                mapWareListCache.putAll(ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")).get(i).getMap());
                                sMap.setMap(mapWareListCache);
                                listSerializableMapWareList.add(sMap);
                            }
                        } else {
                            String tradeDateInfo = ATradeApp.bidTradeDateInfoMap.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("BID"));
                            // The trade-date entry for the ware's BID is comma-separated, and its
                            // second field is used as the current trade day: "x,y" gives y.
                            String countDataTo = tradeDateInfo.split(",")[1];
                            if (enableLog) Log.e(TAG, countDataTo + "当前品种交易日信息：" + tradeDateInfo);
                            //合并当前本地存储的行情数据
                            SerializableMap sMapUpdate = new SerializableMap();
                            Map<String, String> mapWareListUpdate = new HashMap<String, String>();
                            mapWareListUpdate.putAll(ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("KEY")));
                            // The live bar is added only when OPENPRICE is not the exact text
                            // "0.00". It maps COUNTMONEY to CONTMONEY, NEWPRICE to CLOSEPRICE and
                            // HODENUM to HOLDNUM, and uses the last bar's close as its previous
                            // close.
                            if (!"0.00".equals(mapWareListUpdate.get("OPENPRICE"))) {
                                mapWareListUpdate.put("CONTMONEY", mapWareListUpdate.get("COUNTMONEY"));
                                mapWareListUpdate.put("CLOSEPRICE", mapWareListUpdate.get("NEWPRICE"));
                                mapWareListUpdate.put("COUNTDATE", countDataTo);
                                if (listSerializableMapWareList.size() > 0) {
                                    mapWareListUpdate.put("YAVGPRICE", listSerializableMapWareList.get(listSerializableMapWareList.size() - 1).getMap().get("CLOSEPRICE"));
                                } else {
                                    mapWareListUpdate.put("YAVGPRICE", mapWareListUpdate.get("OPENPRICE"));
                                }
                                mapWareListUpdate.put("HOLDNUM", mapWareListUpdate.get("HODENUM"));
                                mapWareListUpdate.put("RAISELOSS", ""+UtilArith.sub(UtilNumber.str2Double(mapWareListUpdate.get("CLOSEPRICE")), UtilNumber.str2Double(mapWareListUpdate.get("YAVGPRICE"))));
                                mapWareListUpdate.put("UPRATE", ""+UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapWareListUpdate.get("RAISELOSS")), UtilNumber.str2Double(mapWareListUpdate.get("YAVGPRICE"))), 100));
                                //可以先写为0  后期数据多了后再计算
                                mapWareListUpdate.put("AVGPRICE", "0");
                                mapWareListUpdate.put("ZCNUM", "0");
                                mapWareListUpdate.put("HQTIME", countDataTo);
                                if (enableLog) Log.i(TAG, "最后一条记录：" + mapWareListUpdate.toString());
                                sMapUpdate.setMap(mapWareListUpdate);
                                listSerializableMapWareList.add(sMapUpdate);
                            }
                        }
                    } else if ("W".equals(ktype) && listSerializableMapWareList.size() > 0) {//如果最新交易日与缓存数据中的某一天周内日期一致的话，以新获取的数据集进行覆盖处理
                        // Weekly case. When the reply's last bar falls in the same week as the
                        // cache's first bar, the reply's last bar is dropped and the copied cache
                        // bars take its place. Otherwise the cache is appended after the whole
                        // reply.
                        if (!"{}".equals(ATradeApp.wareMarketDaysKLinesList.toString()) && ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")) != null) {
                            String countDataLast = listSerializableMapWareList.get(listSerializableMapWareList.size() - 1).getMap().get("HQTIME");
                            Log.e(TAG, "当前响应的最后一条记录日期：" + countDataLast);
                            String countDataFirst = ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")).get(0).getMap().get("HQTIME");
                            Log.e(TAG, "当前品种交易日信息：" + countDataFirst);
                            if (UtilTime.isSameWeek(countDataLast, countDataFirst)) {//以新获取的数据集去覆盖之前的数据
                                listSerializableMapWareList.remove(listSerializableMapWareList.size() - 1);
                            }
                            for (int i = 0; i < ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")).size(); i++) {
                                SerializableMap sMap = new SerializableMap();
                                Map<String, String> mapWareListCache = new HashMap<String, String>();
                                mapWareListCache.putAll(ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")).get(i).getMap());
                                sMap.setMap(mapWareListCache);
                                listSerializableMapWareList.add(sMap);
                            }
                        }
                        // The list's last bar decides whether the live quote updates that week or
                        // opens a new one.
                        String countDataSecond = listSerializableMapWareList.get(listSerializableMapWareList.size() - 1).getMap().get("HQTIME");
                        if (enableLog) Log.e(TAG, "当前响应的最后一条记录日期：" + countDataSecond);
                        String countDataTo = ATradeApp.bidTradeDateInfoMap.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("BID")).split(",")[1];
                        if (enableLog) Log.e(TAG, "当前品种交易日信息：" + countDataTo);
                        //判断是否同一周
                        if (UtilTime.isSameWeek(countDataSecond, countDataTo)) {
                            //合并当前本地存储的行情数据
                            SerializableMap sMapUpdate = new SerializableMap();
                            // Same week: the live quote is merged into the last bar. The open
                            // stays the week's, HIGHPRICE is the larger and LOWPRICE the smaller
                            // of the two, and CONTNUM and CONTMONEY are summed, with the
                            // week-to-date values kept in LAST_CONTNUM and LAST_CONTMONEY.
                            // Example: week high 12 and live high 11 give 12; a week count of 1200
                            // plus a live 300 gives 1500.
                            Map<String, String> mMap = listSerializableMapWareList.get(listSerializableMapWareList.size() - 1).getMap();
                            Map<String, String> mapWareListUpdate = new HashMap<String, String>();
                            mapWareListUpdate.putAll(ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("KEY")));
                            // No merge happens when the live OPENPRICE is the text "0.00".
                            if (!"0.00".equals(mapWareListUpdate.get("OPENPRICE"))) {
                                mapWareListUpdate.put("OPENPRICE", mMap.get("OPENPRICE"));
                                mapWareListUpdate.put("CONTMONEY", mapWareListUpdate.get("COUNTMONEY"));
                                if (UtilNumber.str2Double(mapWareListUpdate.get("HIGHPRICE")) < UtilNumber.str2Double(mMap.get("HIGHPRICE"))) {
                                    mapWareListUpdate.put("HIGHPRICE", mMap.get("HIGHPRICE"));
                                } else {
                                    mapWareListUpdate.put("HIGHPRICE", mapWareListUpdate.get("HIGHPRICE"));
                                }
                                if (UtilNumber.str2Double(mapWareListUpdate.get("LOWPRICE")) < UtilNumber.str2Double(mMap.get("LOWPRICE"))) {
                                    mapWareListUpdate.put("LOWPRICE", mapWareListUpdate.get("LOWPRICE"));
                                } else {
                                    mapWareListUpdate.put("LOWPRICE", mMap.get("LOWPRICE"));
                                }
                                mapWareListUpdate.put("LAST_CONTNUM", mMap.get("CONTNUM"));
                                // parseInt and parseFloat throw on text that is not a number; such
                                // an exception is not a JSONException and passes out of this
                                // method.
                                mapWareListUpdate.put("CONTNUM", (Integer.parseInt(mapWareListUpdate.get("CONTNUM")) + Integer.parseInt(mMap.get("CONTNUM"))) + "");
                                mapWareListUpdate.put("LAST_CONTMONEY", mMap.get("CONTMONEY"));
                                mapWareListUpdate.put("CONTMONEY", (Float.parseFloat(mapWareListUpdate.get("CONTMONEY")) + Float.parseFloat(mMap.get("CONTMONEY"))) + "");
                                mapWareListUpdate.put("CLOSEPRICE", mapWareListUpdate.get("NEWPRICE"));
                                mapWareListUpdate.put("COUNTDATE", countDataTo);
                                // YAVGPRICE is the close of the bar before the week's bar, or
                                // SETPRICE when the week's bar is the only one. RAISELOSS and
                                // UPRATE below are measured against the week bar's own YAVGPRICE.
                                if (listSerializableMapWareList.size() > 1) {
                                    mapWareListUpdate.put("YAVGPRICE", listSerializableMapWareList.get(listSerializableMapWareList.size() - 2).getMap().get("CLOSEPRICE"));
                                } else {
                                    mapWareListUpdate.put("YAVGPRICE", mapWareListUpdate.get("SETPRICE"));
                                }
                                mapWareListUpdate.put("HOLDNUM", mapWareListUpdate.get("HODENUM"));
                                mapWareListUpdate.put("RAISELOSS", ""+UtilArith.sub(UtilNumber.str2Double(mapWareListUpdate.get("CLOSEPRICE")), UtilNumber.str2Double(mMap.get("YAVGPRICE"))));
                                mapWareListUpdate.put("UPRATE", ""+UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapWareListUpdate.get("RAISELOSS")), UtilNumber.str2Double(mMap.get("YAVGPRICE"))), 100));
                                //可以先写为0  后期数据多了后再计算
                                mapWareListUpdate.put("AVGPRICE", "0");
                                mapWareListUpdate.put("ZCNUM", "0");
                                mapWareListUpdate.put("HQTIME", countDataTo);
                                if (enableLog) Log.e(TAG, "最后一条记录：" + mapWareListUpdate.toString());
                                sMapUpdate.setMap(mapWareListUpdate);
                                // The merged bar replaces the week's last bar.
                                listSerializableMapWareList.remove(listSerializableMapWareList.size() - 1);
                                listSerializableMapWareList.add(sMapUpdate);
                            }
                        } else {//第一次插入该尚未有记录的一周的行情
                            // New week: a bar is built from the live quote when its OPENPRICE is
                            // not numerically 0. It is dated with the current trade day and uses
                            // the last close, or SETPRICE, as its previous close.
                            SerializableMap sMapInsert = new SerializableMap();
                            Map<String, String> mapWareListInsert = new HashMap<String, String>();
                            mapWareListInsert.putAll(ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("KEY")));
                            if (UtilNumber.str2Double(mapWareListInsert.get("OPENPRICE")) != 0) {
                                mapWareListInsert.put("CONTMONEY", mapWareListInsert.get("COUNTMONEY"));
                                mapWareListInsert.put("CLOSEPRICE", mapWareListInsert.get("NEWPRICE"));
                                mapWareListInsert.put("COUNTDATE", countDataTo);
                                if (listSerializableMapWareList.size() > 0) {
                                    mapWareListInsert.put("YAVGPRICE", listSerializableMapWareList.get(listSerializableMapWareList.size() - 1).getMap().get("CLOSEPRICE"));
                                } else {
                                    mapWareListInsert.put("YAVGPRICE", mapWareListInsert.get("SETPRICE"));
                                }
                                mapWareListInsert.put("HOLDNUM", mapWareListInsert.get("HODENUM"));
                                mapWareListInsert.put("RAISELOSS", ""+UtilArith.sub(UtilNumber.str2Double(mapWareListInsert.get("CLOSEPRICE")), UtilNumber.str2Double(mapWareListInsert.get("YAVGPRICE"))));
                                mapWareListInsert.put("UPRATE", ""+UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapWareListInsert.get("RAISELOSS")), UtilNumber.str2Double(mapWareListInsert.get("YAVGPRICE"))), 100));
                                //可以先写为0  后期数据多了后再计算
                                mapWareListInsert.put("AVGPRICE", "0");
                                mapWareListInsert.put("ZCNUM", "0");
                                mapWareListInsert.put("HQTIME", countDataTo);
                                if (enableLog) Log.e(TAG, "最后一条记录：" + mapWareListInsert.toString());
                                sMapInsert.setMap(mapWareListInsert);
                                listSerializableMapWareList.add(sMapInsert);
                            }
                        }
                    } else {//如果最新交易日与缓存数据中的某一天月内日期一致的话，以新获取的数据集进行覆盖处理
                        // Every period other than D and W, meaning M, follows the weekly steps
                        // with isSameMonth in place of isSameWeek.
                        if (!"{}".equals(ATradeApp.wareMarketDaysKLinesList.toString()) && ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")) != null) {
                            String countDataLast = listSerializableMapWareList.get(listSerializableMapWareList.size() - 1).getMap().get("HQTIME");
                            if (enableLog) Log.e(TAG, "当前响应的最后一条记录日期：" + countDataLast);
                            String countDataFirst = ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")).get(0).getMap().get("HQTIME");
                            if (enableLog) Log.e(TAG, "当前品种交易日信息：" + countDataFirst);
                            if (UtilTime.isSameMonth(countDataLast, countDataFirst)) {//以新获取的数据集去覆盖之前的数据
                                listSerializableMapWareList.remove(listSerializableMapWareList.size() - 1);
                            }
                            for (int i = 0; i < ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")).size(); i++) {
                                SerializableMap sMap = new SerializableMap();
                                Map<String, String> mapWareListCache = new HashMap<String, String>();
                                mapWareListCache.putAll(ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")).get(i).getMap());
                                sMap.setMap(mapWareListCache);
                                listSerializableMapWareList.add(sMap);
                            }
                        }
                        String countDataSecond = listSerializableMapWareList.get(listSerializableMapWareList.size() - 1).getMap().get("HQTIME");
                        if (enableLog) Log.e(TAG, "当前响应的最后一条记录日期：" + countDataSecond);
                        String countDataTo = ATradeApp.bidTradeDateInfoMap.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("BID"));
                        countDataTo = countDataTo.split(",")[1];
                        if (enableLog) Log.e(TAG, "当前品种交易日信息：" + countDataTo);
                        //判断是否同一个月
                        if (UtilTime.isSameMonth(countDataSecond, countDataTo)) {
                            //合并当前本地存储的行情数据
                            SerializableMap sMapUpdate = new SerializableMap();
                            Map<String, String> mMap = listSerializableMapWareList.get(listSerializableMapWareList.size() - 1).getMap();
                            if (enableLog) Log.e(TAG, "**&&**" + listSerializableMapWareList.get(listSerializableMapWareList.size() - 1).getMap());
                            Map<String, String> mapWareListUpdate = new HashMap<String, String>();
                            mapWareListUpdate.putAll(ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("KEY")));
                            if (!"0.00".equals(mapWareListUpdate.get("OPENPRICE"))) {
                                mapWareListUpdate.put("OPENPRICE", mMap.get("OPENPRICE"));
                                mapWareListUpdate.put("CONTMONEY", mapWareListUpdate.get("COUNTMONEY"));
                                if (UtilNumber.str2Double(mapWareListUpdate.get("HIGHPRICE")) < UtilNumber.str2Double(mMap.get("HIGHPRICE"))) {
                                    mapWareListUpdate.put("HIGHPRICE", mMap.get("HIGHPRICE"));
                                } else {
                                    mapWareListUpdate.put("HIGHPRICE", mapWareListUpdate.get("HIGHPRICE"));
                                }
                                if (UtilNumber.str2Double(mapWareListUpdate.get("LOWPRICE")) < UtilNumber.str2Double(mMap.get("LOWPRICE"))) {
                                    mapWareListUpdate.put("LOWPRICE", mapWareListUpdate.get("LOWPRICE"));
                                } else {
                                    mapWareListUpdate.put("LOWPRICE", mMap.get("LOWPRICE"));
                                }
                                mapWareListUpdate.put("LAST_CONTNUM", mMap.get("CONTNUM"));
                                mapWareListUpdate.put("CONTNUM", (Integer.parseInt(mapWareListUpdate.get("CONTNUM")) + Integer.parseInt(mMap.get("CONTNUM"))) + "");
                                mapWareListUpdate.put("LAST_CONTMONEY", mMap.get("CONTMONEY"));
                                mapWareListUpdate.put("CONTMONEY", (Float.parseFloat(mapWareListUpdate.get("CONTMONEY")) + Float.parseFloat(mMap.get("CONTMONEY"))) + "");
                                mapWareListUpdate.put("CLOSEPRICE", mapWareListUpdate.get("NEWPRICE"));
                                mapWareListUpdate.put("COUNTDATE", countDataTo);
                                if (listSerializableMapWareList.size() > 1) {
                                    mapWareListUpdate.put("YAVGPRICE", listSerializableMapWareList.get(listSerializableMapWareList.size() - 2).getMap().get("CLOSEPRICE"));
                                } else {
                                    mapWareListUpdate.put("YAVGPRICE", mapWareListUpdate.get("SETPRICE"));
                                }
                                mapWareListUpdate.put("HOLDNUM", mapWareListUpdate.get("HODENUM"));
                                mapWareListUpdate.put("RAISELOSS", ""+UtilArith.sub(UtilNumber.str2Double(mapWareListUpdate.get("CLOSEPRICE")), UtilNumber.str2Double(mMap.get("YAVGPRICE"))));
                                mapWareListUpdate.put("UPRATE", ""+UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapWareListUpdate.get("RAISELOSS")), UtilNumber.str2Double(mMap.get("YAVGPRICE"))), 100));
                                //可以先写为0  后期数据多了后再计算
                                mapWareListUpdate.put("AVGPRICE", "0");
                                mapWareListUpdate.put("ZCNUM", "0");
                                mapWareListUpdate.put("HQTIME", countDataTo);
                                if (enableLog) Log.e(TAG, "最后一条记录：" + mapWareListUpdate.toString());
                                sMapUpdate.setMap(mapWareListUpdate);
                                listSerializableMapWareList.remove(listSerializableMapWareList.size() - 1);
                                listSerializableMapWareList.add(sMapUpdate);
                            }
                        } else {//第一次插入该尚未有记录的一个月的行情
                            SerializableMap sMapInsert = new SerializableMap();
                            Map<String, String> mapWareListInsert = new HashMap<String, String>();
                            mapWareListInsert.putAll(ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("KEY")));
                            // The monthly insert skips the bar only when OPENPRICE is exactly "0".
                            // It dates the bar with ATradeApp.mStrCountDate without dashes, not
                            // with the trade-date entry.
                            if (!"0".equals(mapWareListInsert.get("OPENPRICE"))) {
                                mapWareListInsert.put("CONTMONEY", mapWareListInsert.get("COUNTMONEY"));
                                mapWareListInsert.put("CLOSEPRICE", mapWareListInsert.get("NEWPRICE"));
                                mapWareListInsert.put("COUNTDATE", ATradeApp.mStrCountDate.replace("-", ""));
                                if (listSerializableMapWareList.size() > 0) {
                                    mapWareListInsert.put("YAVGPRICE", listSerializableMapWareList.get(listSerializableMapWareList.size() - 1).getMap().get("CLOSEPRICE"));
                                } else {
                                    mapWareListInsert.put("YAVGPRICE", mapWareListInsert.get("SETPRICE"));
                                }
                                mapWareListInsert.put("HOLDNUM", mapWareListInsert.get("HODENUM"));
                                mapWareListInsert.put("RAISELOSS", ""+UtilArith.sub(UtilNumber.str2Double(mapWareListInsert.get("CLOSEPRICE")), UtilNumber.str2Double(mapWareListInsert.get("YAVGPRICE"))));
                                mapWareListInsert.put("UPRATE", ""+UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapWareListInsert.get("RAISELOSS")), UtilNumber.str2Double(mapWareListInsert.get("YAVGPRICE"))), 100));
                                //可以先写为0  后期数据多了后再计算
                                mapWareListInsert.put("AVGPRICE", "0");
                                mapWareListInsert.put("ZCNUM", "0");
                                mapWareListInsert.put("HQTIME", ATradeApp.mStrCountDate.replace("-", ""));
                                if (enableLog) Log.e(TAG, "最后一条记录：" + mapWareListInsert.toString());
                                sMapInsert.setMap(mapWareListInsert);
                                listSerializableMapWareList.add(sMapInsert);
                            }
                        }
                    }
                    // The entry is replaced by the joined list, and the 5, 10, 20 and 30-bar
                    // averages are recomputed in turn, each result stored before the next call
                    // reads it.
                    if (ATradeApp.wareMarketDaysKLinesList.containsKey(mapWareAllList.get("WAREID"))) {//如果存在该品种，则已经进行过均线的计算，直接移除重新计算
                        ATradeApp.wareMarketDaysKLinesList.remove(mapWareAllList.get("WAREID"));
                    }
                    ATradeApp.wareMarketDaysKLinesList.put(mapWareAllList.get("WAREID"), listSerializableMapWareList);
                    //计算均线
                    ATradeApp.wareMarketDaysKLinesList.put(mapWareAllList.get("WAREID"), MovingAverage.createMovingAverageNew(ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")), "5日均线", 5, ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP")));
                    ATradeApp.wareMarketDaysKLinesList.put(mapWareAllList.get("WAREID"), MovingAverage.createMovingAverageNew(ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")), "10日均线", 10, ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP")));
                    ATradeApp.wareMarketDaysKLinesList.put(mapWareAllList.get("WAREID"), MovingAverage.createMovingAverageNew(ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")), "20日均线", 20, ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP")));
                    ATradeApp.wareMarketDaysKLinesList.put(mapWareAllList.get("WAREID"), MovingAverage.createMovingAverageNew(ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")), "30日均线", 30, ATradeApp.wareIdInfoMapList.get(mapWareAllList.get("WAREID")).get("CP")));
                    if (enableLog)
                        Log.e(TAG, "解析日K响应数据完毕，共计条数：" + listSerializableMapWareList.size());
                    // The payload is the cached list after the averages.
                    intent.putExtra("message", (Serializable) ATradeApp.wareMarketDaysKLinesList.get(mapWareAllList.get("WAREID")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "解析日K到JSON时发生异常：" + e.getMessage());
            }
            // "type" is set even when parsing failed or the array was empty.
            intent.putExtra("type", "日K");
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.sendBroadcast(intent);
            } else {
                Log.i(TAG, "2、已经关闭=======>" + mLocalBroadcastManager);
            }
        }
    }

    private void MergeUpdateLocalMarket(Map<String, String> lastMarketUpdate) {
    }

    private void sendDealsBroadcastMessage(String msg) {
        // Handles replies beginning with GET_DEAL_DETAILS. The rest is a JSON array of trades,
        // forwarded unfiltered as SerializableMaps while WAREID is non-null.
        if (!UtilString.isEmpty(msg)) {
            Intent intent = new Intent(MESSAGE_DEALS_ACTION);
            List<SerializableMap> listSerializableMapWareList = new ArrayList<SerializableMap>();
            //客户端收到所要的品种行情，转成JSONArray的形式
            try {
                JSONArray jsonArray = new JSONArray(msg.substring(GET_DEAL_DETAILS.length()));
                for (int i = 0; i < jsonArray.length(); i++) {
                    SerializableMap sMap = new SerializableMap();
                    Map<String, String> mapWareAllList = UtilJSON.parseKeyAndValueToMap(jsonArray.get(i).toString());
                    // 判断标识是否一致
                    if (WAREID != null) {
                        ATradeApp.ATRADE_PATTERN.toString();
                        sMap.setMap(mapWareAllList);
                        listSerializableMapWareList.add(sMap);
                    } else {
                        if (mapWareAllList.containsKey("WAREID") && WAREID.equals(mapWareAllList.get("WAREID"))) {
                            sMap.setMap(mapWareAllList);
                            listSerializableMapWareList.add(sMap);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "解析行情到JSON时发生异常：" + e.getMessage());
            }
            // A parse error still broadcasts the trades read before it.
            intent.putExtra("message", (Serializable) listSerializableMapWareList);
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.sendBroadcast(intent);
            } else {
                Log.i(TAG, "2、已经关闭=======>" + mLocalBroadcastManager);
            }
        }
    }

    /**
     * 实时更新接收到数据并用本地的广播进行转发
     *
     * @param msg
     */
    private void readInputStream2LocalMsg(byte[] msg, int length) {
        // Entry point for each frame from the reader. The whole frame, header included, is turned
        // into a string by parseResultToString and then routed by its exact value or its prefix.
        // Branch order matters: the exact "heart_ok", "ok" and no-data checks come first, bare
        // JSON arrays next, then the operation prefixes.
        if (length > 0) {
            String readMessage = MarketSocketUtils.parseResultToString(msg);
            if (enableLog) Log.v(TAG, "========解析到的行情---》" + readMessage);
            //如果是心跳包就捕捉，并且做出响应
            if ("heart_ok".equals(readMessage)) {//心跳返回
                // The heartbeat reply is broadcast, so receivers can see that the connection is
                // alive.
                Intent intent = new Intent(HEART_BEAT_ACTION);
                if (mLocalBroadcastManager != null) {
                    mLocalBroadcastManager.sendBroadcast(intent);
                } else {
                    Log.e(TAG, "发送广播时出错2016，mLocalBroadcastManager is null .");
                }

                // If the ware-info map is empty at heartbeat time, the four bootstrap requests are
                // sent again; while that map is empty they are the only orders sendMsg writes.
                if (ATradeApp.wareInfoMapList.size() == 0) {
                    Log.d(TAG, "如果心跳检测期间发现品种信息丢失，重新请求品种详情");
                    ATradeApp.wareInfoMaxKey = 0;
                    sendMsg(GET_BID_INFO);
                    sendMsg(GET_BID_WID_TRADE_INDEX_INFO);
                    sendMsg(GET_BID_TRADE_DATE_INFO);
                    sendMsg(GET_WARE_INFO);
                }
            } else if ("ok".equals(readMessage)//认证成功，回复ok，但是忽略
                    || readMessage.equals(NOT_DATA_GENERATE)) {//如果本地申请历史分时但是目前缺乏数据，直接忽略

            } else if (readMessage.startsWith("[{")) {//透传行情
                // A bare JSON array of objects is a pushed quote update.
                sendBroadcastMessage(readMessage);
            }  else if (readMessage.startsWith("RPTNO")) {//挂牌行情
                sendExtMarketMessage(readMessage);
            } else if (readMessage.startsWith(GET_DEAL_DETAILS)) {//成交
                sendDealsBroadcastMessage(readMessage);
            }else if (readMessage.startsWith(GET_TIMES_DEALS_DETAILS)) {//分时数据
                // An empty time-share day gets an intent with a "vals" extra and no "message".
                if (readMessage.endsWith(NOT_DATA_GENERATE)) {
                    Intent intent = new Intent(MESSAGE_TIMES_DETAILS_ACTION);
                    intent.putExtra("vals", "errror");
                    if (mLocalBroadcastManager != null) {
                        mLocalBroadcastManager.sendBroadcast(intent);
                    } else {
                        Log.e(TAG, "发送广播时出错2040，mLocalBroadcastManager is null .");
                    }
                } else {
                    sendTimesDealsBroadcastMessage(readMessage);
                }
                if (enableLog) Log.e(TAG, "发送品种分时到UI层");
            }else if (readMessage.startsWith(GET_K_LINES_MINUTE_DETAILS_DETAILS)) {//分时K线数据
                // When the no-data marker appears, the period is read from the reply's end. "15"
                // is tested before "5" because a reply ending in "15" also ends in "5"; anything
                // unmatched falls back to H.
                if (readMessage.contains(NOT_DATA_GENERATE)) {
                    Intent intent = new Intent(MESSAGE_KLINES_DETAILS_ACTION);
                    if (readMessage.endsWith("1")) {
                        intent.putExtra("ktype", "H");
                    }else if (readMessage.endsWith("15")) {
                        intent.putExtra("ktype", "B");
                    }else if (readMessage.endsWith("5")) {
                        intent.putExtra("ktype", "A");
                    }else if (readMessage.endsWith("30")) {
                        intent.putExtra("ktype", "C");
                    }else if (readMessage.endsWith("60")) {
                        intent.putExtra("ktype", "D");
                    }else{
                        intent.putExtra("ktype", "H");
                    }
                    if (mLocalBroadcastManager != null) {
                        mLocalBroadcastManager.sendBroadcast(intent);
                    } else {
                        Log.e(TAG, "发送广播时出错2067，mLocalBroadcastManager is null .");
                    }
                } else {
                    //前缀与"["之间为周期类型
                    String ktype = readMessage.substring(GET_K_LINES_MINUTE_DETAILS_DETAILS.length(), readMessage.indexOf("["));
                    // The period is the text between the prefix and the first "[":
                    // "getKLinesMinuteDetailsDetails5[{...}]" gives "5". Each period uses its own
                    // pair of today and history caches; an unknown period uses the 1-minute pair.
                    if("1".equals(ktype)) {
                        sendTodayMinuteKLinesDetailsBroadcastMessge(readMessage, GET_K_LINES_MINUTE_DETAILS_DETAILS, ktype, ATradeApp.wareMarketMinuteKLinesList, ATradeApp.wareMarketHistoryMinuteKLinesList);
                    }else if ("5".equals(ktype)) {
                        sendTodayMinuteKLinesDetailsBroadcastMessge(readMessage, GET_K_LINES_MINUTE_DETAILS_DETAILS, ktype, ATradeApp.wareMarket5MinuteKLinesList, ATradeApp.wareMarketHistory5MinuteKLinesList);
                    }else if ("15".equals(ktype)){
                        sendTodayMinuteKLinesDetailsBroadcastMessge(readMessage, GET_K_LINES_MINUTE_DETAILS_DETAILS, ktype, ATradeApp.wareMarket15MinuteKLinesList, ATradeApp.wareMarketHistory15MinuteKLinesList);
                    }else if ("30".equals(ktype)){
                        sendTodayMinuteKLinesDetailsBroadcastMessge(readMessage, GET_K_LINES_MINUTE_DETAILS_DETAILS, ktype, ATradeApp.wareMarket30MinuteKLinesList, ATradeApp.wareMarketHistory30MinuteKLinesList);
                    }else if ("60".equals(ktype)){
                        sendTodayMinuteKLinesDetailsBroadcastMessge(readMessage, GET_K_LINES_MINUTE_DETAILS_DETAILS, ktype, ATradeApp.wareMarket60MinuteKLinesList, ATradeApp.wareMarketHistory60MinuteKLinesList);
                    }else {
                        sendTodayMinuteKLinesDetailsBroadcastMessge(readMessage, GET_K_LINES_MINUTE_DETAILS_DETAILS, ktype, ATradeApp.wareMarketMinuteKLinesList, ATradeApp.wareMarketHistoryMinuteKLinesList);
                    }
                }
                if (enableLog) Log.v(TAG, "========分K数据到UI层---》" + readMessage);
            }else if (readMessage.startsWith(GET_HISTORY_K_LINES_MINUTE_DETAILS_DETAILS)) {//历史分时K线数据
                if (readMessage.contains(NOT_DATA_GENERATE)) {
                    Intent intent = new Intent(MESSAGE_KLINES_DETAILS_ACTION);
                    // Same letter mapping as the today branch, with "history" set so receivers can
                    // tell which series has no data.
                    intent.putExtra("history", "true");
                    if (readMessage.endsWith("1")) {
                        intent.putExtra("ktype", "H");
                    }else if (readMessage.endsWith("15")) {
                        intent.putExtra("ktype", "B");
                    }else if (readMessage.endsWith("5")) {
                        intent.putExtra("ktype", "A");
                    }else if (readMessage.endsWith("30")) {
                        intent.putExtra("ktype", "C");
                    }else if (readMessage.endsWith("60")) {
                        intent.putExtra("ktype", "D");
                    }else{
                        intent.putExtra("ktype", "H");
                    }
                    if (mLocalBroadcastManager != null) {
                        mLocalBroadcastManager.sendBroadcast(intent);
                    } else {
                        Log.e(TAG, "发送广播时出错2121，mLocalBroadcastManager is null .");
                    }
                } else {
                    //前缀与"["之间为周期类型
                    String ktype = readMessage.substring(GET_HISTORY_K_LINES_MINUTE_DETAILS_DETAILS.length(), readMessage.indexOf("["));
                    if(enableLog) Log.e(TAG, "本次响应历史分K周期类型：" + ktype);
                    // The same cache pairs as for today's bars, handed over in the order today,
                    // then history.
                    if("1".equals(ktype)) {
                        sendHistoryMinuteKLinesDetailsBroadcastMessge(readMessage, GET_HISTORY_K_LINES_MINUTE_DETAILS_DETAILS, ktype, ATradeApp.wareMarketMinuteKLinesList, ATradeApp.wareMarketHistoryMinuteKLinesList);
                    }else if ("5".equals(ktype)) {
                        sendHistoryMinuteKLinesDetailsBroadcastMessge(readMessage, GET_HISTORY_K_LINES_MINUTE_DETAILS_DETAILS, ktype, ATradeApp.wareMarket5MinuteKLinesList, ATradeApp.wareMarketHistory5MinuteKLinesList);
                    }else if ("15".equals(ktype)){
                        sendHistoryMinuteKLinesDetailsBroadcastMessge(readMessage, GET_HISTORY_K_LINES_MINUTE_DETAILS_DETAILS, ktype, ATradeApp.wareMarket15MinuteKLinesList, ATradeApp.wareMarketHistory15MinuteKLinesList);
                    }else if ("30".equals(ktype)){
                        sendHistoryMinuteKLinesDetailsBroadcastMessge(readMessage, GET_HISTORY_K_LINES_MINUTE_DETAILS_DETAILS, ktype, ATradeApp.wareMarket30MinuteKLinesList, ATradeApp.wareMarketHistory30MinuteKLinesList);
                    }else if ("60".equals(ktype)){
                        sendHistoryMinuteKLinesDetailsBroadcastMessge(readMessage, GET_HISTORY_K_LINES_MINUTE_DETAILS_DETAILS, ktype, ATradeApp.wareMarket60MinuteKLinesList, ATradeApp.wareMarketHistory60MinuteKLinesList);
                    }else {
                        sendHistoryMinuteKLinesDetailsBroadcastMessge(readMessage, GET_HISTORY_K_LINES_MINUTE_DETAILS_DETAILS, ktype, ATradeApp.wareMarketMinuteKLinesList, ATradeApp.wareMarketHistoryMinuteKLinesList);
                    }
                }
                if (enableLog) Log.v(TAG, "========分K数据到UI层---》" + readMessage);
            } else if (readMessage.startsWith(GET_K_LINES_DAY_DETAILS_DETAILS)) {//日K数据
                if (enableLog) Log.e(TAG, "接收到日(周、月)K数据：" + readMessage);
                // No data for a daily, weekly or monthly request. The period letter is the reply's
                // last character and defaults to E, and the ware id is cut from a fixed position
                // in the reply. A bar from the live quote is built only when the ware has no
                // cached bars yet.
                if (readMessage.contains(NOT_DATA_GENERATE)) {
                    String wareId = readMessage.substring(42, readMessage.length() - 1);
                    String mtype = "E";
                    if (readMessage.endsWith("D")) {
                        mtype = "E";
                    }else if (readMessage.endsWith("W")){
                        mtype = "F";
                    }else if (readMessage.endsWith("M")){
                        mtype = "G";
                    }
                    if (mLocalBroadcastManager != null) {
                        if(enableLog) Log.e(TAG, "没有得到历史日K数据" + mtype + wareId + readMessage.toString());
                        // Existing cached bars are kept and nothing is broadcast for them.
                        if (ATradeApp.wareMarketDaysKLinesList == null || !ATradeApp.wareMarketDaysKLinesList.containsKey(wareId)) {
                            sendCurrentDaysKLinesDetailsBroadcastMessge(readMessage, mtype, wareId);
                        }
                    }else{
                        Log.e(TAG, "发送广播时出错2180，mLocalBroadcastManager is null .");
                    }
                } else {
                    sendDaysKLinesDetailsBroadcastMessge(readMessage, GET_K_LINES_DAY_DETAILS_DETAILS);
                }
                if (enableLog) Log.e(TAG, "发送日(周、月)K到UI层");
            } else if (readMessage.startsWith(MESSAGE_ORDER_ACTION)) {
                //排序后的行情
                setOrderBroadcastMessage(readMessage);
                if (enableLog) Log.e(TAG, "发送排序后的数据到UI层");
            } else if (readMessage.startsWith("DATE")) {
                // A reply starting with "DATE" means the login succeeded. The flag is set before
                // any request, so the heartbeat may start sending. Then wareInfoMaxKey is reset,
                // the four bootstrap requests follow, and the last client order is replayed to
                // restore the subscription after a reconnect.
                isLoginSuccess = true;
                if(enableLog) Log.i(TAG, "登录成功，开始请求板块、品种信息，此时WAREID:" + WAREID);
                ATradeApp.wareInfoMaxKey = 0;
                sendMsg(GET_BID_INFO);
                sendMsg(GET_BID_WID_TRADE_INDEX_INFO);
                sendMsg(GET_BID_TRADE_DATE_INFO);
                sendMsg(GET_WARE_INFO);
                // The empty string means no client has sent an order yet, so nothing is replayed.
                if (!"".equals(WAREID)) {
                    if (enableLog) Log.e(TAG, "登录成功后，提交请求" + WAREID);
                    sendMsg(WAREID);
                }
            }
        }
    }

    /**
     * Handles replies beginning with MESSAGE_ORDER_ACTION: a JSON array of records carrying KEY,
     * in the order the server sorted them. For each record, a copy of the live quote held under
     * that KEY in ATradeApp.wareMarketMapList is added. An unknown KEY yields an empty map, which
     * keeps positions aligned with the reply.
     */
    private void setOrderBroadcastMessage(String msg) {
        if (!UtilString.isEmpty(msg)) {
            Intent intent = new Intent(MESSAGE_ORDER_ACTION);
            // The list holds the HashMap copies themselves, not SerializableMaps as in the other
            // broadcasts.
            List listSerializableMapWareList = new ArrayList<>();
            //客户端收到所要的品种行情，转成JSONArray的形式
            try {
                JSONArray jsonArray = new JSONArray(msg.substring(MESSAGE_ORDER_ACTION.length()));
                for (int i = 0; i < jsonArray.length(); i++) {
                    SerializableMap sMap = new SerializableMap();
                    Map<String, String> mapWareAllList = UtilJSON.parseKeyAndValueToMap(jsonArray.get(i).toString());
                    Map<String, String> mapWareList = new HashMap<String, String>();
                    MergeUpdateLocalMarket(mapWareAllList);
                    // 判断标识是否一致
                    if (WAREID != null) {
                        if (ATradeApp.wareMarketMapList.containsKey(mapWareAllList.get("KEY"))) {
                            mapWareList.putAll(ATradeApp.wareMarketMapList.get(mapWareAllList.get("KEY")));
                        }
                        sMap.setMap(mapWareList);
                        listSerializableMapWareList.add(mapWareList);
                    } else {
                        if (mapWareAllList.containsKey("WAREID") && WAREID.equals(mapWareAllList.get("WAREID"))) {
                            sMap.setMap(mapWareAllList);
                            listSerializableMapWareList.add(mapWareList);
                        } else {
                            if (enableLog) Log.e(TAG, "2、过滤掉的品种=======>" + mapWareAllList.toString());
                        }
                    }
                }
            } catch (Exception e) {
                // The catch covers every exception, so a bad record cuts the list short but still
                // leads to a broadcast.
                e.printStackTrace();
                Log.e(TAG, "解析行情到JSON时发生异常：" + e.getMessage());
            }
            intent.putExtra("message", (Serializable) listSerializableMapWareList);
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.sendBroadcast(intent);
            } else {
                Log.i(TAG, "2、已经关闭=======>" + mLocalBroadcastManager);
            }
        }
    }

    /**
     * 以品种最新行情生成当日日K并推送
     *
     * @param msg
     */
    private void sendCurrentDaysKLinesDetailsBroadcastMessge(String msg, String ktype, String wareId) {
        // Builds a single daily bar from the ware's live quote when the server had no history for
        // it. The bar is cached as the ware's whole daily series, averaged and broadcast. ktype is
        // the receiver letter chosen by the caller.
        if (!UtilString.isEmpty(msg)) {
            Intent intent = new Intent(MESSAGE_KLINES_DETAILS_ACTION);
            intent.putExtra("ktype", ktype);
            List<SerializableMap> listSerializableMapWareList = new ArrayList<SerializableMap>();
            try {
                //利用最新品种行情，作最新交易日做标识的类似日K的数据集
                SerializableMap sMapInsert = new SerializableMap();
                Map<String, String> mapWareListInsert = new HashMap<String, String>();
                // The quote is found through the ware's KEY in wareIdInfoMapList. If either map
                // lacks the ware, the exception is caught below and an intent without "message" is
                // still sent.
                mapWareListInsert.putAll(ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(wareId).get("KEY")));
                mapWareListInsert.put("CONTMONEY", mapWareListInsert.get("COUNTMONEY"));
                mapWareListInsert.put("CLOSEPRICE", mapWareListInsert.get("NEWPRICE"));
                mapWareListInsert.put("COUNTDATE", ATradeApp.mStrCountDate.replace("-", ""));
                // With no earlier bar, the previous close is SETPRICE. Example: NEWPRICE 10.2 and
                // SETPRICE 10 give RAISELOSS 0.2 and UPRATE 2.
                mapWareListInsert.put("YAVGPRICE", mapWareListInsert.get("SETPRICE"));
                mapWareListInsert.put("HOLDNUM", mapWareListInsert.get("HODENUM"));
                mapWareListInsert.put("RAISELOSS", UtilArith.sub(UtilNumber.str2Double(mapWareListInsert.get("CLOSEPRICE")), UtilNumber.str2Double(mapWareListInsert.get("YAVGPRICE"))) + "");
                mapWareListInsert.put("UPRATE", "" + UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapWareListInsert.get("RAISELOSS")), UtilNumber.str2Double(mapWareListInsert.get("YAVGPRICE"))), 100));
                //可以先写为0  后期数据多了后再计算
                mapWareListInsert.put("AVGPRICE", "0");
                mapWareListInsert.put("ZCNUM", "0");
                mapWareListInsert.put("HQTIME", ATradeApp.mStrCountDate.replace("-", ""));
                if (enableLog) Log.e(TAG, "最后一条记录：" + mapWareListInsert.toString());
                sMapInsert.setMap(mapWareListInsert);
                listSerializableMapWareList.add(sMapInsert);
                //覆盖缓存集合队列
                if (ATradeApp.wareMarketDaysKLinesList.containsKey(wareId)) {
                    // The single-bar list replaces any cached series for this ware.
                    ATradeApp.wareMarketDaysKLinesList.remove(wareId);
                }
                ATradeApp.wareMarketDaysKLinesList.put(wareId, listSerializableMapWareList);
                //计算均线
                ATradeApp.wareMarketDaysKLinesList.put(wareId, MovingAverage.createMovingAverageNew(ATradeApp.wareMarketDaysKLinesList.get(wareId), "5日均线", 5, ATradeApp.wareIdInfoMapList.get(wareId).get("CP")));
                ATradeApp.wareMarketDaysKLinesList.put(wareId, MovingAverage.createMovingAverageNew(ATradeApp.wareMarketDaysKLinesList.get(wareId), "10日均线", 10, ATradeApp.wareIdInfoMapList.get(wareId).get("CP")));
                ATradeApp.wareMarketDaysKLinesList.put(wareId, MovingAverage.createMovingAverageNew(ATradeApp.wareMarketDaysKLinesList.get(wareId), "20日均线", 20, ATradeApp.wareIdInfoMapList.get(wareId).get("CP")));
                ATradeApp.wareMarketDaysKLinesList.put(wareId, MovingAverage.createMovingAverageNew(ATradeApp.wareMarketDaysKLinesList.get(wareId), "30日均线", 30, ATradeApp.wareIdInfoMapList.get(wareId).get("CP")));
                if (enableLog) Log.e(TAG, "解析日K响应数据完毕，共计条数：" + listSerializableMapWareList.size());
                intent.putExtra("message", (Serializable) ATradeApp.wareMarketDaysKLinesList.get(wareId));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "生成日K时发生异常：" + e.getMessage());
            }
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.sendBroadcast(intent);
            } else {
                Log.i(TAG, "2、已经关闭=======>" + mLocalBroadcastManager);
            }
        }
    }

    /**
     * 将新map合并到老map的副本中，若新的不携带ZDF和RAISELOSE，
     * 且有有效的NEWPRICE域,根据NEWPRICE和SETPRICE（优先取新map中的）重新计算
     *
     * @param oldMarket
     * @param newMarket
     * @return
     */
    public Map<String, String> MergeNewMap2OldMap(Map<String, String> oldMarket, Map<String, String> newMarket) {
        // Returns a new map: a copy of oldMarket overlaid with newMarket, leaving both arguments
        // unchanged. RAISELOSE and ZDF are recomputed only when newMarket carries neither of them
        // and has a NEWPRICE that does not start with "0"; otherwise the merged values stand.
        Map<String, String> mergedMarket = new HashMap<>(oldMarket);
        mergedMarket.putAll(newMarket);
        if(!newMarket.containsKey("ZDF")){
            if(!newMarket.containsKey("RAISELOSE")){
                if(newMarket.containsKey("NEWPRICE") && !newMarket.get("NEWPRICE").startsWith("0")){
                    // SETPRICE from newMarket is preferred, then SETPRICE from oldMarket; with
                    // neither, both fields become "--". Example: NEWPRICE "10.5" and SETPRICE "10"
                    // give RAISELOSE 0.5 and ZDF 5.
                    if(newMarket.containsKey("SETPRICE") && newMarket.containsKey("NEWPRICE") && !newMarket.get("NEWPRICE").startsWith("0")){
                        if(!"0".equals(newMarket.get("NEWPRICE").toString())){
                            mergedMarket.put("RAISELOSE", ""+UtilArith.sub(UtilNumber.str2Double(newMarket.get("NEWPRICE")), UtilNumber.str2Double(newMarket.get("SETPRICE"))));
                            mergedMarket.put("ZDF", ""+UtilArith.mul2String(UtilArith.div(UtilArith.sub(UtilNumber.str2Double(newMarket.get("NEWPRICE")), UtilNumber.str2Double(newMarket.get("SETPRICE"))), UtilNumber.str2Double(newMarket.get("SETPRICE"))), 100));
                        }
                    }else if (oldMarket.containsKey("SETPRICE") && newMarket.containsKey("NEWPRICE") && !newMarket.get("NEWPRICE").startsWith("0")) {
                        if(!"0".equals(newMarket.get("NEWPRICE").toString())) {
                            mergedMarket.put("RAISELOSE", ""+UtilArith.sub(UtilNumber.str2Double(newMarket.get("NEWPRICE")), UtilNumber.str2Double(oldMarket.get("SETPRICE"))));
                            mergedMarket.put("ZDF", ""+UtilArith.mul2String(UtilArith.div(UtilArith.sub(UtilNumber.str2Double(newMarket.get("NEWPRICE")), UtilNumber.str2Double(oldMarket.get("SETPRICE"))), UtilNumber.str2Double(oldMarket.get("SETPRICE"))), 100));
                        }
                    }else{
                        mergedMarket.put("RAISELOSE", "--");
                        mergedMarket.put("ZDF", "--");
                    }
                }
            }
        }
        return mergedMarket;
    }

    /**
     * 判断服务器是否可以连接
     * @return
     */
    private boolean isTsServerCanConnect(String ip, int port){
        // Reachability probe. It opens a throwaway connection with a 10-second timeout, closes it
        // at once, and returns whether it connected; any IOException yields false. Port 0 is
        // replaced with 80. The call blocks for up to the timeout and is only made from the reader
        // thread.
        port = port == 0 ? 80 : port;
        boolean isConntcted = false;
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), 10000);
            isConntcted = socket.isConnected();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isConntcted;
    }

    /**
     * 线程：读取网络数据
     */
    private class ReadThread extends Thread implements Runnable {
        /**
         * Cleared by release from other threads. It is volatile so that both the read loop and the
         * reconnect poll see the change.
         */
        private volatile boolean isStart = true;
        /**
         * The reader keeps its own reference to the socket it was created for, so release closes
         * that socket even after mSocket points at a newer one.
         */
        private WeakReference<Socket> mWeakSocket;

        public ReadThread(Socket s) {
            mWeakSocket = new WeakReference<Socket>(s);
        }

        /**
         * Stops this reader and closes its socket. The close wakes a blocked read, and the cleared
         * flag makes the catch return quietly.
         */
        public void release() {
            isStart = false;
            releaseLastSocket(mWeakSocket);
        }

        @Override
        public void run() {
            super.run();
            // This local variable keeps the socket strongly reachable while the loop runs.
            Socket socket = mWeakSocket.get();
            if (null != socket) {
                DataInputStream in = null;
                try {
                    in = new DataInputStream(socket.getInputStream());
                    // 50KB缓存区
                    byte[] data = new byte[50 * 1024];
                    // Each frame is an 8-byte header followed by a body. Header bytes 0 and 1 give
                    // the body length, and the body is read into the 50 KB buffer; any positive
                    // short length, at most 32767, fits.
                    byte[] union = new byte[8];
                    // Checked between frames, so the loop ends when the socket is closed, its
                    // input is shut down, or release has cleared isStart. A read blocked on a
                    // socket that gets closed throws instead and lands in the catch below.
                    while (!socket.isClosed() && !socket.isInputShutdown() && isStart) {
                       in.readFully(union, 0, union.length);
                       int readLen = union.length;
                       // readFully waits until all 8 header bytes have arrived, so a header split
                       // across several reads keeps the stream aligned. At the end of the stream it
                       // throws EOFException: the server closed the connection, a drop like any other.
                       if (readLen == 8) {
                           //获取tag信息
                           FormatTransfer.getBooleanArray(union[5]);
                           FormatTransfer.bytes2hex03(new byte[] {union[2], union[3]}).toUpperCase();
                           byte[] length = new byte[2];
                           short contentLength = 0;
                           length[0] = union[0];
                           length[1] = union[1];
                           // lBytesToShort turns header bytes 0 and 1 into the body length; a
                           // length of 0 gives a frame with the header only.
                           contentLength = FormatTransfer.lBytesToShort(length);
                           int readTotalLen = 0;
                           // End of stream inside a body is treated as a drop. Otherwise this
                           // loop ends only once exactly contentLength body bytes have arrived.
                           // Each read asks only for the bytes still outstanding, so no bytes of
                           // the next frame are consumed.
                           while(readTotalLen < contentLength){
                               // Reads land at data[readTotalLen]. Example: a 300-byte body that
                               // arrives as 120 and then 180 bytes is read at offsets 0 and 120,
                               // and the loop ends at 300.
                               int bodyLen = in.read(data, 0 +readTotalLen, contentLength -readTotalLen);
                               if (bodyLen < 0) throw new EOFException();
                               if (bodyLen > 0) {
                                   readTotalLen += bodyLen;
                               }
                           }
                           // Header and body are joined back into one array, because
                           // parseResultToString receives the whole frame.
                           ByteBufferUtils byteBufferUtils = new ByteBufferUtils();
                           ByteBufferUtils.appendBytes(byteBufferUtils, union);
                           ByteBufferUtils.appendBytes(byteBufferUtils, Arrays.copyOfRange(data, 0, contentLength));
                           byte[] frameBytes = byteBufferUtils.copyOfRange();
                           // Dispatch runs on this thread, so a slow handler delays reading. A
                           // runtime exception that a handler does not catch ends the loop and
                           // leads to the generic catch below, which reconnects.
                           readInputStream2LocalMsg(frameBytes, frameBytes.length);
                   }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "ReadThread.run Socket occur IOException ：" + e.getMessage());
                    e.printStackTrace();
                    // After release this thread has been asked to stop, so the failure is expected
                    // and no reconnect starts.
                    if (!isStart) return;
                    try {
                        String host = HOST.substring(0, HOST.lastIndexOf(":"));
                        int port = Integer.parseInt(HOST.substring(host.length() + 1, HOST.length()));
                        boolean isConntcted = false;
                        // Probes, then sleeps 1 second, repeating until the server accepts a
                        // connection or release stops this reader; each probe can itself take up
                        // to its 10-second timeout.
                        while(!isConntcted && isStart){
                            isConntcted = isTsServerCanConnect(host,port);
                            sleep(1000);
                        }
                        if (!isStart) return;
                        // Reconnect order: remove the old heartbeat so it is not scheduled twice,
                        // and release the current reader, possibly this thread, which then ends
                        // after this block. Then close mSocket so InitSocketThread does not find
                        // an open socket, and start the new connection, which schedules a fresh
                        // heartbeat.
                        mHandler.removeCallbacks(heartBeatRunnable);
                        if(mReadThread!=null) mReadThread.release();
                        releaseLastSocket(mSocket);
                        new InitSocketThread().start();
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                } catch (Exception e) {
                    // Any other exception, including uncaught runtime errors from the frame
                    // handlers, ends the read loop. It reconnects the same way after polling every
                    // 2 seconds.
                    Log.e(TAG, "ReadThread.run Socket occur Exception ：" + e.getMessage());
                    e.printStackTrace();
                    try {
                        String host = HOST.substring(0, HOST.lastIndexOf(":"));
                        int port = Integer.parseInt(HOST.substring(host.length() + 1, HOST.length()));
                        boolean isConntcted = false;
                        while(!isConntcted){
                            isConntcted = isTsServerCanConnect(host,port);
                            Thread.sleep(2000);
                        }
                        mHandler.removeCallbacks(heartBeatRunnable);
                        mReadThread.release();
                        releaseLastSocket(mSocket);
                        new InitSocketThread().start();
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                // Without a socket the reader ends at once, and no reconnect is started from here.
                Log.e(TAG, "ReadThread.run socket is null");
            }
        }
    }
}
