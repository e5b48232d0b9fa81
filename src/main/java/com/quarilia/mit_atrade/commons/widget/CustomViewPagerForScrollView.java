/*
 * A ViewPager sized and touch-routed for use inside a vertically scrolling parent. onMeasure fixes
 * its height at the largest of 1500 pixels, the tallest page's natural height, and the
 * fr_container height minus dpToPxInt(44). dispatchTouchEvent keeps the parent from intercepting
 * horizontal drags and lets it take vertical ones.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;

/**
 * 此类用于扩展 ViewPager，使其可嵌套在ScrollView中使用
 */
public class CustomViewPagerForScrollView extends ViewPager {
    private static final String TAG = "CustomViewPagerForScrollView";

    public CustomViewPagerForScrollView(Context context) {
        super(context);
    }

    public CustomViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取根视图的高度
        int rootHeight = 0;
        ViewGroup rootView=(ViewGroup) this.getRootView();
        if(rootView!=null)
        {
            // getHeight is the size from the last layout pass, so it is 0 until fr_container has
            // been laid out, and then the page-based height below wins.
            rootHeight = rootView.findViewById(R.id.fr_container).getHeight();
        }

        int height = 1500; // 高度下限，取其与子视图最大高度中的较大者
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Pages are measured with unlimited height to find their natural size.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height)
                height = h;
        }
        // This takes the larger of height and rootHeight minus dpToPxInt(44): with rootHeight 2000
        // and a result of 132 the content height is 1868, which beats 1500 unless a page is
        // taller, say 2500.
        int _height;
        // 根视图的高度-标题栏的高度即为内容区域的高度，取其与子视图高度中的较大者
        if (!(rootHeight - UtilScreen.dpToPxInt(44) < height)) {
            _height = rootHeight-UtilScreen.dpToPxInt(44);
        } else {
            _height = height;
        }
        // The chosen height goes to ViewPager as an exact size rather than a limit.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(_height,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    int lastX = -1;
    int lastY = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        // The deltas are per event: the distance since the previous event, not since the touch
        // began.
        int dealtX = 0;
        int dealtY = 0;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录触摸点坐标
                lastX = x;
                lastY = y;
                // Claims the gesture from the first touch, so the parent cannot take it before the
                // drag direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // A move of 10 right and 4 down keeps the parent out, while 4 right and 10 down
                // releases it to scroll vertically; ties, including no motion, stay with the
                // pager.
                dealtX += Math.abs(x - lastX);
                dealtY += Math.abs(y - lastY);
                Log.i(TAG, "dealtX:=" + dealtX);
                Log.i(TAG, "dealtY:=" + dealtY);
                // 拦截的判断依据是左右滑动
                if (dealtX >= dealtY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = x;
                lastY = y;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
