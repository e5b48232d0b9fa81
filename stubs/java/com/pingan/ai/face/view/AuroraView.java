// Stand-in for the PingAn face SDK (AuroraView): the screen cover that lights the face in colours
// during the coloured-light motion; the circle around the face stays clear.
package com.pingan.ai.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class AuroraView extends View {

    public interface AuroraColorChangeListener {
        void onDrawColor(int alpha);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int circleX;
    private int circleY;
    private int circleRadius;
    private int color = Color.TRANSPARENT;
    private AuroraColorChangeListener listener;

    public AuroraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleXY(int x, int y) {
        circleX = x;
        circleY = y;
        invalidate();
    }

    public void setCircleRadius(int radius) {
        circleRadius = radius;
        invalidate();
    }

    public void setAuroraColorChangeListener(AuroraColorChangeListener listener) {
        this.listener = listener;
    }

    /** Set by the detector: the cover colour, transparent when the light is off. */
    public void setAuroraColor(int color) {
        this.color = color;
        invalidate();
        if (listener != null) {
            listener.onDrawColor(Color.alpha(color));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Color.alpha(color) == 0) {
            return;
        }
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(circleX, circleY, circleRadius, Path.Direction.CW);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
