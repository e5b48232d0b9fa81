/*
 * Base for screens with a bottom tab bar that switches a ViewPager of fragments. Subclasses supply
 * the fragment list, the tab views and, if they want one, a center view. onCreate sets the layout,
 * the transparent status bar, the pager adapter and the tab binding, then registers the activity
 * as the static network listener, checks the network and registers a connectivity receiver.
 * onDestroy undoes those steps. onResume and onStop set a visible flag that controls the network
 * error HUD.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.ViewPagerSlide;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.third.NetBroadcastReceiver;
import com.quarilia.mit_atrade.third.NetUtil;
import com.quarilia.mit_atrade.third.SVProgressHUD;

import java.util.List;

/**
 * 底表栏基础页面
 */
public abstract class BottomTabBaseActivity extends AppCompatActivity implements NetBroadcastReceiver.NetEvevt {
    public ViewPagerSlide viewPager;
    BottomTabView bottomTabView;
    FragmentPagerAdapter adapter;
    /**网络变化监听类*/
    NetBroadcastReceiver networkChangedReceiver;

    /**
     * The adapter calls this on every getItem and getCount. Subclasses should return the same list
     * each time, in the same order as getTabViews.
     */
    protected abstract List<Fragment> getFragments();
    protected abstract List<BottomTabView.TabItemView> getTabViews();

    /**
     * 判断页面是否可见
     */
    private boolean isVisible = false;
    /**判断网络类型*/
    private int netMobile;
    /**网络监听*/
    public static NetBroadcastReceiver.NetEvevt evevt;

    public BottomTabView getBottomTabView() {
        return bottomTabView;
    }

    public int getNetMobile() {
        return netMobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ATradeApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_base_bottom_tab);
        // Must follow setContentView, because it changes the first child of the content frame.
        setTopBarTransparent();
        viewPager = this.findViewById(R.id.viewPager);
        bottomTabView = this.findViewById(R.id.bottomTabView);

        // getItem runs only when the fragment manager has no fragment yet for that position. The
        // count comes straight from the subclass list.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getFragments().get(position);
            }

            @Override
            public int getCount() {
                return getFragments().size();
            }
        };

        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so with four pages all four stay alive once
        // created.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // Center view is null by default, so the plain tab layout is used unless a subclass
        // overrides getCenterView.
        if (getCenterView()==null){
            bottomTabView.setTabItemViews(getTabViews());
        }else {
            bottomTabView.setTabItemViews(getTabViews(),getCenterView());
        }
        // Binds the tabs to the pager after the tab views are set.
        bottomTabView.setUpWithViewPager(viewPager);
        // The listener has an empty body, so selecting a tab adds nothing beyond what
        // setUpWithViewPager does.
        bottomTabView.setOnTabItemSelectListener(new BottomTabView.OnTabItemSelectListener() {
            @Override
            public void onTabItemSelect(int position) {

            }

        });
        BottomTabBaseActivity.evevt=this;
        //网络判断
        inspectNet();
        //注册广播
        networkChangedReceiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangedReceiver, filter);
        ATradeApp.getInstance().addActivity(this);

    }

    /**
     * 检测网络
     *
     * @return 是否有网
     */
    public boolean inspectNet() {
        // Runs before the receiver is registered, so netMobile has its first value from NetUtil.
        this.netMobile = NetUtil.getNetWorkState(this);
        return isNetConnect();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ATradeApp.getInstance().removeActivity(this);
        // Clears the static listener only when it is this activity, which keeps a newer tab
        // activity registered.
        if (BottomTabBaseActivity.evevt == this) {
            BottomTabBaseActivity.evevt = null;
        }
        if (networkChangedReceiver != null) {
            //删除广播
            unregisterReceiver(networkChangedReceiver);
            networkChangedReceiver=null;
        }

    }

    /**
     * 正常页面的渲染
     */
    @Override
    protected void onResume() {
        super.onResume();

        isVisible = true;
    }

    /**
     * 渲染完毕页面
     */
    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    /**
     * 底层Toast
     */
    public void showToast(final String strMsg) {
        // Switches to the UI thread, so this can be called from any thread.
        runOnUiThread(() -> UtilToast.show(BottomTabBaseActivity.this, strMsg, 0));
    }

    /**
     * 中间按钮自定义
     * @return 中间按钮视图, 默认为null
     */
    protected View getCenterView() {
        return null;
    }
    protected void setTopBarTransparent() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT > 18) {
            //设置透明状态栏,这样才能让 ContentView 向上
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup rootView = window.getDecorView().findViewById(android.R.id.content);
            rootView.getChildAt(0).setFitsSystemWindows(false);
        }
    }
    /**
     * 网络监听回调
     *
     * @param netMobile 网络类型
     */
    @Override
    public void onNetChange(int netMobile) {
        // Stores the reported type. The result of isNetConnect is not used.
        this.netMobile = netMobile;
        isNetConnect();
    }
    /**
     * 判断有无网络 。
     *
     * @return true 有网;false 没有网络
     */
    public boolean isNetConnect() {
        // Same rule as AtyBase: 1 or 0 gives true, and every other value gives false.
        if (netMobile == 1) {
            return true;
        } else if (netMobile == 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 用以检查网络是否连接的展示
     */
    public void showNetWorkErrorDialog() {
        // Only visible pages show the HUD. The mask here is None, whereas AtyBase passes
        // ClearCancel.
        if (isVisible==true){
            SVProgressHUD.showErrorWithStatus(this, "网络异常,请稍候重试!", SVProgressHUD.SVProgressHUDMaskType.None);
        }
    }
}
