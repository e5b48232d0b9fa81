/*
 * Shows the buyer's contracts on four tabbed pages in a ViewPager under a sliding tab strip:
 * pending application, pending payment, pending receipt and invoice confirmation. onCreatOverride
 * builds the pager and its adapter and links the tab strip to it. onNewIntent and onResume call
 * onFragmentVisible on every fragment the support fragment manager holds, and onDestroy calls
 * onFragmentInvisible on each of them. The back button and the system back both just finish the
 * activity.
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
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractApply;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractGetInvoice;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractPay;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractReceipt;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

import java.util.Collection;

/**
 * 买方合同界面
 */
public class AtyBuyContractFrag extends AtyFragmentBaseMenu {
    private final static String TAG = Log.makeTag(AtyBuyContractFrag.class, true);

    /**
     * Gives the tab titles and, through its length, the page count; its order has to match the
     * cases in MyPagerAdapter.getItem.
     */
    public String[] BUY_CONTRACT_TABS_ARRAY = {"待申请", "待付款", "待收货", "收票确认"};

    private WidgetPagerSlidingTabStrip mTabsTradeMenu;
    private ViewPager mViewPager;

    private MyPagerAdapter mAdapter;

    private ImageButton my_hold_ibtn_back;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent IS CALLED.");
        // Every fragment in this manager is cast to FragmentBase, so adding a fragment of any
        // other type would throw ClassCastException here and in the other lifecycle loops.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Collection<Fragment> collection = fragmentManager.getFragments();
        for (Fragment c : collection) {
            (((FragmentBase) c)).onFragmentVisible();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume IS CALLED.");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Notifies every page, not only the one on screen, so each list can refresh when the
        // activity comes back to the front.
        Collection<Fragment> collection = fragmentManager.getFragments();
        for (Fragment c : collection) {
            ((FragmentBase) c).onFragmentVisible();
        }
    }

    @Override
    protected void onCreatOverride(Bundle savedInstanceState) {
        mTabsTradeMenu = findViewById(R.id.tabs_trade_menu);
        mViewPager = findViewById(R.id.viewpager_trade_fragment);
        my_hold_ibtn_back = findViewById(R.id.my_hold_ibtn_back);
        my_hold_ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // With the limit equal to the page count (4), every page stays created, so the lifecycle
        // loops reach all four fragments.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);

        // Converts 4 dp to pixels for the current screen; for example, a density of 2.0 gives a
        // margin of 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, this.getResources()
                        .getDisplayMetrics());

        mViewPager.setPageMargin(pageMargin);

        // 初始化TabsTradeMenu
        mTabsTradeMenu.setShouldExpand(true);
        mTabsTradeMenu.setTextColorResource(R.color.trade_tab_menu_font_active);
        mTabsTradeMenu.setViewPager(mViewPager, false);
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back handling so that back always just closes this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Collection<Fragment> collection = fragmentManager.getFragments();
        for (Fragment c : collection) {
            FragmentBase fragmentBase = (FragmentBase) c;
            if (fragmentBase != null) {
                // Runs after super.onDestroy, so every page gets its invisible callback while the
                // activity is being torn down.
                fragmentBase.onFragmentInvisible();
            }
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes the titles array directly; the pager asks only for positions
            // below getCount, which keeps it in range.
            return BUY_CONTRACT_TABS_ARRAY[position];
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to 3 would return null; the pager never asks for one because
            // getCount returns the array length.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Each page gets this activity and the same argument 1; FragmentPagerAdapter
                    // calls getItem only once per position while the fragment is in the manager.
                    fragment = FragBuyContractApply.newInstance(AtyBuyContractFrag.this, 1);
                    break;
                case 1:
                    fragment = FragBuyContractPay.newInstance(AtyBuyContractFrag.this, 1);
                    break;
                case 2:
                    fragment = FragBuyContractReceipt.newInstance(AtyBuyContractFrag.this, 1);
                    break;
                case 3:
                    fragment = FragBuyContractGetInvoice.newInstance(AtyBuyContractFrag.this, 1);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return BUY_CONTRACT_TABS_ARRAY.length;
        }
    }

    /**
     * 该Activity的布局ID。
     *
     * @return resources的ID 索引值。
     */
    @Override
    public int getContentViewLayoutResId() {
        return R.layout.activity_buy_contract;
    }

    /**
     * 是否有底部按钮。
     *
     * @return 无底部按钮，返回false
     */
    @Override
    protected boolean isHasBottomButtons() {
        return false;
    }

    /**
     * 该Activity的按钮类别。
     *
     * @return 按钮类别值。
     */
    @Override
    public int getButtonType() {
        return 3;
    }

    /**
     * 初始化任务。
     */
    @Override
    protected void initTask() {

    }

    /**
     * 初始化控件。
     */
    @Override
    protected void initView() {

    }

}
