/*
 * Builds the contract-center screen. Four text entries each start a separate contract activity,
 * and a ViewPager below hosts four tab pages from MyPagerAdapter, whose page count and titles both
 * come from MY_CONTRACT_TABS_ARRAY. onCreatOverride wires the click listeners, builds the pager
 * and attaches the tab strip after the adapter is set. On resume and on a new intent, every
 * fragment the support FragmentManager holds gets onFragmentVisible; on destroy, each gets
 * onFragmentInvisible.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.contract.fragment.FragRefuseContract;
import com.quarilia.mit_atrade.contract.fragment.FragSelfContract;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

/**
 * 合同中心: entries to the buyer, seller, all-contract and transfer-agreement screens; below them
 * the own main contracts (buyer / seller) and the objection contracts (buyer / seller) as tabs.
 */
public class AtyMyContract extends AtyFragmentBaseMenu implements View.OnClickListener {

    private static final String TAG = Log.makeTag(AtyMyContract.class, true);

    /**
     * Tab order must match the position switch in getItem. getCount reads this array's length, so
     * adding a title adds a page, and any position past 3 falls into getItem's default branch.
     */
    public String[] MY_CONTRACT_TABS_ARRAY = {"买入合同", "卖出合同", "买方异议", "卖方异议"};

    private WidgetPagerSlidingTabStrip mTabsTradeMenu;
    private ViewPager mViewPager;
    private MyPagerAdapter mAdapter;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent IS CALLED.");
        // Every fragment the manager holds is cast to FragmentBase, so the pager may only host
        // FragmentBase subclasses.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            ((FragmentBase) fragment).onFragmentVisible();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-notifies every hosted page each time the activity returns to the foreground, for
        // example after a screen started from onClick finishes.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            ((FragmentBase) fragment).onFragmentVisible();
        }
    }

    @Override
    protected void onCreatOverride(Bundle savedInstanceState) {
        findViewById(R.id.my_hold_ibtn_back).setOnClickListener(this);
        findViewById(R.id.tv_buy_contract).setOnClickListener(this);
        findViewById(R.id.tv_sell_contract).setOnClickListener(this);
        findViewById(R.id.tv_all_contract).setOnClickListener(this);
        findViewById(R.id.tv_transfer_contract).setOnClickListener(this);

        mTabsTradeMenu = findViewById(R.id.tabs_trade_menu);
        mViewPager = findViewById(R.id.viewpager_trade_fragment);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the page count (4), so all pages stay alive once created and
        // the getFragments loops reach all four.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // Converts 4 dp to pixels for the current display density, e.g. 8 px at density 2.0.
        mViewPager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        mTabsTradeMenu.setShouldExpand(true);
        mTabsTradeMenu.setTextColorResource(R.color.trade_tab_menu_font_active);
        // Must follow setAdapter so the pager the strip binds to already has its pages and titles.
        mTabsTradeMenu.setViewPager(mViewPager, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_hold_ibtn_back:
                onBackPressed();
                break;
            case R.id.tv_buy_contract:
                startActivity(new Intent(this, AtyBuyContractFrag.class));
                break;
            case R.id.tv_sell_contract:
                startActivity(new Intent(this, AtySellContractFrag.class));
                break;
            case R.id.tv_all_contract:
                startActivity(new Intent(this, AtyContractAllFrag.class));
                break;
            case R.id.tv_transfer_contract:
                startActivity(new Intent(this, AtyContractTransferFrag.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity and does not delegate to the superclass.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            ((FragmentBase) fragment).onFragmentInvisible();
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return MY_CONTRACT_TABS_ARRAY.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return MY_CONTRACT_TABS_ARRAY[position];
        }

        @Override
        public Fragment getItem(int i) {
            // 0 is the buyer side and 1 the seller side, as both fragments read "type".
            switch (i) {
                // Positions 2 and 3 reuse the same 0/1 side argument for the objection list. Any
                // position other than 0–2 returns the seller-side objection fragment.
                case 0:
                    return FragSelfContract.newInstance(AtyMyContract.this, 0);
                case 1:
                    return FragSelfContract.newInstance(AtyMyContract.this, 1);
                case 2:
                    return FragRefuseContract.newInstance(AtyMyContract.this, 0);
                default:
                    return FragRefuseContract.newInstance(AtyMyContract.this, 1);
            }
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.activity_my_contract;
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
    protected void initTask() {

    }

    @Override
    protected void initView() {

    }
}
