// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib): wraps an activity's content; a drag that
// starts at a tracked edge moves it along and, past a third of the width, finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Only the left edge can be tracked, unlike the real SwipeBackLayout, which also offers
 * EDGE_RIGHT, EDGE_BOTTOM and EDGE_ALL.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;

    private final Activity activity;
    private final int touchSlop;
    private boolean enabled = true;
    private int edges = EDGE_LEFT;
    private int edgeSize;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        edges = edgeFlags;
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!track(ev)) {
            return tracking;
        }
        float dx = Math.max(0, ev.getRawX() - downX);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            setTranslationX(dx);
        } else if (action == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } else if (action != MotionEvent.ACTION_DOWN) {
            setTranslationX(0);
            dragging = false;
        }
        return true;
    }

    /** Whether the touch, begun at the edge, has become a drag to the right. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            tracking = enabled && (edges & EDGE_LEFT) != 0 && downX <= edgeSize;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = ev.getRawX() - downX;
            dragging = tracking && dx > touchSlop && dx > Math.abs(ev.getRawY() - downY);
        }
        return dragging;
    }
}
