/*
 * Draws the capture overlay and an animated progress ring in one view: each onDraw paints a white
 * mask with an XOR-cut hole, a translucent full ring around it, and an arc from 12 o'clock whose
 * length follows progress, then schedules the next frame 14 ms later so the view redraws
 * continuously. Below 0.95 progress the arc end wobbles and is capped by a dot.
 */
package com.pingan.alivedemo.componet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

public class DrawArcView extends View {
    private static final String TAG = "DrawArcView";
    private float circleX;
    private float circleY;
    private float circleRadius;
    //右侧跟随圆点的半径
    private static final float S_screenCircleOut = 12;
    //圆环宽度
    private static final float S_screenCircleStrokeWidth = 24;
    //内圆大小
    private static final float S_screenCircleThr = 0.75f;
    private static final int S_screenDpY = 280;

    /**
     * drawArc measures angles clockwise from 3 o'clock, so -90 starts the arc at 12 o'clock.
     */
    private static final int startAngle = -90;
    //进度为0时的默认角度，也是圆弧往复摆动的幅度
    private static final int sAngleRange = 15;
    //橙色和半透明灰色
    private static final String COLOR_ORANGE = "#F05A23";
    private static final String COLOR_TRAN = "#08333333";
    
    private int forwardColor = Color.parseColor(COLOR_ORANGE);
    private int backwardColor = Color.parseColor(COLOR_TRAN);

    private float progress;

    /**
     * add swings between 0 and 15.5 in 0.5 steps, one step per frame; increase holds the current
     * direction.
     */
    private static final float sStep = 0.5f;
    private float add = 0f;
    private boolean increase = true;
    /**
     * Last drawn sweep in degrees; drawRoundPoint reads it to place the end dot, so it must be set
     * before that call.
     */
    private int sweepAngle = 30;

    private Paint paint = new Paint();

    public DrawArcView(Context context) {
        super(context);
        init();
    }

    public DrawArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);

        // For example, a 1080 px wide display gives centre x 540, centre y 280 dp in pixels, and
        // hole radius 405.
        setCirclePosition(size.x / 2.0f, dp2px(S_screenDpY), size.x / 2.0f * S_screenCircleThr);
    }

    /**
     * 设置圆心位置
     *
     * @param circleX
     * @param circleY
     * @param circleRadius
     */
    public void setCirclePosition(float circleX, float circleY, float circleRadius) {
        this.circleX = circleX;
        this.circleY = circleY;
        this.circleRadius = circleRadius;
        Log.i(TAG, "圆心cx=" + circleX + ", cy=" + circleY + ", 内圆radius=" + circleRadius);
    }

    /**
     * 设置圆环进度条颜色
     * @param forwardColor
     * @param backwardColor
     */
    public void setProgressColor(int forwardColor, int backwardColor) {
        this.forwardColor = forwardColor;
        this.backwardColor = backwardColor;
    }

    public int getCircleX() {
        return (int) circleX;
    }

    public int getCircleY() {
        return (int) circleY;
    }

    public int getRadius() {
        return (int) (circleRadius + S_screenCircleStrokeWidth);
    }

    /**
     * Read as a fraction of a full turn; values above 0.95 or below 0 draw the complete ring.
     * Picked up on the next frame.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackgroundCover(canvas);
        drawArcView(canvas);
        // Reposting on every draw keeps the animation running as long as the view is drawn.
        postInvalidateDelayed(14);
    }


    private void drawBackgroundCover(Canvas canvas) {
        paint.setAntiAlias(true);
        canvas.drawColor(0xffffffff);
        // 画内圆
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF000000);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        // 用XOR在白色背景上挖出圆形区域
        canvas.drawCircle(circleX, circleY, circleRadius, paint);
        paint.setXfermode(null);
    }


    private void drawArcView(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setColor(backwardColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(S_screenCircleStrokeWidth);

        //半径是内圆半径加上一半圆环的宽度
        float radius = circleRadius + S_screenCircleStrokeWidth / 2;
        //画外圆，灰色背景圆环
        canvas.drawCircle(circleX, circleY, radius, paint);

        paint.setColor(forwardColor);
        // A dot of half the stroke width, centred on the ring's middle line at 12 o'clock, rounds
        // off the arc's start; skipped while progress is 0.
        if (progress != 0) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(circleX, circleY - circleRadius - S_screenCircleOut, S_screenCircleOut, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(255);

        //画滑动的圆弧
        RectF arcRect = new RectF(circleX - radius, circleY - radius,
                circleX + radius, circleY + radius);
        if (progress >= 0. && progress <= 0.95) {
            // Progress 0.5 gives 180 degrees, so the drawn arc spans 180 to 195.5 as add swings;
            // progress 0 uses 15 degrees.
            sweepAngle = (progress > 0? Math.round(progress * 360F): sAngleRange);
            canvas.drawArc(arcRect, startAngle, sweepAngle + add, false, paint);
            //在圆弧前端画小圆点，遮挡弧形的边
            drawRoundPoint(circleX, circleY, circleRadius, canvas);
            if (increase) {
                // Going up, add stops rising once it exceeds 15, that is at 15.5; going down, the
                // direction flips once it reaches 0.
                increase = !((add += sStep) > sAngleRange);
            } else {
                increase = ((add -= sStep) <= 0);
            }

        } else {
            // Full ring for progress above 0.95 or below 0; add is left unchanged, so the wobble
            // resumes where it stopped.
            sweepAngle = 360;
            canvas.drawArc(arcRect, startAngle, 360, false, paint);
        }


    }


    private void drawRoundPoint(float circleX, float circleY, float circleRadius, Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        // The start point sits on the ring's middle line at 12 o'clock; rotating it by the drawn
        // sweep lands it on the arc's end, where a 12 px dot matches the 24 px stroke.
        Point getPoint = calcNewPoint(new PointF(circleX, circleY - circleRadius - S_screenCircleOut), new PointF(circleX, circleY), sweepAngle + add);
        canvas.drawCircle(getPoint.x, getPoint.y, S_screenCircleOut, paint);
        paint.setStyle(Paint.Style.STROKE);
    }

    private Point calcNewPoint(PointF origin, PointF centre, float angle) {
        // Rotates origin about centre; with y pointing down, positive angles turn clockwise like
        // drawArc. Example: 90 degrees moves the 12 o'clock point to 3 o'clock.
        double radian = (float) (angle * Math.PI / 180);

        float sin = (float) Math.sin(radian);
        float cos = (float) Math.cos(radian);
        float x = (origin.x - centre.x) * cos - (origin.y - centre.y) * sin + centre.x;
        float y = (origin.x - centre.x) * sin + (origin.y - centre.y) * cos + centre.y;

        return new Point((int) x, (int) y);
    }

    protected float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
