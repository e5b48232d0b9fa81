/*
 * Lays out fixed-width TextView tabs from a string array in a scrolling row and underlines the
 * selected one. A tap stores currentPosition, recolors the tabs through updateTabStyles and calls
 * the click listener; onDraw draws the line under currentPosition. onScrollChanged classifies each
 * scroll position as start, end or middle for the scroll listener. toLeft and toRight move the row
 * by exactly one tab width.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可左右滑动的页签条 (分时/K线): a tap selects a tab and tells the click listener its text and
 * position; toLeft/toRight scroll the strip by one tab; the scroll listener hears when the strip
 * reaches its start, its end or the middle. setFlag(false) ignores taps (no network).
 */
public class WidgetSlidingTab extends HorizontalScrollView {

	/**
	 * Color of the selected tab's text and of the underline.
	 */
	private static final int SELECTED_COLOR = 0xFFFFB300;

	private final LinearLayout tabsContainer;
	private OnTabItemClickListener onTabItemClickListener;
	private OnTabScrollListener onTabScrollListener;
	private int textColor = 0xFFFFFFFF;
	private int textSize;
	/**
	 * setDataList does not reset this, so the previous selection index carries over to the new
	 * tabs.
	 */
	private int currentPosition = 0;
	/**
	 * While false, taps change nothing and reach no listener.
	 */
	private boolean flag = true;
	private final int tabWidth;
	private final Paint linePaint = new Paint();
	private final int lineHeight;

	public WidgetSlidingTab(Context context) {
		this(context, null);
	}

	public WidgetSlidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		float density = context.getResources().getDisplayMetrics().density;
		// Every tab is 56 dp wide, e.g. 168 px at density 3. This is also the step used by toLeft
		// and toRight.
		tabWidth = (int) (56 * density);
		lineHeight = (int) (2 * density);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
		linePaint.setColor(SELECTED_COLOR);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		// WRAP_CONTENT width lets the row grow past the strip's width so that it can scroll.
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setDataList(String[] dataList) {
		// Replacing the data discards the old tabs together with their click handlers.
		tabsContainer.removeAllViews();
		for (int i = 0; i < dataList.length; i++) {
			final int position = i;
			final TextView tab = new TextView(getContext());
			tab.setText(dataList[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			// The lambda reads flag at tap time, so setFlag also applies to tabs that already
			// exist.
			tab.setOnClickListener(v -> {
				if (!flag) {
					return;
				}
				currentPosition = position;
				updateTabStyles();
				if (onTabItemClickListener != null) {
					// The tab's text is passed as the tag.
					onTabItemClickListener.onTabItemClick(tab.getText().toString(), position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT));
		}
		updateTabStyles();
	}

	public void setTextColor(int color) {
		this.textColor = color;
		updateTabStyles();
	}

	/** 字号 (px) */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	/**
	 * @param flag false: 页签不响应点击
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void toLeft() {
		// smoothScrollBy clamps at both ends, so a step past the start stops at 0.
		smoothScrollBy(-tabWidth, 0);
	}

	public void toRight() {
		smoothScrollBy(tabWidth, 0);
	}

	public void setOnTabItemClickListener(OnTabItemClickListener listener) {
		this.onTabItemClickListener = listener;
	}

	public void setOnTabScrollListener(OnTabScrollListener listener) {
		this.onTabScrollListener = listener;
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == currentPosition ? SELECTED_COLOR : textColor);
		}
		invalidate();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onTabScrollListener == null) {
			return;
		}
		// This runs on every scroll step, so the listener gets repeated calls for the same region.
		// The end is reached when the visible right edge meets the row's width, e.g. row 560,
		// strip 300, l 260.
		if (l <= 0) {
			onTabScrollListener.onScrollStart();
		} else if (l + getWidth() >= tabsContainer.getWidth()) {
			onTabScrollListener.onScrollEnd();
		} else {
			onTabScrollListener.onScrollMiddle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Guards against an index left over from an earlier, longer list; with no tabs no line is
		// drawn.
		if (currentPosition < tabsContainer.getChildCount()) {
			TextView tab = (TextView) tabsContainer.getChildAt(currentPosition);
			canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), linePaint);
		}
	}

	public interface OnTabItemClickListener {
		void onTabItemClick(String tag, int position);
	}

	public interface OnTabScrollListener {
		void onScrollStart();

		void onScrollEnd();

		void onScrollMiddle();
	}
}
