/*
 * A clickable span drawn in a color resource with no underline. On a click, if a callback is set,
 * it first gives the clicked TextView MyLinkMovementMethod, so later taps outside links reach the
 * view's parent, and then runs the callback.
 */
package com.pingan.alivedemo.componet;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class MyClickableSpan extends ClickableSpan {

    private int colorRes;
    private Context context;
    private Callback callback;

    public MyClickableSpan(Context c, int color) {
        this.context = c;
        this.colorRes = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // colorRes is a resource id, so it is resolved through the stored context each time the
        // span is drawn.
        ds.setColor(ContextCompat.getColor(context, colorRes));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // Without a callback the click does nothing, and the movement method is left unchanged.
        if (callback != null) {
            ((TextView) widget).setMovementMethod(MyLinkMovementMethod.getInstance());
            callback.onClick();
        }
    }

    public MyClickableSpan setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public interface Callback {
        void onClick();
    }
}
