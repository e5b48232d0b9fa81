/*
 * Gathers touch points into one Path, which onDraw strokes and getPanelBitmap redraws onto a white
 * bitmap the size of the view. hasContent becomes true only after a move, so a single tap leaves
 * the board reported as empty. clearPanel resets both the path and the flag.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板: the finger draws black strokes on white; the drawing can be cleared and taken as a
 * bitmap.
 */
public class HandWritingBoardView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private boolean hasContent;

	public HandWritingBoardView(Context context) {
		this(context, null);
	}

	public HandWritingBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// 6 dp converted to pixels, e.g. 18 px at density 3.
		paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stops a scrolling parent from taking the stroke over as a scroll.
				getParent().requestDisallowInterceptTouchEvent(true);
				// Each touch starts a new subpath, so separate strokes are not joined by a line.
				path.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(event.getX(), event.getY());
				hasContent = true;
				break;
			default:
				break;
		}
		// Redraws after every event, including up and cancel.
		invalidate();
		// Consuming the event is what delivers the following MOVE events to this view.
		return true;
	}

	/**
	 * 清空签名
	 */
	public void clearPanel() {
		path.reset();
		hasContent = false;
		invalidate();
	}

	/**
	 * true while nothing has been written
	 */
	public boolean isNotHasContent() {
		return !hasContent;
	}

	/**
	 * 签名图片: the board's size, white background.
	 */
	public Bitmap getPanelBitmap() {
		// Before layout the width and height are 0, and createBitmap throws
		// IllegalArgumentException for a zero size.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawPath(path, paint);
		return bitmap;
	}
}
