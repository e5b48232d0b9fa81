/*
 * Text view that thickens its glyphs by drawing them with fill plus a 2 px stroke, a faux medium
 * weight.
 */
package com.pingan.alivedemo.componet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MediumBoldTextView extends AppCompatTextView {

  public MediumBoldTextView(Context context) {
    super(context);
  }

  public MediumBoldTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MediumBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onDraw(Canvas canvas) {
    TextPaint paint = this.getPaint();
    // getPaint returns the view's own paint, so the stroke is set again on each draw before the
    // text is rendered.
    paint.setStrokeWidth(2);// 设置画笔宽度
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    super.onDraw(canvas);
  }
}
