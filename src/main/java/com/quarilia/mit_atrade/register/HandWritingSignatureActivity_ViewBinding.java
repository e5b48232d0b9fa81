/*
 * Binds three annotated fields of HandWritingSignatureActivity to views looked up by ID under a
 * root view, by default the window's decor view, and unbind sets them back to null. Each lookup
 * throws when its view is missing or of another type, and a second unbind throws.
 */
package com.quarilia.mit_atrade.register;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class HandWritingSignatureActivity_ViewBinding implements Unbinder {
  private HandWritingSignatureActivity target;

  @UiThread
  public HandWritingSignatureActivity_ViewBinding(HandWritingSignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandWritingSignatureActivity_ViewBinding(HandWritingSignatureActivity target,
      View source) {
    this.target = target;

    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tradeIbtnBack = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandWritingSignatureActivity target = this.target;
    // Clearing target before the fields makes this the once-only check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvTitle = null;
  }
}
