/*
 * Draws a vertical picker. On each frame it asks the adapter for the rows around currentItem, lays
 * them out at a fixed row height and paints them shifted by scrollingOffset, with two lines
 * framing the middle row. Touch moves call doScroll, which folds every whole row of offset into
 * currentItem. On release, a Scroller fling keeps feeding doScroll from computeScroll, and when
 * the fling ends, computeScroll snaps the leftover offset to the nearest row. Each change of
 * currentItem is reported to the listeners with the old and new index.
 */
package com.quarilia.mit_atrade.third.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quarilia.mit_atrade.third.wheelview.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器: shows a few items of its adapter around the current one, which sits in the middle
 * between two lines. Dragging or flinging moves the items; when the wheel stops, the item in the
 * middle becomes current and the changing listeners hear it.
 */
public class WheelView extends View {

	/** 可见条目数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 条目默认高度 dp */
	private static final int DEF_ITEM_HEIGHT = 36;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * Row height in pixels, 36 dp by default; measuring and scrolling both work in whole multiples
	 * of it.
	 */
	private int itemHeight;
	/** 拖动的距离, 正数时显示的是当前条目上面的条目 */
	private int scrollingOffset;

	/**
	 * Called in the order they were added.
	 */
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final Scroller scroller;
	/**
	 * Exists only from the first touch event to ACTION_UP or ACTION_CANCEL; computeScroll waits
	 * for it to be null before snapping.
	 */
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	/**
	 * The Scroller y already passed to doScroll; computeScroll feeds only the difference.
	 */
	private int lastScrollY;
	private final Paint linePaint = new Paint();
	/** 绘制条目用的容器 */
	private final LinearLayout itemsHolder;

	/**
	 * Only redraws; currentItem and the offset are left as they are.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidate();
		}

		@Override
		public void onInvalidated() {
			invalidate();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		itemsHolder = new LinearLayout(context);
		itemsHolder.setOrientation(LinearLayout.VERTICAL);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(2);
		itemHeight = (int) (DEF_ITEM_HEIGHT * context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Index outside the adapter is moved to its nearest end. animated is accepted for callers; the
	 * wheel jumps straight to the item.
	 */
	public void setCurrentItem(int index, boolean animated) {
		// With no adapter or no rows there is nothing to select, and listeners are not called.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Clamps into range: with 10 rows, 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		// Drops any partial drag so the chosen row sits exactly in the middle.
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = itemHeight * 3;
		}
		// Five rows tall, unless the parent gives an exact height or a smaller maximum.
		int height = itemHeight * VISIBLE_ITEMS;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Top of the middle row: a 180 pixel view with 36 pixel rows gives 72.
		int centerTop = (getHeight() - itemHeight) / 2;
		if (viewAdapter != null) {
			// Rows drawn on each side: 180 / 36 / 2 + 1 = 3, so seven rows; the extra row fills
			// the edge that the offset uncovers.
			int half = getHeight() / itemHeight / 2 + 1;
			for (int i = currentItem - half; i <= currentItem + half; i++) {
				if (i < 0 || i >= viewAdapter.getItemsCount()) {
					continue;
				}
				// No convertView is passed, so AbstractWheelTextAdapter creates a new TextView for
				// each row on every frame.
				View item = viewAdapter.getItem(i, null, itemsHolder);
				if (item == null) {
					continue;
				}
				// Row views are not attached to a window, so they are measured and laid out by
				// hand before drawing.
				item.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), itemHeight));
				item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				item.layout(0, 0, getWidth(), itemHeight);
				canvas.save();
				// Row i lands (i - currentItem) rows from the middle, moved by the drag offset;
				// with an offset of 10, the current row draws at 82 in the example above.
				canvas.translate(0, centerTop + (i - currentItem) * itemHeight + scrollingOffset);
				item.draw(canvas);
				canvas.restore();
			}
		}
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			// Consumes the event even when it is ignored, so touches do not pass to views
			// underneath.
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A touch stops a running fling at once.
				scroller.forceFinished(true);
				lastTouchY = event.getY();
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				doScroll((int) (event.getY() - lastTouchY));
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Velocity in pixels per second.
				velocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				// The fling starts at y 0, so the reference is reset to match.
				lastScrollY = 0;
				// The bounds are wide enough that only the fling's own slowdown ends it.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			invalidate();
		} else if (scrollingOffset != 0 && velocityTracker == null) {
			// 停止后对齐到最近的条目
			int old = currentItem;
			// More than half a row of offset snaps to the neighbour; a positive offset goes to the
			// previous index. For example, 20 pixels with 36 pixel rows moves one row back.
			if (Math.abs(scrollingOffset) > itemHeight / 2) {
				currentItem = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1,
						currentItem - Integer.signum(scrollingOffset)));
			}
			scrollingOffset = 0;
			if (old != currentItem) {
				notifyChangingListeners(old, currentItem);
			}
			invalidate();
		}
	}

	/**
	 * Moves the items by delta pixels; each whole item height passed changes the current item, and
	 * the first and last item cannot be pulled away from the middle.
	 */
	private void doScroll(int delta) {
		// Trace with 36 pixel rows, currentItem 5, offset 0 and delta 80: pos = 5 - 80 / 36 = 3,
		// the offset becomes 80 - 72 = 8, and currentItem becomes 3. Java division truncates
		// toward zero, so a delta of -80 gives pos 7 and an offset of -8.
		scrollingOffset += delta;
		int last = viewAdapter.getItemsCount() - 1;
		int pos = currentItem - scrollingOffset / itemHeight;
		pos = Math.max(0, Math.min(pos, last));
		scrollingOffset -= (currentItem - pos) * itemHeight;
		// At the first row a positive offset, or at the last row a negative one, would pull an end
		// away from the middle, so it is zeroed.
		if ((pos == 0 && scrollingOffset > 0) || (pos == last && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}
}
