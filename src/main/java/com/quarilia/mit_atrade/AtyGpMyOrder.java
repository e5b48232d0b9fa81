/*
 * Hosts two tabs, my orders and my deals, in a ViewPager under a sliding tab strip, and the title
 * text follows the selected page. The starting tab comes from the "current" extra, which
 * AtyGpMarket sets to 0 or 1. Before inflating, the resources are reset to a default
 * configuration. The status bar is made translucent, with a spacer of its height, so the title bar
 * sits below it. A value of -1 from getNetMobile on a page change, or passed to onNetChange, shows
 * a network error dialog.
 */
package com.quarilia.mit_atrade;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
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

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.trademarket.fragment.FragmentGpMyDeal;
import com.quarilia.mit_atrade.trademarket.fragment.FragmentGpMyOrder;

import java.util.ArrayList;
import java.util.List;

public class AtyGpMyOrder extends AtyBase {
    @BindView(R.id.trade_ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.indicator)
    WidgetPagerSlidingTabStrip mTabs;
    @BindView(R.id.vp_content)
    ViewPagerSlide mVpContent;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.trade_tv_title)
    TextView mTvTitle;
    private String[] TABS_TITLE_ARRAY = {"我的委托", "我的成交"};
    private List<Fragment> mFragmentList = new ArrayList<>();
    MyPagerAdapter mPagerAdapter;
    int currentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applying a default Configuration before setContentView makes the layout inflate with
        // default values, such as a font scale of 1, so the system font size setting does not
        // change text sizes here.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        setTopBarTransparent();
        initView();
    }

    @Override
    protected void setTopBarTransparent() {
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams llEmptyLayoutParams = mLlEmpty.getLayoutParams();
        llEmptyLayoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(llEmptyLayoutParams);
        ViewGroup.LayoutParams layoutParams = mLlTitleBar.getLayoutParams();
        layoutParams.height = statusBarHeight
                + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams);
        Window window = getWindow();
        // Only from API 19 up: the status bar is made translucent and the root view stops fitting
        // system windows. Content is then drawn under the bar, and the spacer sized above fills
        // that area.
        if (Build.VERSION.SDK_INT > 18) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 设置透明状态栏,这样才能让 ContentView 向上
            ViewGroup contentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            contentView.getChildAt(0).setFitsSystemWindows(false);
        }
    }

    void initView() {
        // The extra must be 0 or 1 because it indexes TABS_TITLE_ARRAY directly; it defaults to 0,
        // the orders tab.
        currentItem = getIntent().getIntExtra("current", 0);
        mFragmentList.add(new FragmentGpMyOrder());
        mFragmentList.add(new FragmentGpMyDeal());

        mPagerAdapter = new MyPagerAdapter(TABS_TITLE_ARRAY, mFragmentList, getSupportFragmentManager());
        mTvTitle.setText(TABS_TITLE_ARRAY[currentItem]);
        mVpContent.setAdapter(mPagerAdapter);
        // A limit equal to the page count, 2 here, keeps both fragments alive when switching tabs.
        mVpContent.setOffscreenPageLimit(mPagerAdapter.getCount());
        mVpContent.setCurrentItem(currentItem);

        // 4 dp is converted to pixels for the current density, for example 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        mVpContent.setPageMargin(pageMargin);
        mTabs.setViewPager(mVpContent, true);
        mTabs.setTextColorResource(R.color.light_gray);
        mTabs.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.little_font_size));
        mTabs.setTabPaddingLeftRight(UtilScreen.dpToPxInt(0));
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On each tab switch, a -1 from getNetMobile shows the error dialog, and the title
                // still updates afterwards.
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

    /**
     * Pages come from the fragment list in order and titles from the array. getCount uses the
     * array length, so both must hold the same number of entries or getItem fails with an index
     * error.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        String[] mPageTitles;
        List<Fragment> mFragmentList;

        public MyPagerAdapter(String[] pageTitles, List<Fragment> fragmentList, FragmentManager fm) {
            super(fm);
            mPageTitles = pageTitles;
            mFragmentList = fragmentList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPageTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mPageTitles.length;
        }
    }

    @Override
    @OnClick(R.id.trade_ibtn_back)
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Same -1 check as on page change, run whenever onNetChange is called.
        if (netMobile == -1) {
            showNetWorkErrorDialog();
        }
    }
}
