// Stand-in for EasyNavigation (com.next.easynavigation.view.EasyNavigationBar): a ViewPager of the given
// fragments over a row of tabs (icon and title, in the normal or selected icon and colour). A tab tap asks
// OnTabClickListener first (true keeps the current page); setHintPoint shows or hides a tab's red dot.
// Number badges (msgPoint*) are accepted but never drawn: nothing here sets a count.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {

    public interface OnTabClickListener {
        /** A tap on another tab; true means handled, the page stays. */
        boolean onTabSelectEvent(View view, int position);

        /** A tap on the current tab. */
        boolean onTabReSelectEvent(View view, int position);
    }

    public interface OnTabLoadListener {
        void onTabLoadCompleteEvent();
    }

    private String[] titles = {};
    private int[] normalIcons = {};
    private int[] selectIcons = {};
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private float iconSize = 20;
    private int tabTextSize = 12;
    private int tabTextTop = 2;
    private int normalTextColor = Color.GRAY;
    private int selectTextColor = Color.BLACK;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    private int navigationBackground = Color.WHITE;
    private OnTabClickListener onTabClickListener;
    private OnTabLoadListener onTabLoadListener;
    private boolean smoothScroll;
    private boolean canScroll;
    private int navigationHeight = 60;
    private int lineHeight = 1;
    private boolean hasPadding;
    private int hintPointLeft;
    private int hintPointTop;
    private float hintPointSize = 6;
    private int textSizeType = 1;

    private ViewPager viewPager;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> texts = new ArrayList<>();
    private final List<View> hintPoints = new ArrayList<>();

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The settings start at their defaults; this marks the start of the chain. */
    public EasyNavigationBar defaultSetting() {
        return this;
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        titles = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] iconItems) {
        normalIcons = iconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] iconItems) {
        selectIcons = iconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        fragments = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager manager) {
        fragmentManager = manager;
        return this;
    }

    /** dp */
    public EasyNavigationBar iconSize(float size) {
        iconSize = size;
        return this;
    }

    public EasyNavigationBar tabTextSize(int size) {
        tabTextSize = size;
        return this;
    }

    /** Gap between icon and title, dp. */
    public EasyNavigationBar tabTextTop(int top) {
        tabTextTop = top;
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        normalTextColor = color;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        selectTextColor = color;
        return this;
    }

    public EasyNavigationBar scaleType(ImageView.ScaleType type) {
        scaleType = type;
        return this;
    }

    public EasyNavigationBar navigationBackground(int color) {
        navigationBackground = color;
        return this;
    }

    public EasyNavigationBar setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
        return this;
    }

    /** Whether a tab tap slides to the page. */
    public EasyNavigationBar smoothScroll(boolean smooth) {
        smoothScroll = smooth;
        return this;
    }

    /** Whether the pages can be swiped. */
    public EasyNavigationBar canScroll(boolean scroll) {
        canScroll = scroll;
        return this;
    }

    /** dp */
    public EasyNavigationBar navigationHeight(int height) {
        navigationHeight = height;
        return this;
    }

    /** The line above the tabs, dp. */
    public EasyNavigationBar lineHeight(int height) {
        lineHeight = height;
        return this;
    }

    /** Some room above and below each tab's icon and title. */
    public EasyNavigationBar hasPadding(boolean padding) {
        hasPadding = padding;
        return this;
    }

    /** Dot's left edge from the icon's right edge, dp. */
    public EasyNavigationBar hintPointLeft(int left) {
        hintPointLeft = left;
        return this;
    }

    /** Dot's bottom edge above the icon's top edge, dp. */
    public EasyNavigationBar hintPointTop(int top) {
        hintPointTop = top;
        return this;
    }

    /** dp */
    public EasyNavigationBar hintPointSize(float size) {
        hintPointSize = size;
        return this;
    }

    public EasyNavigationBar msgPointLeft(int left) {
        return this;
    }

    public EasyNavigationBar msgPointTop(int top) {
        return this;
    }

    public EasyNavigationBar msgPointTextSize(int size) {
        return this;
    }

    public EasyNavigationBar msgPointSize(float size) {
        return this;
    }

    /**
     * The argument is ignored in this stub, which has no centre button to align.
     */
    public EasyNavigationBar centerAlignBottom(boolean alignBottom) {
        return this;
    }

    public EasyNavigationBar setMsgPointColor(int color) {
        return this;
    }

    public EasyNavigationBar setMsgPointMoreRadius(int radius) {
        return this;
    }

    public EasyNavigationBar setMsgPointMoreWidth(float width) {
        return this;
    }

    public EasyNavigationBar setMsgPointMoreHeight(float height) {
        return this;
    }

    /** 1: tabTextSize in dp, else in sp. */
    public EasyNavigationBar textSizeType(int type) {
        textSizeType = type;
        return this;
    }

    public EasyNavigationBar setOnTabLoadListener(OnTabLoadListener listener) {
        onTabLoadListener = listener;
        return this;
    }

    public EasyNavigationBar build() {
        removeAllViews();
        icons.clear();
        texts.clear();
        hintPoints.clear();
        Context context = getContext();
        viewPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return canScroll && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return canScroll && super.onTouchEvent(ev);
            }
        };
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(lineHeight)));
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(navigationBackground);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(navigationHeight)));

        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setClipChildren(false);
            if (hasPadding) {
                tab.setPadding(0, dp(4), 0, dp(4));
            }
            FrameLayout iconBox = new FrameLayout(context);
            iconBox.setClipChildren(false);
            ImageView icon = new ImageView(context);
            icon.setScaleType(scaleType);
            iconBox.addView(icon, new FrameLayout.LayoutParams(dp(iconSize), dp(iconSize)));
            View dot = new View(context);
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            oval.setColor(Color.RED);
            dot.setBackground(oval);
            dot.setVisibility(GONE);
            int dotSize = dp(hintPointSize);
            dot.setTranslationX(dotSize + dp(hintPointLeft));
            dot.setTranslationY(-dotSize - dp(hintPointTop));
            iconBox.addView(dot, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
            tab.addView(iconBox, new LayoutParams(dp(iconSize), dp(iconSize)));
            TextView text = new TextView(context);
            text.setText(titles[i]);
            text.setTextSize(textSizeType == 1 ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.topMargin = dp(tabTextTop);
            tab.addView(text, textParams);
            tab.setOnClickListener(v -> onTabClick(v, position));
            row.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            icons.add(icon);
            texts.add(text);
            hintPoints.add(dot);
        }

        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
        showSelected(0);
        if (onTabLoadListener != null) {
            onTabLoadListener.onTabLoadCompleteEvent();
        }
        return this;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setHintPoint(int position, boolean isShow) {
        if (position >= 0 && position < hintPoints.size()) {
            hintPoints.get(position).setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    private void onTabClick(View view, int position) {
        if (position == viewPager.getCurrentItem()) {
            if (onTabClickListener != null) {
                onTabClickListener.onTabReSelectEvent(view, position);
            }
            return;
        }
        if (onTabClickListener != null && onTabClickListener.onTabSelectEvent(view, position)) {
            return;
        }
        viewPager.setCurrentItem(position, smoothScroll);
    }

    private void showSelected(int position) {
        for (int i = 0; i < icons.size(); i++) {
            int[] set = i == position ? selectIcons : normalIcons;
            if (i < set.length) {
                icons.get(i).setImageResource(set[i]);
            }
            texts.get(i).setTextColor(i == position ? selectTextColor : normalTextColor);
        }
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
