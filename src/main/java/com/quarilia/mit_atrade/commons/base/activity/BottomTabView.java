package com.quarilia.mit_atrade.commons.base.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签栏 of BottomTabBaseActivity: one TabItemView per page, optionally a view in the middle.
 * Tapping a tab shows its page; paging selects its tab.
 */
public class BottomTabView extends LinearLayout {

    private List<TabItemView> tabItemViews = new ArrayList<>();
    private ViewPager viewPager;
    private OnTabItemSelectListener onTabItemSelectListener;

    public BottomTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemViews(List<TabItemView> tabItemViews) {
        setTabItemViews(tabItemViews, null);
    }

    /**
     * centerView goes in the middle of the tabs, e.g. 4 tabs and a center view give tab, tab,
     * center, tab, tab.
     */
    public void setTabItemViews(List<TabItemView> tabItemViews, View centerView) {
        removeAllViews();
        this.tabItemViews = tabItemViews;
        for (int i = 0; i < tabItemViews.size(); i++) {
            if (centerView != null && i == tabItemViews.size() / 2) {
                addView(centerView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            TabItemView tab = tabItemViews.get(i);
            tab.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position, false);
                }
                updatePosition(position);
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updatePosition(0);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePosition(position);
            }
        });
    }

    public void setOnTabItemSelectListener(OnTabItemSelectListener onTabItemSelectListener) {
        this.onTabItemSelectListener = onTabItemSelectListener;
    }

    private void updatePosition(int position) {
        for (int i = 0; i < tabItemViews.size(); i++) {
            tabItemViews.get(i).setStatus(i == position);
        }
        if (onTabItemSelectListener != null) {
            onTabItemSelectListener.onTabItemSelect(position);
        }
    }

    public interface OnTabItemSelectListener {
        void onTabItemSelect(int position);
    }

    /**
     * 一个标签: icon above title, in the normal or the selected colours.
     */
    public static class TabItemView extends LinearLayout {
        private final ImageView ivIcon;
        private final TextView tvTitle;
        private final int colorDef;
        private final int colorSelected;
        private final int iconResDef;
        private final int iconResSelected;

        public TabItemView(Context context, String title, int colorDef, int colorSelected,
                           int iconResDef, int iconResSelected) {
            super(context);
            this.colorDef = colorDef;
            this.colorSelected = colorSelected;
            this.iconResDef = iconResDef;
            this.iconResSelected = iconResSelected;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            ivIcon = new ImageView(context);
            tvTitle = new TextView(context);
            tvTitle.setText(title);
            addView(ivIcon);
            addView(tvTitle);
            setStatus(false);
        }

        void setStatus(boolean selected) {
            tvTitle.setTextColor(selected ? colorSelected : colorDef);
            ivIcon.setImageResource(selected ? iconResSelected : iconResDef);
        }
    }
}
