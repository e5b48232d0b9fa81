/*
 * Shows FragmentXjMyOrder and FragmentXjMyDeal in a swipeable pager with a tab strip, starting on
 * the page given by the intent's "current" extra. The title text follows the selected page.
 * onCreate resets the resource configuration, inflates the layout and binds the views before the
 * top bar is sized and initView builds the pager, so every field those steps read already exists.
 * The title array and the fragment list share one index order, which the adapter, the title and
 * the starting page all rely on.
 */
package com.quarilia.mit_atrade;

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

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.trademarket.fragment.FragmentXjMyDeal;
import com.quarilia.mit_atrade.trademarket.fragment.FragmentXjMyOrder;

import java.util.ArrayList;
import java.util.List;

public class AtyXjMyOrder extends AtyBase {

    //内容栏内嵌Fragment适配器
    MyPagerAdapter mPagerAdapter;
    //内容页面列表
    private List<Fragment> mFragmentList = new ArrayList<>();
    //指示器标签
    private String[] TABS_TITLE_ARRAY = new String[]{"我的委托", "我的成交"};
    //指示器
    @BindView(R.id.indicator)
    WidgetPagerSlidingTabStrip mTabs;
    //内容
    @BindView(R.id.vp_content)
    ViewPagerSlide mVpContent;
    //返回按钮
    @BindView(R.id.trade_ibtn_back)
    ImageButton mIbtnBack;
    //标题
    @BindView(R.id.trade_tv_title)
    TextView mTvTitle;
    //顶部
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    //标题栏
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;

    int currentItem = 0; // 当前显示页码页（需要外部传入）

    /* ***************************************************************************
     * 内部类型定义部分
     ****************************************************************************/

    /**
     * 我的委托、我的成交内嵌页面Fragment适配器
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {

        //标签列表
        String[] mPageTitles;
        //内容页面列表
        List<Fragment> mFragmentList;

        /**
         * Holds the caller's array and list themselves, not copies, so fragments added to the list
         * afterwards are seen by getItem.
         */
        public MyPagerAdapter(String[] titles, List<Fragment> fragList, FragmentManager fragmentManager) {
            super(fragmentManager);
            mPageTitles = titles;
            mFragmentList = fragList;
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
            // The page count comes from the titles, so the fragment list must hold at least as
            // many entries or getItem fails for the last pages.
            return mPageTitles.length;
        }
    }

    /* ***************************************************************************
     * 重写方法部分
     ****************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 还原系统设置(字体)，使其不随系统改变
        Resources res = super.getResources();
        // A fresh Configuration set to defaults replaces the current one, including its font
        // scale. This runs before setContentView, so the inflated layout already uses it.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        // 设置主布局
        setContentView(R.layout.activity_my_order);
        // 初始化注解
        ButterKnife.bind(this);

        // 设置透明状态栏
        setTopBarTransparent();

        //初始化
        initView();
    }

    /**
     * 设置透明状态栏
     */
    @Override
    protected void setTopBarTransparent() {
        // For example, a 24-pixel status bar and a 48-pixel title_bar_height give ll_empty a
        // height of 24 and the title bar a height of 72. The bar then keeps its full height below
        // the status strip.
        int statusHeight = UtilScreen.getStatusBarHeight(this);

        final ViewGroup.LayoutParams p1 = mLlEmpty.getLayoutParams();
        p1.height = statusHeight;
        mLlEmpty.setLayoutParams(p1);

        final ViewGroup.LayoutParams p2 = mLlTitleBar.getLayoutParams();
        int titleBarHeight = (int) getResources().getDimension(R.dimen.title_bar_height);
        p2.height = statusHeight + titleBarHeight;
        mLlTitleBar.setLayoutParams(p2);

        //透明状态栏
        Window window = getWindow();
        // Only above API level 18 is the status bar made translucent and the content's first child
        // told not to fit system windows, so the layout draws under the status bar where ll_empty
        // holds the space. The heights above are set on every version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            ViewGroup mContentView = (ViewGroup) window.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);

            View mChildView = mContentView.getChildAt(0);
            mChildView.setFitsSystemWindows(false);
        }
    }

    /**
     * 视图初始化
     */
    void initView() {
        // The extra indexes TABS_TITLE_ARRAY directly, so a caller must pass 0 or 1. Any other
        // value throws when the title is set.
        currentItem = getIntent().getIntExtra("current", 0);

        mFragmentList.add(new FragmentXjMyOrder());
        mFragmentList.add(new FragmentXjMyDeal());

        mPagerAdapter = new MyPagerAdapter(TABS_TITLE_ARRAY, mFragmentList, getSupportFragmentManager());
        mTvTitle.setText(TABS_TITLE_ARRAY[currentItem]);

        mVpContent.setAdapter(mPagerAdapter);
        //预加载页面数（左右页面数）
        mVpContent.setOffscreenPageLimit(mPagerAdapter.getCount());
        //设置当前页面
        mVpContent.setCurrentItem(currentItem);

        // Converts 4 dp to pixels for the current density, e.g. 8 pixels at density 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mVpContent.setPageMargin(margin);//间隔
        mTabs.setViewPager(mVpContent, true);

        mTabs.setTextColorResource(R.color.light_gray);
        mTabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.little_font_size));
        mTabs.setTabPaddingLeftRight(UtilScreen.dpToPxInt(0));

        /**
         * ViewPager监听事件
         */
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // A result of -1, the value onNetChange also treats as no network, shows the error
                // dialog. The title is then read from the pager's current item.
                if (getNetMobile() == -1) {
                    showNetWorkErrorDialog();
                }
                mTvTitle.setText(TABS_TITLE_ARRAY[mVpContent
                        .getCurrentItem()]);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 重写返回(退出当前页面)
     */
    @Override
    @OnClick(R.id.trade_ibtn_back)
    public void onBackPressed() {
        // Also bound to the back button's click, so a tap takes the same path as the system back
        // key, with finish after the default handling.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onNetChange(int res) {
        super.onNetChange(res);

        if (res == -1) {
            showNetWorkErrorDialog();
        }
    }
}
