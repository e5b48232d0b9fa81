/*
 * Shows all contracts on two tabs, one page for the buyer side and one for the seller side, with a
 * tab strip kept in step with a ViewPager. onCreatOverride wires the back button, the adapter, the
 * pager and the tab strip, and the inner adapter builds one FragAllContract per tab title. Each
 * resume or new intent tells every fragment held by the support fragment manager that it is
 * visible, and onDestroy tells them that they are invisible.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.contract.fragment.FragAllContract;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

/**
 * 全部合同，按买方和卖方分页签展示
 */

public class AtyContractAllFrag extends AtyFragmentBaseMenu {

    private static final String TAG = Log.makeTag(AtyContractTransferFrag.class, true);

    /**
     * Runs when a new intent reaches this same instance, so the pages handle becoming visible
     * again; every fragment in the manager must be a FragmentBase or the cast throws.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.quarilia.mit_atrade.commons.base.log.Log.e(TAG, "onNewIntent IS CALLED.");
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            ((FragmentBase) fragment).onFragmentVisible();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.quarilia.mit_atrade.commons.base.log.Log.e(TAG, "onResume IS CALLED.");
        // The offscreen limit set in onCreatOverride keeps both pages alive, so this loop reaches
        // the buyer page and the seller page on every resume, not only the page on screen.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            ((FragmentBase) fragment).onFragmentVisible();
        }
    }

    @Override
    protected void initTask() {

    }

    // 页签控件
    private WidgetPagerSlidingTabStrip mTabsTradeMenu;

    // viewpager
    private ViewPager mViewPager;

    /**
     * Tab titles in page order; getCount and getPageTitle read this array, and its positions must
     * match the cases in getItem (0 buyer, 1 seller).
     */
    public  String[] BUY_CONTRACT_TABS_ARRAY = new String[]{"买方", "卖方"};

    /**
     * 返回按钮
     */
    private ImageButton my_hold_ibtn_back;

    private MyPagerAdapter mAdapter;

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreatOverride(Bundle savedInstanceState) {
        // 获取主体View，加入买方和卖方页签
        mTabsTradeMenu = (WidgetPagerSlidingTabStrip) findViewById(R.id.tabs_trade_menu);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_trade_fragment);

        my_hold_ibtn_back = (ImageButton) findViewById(R.id.my_hold_ibtn_back);
        my_hold_ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // The limit equals the page count of 2, so swiping never destroys a page and both
        // fragments stay in the manager for the visibility loops.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        // 设置pagerAdapter
        mViewPager.setAdapter(mAdapter);
        // 默认选中第一个页面
        mViewPager.setCurrentItem(0);
        // Converts 4 dp to pixels for the current screen; at a density of 2.0 the gap between
        // pages is 8 px.
        mViewPager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics()));//页面滑动间距
        mTabsTradeMenu.setShouldExpand(true);
        mTabsTradeMenu.setTextColorResource(R.color.trade_tab_menu_font_active);

        mTabsTradeMenu.setViewPager(mViewPager,false);
    }

    @Override
    protected boolean isHasBottomButtons() {
        return false;
    }

    @Override
    public int getButtonType() {
        return 3;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * FragmentPagerAdapter的实现类，服务于页签按钮和viewpager之间的联动滑动
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return BUY_CONTRACT_TABS_ARRAY.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // 首先按页签标题文本列表获取标题文本
            return BUY_CONTRACT_TABS_ARRAY[position];
        }
        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for a position, and
            // the second argument tells FragAllContract which side to list. Only positions 0 and 1
            // occur, because getCount returns the title array's length of 2.
            switch (i) {
                //买方合约列表
                case 0:
                    return FragAllContract.newInstance(AtyContractAllFrag.this,0);
                //卖方合约列表
                case 1:
                    return FragAllContract.newInstance(AtyContractAllFrag.this,1);
                default:
                    return null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the visible calls made on resume and on a new intent, notifying each fragment
        // still attached after super.onDestroy.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            FragmentBase b = (FragmentBase) fragment;
            if (b != null) {
                b.onFragmentInvisible();
            }
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.activity_all_contract;
    }
}
