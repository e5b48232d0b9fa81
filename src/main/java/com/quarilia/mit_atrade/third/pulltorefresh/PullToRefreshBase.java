/*
 * Lets the user drag a wrapped view down at its top, or up at its bottom when the mode allows, to
 * ask for a refresh. The constructor asks the subclass to build the wrapped view. During a
 * gesture, onInterceptTouchEvent uses the slop and the subclass's edge checks to decide whether a
 * drag has begun and in which direction. onTouchEvent then turns the finger's travel into a header
 * or footer height through showLoadingView. Lifting the finger at or past mRefreshHeight sets the
 * refreshing flag and calls the listener; until onRefreshComplete clears that flag, every touch
 * passes through unhandled.
 */
package com.quarilia.mit_atrade.third.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新/上拉加载 container: the user pulls the refreshable view down at its top (or up at its
 * bottom); when let go past a threshold it shows the refreshing state and calls the listener, until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 允许的拉动方向 */
    public enum Mode {
        /**
         * PULL_DOWN_TO_REFRESH allows only the pull at the top, and BOTH also allows the pull up
         * at the bottom; with DISABLED, both touch handlers return false at once.
         */
        DISABLED, PULL_DOWN_TO_REFRESH, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        /** 下拉 */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** 上拉 */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 拉动距离与显示距离之比 */
    private static final float FRICTION = 2.0f;

    private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
    /**
     * May stay null; a release past the threshold still enters the refreshing state, and only
     * onRefreshComplete leaves it.
     */
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mIsRefreshing;
    private boolean mIsBeingDragged;
    /** true: 正在下拉; false: 正在上拉 */
    private boolean mPullingStart;
    /**
     * Y of the last ACTION_DOWN; every drag distance is measured from this point, not from the
     * previous move.
     */
    private float mInitialMotionY;
    /**
     * A move must pass this many pixels before it counts as a drag, so taps and small jitters
     * still reach the child.
     */
    private final int mTouchSlop;
    /** 释放后刷新所需的显示高度 */
    protected final int mRefreshHeight;

    protected T mRefreshableView;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 48 dp in pixels; with density 2 this is 96, and because of FRICTION the finger must
        // travel 192 pixels to reach it.
        mRefreshHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        // Runs inside this superclass constructor, before the subclass's own field initializers. A
        // subclass field assigned in createRefreshableView must therefore have no initializer, or
        // that initializer would overwrite it afterwards.
        mRefreshableView = createRefreshableView(context, attrs);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /**
     * Shows the header (start) or footer (!start) at the given height with the given text; a height
     * of 0 hides it.
     */
    protected abstract void showLoadingView(boolean start, int height, String text);

    public void setMode(Mode mode) {
        this.mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    /**
     * 显示刷新状态 (as a progress indicator); the listener is not called.
     */
    public void setRefreshing() {
        // A second call while already refreshing does nothing.
        if (!mIsRefreshing) {
            mIsRefreshing = true;
            showLoadingView(true, mRefreshHeight, "正在刷新...");
        }
    }

    /**
     * 刷新结束, hides the header and footer.
     */
    public void onRefreshComplete() {
        mIsRefreshing = false;
        // Both ends are hidden, since the refresh may have come from either pull.
        showLoadingView(true, 0, null);
        showLoadingView(false, 0, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, every gesture goes to the child, so a second refresh cannot start
        // until onRefreshComplete.
        if (mMode == Mode.DISABLED || mIsRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive diff means the finger has moved down since ACTION_DOWN.
                float diff = event.getY() - mInitialMotionY;
                // A downward pull only counts once the subclass reports the top is reached;
                // mPullingStart records the direction for onTouchEvent.
                if (diff > mTouchSlop && isReadyForPullStart()) {
                    mIsBeingDragged = true;
                    mPullingStart = true;
                } else if (diff < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
                    // An upward pull needs mode BOTH and the bottom reached.
                    mIsBeingDragged = true;
                    mPullingStart = false;
                }
                break;
            // ACTION_UP, ACTION_CANCEL and any other action end the drag here.
            default:
                mIsBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the child once a drag has begun.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mIsRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = event.getY();
                // Claims the gesture only at an edge; returning false here means no further MOVE
                // events arrive for this gesture.
                return isReadyForPullStart() || (mMode == Mode.BOTH && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    // Reuses the intercept check so a drag can also begin when the DOWN came to
                    // this view directly.
                    onInterceptTouchEvent(event);
                }
                if (mIsBeingDragged) {
                    // The shown height is the travel divided by FRICTION, so a 150 pixel pull
                    // shows 75 pixels. The text switches to the release prompt once the height
                    // reaches mRefreshHeight.
                    int height = (int) (Math.abs(event.getY() - mInitialMotionY) / FRICTION);
                    showLoadingView(mPullingStart, height, height >= mRefreshHeight
                            ? "释放立即刷新" : (mPullingStart ? "下拉刷新" : "上拉加载更多"));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    int height = (int) (Math.abs(event.getY() - mInitialMotionY) / FRICTION);
                    // Only ACTION_UP can start a refresh; a cancelled gesture past the threshold
                    // just hides the view.
                    if (height >= mRefreshHeight && event.getAction() == MotionEvent.ACTION_UP) {
                        mIsRefreshing = true;
                        // The loading view is held at exactly mRefreshHeight while the listener
                        // works.
                        showLoadingView(mPullingStart, mRefreshHeight, mPullingStart ? "正在刷新..." : "正在加载...");
                        if (mOnRefreshListener != null) {
                            if (mPullingStart) {
                                mOnRefreshListener.onPullDownToRefresh(this);
                            } else {
                                mOnRefreshListener.onPullUpToRefresh(this);
                            }
                        }
                    } else {
                        // Released short of the threshold, so the header or footer is hidden
                        // again.
                        showLoadingView(mPullingStart, 0, null);
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
