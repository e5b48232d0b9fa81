/*
 * An Html.TagHandler that applies one absolute text size, given in dp and converted to pixels, to
 * the text inside <size>…</size>. The opening tag records the current output length. The closing
 * tag sets a span from that start to the current length.
 */
package com.pingan.alivedemo.componet;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

public class SizeLabel implements Html.TagHandler {

    /**
     * A single start index is kept, so a nested opening size tag overwrites the start of the outer
     * one.
     */
    private int startIndex = 0;
    private int stopIndex = 0;
    private int size;
    private Context mContext;

    public SizeLabel(int s, Context context) {
        this.size = s;
        this.mContext = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("size")) {

            if (opening) {
                startIndex = output.length();
            } else {
                stopIndex = output.length();
                output.setSpan(new AbsoluteSizeSpan(dip2px(size, mContext)), startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static int dip2px(float dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 14dp at density 2.75 gives 38.5 + 0.5 = 39px.
        return (int) (dp * scale + 0.5f);
    }
}
