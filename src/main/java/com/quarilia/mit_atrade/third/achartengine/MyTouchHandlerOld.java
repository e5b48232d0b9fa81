/*
 * Single-pointer touch handling for a chart. ACTION_DOWN stores the touch point. Each ACTION_MOVE
 * asks the KLinePan to pan from the stored point to the new X, stores the new point and repaints
 * the view. ACTION_UP resets the stored point to 0,0. Zoom listeners are ignored, and pan
 * listeners are handed to the KLinePan, which exists only when the chart is a MyXYChart whose
 * renderer enables panning.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.view.MotionEvent;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.tools.KLinePan;
import com.quarilia.mit_atrade.third.achartengine.tools.PanListener;
import com.quarilia.mit_atrade.third.achartengine.tools.ZoomListener;

/**
 * 不支持多点触控的旧系统(SDK 7以下)用的触摸处理:只有单指平移,没有手势缩放
 */
public class MyTouchHandlerOld implements ITouchHandler {
	private KLinePan mPan;
	private float oldX;
	private float oldY;
	private XYMultipleSeriesRenderer mRenderer;
	private MyGraphicalView graphicalView;

	public MyTouchHandlerOld(MyGraphicalView graphicalView, MyAbstractChart chart) {
		this.graphicalView = graphicalView;
		if (chart instanceof MyXYChart) {
			mRenderer = ((MyXYChart) chart).getRenderer();
		}
		if (mRenderer != null && mRenderer.isPanEnabled()) {
			mPan = new KLinePan(chart);
		}
	}

	public boolean handleTouch(MotionEvent event, boolean includeLimit) {
		int action = event.getAction();
		if (mRenderer != null && action == MotionEvent.ACTION_MOVE) {
			if (oldX >= 0 || oldY >= 0) {
				float x = event.getX();
				float y = event.getY();
				// When includeLimit is false the move is still tracked and repainted, but the
				// chart is not shifted.
				if (mPan != null && includeLimit) {
					// The old Y is passed as both Y values, so a drag moves the chart along X
					// only.
					mPan.apply(oldX, oldY, x, oldY);
				}
				oldX = x;
				oldY = y;
				graphicalView.repaint();
				return true;
			}
		} else if (action == MotionEvent.ACTION_DOWN) {
			oldX = event.getX();
			oldY = event.getY();
		} else if (action == MotionEvent.ACTION_UP) {
			oldX = 0;
			oldY = 0;
		}
		// MOVE events with a renderer return true above. Other events are reported as consumed
		// only when the renderer has click handling turned off; with no renderer the result is
		// false.
		return mRenderer != null && !mRenderer.isClickEnabled();
	}

	public void addZoomListener(ZoomListener listener) {
	}

	public void removeZoomListener(ZoomListener listener) {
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
