/*
 * Base for ordinary screens, handling shared setup and cleanup. In onCreate an activity registers
 * itself with the application, sets the resource configuration to defaults, becomes the static
 * network listener, reads the current network state, registers a connectivity broadcast receiver
 * and builds its loading dialog. onResume marks the page visible and binds a ConnectivityReceiver
 * that all activities share; onStop clears the visible flag, and onDestroy undoes the
 * registrations. Subclasses also get toast and dialog helpers, page navigation, soft keyboard
 * control and a network check based on netMobile.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.constants.Constants;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.UtilHandleErrorMsg;
import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCustomDialogProgress;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetMyDialog;
import com.quarilia.mit_atrade.third.NetBroadcastReceiver;
import com.quarilia.mit_atrade.third.NetUtil;
import com.quarilia.mit_atrade.third.SVProgressHUD;

/**
 * Activity基类.
 */
public abstract class AtyBase extends AppCompatActivity implements Constants, NetBroadcastReceiver.NetEvevt {
    private static final String TAG = "AtyBase";

    protected Context mContext;
    protected UtilHandleErrorMsg mUtilHandleErrorMsg;

    /**
     * Static, so one instance serves every activity. The first activity to resume creates it; each
     * activity binds it on resume and unbinds it in onDestroy.
     */
    public static ConnectivityReceiver mConnReceiver;

    protected WidgetCustomDialogProgress mDialogPro;
    /**
     * Created once with the first context passed to myDialog. Later calls set title, message and
     * button on the same builder, so the last call's values win.
     */
    protected WidgetMyDialog.Builder mbuilder;

    /**
     * 网络变化监听类
     */
    NetBroadcastReceiver networkChangedReceiver;
    /**
     * 判断页面是否可见
     */
    private boolean isVisible = false;
    /**
     * 判断网络类型
     */
    private int netMobile;
    /**
     * 网络监听
     */
    public static NetBroadcastReceiver.NetEvevt evevt;

    public int getNetMobile() {
        return netMobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;  // 将当前Activity上下文环境赋予Context mContext
        mUtilHandleErrorMsg = new UtilHandleErrorMsg();
        // Removed again in onDestroy.
        ATradeApp.getInstance().addActivity(this);
        // 使用默认配置, 字体大小不随系统设置变化
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        evevt = this;
        // Run before the receiver is registered, so netMobile has a value before the first
        // broadcast comes in.
        inspectNet();
        //注册广播
        networkChangedReceiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangedReceiver, filter);

