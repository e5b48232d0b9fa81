/*
 * Touch handling for links in a TextView where a touch release that no link used becomes a click
 * on the widget's parent ViewGroup. One shared instance is created on the first getInstance call.
 */
package com.pingan.alivedemo.componet;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class MyLinkMovementMethod extends LinkMovementMethod {
    private static MyLinkMovementMethod sInstance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean ret = super.onTouchEvent(widget, buffer, event);
        // 链接未处理的ACTION_UP事件转交给父控件作为点击
        if (!ret && event.getAction() == MotionEvent.ACTION_UP) {
            ViewParent pp = widget.getParent();
            if (pp instanceof ViewGroup) {
                // The result of the parent's performClick becomes the touch result, so a parent
                // with no click listener leaves the event reported as unhandled.
                return ((ViewGroup) pp).performClick();
            }
        }
        return ret;
    }

    /**
     * Creation is not synchronized, so there is only one instance as long as calls come from a
     * single thread.
     */
    public static MyLinkMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new MyLinkMovementMethod();

        return sInstance;
    }

}
