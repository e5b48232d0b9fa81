/*
 * An EditText that appends one input filter when it is built, so any typed or pasted chunk holding
 * a character judged to be emoji is rejected as a whole and a short toast is shown, while other
 * text passes unchanged.
 */
package com.quarilia.mit_atrade.third;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 禁止输入表情的输入框: typed or pasted text that holds an emoji is dropped with a hint.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText();
    }

    private void initEditText() {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (isEmojiCharacter(source.charAt(i))) {
                        Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
                        // Returning an empty string discards the whole inserted range, not only
                        // the emoji, so pasting "ab" plus an emoji inserts nothing.
                        return "";
                    }
                }
                // Per the InputFilter contract, null keeps the source text as it is.
                return null;
            }
        };
        // Filters already set, such as one from a maxLength attribute, are kept by copying them
        // into an array one slot longer with the emoji filter last; passing only the new filter to
        // setFilters would drop them.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = emojiFilter;
        setFilters(filters);
    }

    /**
     * Surrogate halves (emoji outside the basic plane) and the symbol blocks U+2600..U+27BF count
     * as emoji.
     */
    private static boolean isEmojiCharacter(char c) {
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF);
    }
}
