/*
 * Square spinner of 14 white dots whose radii grow with their index, set around the centre; each
 * frame turns the whole ring one more step of 360/14 degrees and reposts a redraw after 75 ms, so
 * it animates while drawn.
 */
package com.pingan.alivedemo.componet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pingan.alivedemo.R;

public class LoadingView extends View {


    private static final String TAG = "LoadingView";
    private Context context;


    private int width;
    private int height;

    private Paint rectPaint;


    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public LoadingView(Context context) {
        this(context, null);
        this.context = context;
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        init();
    }


    private void init() {
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // If either axis is AT_MOST the side is fixed at 200 px; otherwise it is the smaller exact
        // size, and the view is always square.
        if (widthMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.AT_MOST) {
            width = 200;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = Math.min(width, height);
        }
        setMeasuredDimension(width,width);

    }

    private int pos = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //每帧整体多转一格，形成旋转效果
        pos = ++pos % 14;
        canvas.rotate(pos * (360.f / 14), width / 2, width / 2);
        for (int i = 0; i < 14; i++) {
            //每次旋转360/14度数
            canvas.rotate((360.f / 14), width / 2, width / 2);

            rectPaint.setColor(ContextCompat.getColor(context, R.color.color_white_FFFFFF));

            // For width 200, dots sit at y 62 (50 + 12 with integer division), 38 px above centre,
            // with radius 200/24/14*i, from 0 at i = 0 to about 7.7 at i = 13.
            canvas.drawCircle(width / 2, width / 4 + width / 16, width * 1.f / 24 / 14 * i, rectPaint);
        }
        postInvalidateDelayed(75);

    }
}
