/*
 * Centres a left compound drawable together with its text. onDraw adds the text width, the
 * drawable width and the drawable padding, then shifts the canvas so that block sits in the middle
 * of the view.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 图标与文字一起居中的TextView: a left drawable and the text are drawn as one centred block.
 */
public class DrawableCenterTextView extends AppCompatTextView {

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float textWidth = getPaint().measureText(getText().toString());
			float bodyWidth = textWidth + left.getBounds().width() + getCompoundDrawablePadding();
			// save and restore confine the translation to this one draw.
			canvas.save();
			// The left padding is subtracted because TextView already draws from it. E.g. width
			// 300, block 100 and padding 10 give a shift of (300 − 100) / 2 − 10 = 90.
			canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
