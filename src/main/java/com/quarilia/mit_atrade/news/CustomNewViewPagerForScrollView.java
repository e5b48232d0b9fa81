/*
 * ViewPager meant to sit inside a vertical scroll container: it sizes itself from its tallest page
 * and settles the conflict between horizontal and vertical drags with its parent. onMeasure
 * measures every child at free height and forces an exact height; resetHeight applies a height
 * stored per tab through addHeight to the layout params; dispatchTouchEvent tracks the last touch
 * point across DOWN and MOVE events to decide on each move whether the parent may intercept.
 */
package com.quarilia.mit_atrade.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义ViewPager, 使其能够更好的利用在ScrollView中
 * 高度取子控件最大高度, 且不小于容器高度减去44dp
 */
public class CustomNewViewPagerForScrollView extends ViewPager {


    private static final String TAG = "CustomViewPagerForScrollView";

    /**
     * Map的key为选项卡index, value是对应的高度
     */
    private Map<Integer, Integer> map = new HashMap<Integer, Integer>(2);

    /**
     * 当前的index
     */
    private int currentPage;


    public CustomNewViewPagerForScrollView(Context context) {
        super(context);
    }

    public CustomNewViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写以根据子控件与容器动态设置控件的高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpe, int heightMeasureSpec) {
        int childWidthSpeck = widthMeasureSpe;
        int childHeightSpeck;
        // The starting value is a floor: the pager is never measured shorter than 1500 pixels,
        // whatever its pages need.
        int maxHeight = 1500;
        ViewGroup viewGroup = (ViewGroup) getRootView();

        int height = 0;
        if (viewGroup != null) {
            // A view's height is 0 before its first layout; in that case only the children and the
            // floor decide the result.
            height = viewGroup.findViewById(R.id.fr_container).getHeight();
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each page report its full natural height rather than one
            // clipped to the pager.
            child.measure(childWidthSpeck, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > maxHeight) {
                maxHeight = h;
            }
        }

        // The container height minus a 44dp strip wins when it is at least the largest value so
        // far. Example: a 2000 px container with 44dp = 132 px at density 3 gives 1868, which
        // beats the 1500 floor and a 1200 px page; a 2500 px page would win instead.
        maxHeight = (height - UtilScreen.dpToPxInt(44)) >= maxHeight ? height - UtilScreen.dpToPxInt(44) : maxHeight;
        childHeightSpeck = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        if (map.size() > 0 && map.containsKey(currentPage)) {
            int p = map.get(currentPage);
        }
        // The heightMeasureSpec from the parent is not passed on, so the height set in layout
        // params by resetHeight does not change the height computed here.
        super.onMeasure(childWidthSpeck, childHeightSpeck);
    }

    /**
     * 动态重新设置控件的高
     */
    public void resetHeight(int current) {
        currentPage = current;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Nothing happens for a tab with no stored height.
        if (map.size() > 0 && map.containsKey(currentPage)) {
            if (layoutParams == null) {
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, map.get(current));
            } else {
                layoutParams.height = map.get(current);
            }
            setLayoutParams(layoutParams);
        }
    }

    public void addHeight(int current, int height) {
        map.put(current, height);
    }

    /**
     * These are set on DOWN and on each MOVE. So the first MOVE of a gesture is compared with
     * the point where that gesture went down.
     */
    int lastX = -1;
    int lastY = -1;

    /**
     * 横向滑动时禁止父控件拦截事件, 纵向滑动时交给父控件处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Raw screen coordinates keep the deltas in one frame of reference while the pages move
        // under the finger.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = 0;
                int deltaY = 0;
                // Deltas are from the previous event, not from the gesture start. A tie counts as
                // horizontal: 6 px across and 6 px down keeps the parent from intercepting, while
                // 3 across and 8 down lets it take the vertical scroll.
                deltaX += Math.abs(x - lastX);
                deltaY += Math.abs(y - lastY);
                Log.i(TAG, "dealtX:=" + deltaX);
                Log.i(TAG, "dealtY:=" + deltaY);
                // 拦截的判断依据是左右滑动
                if (deltaX >= deltaY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
