/*
 * Draws a filled sine wave, one full period across the view's width, and animates it by shifting
 * its phase. startAnimation posts the frame runnable on the main looper; each run advances the
 * phase, invalidates, reposts itself and reports the new phase, until stopAnimation or detaching
 * removes it. onDraw reads k, phase and the density at each draw, so setK shows on the next frame.
 */
package com.pingan.alivedemo.componet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water with a moving wave whose surface lies k dp below the top of the view. While running, every
 * frame (16 ms) moves the wave on, redraws, and reports to the onDrawCallback; a timer drives the
 * frames, so they go on when nothing is drawn.
 */
public class WaveLoadingAnimationView extends View {
    private static final int WAVE_AMPLITUDE_DP = 8;
    /**
     * ARGB form: the leading 80 is the alpha, about half opaque, so the wave is translucent over
     * what lies beneath.
     */
    private static final String COLOR_WAVE = "#80F05A23";
    private static final long FRAME_MS = 16;
    /**
     * Degrees added per frame: one full cycle takes 360 / 6 = 60 frames, about 0.96 s at 16 ms a
     * frame.
     */
    private static final int PHASE_STEP = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Bound to the main looper, so frames run and invalidate on the UI thread whichever thread
     * starts the animation.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private int k;
    /**
     * Wave phase in degrees; starting at 0 and stepping by 6 under the modulo, it stays within
     * 0..354.
     */
    private int phase;
    private onDrawCallback callback;

    public WaveLoadingAnimationView(Context context) {
        super(context);
        paint.setColor(Color.parseColor(COLOR_WAVE));
    }

    public WaveLoadingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor(COLOR_WAVE));
    }

    public void setK(int k) {
        this.k = k;
        invalidate();
    }

    public void setOnDrawCallback(onDrawCallback callback) {
        this.callback = callback;
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            phase = (phase + PHASE_STEP) % 360;
            invalidate();
            // Reposting itself keeps the loop alive from a single post until removeCallbacks stops
            // it.
            handler.postDelayed(this, FRAME_MS);
            if (callback != null) {
                callback.onDrawBack(phase);
            }
        }
    };

    /**
     * Starts the wave; a wave already running goes on.
     */
    public void startAnimation() {
        // The flag keeps a second call from posting a second chain, which would advance the phase
        // twice per 16 ms.
        if (!running) {
            running = true;
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    public void stopAnimation() {
        running = false;
        handler.removeCallbacks(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop before detaching so the handler does not keep posting frames for a view
        // that is gone.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // E.g. k = 50 and density 2: the mean level lies at y = 100 px, and the wave swings 16 px
        // above and below it.
        float surface = k * density;
        float amplitude = WAVE_AMPLITUDE_DP * density;
        int width = getWidth();
        path.reset();
        // Starting at the bottom-left and closing along the bottom edge makes the path fill
        // everything under the wave.
        path.moveTo(0, getHeight());
        for (int x = 0; x <= width; x += 4) {
            // Across the width the angle grows by 360 degrees, so exactly one wave fits the view;
            // Math.max(width, 1) avoids dividing by zero before layout.
            double angle = Math.toRadians(phase + 360.0 * x / Math.max(width, 1));
            path.lineTo(x, (float) (surface + amplitude * Math.sin(angle)));
        }
        path.lineTo(width, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Receives the phase, 0..354 degrees, after each frame, under the parameter name progress.
     */
    public interface onDrawCallback {
        void onDrawBack(int progress);
    }
}
