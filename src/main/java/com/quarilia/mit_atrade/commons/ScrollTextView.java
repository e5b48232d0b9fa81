/*
 * Draws a horizontal row of white ">>>" arrows that moves steadily to the right. A worker thread
 * changes the shared arrow list every 200 ms, and onDraw reads it; both hold the list's lock. On
 * each tick the thread shifts every arrow right by one text width, puts a new arrow at x = 0 at
 * the front of the list, drops the rightmost arrow once it passes the measured width, and
 * schedules a redraw. The thread starts from the constructor. Detaching interrupts it, and
 * attaching starts a new one when none exists.
 */
package com.quarilia.mit_atrade.commons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的箭头动画
 */
public class ScrollTextView extends View {
    /**
     * The worker thread started in init runs until the view leaves its window, and starts again
     * when the view is attached.
     */
    private MyThread myThread;
    /**
     * Kept in ascending x order, because new arrows always go in at index 0 and every arrow moves
     * by the same step.
     */
    private List<ArrowBean> mArrows;
    /**
     * The width taken from onMeasure, and 0 until the view is measured. While it is 0, the last
     * arrow goes as soon as its x is above 0.
     */
    int with;
    public ScrollTextView(Context context) {
        super(context);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Every arrow is drawn at its own x on baseline y = 30. The list's lock keeps the
            // worker thread's update and reset out while the list is being read.
            synchronized (mArrows) {
                for (ArrowBean bean : mArrows) {
                    canvas.drawText(">>>    ",bean.getX(),30,bean.getPaint());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    //初始化画笔
    private void init(){
        // Starts with one arrow at x = 0 in a 35-pixel bold white paint, which is the same paint
        // each tick builds.
        mArrows = new ArrayList<>();

        ArrowBean arrow = new ArrowBean();
        arrow.setX(0);

        Paint paint = new Paint();
        paint.setTextSize(35);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        arrow.setPaint(paint);
        mArrows.add(arrow);

            if (myThread==null){
                myThread = new MyThread();
                myThread.start();
            }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (myThread == null) {
            myThread = new MyThread();
            myThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        myThread.interrupt();
        myThread = null;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        with = MeasureSpec.getSize(widthMeasureSpec);

    }

    public class MyThread extends Thread{
        @Override
        public void run() {
            // Thread.run with no Runnable does nothing, so this call has no effect.
            super.run();
            while (!isInterrupted()){
                synchronized (mArrows) {
                    for (int i = 0 ; i < mArrows.size() ; i++){
                        int x = mArrows.get(i).getX();
                        // The step is the measured width of the arrow text, cut down to an int.
                        // With a 60-pixel step the arrows sit at 0, 60, 120 and so on.
                        mArrows.get(i).setX((int) (x+mArrows.get(i).getPaint().measureText(">>>    ")));
                    }
                    ArrowBean arrow = new ArrowBean();
                    arrow.setX(0);

                    Paint paint = new Paint();
                    paint.setTextSize(35);
                    paint.setColor(Color.WHITE);
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    arrow.setPaint(paint);
                    mArrows.add(0,arrow);
                    // Only the last element can be past the edge, so one check is enough. One
                    // arrow is added and at most one removed per tick, which holds the count
                    // steady. With a step of 60 and a width of 300, arrows up to x = 300 stay, and
                    // the one reaching 360 is dropped, leaving six.
                    if (mArrows.get(mArrows.size()-1).getX()>with){
                        mArrows.remove(mArrows.size()-1);
                    }
                    // The redraw is postponed by 200 ms, and the loop waits as long between
                    // ticks.
                    postInvalidateDelayed(200);
                }
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    // Interrupting a sleeping thread clears its interrupt flag, so the loop test
                    // would not see it. Returning here is what ends the thread.
                    return;
                }
            }
        }
    }

    /**
     * 重置横向滚动的list中的值
     */
    public void reset(){
        synchronized (mArrows) {
        mArrows.clear();
        ArrowBean arrow = new ArrowBean();
        arrow.setX(0);
        Paint paint = new Paint();
        // The new arrow's paint is 24 pixels with the default typeface. Arrows added by later
        // ticks again use 35-pixel bold.
        paint.setTextSize(24);
        paint.setColor(Color.WHITE);
        arrow.setPaint(paint);
        mArrows.add(arrow);
        }
    }
}
