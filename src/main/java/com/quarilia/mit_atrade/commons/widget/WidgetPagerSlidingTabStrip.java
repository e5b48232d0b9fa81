/*
 * Builds one TextView tab for each adapter page inside a horizontal LinearLayout, and keeps the
 * highlight in step with a ViewPager. setViewPager registers an inner PageListener and builds the
 * tabs. The listener updates currentPosition and currentPositionOffset, which onDraw reads to
 * place the underline, then forwards each event to the delegate listener. The style setters
 * restyle the existing tabs in place, whereas setShouldExpand rebuilds them.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 页签条: one tab per page title of the ViewPager's adapter, with a line under the current one.
 * Tapping a tab shows its page; paging moves the line. The listener given to
 * setOnPageChangeListener hears the pager's page changes.
 */
public class WidgetPagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Shared by the underline and the selected tab's text.
	 */
	private static final int INDICATOR_COLOR = 0xFFC62828;

	private final LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * Receives every pager event after the strip has handled it.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * Index of the page at the left of the current scroll, paired with the fraction from 0 to 1
	 * scrolled toward the next page.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private boolean smoothScroll;
	private boolean shouldExpand = false;
	private int tabTextColor = 0xFF666666;
	private int tabTextSize;
	private int tabPadding;
	private final int indicatorHeight;
	private final Paint rectPaint = new Paint();

	public WidgetPagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public WidgetPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to the strip's width when the tabs are narrower, which the
		// weighted layout of setShouldExpand relies on.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; the underline needs it.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		float density = context.getResources().getDisplayMetrics().density;
		// A 2 dp line, 12 dp side padding and 14 sp text, all converted to pixels.
		indicatorHeight = (int) (2 * density);
		tabPadding = (int) (12 * density);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
		rectPaint.setColor(INDICATOR_COLOR);
	}

	/**
	 * @param smoothScroll 点击页签时是否平滑切换页面
	 */
	public void setViewPager(ViewPager pager, boolean smoothScroll) {
		this.pager = pager;
		this.smoothScroll = smoothScroll;
		// addOnPageChangeListener adds one listener per call and leaves the pager's other
		// listeners in place.
		pager.addOnPageChangeListener(new PageListener());
		// Builds nothing if the pager has no adapter yet.
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/** 页签平分宽度 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Layout params are chosen when the tabs are built, so this change needs a rebuild.
		notifyDataSetChanged();
	}

	public void setTextColorResource(int resId) {
		// Stores the resolved ARGB value, which every tab except the selected one uses.
		this.tabTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	/** 字号 (px) */
	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	public void setTabPaddingLeftRight(int paddingPx) {
		this.tabPadding = paddingPx;
		updateTabStyles();
	}

	private void notifyDataSetChanged() {
		// Without a pager or an adapter there is nothing to build, and the existing tabs are kept.
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			// Each tab captures its own index in position, because i keeps changing.
			tab.setOnClickListener(v -> pager.setCurrentItem(position, smoothScroll));
			// Expanded tabs share the width equally through weight 1; otherwise each tab wraps its
			// title.
			LinearLayout.LayoutParams lp = shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabsContainer.addView(tab, lp);
		}
		// Matches the highlight to the pager's current page, e.g. 2 when the pager already shows
		// page 2.
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			// Only the selected tab takes the indicator color.
			tab.setTextColor(i == currentPosition ? INDICATOR_COLOR : tabTextColor);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		// Between two pages the line slides from one tab to the next. The last tab has no next
		// tab, so it is drawn alone.
		if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// e.g. tab 1 at left 100, tab 2 at left 200 and offset 0.25 give 0.25 × 200 + 0.75 ×
			// 100 = 125.
			left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
		}
		int height = getHeight();
		// The line sits along the bottom edge and is indicatorHeight pixels high.
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Only the underline moves here; text colors change in onPageSelected.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			// Resetting the offset snaps the line onto the selected tab until the next scroll
			// callback.
			currentPositionOffset = 0f;
			updateTabStyles();
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Scrolls so the selected tab sits in the centre, e.g. a tab at 400 of width 100
				// in a 300-wide strip gives scroll x 400 − (300 − 100) / 2 = 300.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}
}
