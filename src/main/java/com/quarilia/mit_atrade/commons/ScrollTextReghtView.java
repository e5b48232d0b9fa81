/*
 * Draws a chain of "<<<" arrows that moves leftward across the view. Every 200 ms a worker thread
 * moves each arrow in mArrows left by the width of its own text. It then adds a new arrow at the
 * screen's right edge, drops the oldest once it passes x < 0 and schedules a redraw, and onDraw
 * paints every arrow at y = 30. After construction, the thread, onDraw and reset all work on
 * mArrows inside its own monitor.
 */
package com.quarilia.mit_atrade.commons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;

import java.util.ArrayList;
import java.util.List;

public class ScrollTextReghtView extends View {

    //动画绘制相关的变量,箭头集合
    private List<ArrowBean> mArrows;
    private MyThread myThread;
    int with;
    public ScrollTextReghtView(Context context) {
        super(context);
        init();
    }

    public ScrollTextReghtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollTextReghtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
            // 绘制所有箭头
        try {
            // The list's lock keeps the worker thread and reset out while it is read.
            synchronized (mArrows) {
                for (ArrowBean arrow : mArrows) {
                        canvas.drawText("<<<    ",arrow.getX(),30,arrow.getPaint());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        with = MeasureSpec.getSize(widthMeasureSpec);
    }

    //初始化所有带移动数据
    private void init(){
        //添加箭头
        mArrows = new ArrayList<>();
        ArrowBean arrow = new ArrowBean();
        arrow.setX((int) UtilScreen.getScreenWidth());
        Paint paint = new Paint();
        paint.setTextSize(35f);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        arrow.setPaint(paint);
        mArrows.add(arrow);

        // One thread per instance. Its loop ends when the view leaves its window, and a new one
        // starts when the view is attached.
        if (myThread == null) {
            myThread = new MyThread();
            myThread.start();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already started a thread, so this only starts a new one after a
        // detach has nulled the field.
        if (myThread == null) {
            myThread = new MyThread();
            myThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The interrupt either fails the loop's isInterrupted test or wakes sleep with
        // InterruptedException, which returns.
        myThread.interrupt();
        myThread = null;
    }

    public void reset(){
        // This drops every arrow and seeds one at the right edge with a size-28, non-bold paint;
        // arrows the thread adds afterwards still use size 35 bold.
        synchronized (mArrows) {
        mArrows.clear();
        ArrowBean arrow = new ArrowBean();
        arrow.setX((int) UtilScreen.getScreenWidth());
        Paint paint = new Paint();
        paint.setTextSize(28);
        paint.setColor(Color.WHITE);
        arrow.setPaint(paint);
        mArrows.add(arrow);
        }
    }
    public class MyThread extends Thread {

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()){
                synchronized (mArrows) {
                    for (int i = 0; i < mArrows.size(); i++) {
                        int x = mArrows.get(i).getX();
                        // For example, if "<<<    " measures 60 px and the screen is 1080 px wide,
                        // the arrows sit at 1080, 1020, 960 and so on, so the chain slides one
                        // arrow width per pass and the new arrow fills the right end.
                        mArrows.get(i).setX((int) (x - mArrows.get(i).getPaint().measureText("<<<    ")));
                    }

                    ArrowBean arrow = new ArrowBean();
                    Paint paint = new Paint();
                    paint.setTextSize(35f);
                    paint.setColor(Color.WHITE);
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    arrow.setPaint(paint);
                    arrow.setX((int) UtilScreen.getScreenWidth());
                    mArrows.add(arrow);
                    // At most one arrow is removed per pass, and only once the oldest has crossed
                    // the left edge, so the list grows by one each pass until then and then holds
                    // steady.
                    if (mArrows.get(0).getX() < 0) {
                        mArrows.remove(0);
                    }
                    //刷新数据
                    postInvalidateDelayed(200);
                }
                // One pass each 200 ms, the redraw's delay.
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }

        }
    }
}
