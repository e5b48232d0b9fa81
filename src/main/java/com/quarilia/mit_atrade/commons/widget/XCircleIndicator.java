/*
 * Draws a row of page dots centred in the view, the dot at currentPage opaque white and the rest
 * half-transparent white. initData and setCurrentPage store the numbers and call invalidate so
 * that onDraw repaints from them.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图圆点指示器: one dot per page, centred, the current page's dot filled white.
 */
public class XCircleIndicator extends View {

	private int total;
	private int currentPage;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Radius and gap are fixed at 3 and 10 dp, turned into pixels by the screen density. The gap
	 * is the centre-to-centre step between dots.
	 */
	private final float radius;
	private final float gap;

	public XCircleIndicator(Context context) {
		this(context, null);
	}

	public XCircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		gap = 10 * density;
	}

	/**
	 * @param total       圆点个数
	 * @param currentPage 当前页
	 */
	public void initData(int total, int currentPage) {
		this.total = total;
		this.currentPage = currentPage;
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (total <= 0) {
			return;
		}
		// Centres the row: with width 300px, density 1 and total 5, startX = (300 - 4*10)/2 = 130,
		// so the dots sit at 130..170 around 150.
		float startX = (getWidth() - (total - 1) * gap) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < total; i++) {
			// A currentPage outside 0..total-1 leaves every dot dim.
			paint.setColor(i == currentPage ? Color.WHITE : 0x88FFFFFF);
			canvas.drawCircle(startX + i * gap, cy, radius, paint);
		}
	}
}