        //创建正在加载动画
        mDialogPro = WidgetCustomDialogProgress.createDialog(AtyBase.this);
    }
    protected void setTopBarTransparent() {
        Window window = this.getWindow();
        // FLAG_TRANSLUCENT_STATUS exists from API 19, which is what the test "greater than 18"
        // lets through.
        if (Build.VERSION.SDK_INT > 18) {
            //设置透明状态栏,这样才能让 ContentView 向上
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup rootView = window.getDecorView().findViewById(android.R.id.content);
            // The first child of the content frame is the layout given to setContentView, so call
            // this only after that.
            rootView.getChildAt(0).setFitsSystemWindows(false);
        }
    }
    protected void setTopStatusBar() {
        setTopBarTransparent();
    }
    /**
     * 正常页面的渲染
     */
    @Override
    protected void onResume() {
        super.onResume();

        isVisible = true;
        if (mConnReceiver == null) {
            mConnReceiver = new ConnectivityReceiver(this);
            // Both callbacks only write a log line.
            mConnReceiver.setOnNetworkAvailableListener(new ConnectivityReceiver.OnNetworkAvailableListener() {
                @Override
                public void onNetworkUnavailable() {
                    Log.i(TAG, "======>已断开与互联网的连接");
                }

                @Override
                public void onNetworkAvailable() {
                    Log.i(TAG, "======>网络恢复正常啦");
                }
            });
        }
        // Binds on every resume, with no unbind in onPause; the matching unbind happens only in
        // onDestroy.
        mConnReceiver.bind(this);


    }
    /**
     * 渲染完毕页面
     */
    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * 消毁页面Activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ATradeApp.getInstance().removeActivity(this);
        if (evevt == this) {
            evevt = null;
        }
        if (mConnReceiver != null) {
            mConnReceiver.unbind(this);
        }
        if (networkChangedReceiver != null) {
            //删除广播
            unregisterReceiver(networkChangedReceiver);
            networkChangedReceiver = null;
        }
    }

    /**
     * <b>获取是否允许网络，如获取mobile或者wifi状态</b>
     *
     * @param context 上下文
     * @return 是否允许网络
     */
    protected static boolean isNetworkAvailable(Context context) {
        return UtilCommon.isNetworkAvailable(context);
    }

    /**
     * 系统指定内容(资源字符串)展示
     *
     * @param intMsg 欲展示的内容(资源字符串)
     */
    protected void showToast(int intMsg) {
        // Unlike the String overload, this one calls UtilToast directly and does not switch to the
        // UI thread.
        UtilToast.show(this, intMsg, 0);
    }

    /**
     * 系统指定内容(字符串)展示
     *
     * @param strMsg 欲展示的内容(字符串)
     */
    protected void showToast(final String strMsg) {
        // runOnUiThread 确保这段代码运行在UI线程。
        runOnUiThread(new Runnable() {
            public void run() {
                UtilToast.show(AtyBase.this, strMsg, 0);
            }
        });
    }

    /**
     * 系统指定内容(字符串)展示
     *
     * @param context 上下文
     * @param result  欲展示的内容(字符串)
     */
    protected void myDialog(Context context, String result) {
        if (mbuilder == null) {
            mbuilder = new WidgetMyDialog.Builder(context);
        }
        // The positive button only closes the dialog. create() builds a new dialog from the shared
        // builder each time.
        mbuilder.setTitle("确认").setMessage(result).setPositiveButton("确定", (dialog, which) -> dialog.dismiss());
        mbuilder.create().show();

    }

    /**
     * 系统指定内容(字符串)展示
     *
     * @param context  上下文
     * @param result   欲展示的内容(字符串)
     * @param isFinish 是否finish页面
     */
    protected void myDialog(Context context, String result, final boolean isFinish) {
        if (mbuilder == null) {
            mbuilder = new WidgetMyDialog.Builder(context);
        }
        mbuilder.setTitle("确认").setMessage(result).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Finishes the activity only after the user confirms, and only when isFinish is
                // set.
                if (isFinish) {
                    finish();
                }

            }
        });
        mbuilder.create().show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    /**
     * 跳转页面
     *
     * @param targetClass 目标
     * @return 是否跳转，有异常会返回false
     */
    protected boolean forward(Class<?> targetClass) {
        return forward(targetClass, null, false);
    }

    /**
     * @param targetClass 目标
     * @param isFinished  是否关闭此页面
     * @return 是否跳转，有异常会返回false
     */
    protected boolean forward(Class<?> targetClass, boolean isFinished) {
        return forward(targetClass, null, isFinished);
    }

    /**
     * 跳转页面，并可携带参数
     *
     * @param targetClass 目标
     * @param paramter    携带的参数
     * @param isFinished  是否关闭此页面
     * @return 是否跳转，有异常会返回false
     */
    protected boolean forward(Class<?> targetClass, Bundle paramter, boolean isFinished) {
        // Stays true unless building the intent or startActivity throws. finish runs only after
        // startActivity returns, so a failed start leaves this page open.
        boolean result = true;
        try {
            Intent intent = new Intent(this, targetClass);
            if (paramter != null) {
                intent.putExtras(paramter);
            }
            startActivity(intent);
            if (isFinished)
                finish();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    /**
     * 显示输入键盘
     *
     * @param v 输入框
     */
    public void showWindowSoftInput(final View v) {

        // Waits 100 ms through a Handler on the calling thread's Looper, then both shows the
        // keyboard for v and toggles it forced.
        new Handler().postDelayed(() -> {
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        },100);

    }

    /**
     * 隐藏输入键盘
     */
    public void hideWindowSoftInput() {
        // Does nothing when no view has focus, because no window token is available.
        if (this.getCurrentFocus() != null) {
            InputMethodManager inputMgr =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * 网络监听回调
     *
     * @param netMobile 网络类型
     */
    @Override
    public void onNetChange(int netMobile) {
        // Stores the type the broadcast receiver reports. The result of isNetConnect is not used
        // here.
        this.netMobile = netMobile;
        isNetConnect();
    }

    /**
     * 检测网络
     *
     * @return 是否有网
     */
    public boolean inspectNet() {
        this.netMobile = NetUtil.getNetWorkState(this);
        return isNetConnect();

    }

    /**
     * 判断有无网络 。
     *
     * @return true 有网;false 没有网络
     */
    public boolean isNetConnect() {
        // Gives true only when netMobile is 1 or 0; any other value, such as 2 or -1, gives false.
        if (netMobile == 1) {
            return true;
        } else return netMobile == 0;
    }




    /**
     * 用以检查网络是否连接的展示
     */
    public void showNetWorkErrorDialog() {
        // Shows the error HUD only while the page is between onResume and onStop. ClearCancel is
        // the mask passed.
        if (isVisible) {
            SVProgressHUD.showErrorWithStatus(this, "网络异常,请稍候重试!", SVProgressHUD.SVProgressHUDMaskType.ClearCancel);
        }
    }


}
