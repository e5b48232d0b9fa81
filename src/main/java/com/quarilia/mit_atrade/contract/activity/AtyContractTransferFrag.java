/*
 * Hosts a two-tab pager of buyer and seller pages, each a FragTransferContract created with index
 * 0 or 1 and titled from BUY_CONTRACT_TABS_ARRAY. onCreatOverride builds the tab strip, the pager
 * and the back button. onResume and onNewIntent tell every fragment in the support fragment
 * manager that it is visible, and onDestroy tells each one it is hidden. These loops cast every
 * fragment to FragmentBase, so any fragment added to this manager must extend it.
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
import com.quarilia.mit_atrade.contract.fragment.FragTransferContract;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

/**
 * 合同转让
 */
public class AtyContractTransferFrag extends AtyFragmentBaseMenu {

    private static final String TAG = Log.makeTag(AtyContractTransferFrag.class, true);

    private WidgetPagerSlidingTabStrip mTabsTradeMenu;

    private ViewPager mViewPager;

    private MyPagerAdapter mAdapter;

    private ImageButton my_hold_ibtn_back;
    /**
     * PagerSlidingTabStrip的文本内容
     */
   public String[] BUY_CONTRACT_TABS_ARRAY = {"买方", "卖方"};

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent IS CALLED.");

        // An intent delivered to an existing instance refreshes the pages the same way onResume
        // does.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            ((FragmentBase)fragment).onFragmentVisible();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume IS CALLED.");

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            ((FragmentBase)fragment).onFragmentVisible();
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes the title array directly, so the titles and the cases in
            // getItem must stay in the same order.
            return BUY_CONTRACT_TABS_ARRAY[position];
        }

        @Override
        public Fragment getItem(int position) {

            // Only positions 0 and 1 build a page. getCount comes from the title array, so adding
            // a title without a matching case here returns a null fragment.
            switch (position) {
                case 0:
                    return FragTransferContract.newInstance(AtyContractTransferFrag.this, 0);
                case 1:
                    return FragTransferContract.newInstance(AtyContractTransferFrag.this, 1);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return BUY_CONTRACT_TABS_ARRAY.length;
        }
    }

    @Override
    protected void onCreatOverride(Bundle savedInstanceState) {
        mTabsTradeMenu = (WidgetPagerSlidingTabStrip) findViewById(R.id.tabs_trade_menu);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_trade_fragment);
        // 返回按钮点击事件监听
        my_hold_ibtn_back=(ImageButton) findViewById(R.id.my_hold_ibtn_back);
        my_hold_ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // 防止页面缓存被销毁
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);

        // Converts 4 dp to pixels for the screen density, for example 8 px at density 2.0.
        int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        (float) 4, getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        // 选项卡颜色
        mTabsTradeMenu.setShouldExpand(true);
        mTabsTradeMenu.setTextColorResource(R.color.trade_tab_menu_font_active);
        mTabsTradeMenu.setViewPager(mViewPager, false);
    }

    @Override
    public int getButtonType() {
        return 3;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTask() {

    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.activity_transfer_contract;
    }



    @Override
    protected boolean isHasBottomButtons() {
        return false;
    }

    /**
     * 返回时直接关闭页面
     */
    public void onBackPressed() {
        // Closes the activity directly, without the base class's back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each fragment is told it is hidden when the activity is destroyed. A null entry is
        // skipped, but a fragment that is not a FragmentBase still fails the cast.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            FragmentBase currentFragment = (FragmentBase) fragment;
            if (currentFragment != null) {
                currentFragment.onFragmentInvisible();
            }
        }
    }
}
