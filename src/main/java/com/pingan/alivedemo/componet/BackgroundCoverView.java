/*
 * Full-view white mask with a transparent circular hole: onDraw fills the canvas white, then draws
 * a black circle with XOR so the overlap clears and what lies beneath the view shows through. The
 * hole is centred horizontally, 280 dp from the top.
 */
package com.pingan.alivedemo.componet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class BackgroundCoverView extends View {

    private int screenWidth;
    private int screenHeight;

    private Paint paint = new Paint();

    public BackgroundCoverView(Context context) {
        super(context);
    }

    public BackgroundCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before the first draw; until then both sizes are 0, so the hole has zero
     * radius and the view is solid white.
     */
    public void setScreenParam(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackgroundCover(canvas);
    }


    private void drawBackgroundCover(Canvas canvas) {
        float centerX = screenWidth / 2.0f;
        float centerY = dp2px(DrawForegroundConstants.screenDpY);
        // Radius is 0.75 of half the width; a 1080 px width gives centre x 540 and radius 405.
        float radius = 0.75f * screenWidth / 2.0f;
        paint.setAntiAlias(true);
        canvas.drawColor(0xffffffff);
        // 画内圆
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF000000);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        // 用XOR在白色背景上挖出圆形区域
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setXfermode(null);
    }

    protected int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
