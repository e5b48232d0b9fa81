/*
 * Turns touch events on a chart view into pinch zoom, panning and taps on the zoom buttons, then
 * asks the view to repaint. handleTouch records the start point on DOWN. On each MOVE it compares
 * the new points with the stored previous ones and updates them, and UP or POINTER_UP clears them.
 * The pan and zoom tools are created in the constructor only when the chart's renderer enables
 * them, and listeners go to whichever tool exists.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.tools.KLinePan;
import com.quarilia.mit_atrade.third.achartengine.tools.KLineZoom;
import com.quarilia.mit_atrade.third.achartengine.tools.PanListener;
import com.quarilia.mit_atrade.third.achartengine.tools.ZoomListener;

public class MyTouchHandler implements ITouchHandler {
	private static final String TAG = "MyTouchHandler";
	private KLineZoom mPinchZoom;
	private KLinePan mPan;

	/**
	 * Previous positions of the first and second pointer; -1 in oldX and oldY after a POINTER_UP
	 * makes MOVE events be ignored until the next DOWN.
	 */
	private float oldX;
	private float oldY;
	private float oldX2;
	private float oldY2;

	private RectF zoomR = new RectF();

	public MyXYChart mChart;

	private XYMultipleSeriesRenderer mRenderer;
	private MyGraphicalView graphicalView;

	public MyTouchHandler(MyGraphicalView graphicalView, MyAbstractChart chart) {
		this.graphicalView = graphicalView;
		zoomR = graphicalView.getZoomRectangle();
		if (chart instanceof MyXYChart) {
			mChart = (MyXYChart) chart;
			mRenderer = mChart.getRenderer();
		}
		if (mRenderer.isPanEnabled()) {
			mPan = new KLinePan(chart);
		}
		if (mRenderer.isZoomEnabled()) {
			mPinchZoom = new KLineZoom(chart, true, 1);
		}
	}

	public boolean handleTouch(MotionEvent event, boolean includeLimit) {
		int action = event.getAction();
		if (mRenderer != null && action == MotionEvent.ACTION_MOVE) {
			if (oldX >= 0 || oldY >= 0) {
				int[] margins = mRenderer.getMargins();
				float x = event.getX(0);
				float y = event.getY(0);
				// 两点触碰时
				if (event.getPointerCount() > 1
						&& (oldX2 >= 0 || oldY2 >= 0)
						&& mRenderer.isZoomEnabled()) {
					float newX2 = event.getX(1);
					float newY2 = event.getY(1);

					float newDeltaX = Math.abs(x - newX2);
					float newDeltaY = Math.abs(y - newY2);

					float oldDeltaX = Math.abs(oldX - oldX2);
					float oldDeltaY = Math.abs(oldY - oldY2);

					// The slope |dy|/|dx| of each pointer's step picks the zoom measure. If both
					// are at most 0.25, the horizontal gap ratio is used; if both are at least
					// 3.73, the vertical one; otherwise the first pointer's larger component
					// decides. A step with no x change gives an infinite slope; no change at all
					// gives NaN, which fails both tests and ends on the horizontal gap.
					float deltaRate = Math.abs(y - oldY) / Math.abs(x - oldX);
					float deltaRate2 = Math.abs(newY2 - oldY2)
							/ Math.abs(newX2 - oldX2);


					if (deltaRate <= 0.25 && deltaRate2 <= 0.25) {
						applyZoom(newDeltaX / oldDeltaX, 0);
					} else {
						if (deltaRate >= 3.73 && deltaRate2 >= 3.73) {
							applyZoom(newDeltaY / oldDeltaY, 0);
						} else {
							if (Math.abs(x - oldX) >= Math.abs(y - oldY)) {
								applyZoom(newDeltaX / oldDeltaX, 0);
							} else {
								applyZoom(newDeltaY / oldDeltaY, 0);
							}
						}
					}
					oldX2 = newX2;
					oldY2 = newY2;
				}
				// 滑动时
				else if (mRenderer.isPanEnabled() && event.getX() < margins[1]) {
					mPan.apply(oldY, oldY, y, oldY);
					oldX2 = 0;
					oldY2 = 0;
				} else if (event.getX() >= margins[1]) {
					// Inside the plot area the pan moves only horizontally, passing oldY as both y
					// values, and only when the caller passes includeLimit.
					if (includeLimit && mPan != null) {
						mPan.apply(oldX, oldY, x, oldY);
					}
					oldX2 = 0;
					oldY2 = 0;
				}

				oldX = x;
				oldY = y;
				graphicalView.repaint();
				return true;
			}
		} else if (action == MotionEvent.ACTION_DOWN) {
			oldX = event.getX(0);
			oldY = event.getY(0);
			if (mRenderer != null && mRenderer.isZoomEnabled()
					&& zoomR.contains(oldX, oldY)) {
				// The zoom rectangle is split in thirds: left zooms in, middle zooms out, right
				// resets; e.g. width 90 starting at 0 splits at 30 and 60.
				if (oldX < zoomR.left + (zoomR.width() / 3)) {
					graphicalView.zoomIn();
				} else if (oldX < zoomR.left + (zoomR.width() * 2 / 3)) {
					graphicalView.zoomOut();
				} else {
					graphicalView.zoomReset();
				}
				return true;
			}
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_POINTER_UP) {
			oldX = 0;
			oldY = 0;
			oldX2 = 0;
			oldY2 = 0;

			if (action == MotionEvent.ACTION_POINTER_UP) {
				oldX = -1;
				oldY = -1;
			}
		}
		// Events not consumed above return true only when the renderer has clicks disabled.
		return !mRenderer.isClickEnabled();
	}

	private void applyZoom(float factor, int whichAxis) {
		// Each MOVE changes the zoom by at most ten percent: a gap growing from 100 to 150 gives
		// 1.5, clamped to 1.1.
		float factorParam = Math.max(factor, 0.9f);
		factorParam = Math.min(factorParam, 1.1f);
		mPinchZoom.setZoomRate(factorParam);
		mPinchZoom.apply(whichAxis);
	}

	public void addZoomListener(ZoomListener listener) {
		if (mPinchZoom != null) {
			mPinchZoom.addZoomListener(listener);
		}
	}

	public void removeZoomListener(ZoomListener listener) {
		if (mPinchZoom != null) {
			mPinchZoom.removeZoomListener(listener);
		}
	}

	public void addPanListener(PanListener listener) {
		if (mPan != null) {
			mPan.addPanListener(listener);
		}
	}

	public void removePanListener(PanListener listener) {
		if (mPan != null) {
			mPan.removePanListener(listener);
		}
	}

}
