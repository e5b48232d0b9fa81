/*
 * Hosts two sign-up fragments in a ViewPager with a matching TabLayout. onCreate runs in a fixed
 * order: it makes the status bar transparent, builds the tab titles and fragment list, wires the
 * back button, gives the pager an adapter backed by the fragment list, and then links the tab
 * layout to the pager with custom text views. The tab titles and the fragment list must keep the
 * same length and order, because tab i is labelled from tabs and shows fragment i.
 */
package com.quarilia.mit_atrade.banksign;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.R;
import com.google.android.material.tabs.TabLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class AtyPinganBankSign extends AppCompatActivity {
    private List<String> tabs;
    private List<Fragment> mFragmentList;

    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_pingan_bank_sign);
        ButterKnife.bind(this);
        setTopBarTransparent();
        // initDatas must run before initViewPager and initTabLayout, because those read
        // mFragmentList and tabs.
        initDatas();
        initView();
        initViewPager();
        initTabLayout();
    }

    protected void setTopBarTransparent() {
        // From KitKat the status bar is translucent and tinted red through SystemBarTintManager.
        // From Lollipop the translucent flag is cleared again, and the window draws a transparent
        // status bar with the layout extending beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.red);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    private void initView() {
        // Reassigns the same views ButterKnife already bound from these ids.
        tl = (TabLayout) findViewById(R.id.tl);
        vpContent = (ViewPager) findViewById(R.id.vp_content);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initDatas() {
        tabs = new ArrayList<>();
        tabs.add("平安银行签约");
        tabs.add("非平安银行签约");

        mFragmentList = new ArrayList<>();
        mFragmentList.add(new FragmentPingAnSign());
        mFragmentList.add(new FragmentNoPingAnSign());
    }

    private void initViewPager() {
        MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());

        vpContent.setAdapter(mAdapter);

    }

    private void initTabLayout() {
        tl.setTabMode(TabLayout.MODE_FIXED);
        tl.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
        int little_margin = (int) getResources().getDimension(R.dimen.little_margin);
        tl.setSelectedTabIndicatorHeight(little_margin);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) below finds a tab
        // for every title only while both lists are the same size.
        tl.setupWithViewPager(vpContent);

        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = tl.getTabAt(i);
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tabview_main, tl, false);
            tv.setText(tabs.get(i));
            // Tab 0 is selected at start and the listener is added only after this loop, so its
            // red text is set here by hand.
            if (i == 0) {
                tv.setTextColor(ContextCompat.getColor(this, R.color.red));
            }
            tab.setCustomView(tv);
        }

        // Selecting a tab turns its text red and deselecting turns it black; reselecting changes
        // nothing.
        tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    TextView tab_tv = (TextView) customView;
                    tab_tv.setTextColor(ContextCompat.getColor(AtyPinganBankSign.this, R.color.red));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    TextView tab_tv = (TextView) customView;
                    tab_tv.setTextColor(ContextCompat.getColor(AtyPinganBankSign.this, R.color.black));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * viewpager的适配器
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * getItem hands back the instances created in initDatas rather than creating new ones.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

}
