/*
 * Base fragment that adds an idle-logout check to lazy loading and shared toast and dialog
 * helpers. onCreate pins the resource configuration to defaults, builds a per-fragment handler and
 * records the visit time. onStart schedules a once-a-minute idle check on a one-thread executor
 * shared by all instances, and onStop or onDestroyView cancels it. At the idle limit the check
 * posts a message to the handler, which sends a heartbeat on that executor. If the returned token
 * is empty, it clears stored login and funds data and opens the login screen on the UI thread.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quarilia.http.HttpUtils;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.UtilHandleErrorMsg;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetMyDialog;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.funds.AtyChangeFundsPwd;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class FragmentBase extends Fragment {
    /** fragment 加载状态 */
    protected volatile boolean isViewPrepared = false;
    /** fragment 显示状态 */
    protected volatile boolean isFragmentVisible;

    private static final String TAG = Log.makeTag(FragmentBase.class, true);
    /**
     * Message code that TimeOutTimerTask sends and handlerTimerOut matches.
     */
    private static final int LOGIN_TIME_OUT = 90001;
    /**
     * The task is static, so every instance shares it. The last fragment to run onStart replaces the
     * task left by earlier ones. Each fragment has its own handler.
     */
    private static TimerTask mTaskTimerOut = null;
    private Handler handlerTimerOut = null;
    /**
     * One worker thread shared by every instance, so idle checks and heartbeats from all fragments
     * run one after another.
     */
    private static ScheduledExecutorService executorService = new ScheduledThreadPoolExecutor(1);
    /**
     * This fragment's handle to its scheduled idle check; cancelling it is what stops further
     * runs.
     */
    ScheduledFuture future;
    protected Context mContext;
    protected WidgetMyDialog.Builder mMbuilder;
    protected WidgetCommonDialog.Builder mbuilder;
    protected UtilHandleErrorMsg mUtilHandleErrorMsg;
    LoginAdapter loginAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 屏蔽字体大小影响
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // Every configuration field is reset to its default, not only the font scale, so the
        // system font size no longer scales text.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        mContext = getActivity();
        mUtilHandleErrorMsg = new UtilHandleErrorMsg();
        loginAdapter = new LoginAdapter();
        // Created on the thread that runs onCreate, so handleMessage runs there, not on the
        // executor thread that sends the message.
        handlerTimerOut = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LOGIN_TIME_OUT:
                        if (getActivity() != null) {
                            // The heartbeat is a network call, so it goes back to the executor
                            // rather than running in the handler.
                            executorService.execute(()->{
                                // 查询保存的的登录信息
                                UserInfo userInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString());
                                // The heartbeat is sent only when a user name or id is stored,
                                // meaning someone was logged in.
                                if (userInfo.getUserName() != null || userInfo.getUserId()!=null) {
                                    // 查询TOKEN是否还存在
                                    // 发送心跳
                                    try {
                                        HashMap<String, String> mapHearBeat = new HashMap<>();
                                        Map<String, Object> heartBeat = loginAdapter.sendHearBeat(mapHearBeat);
                                        String jsonData = (String) heartBeat.get("data");
                                        JSONObject loginData = new JSONObject(jsonData);
                                        // getString throws if TOKEN is absent, and the catch below
                                        // swallows that. Only a present but empty TOKEN leads to
                                        // logout.
                                        String strToken = loginData.getString("TOKEN");
                                        if (TextUtils.isEmpty(strToken)) {
                                            // Checked again because the fragment may have detached
                                            // while the heartbeat ran.
                                            if (getActivity() != null) {
                                                // Toast and startActivity are posted to the UI
                                                // thread because this code runs on the executor
                                                // thread.
                                                getActivity().runOnUiThread(() -> {
                                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_LONG).show();
                                                    // 清空保存的用户信息
                                                    userInfo.clearLoginInfo();
                                                    userInfo.clearFundsInfo();
                                                    HttpUtils.getInstance().setToken(null);
                                                    Intent intent = new Intent();
                                                    intent.setClass(getActivity(), LoginActivity.class);
                                                    startActivity(intent);
                                                });
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                        break;
                }
            }
        };

        // 超时检测
        ATradeApp.mAppMode.setLastVisit(System.currentTimeMillis());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Scheduled on every start, as onStop cancels it. The first check runs 60 s after start,
        // then every 60 s. Idle time is only sampled once a minute, so logout fires up to a minute
        // after the limit.
        mTaskTimerOut = new TimeOutTimerTask();
        future = executorService.scheduleAtFixedRate(mTaskTimerOut, 60, 60, TimeUnit.SECONDS);// 延迟60秒
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both onDestroyView and onStop stop the check. onStart schedules it again.
        if (mTaskTimerOut != null) {
            mTaskTimerOut.cancel();
            mTaskTimerOut = null;
        }
        if (future != null) {
            // true interrupts the run if it is in progress; the future, not TimerTask.cancel,
            // stops the executor from running the task again.
            future.cancel(true);
            future = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint's current value is read back and sets the flag, then the matching hook is
        // called.
        if (getUserVisibleHint()) {
            isFragmentVisible = true;
            onFragmentVisible();
        } else {
            isFragmentVisible = false;
            onFragmentInvisible();
        }
    }

    public void onFragmentVisible() {
        // mContext stays null until onCreate, so a call before then skips the keyboard step but
        // still calls lazyLoadData.
        if (mContext != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the activity has a focused view with a window
            // token, because hideSoftInputFromWindow needs that token.
            if (imm.isActive() && ((Activity) mContext).getCurrentFocus() != null && ((Activity) mContext).getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        lazyLoadData();
    }

    public void onFragmentInvisible() {
        // 可以在这里做一些操作，如关闭自动轮播，停止动画
    }

    /**************************** 0.判断网络是否可用 ************************/
    protected static boolean isNetworkAvailable(Context context) {
        return UtilCommon.isNetworkAvailable(context);
    }

    /*************************** 0.信息提示类 ******************************/
    // Toast信息提示
    protected void showToast(int intMsg) {
        UtilToast.show(getActivity(), intMsg, Toast.LENGTH_SHORT);
    }

    // Toast信息提示
    protected void showToast(String strMsg) {
        UtilToast.show(getActivity(), strMsg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mTaskTimerOut != null) {
            mTaskTimerOut.cancel();
            mTaskTimerOut = null;
        }
        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Idle check run by the executor; mTaskTimerOut and future are outer fields, so a run can
     * cancel its own schedule.
     */
    private class TimeOutTimerTask extends TimerTask {
        @Override
        public void run() {
            // getTimeOut is read as minutes: with 30 the limit is 30 * 60 * 1000 = 1,800,000 ms,
            // and a gap of 1,800,500 ms since the last visit triggers logout.
            if ((float) (System.currentTimeMillis() - ATradeApp.mAppMode.getLastVisit()) >= (ATradeApp.mAppMode.getTimeOut() * 60 * 1000)) {
                // The schedule is cancelled before the message is sent, so one scheduling sends at
                // most one LOGIN_TIME_OUT until onStart schedules again.
                if (mTaskTimerOut != null) {
                    mTaskTimerOut.cancel();
                    mTaskTimerOut = null;
                }
                if (future != null) {
                    future.cancel(true);
                    future = null;
                }
                Message message = new Message();
                message.what = LOGIN_TIME_OUT;
                handlerTimerOut.sendMessage(message);
            }
        }
    }

    protected void myDialog(Context context, String resultMsg) {
        // The builder is made once, with the first context passed in, and later calls reuse it
        // with a new message and buttons.
        if (mbuilder == null) {
            mbuilder = new WidgetCommonDialog.Builder(context);
        }
        mbuilder.setMessage(resultMsg).setPositiveButton("确定", (dialogInterface, i) -> dialogInterface.dismiss());
        mbuilder.create(false).show();
    }

    protected void myDialogConfirm(final Context context, String resultMsg) {
        if (mbuilder == null) {
            mbuilder = new WidgetCommonDialog.Builder(context);
        }
        mbuilder.setMessage(resultMsg).setPositiveButton("确定", (dialogInterface, i) ->
        {
            dialogInterface.dismiss();
            Intent intent = new Intent();
            // The intent targets getActivity(), but it is started through the context argument.
            intent.setClass(getActivity(), AtyChangeFundsPwd.class);
            context.startActivity(intent);
        });
        mbuilder.setMessage(resultMsg).setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss());
        mbuilder.create(false).show();
    }

    protected void myDialogChagePwdConfirm(final Context context, String resultMsg, final String brid) {
        if (mbuilder == null) {
            mbuilder = new WidgetCommonDialog.Builder(context);
        }
        mbuilder.setMessage(resultMsg).setPositiveButton("确定", (dialogInterface, i) ->
        {
            dialogInterface.dismiss();
            Intent intent = new Intent();
            // The firm id goes to AtyChangeFundsPwd under the key "bfirmid".
            intent.putExtra("bfirmid", brid);
            intent.setClass(getActivity(), AtyChangeFundsPwd.class);
            context.startActivity(intent);
        });
        mbuilder.setMessage(resultMsg).setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss());
        mbuilder.create(false).show();

    }

    /**
     * Returns "" when there is no result or no MSG. For a non-blank MSG such as "expired" it
     * returns "expired,请重新登录". For a blank MSG it returns the msg argument unchanged.
     */
    protected String getResultMsg(Map<String, Object> result, String msg) {
        if (result == null || "".equals(result) || result.get("MSG") == null)
            return "";
        if (!UtilString.isBlank(result.get("MSG").toString())) {
            msg = result.get("MSG").toString() + ",请重新登录";
        }
        return msg;
    }

    /**
     * Called each time the fragment becomes user-visible, so subclasses load their data here on
     * demand.
     */
    protected abstract void lazyLoadData();

}
