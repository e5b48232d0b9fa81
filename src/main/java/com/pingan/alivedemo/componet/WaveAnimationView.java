/*
 * Holds a WaveLoadingAnimationView and moves the value passed to its setK through a status with
 * three states. A start request made while finished sets the value to the view height minus the
 * top margin (both in dp) and starts the wave. Each draw callback then lowers the value by one
 * until it reaches half the height, and the view waits there. After a finish request, each
 * callback lowers the value by two until it reaches zero, then stops the wave and notifies the
 * listener. Sizes are read in onLayout, so a start before the first layout uses zeros.
 */
package com.pingan.alivedemo.componet;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pingan.alivedemo.R;

public class WaveAnimationView extends RelativeLayout {
    private final static String TAG = WaveAnimationView.class.getSimpleName();

    private WaveLoadingAnimationView waveView;

    private int height;
    private int waveHeight;
    private int marginTop;
    /**
     * Starts as FINISH_ANIMATION so the first start request is accepted.
     */
    private int animationStatus = FINISH_ANIMATION;
    public static final int START_ANIMATION = 0;
    public static final int WAIT_ANIMATION = 1;
    public static final int FINISH_ANIMATION = 2;
    /**
     * The fraction of the height at which rising stops. With height 300dp, waiting begins once the
     * value is at or below 150.
     */
    public static final float DEFAULT_WAIT_PERCENTAGE = 0.5f;

    private OnFinishWaveAnimationListener onFinishListener;

    public WaveAnimationView(Context context) {
        super(context);
        init();
    }

    public WaveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_wave_loading, this);
        waveView = view.findViewById(R.id.wav);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Sizes are kept in dp. For example, 600px at density 2 is stored as 300.
        height = px2dip(getContext(), getMeasuredHeight());
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // LayoutParams here is RelativeLayout's margin-aware type. With any other parent params,
        // marginTop keeps its last value, which starts at 0.
        if (layoutParams instanceof LayoutParams) {
            marginTop = px2dip(getContext(), ((LayoutParams) layoutParams).topMargin);
        }
    }


    public int getAnimationStatus() {
        return animationStatus;
    }

    /**
     * A start request is ignored unless the status is finished, so repeated starts while running
     * do not restart the wave. WAIT_ANIMATION is ignored as input. A finish request is accepted
     * from any state.
     */
    public void changeStatus(int status) {
        switch (status) {
            case START_ANIMATION:
                if (animationStatus == FINISH_ANIMATION) {
                    animationStatus = START_ANIMATION;
                    startWaveAnimation();
                }
                break;
            case FINISH_ANIMATION:
                animationStatus = FINISH_ANIMATION;
                break;
            default:
                break;
        }
    }

    private void startWaveAnimation() {
        waveHeight = height - marginTop;
        waveView.setK(waveHeight);
        setVisibility(VISIBLE);
        waveView.startAnimation();

        Log.i(TAG, "height=" + height + ", marginTop=" + marginTop + ",waveHeight=" + waveHeight);

        // Every draw callback calls rise, and the progress value it receives is not used.
        waveView.setOnDrawCallback(new WaveLoadingAnimationView.onDrawCallback() {
            @Override
            public void onDrawBack(int progress) {
                rise();
            }
        });
    }

    private void rise() {
        // In the WAIT_ANIMATION state nothing changes, so the value stays where it is until a
        // finish request arrives.
        if (animationStatus == START_ANIMATION) {
            // Worked example: with height 300 and marginTop 40, the value starts at 260 and drops
            // by 1 per draw. It reaches 150 after 110 draws and then waits.
            if (waveHeight <= (height * DEFAULT_WAIT_PERCENTAGE)) {
                animationStatus = WAIT_ANIMATION;
            } else {
                waveHeight -= 1;
                waveView.setK(waveHeight);
            }
        } else if (animationStatus == FINISH_ANIMATION) {
            onWaveViewFinished();
        }
    }

    private void onWaveViewFinished() {
        // The value drops by two per draw, so from 150 it takes 75 draws. An odd start such as 151
        // ends at -1, which still meets the <= 0 check.
        waveHeight -= 2;
        waveView.setK(waveHeight);
        if (waveHeight <= 0) {
            waveView.stopAnimation();
            if (onFinishListener != null) {
                onFinishListener.finish();
            }
        }
    }

    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The inverse of SizeLabel.dip2px, rounded to the nearest dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public void setOnFinishListener(OnFinishWaveAnimationListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishWaveAnimationListener {
        void finish();
    }

}
