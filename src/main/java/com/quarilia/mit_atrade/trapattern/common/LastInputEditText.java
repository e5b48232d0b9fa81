/*
 * An EditText that keeps the cursor pinned after the last character. A tap or any other selection
 * change inside the text is moved back to the end at once.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 光标始终在末尾的输入框 (price and quantity fields): a tap cannot move the cursor into the text.
 */
public class LastInputEditText extends AppCompatEditText {

    public LastInputEditText(Context context) {
        super(context);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a selection that is not already at the end is moved. The setSelection call fires
        // this method again with both ends at the length, so that second call does nothing and
        // cannot loop.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            setSelection(getText().length());
        }
    }
}
