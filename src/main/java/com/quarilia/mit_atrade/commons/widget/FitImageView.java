/*
 * Takes the width offered by the parent and a height that keeps the picture's aspect ratio, unless
 * the parent fixes the height exactly.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 宽度铺满、高度按图片比例的ImageView (banner images); without a picture it keeps its own size.
 */
public class FitImageView extends AppCompatImageView {

	public FitImageView(Context context) {
		super(context);
	}

	public FitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		// An exact height, or a drawable without intrinsic width such as a plain color, falls back
		// to normal measuring.
		if (drawable != null && drawable.getIntrinsicWidth() > 0
				&& MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// e.g. width 1080 with a 750×300 picture gives 1080 × 300 / 750 = 432; integer
			// division drops any fraction.
			int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
