/*
 * Builds an order screen in which five list fragments share a ViewPager driven by a tab strip. The
 * title bar follows the selected page. onCreate resets the resource configuration before
 * inflating, binds views, makes the status bar translucent and calls initView. initView builds the
 * fragments and adapter, selects the starting tab from the intent and listens for page changes.
 * Loss of network shows an error dialog, both when pages change and through onNetChange.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.ViewPagerSlide;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.trademarket.fragment.FragmentContractDetailList;
import com.quarilia.mit_atrade.trademarket.fragment.FragmentMyOrderList;
import com.quarilia.mit_atrade.trademarket.fragment.FragmentUnfilledOrderList;
import com.quarilia.mit_atrade.trademarket.fragment.HistoryOrderList;
import com.quarilia.mit_atrade.trademarket.fragment.FragmentPickUpOrderList;

import java.util.ArrayList;
import java.util.List;

/**
 * Order screen with five tabs. The tabs are paged and the title follows the selected tab.
 */
public class AtyMyOrder extends AtyBase {

    @BindView(R.id.trade_ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView mTvTitle;
    @BindView(R.id.indicator)
    WidgetPagerSlidingTabStrip mTabs;
    @BindView(R.id.vp_content)
    ViewPagerSlide mVpContent;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;

    /**
     * The order must match the fragment order in initView, because one index selects both the
     * title and the page.
     */
    private final String[] TABS_TITLE_ARRAY = {"我的订单", "未成交", "合同明细", "历史订单", "提货订单"};

    private List<Fragment> mFragmentList = new ArrayList<>();

    MyPagerAdapter mPagerAdapter;

    /**
     * Starting tab; initView also uses it as an index into the title array.
     */
    int currentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持字体的原始大小，不受系统设置影响
        Resources res = super.getResources();
        // A fresh default Configuration resets every field, not only the font scale. It must be
        // applied before setContentView so the inflated views use it.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        setTopBarTransparent();
        initView();
    }

    /**
     * Uses mLlEmpty, mLlTitleBar and the content root, so it must run after setContentView and
     * ButterKnife.bind.
     */
    @Override
    protected void setTopBarTransparent() {
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = mLlEmpty.getLayoutParams();
        params.height = statusBarHeight;
        mLlEmpty.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = mLlTitleBar.getLayoutParams();
        params1.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(params1);

        Window window = getWindow();
        //透明状态栏
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //4.4及以上生效
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // Child 0 of the content frame is the inflated layout root. Turning off
            // fitsSystemWindows lets it draw under the translucent status bar, and the spacer
            // above provides the offset.
            ViewGroup contentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View mChildView = contentView.getChildAt(0);
            mChildView.setFitsSystemWindows(false);
        }
    }

    /**
     * 初始化页面
     */
    void initView() {
        // "current" selects the starting tab and must be 0 to 4; it defaults to the first tab.
        currentItem = getIntent().getIntExtra("current", 0);
        //初始化页面
        mFragmentList.add(new FragmentMyOrderList());       //我的订单
        mFragmentList.add(new FragmentUnfilledOrderList());     //未成交
        mFragmentList.add(new FragmentContractDetailList());     //合同明细
        mFragmentList.add(new HistoryOrderList());     //历史订单
        mFragmentList.add(new FragmentPickUpOrderList());     //提货订单

        mPagerAdapter = new MyPagerAdapter(TABS_TITLE_ARRAY, mFragmentList, getSupportFragmentManager());
        // The title is set directly here because the page-change listener is registered only later
        // in this method.
        mTvTitle.setText(TABS_TITLE_ARRAY[currentItem]);
        mVpContent.setAdapter(mPagerAdapter);
        // The limit equals the tab count (5), so all fragments stay alive and are not rebuilt when
        // switching tabs.
        mVpContent.setOffscreenPageLimit(mPagerAdapter.getCount());

        //设置当前的item位置
        mVpContent.setCurrentItem(currentItem);

        //设置ViewPager间页面的间隙
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mVpContent.setPageMargin(pageMargin);

        mTabs.setViewPager(mVpContent, true);   //对应的ViewPager
        mTabs.setTextColorResource(R.color.light_gray);     //设置Tab文字的颜色
        mTabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.little_font_size));      //设置Tab文字的大小
        mTabs.setTabPaddingLeftRight(UtilScreen.dpToPxInt(0));   //设置Tab左右的padding

        //设置监听事件
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Titles follow mVpContent.getCurrentItem() rather than the listener's argument.
            @Override
            public void onPageSelected(int i) {
                // -1 is the same value that onNetChange treats as a reason to show the error
                // dialog.
                if (getNetMobile() == -1) {
                    showNetWorkErrorDialog();
                }
                mTvTitle.setText(TABS_TITLE_ARRAY[mVpContent.getCurrentItem()]);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @OnClick({R.id.trade_ibtn_back})
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Runs independently of page changes, so losing the network shows the dialog even when the
        // user stays on one tab.
        if (netMobile == -1) {
            showNetWorkErrorDialog();
        }
    }

    /**
     * pager适配器
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        String[] mPageTitles;
        List<Fragment> mFragmentList;

        public MyPagerAdapter(String[] mPageTitles, List<Fragment> fragments, FragmentManager fm) {
            super(fm);
            this.mPageTitles = mPageTitles;
            this.mFragmentList = fragments;
        }

        /**
         * 得到每个页面的标题
         *
         * @param position pager位置
         * @return 相应pager的标题
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mPageTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initView instead of creating new ones, so each page
            // keeps the same fragment object.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the titles, so the fragment list must hold at least as many
            // entries as there are titles.
            return mPageTitles.length;
        }
    }


}
