/*
 * Fills the four @BindView fields of AtyChangeFundsPwd by id from a view tree, and unbind clears
 * them again. The one-argument constructor searches the activity's decor view. A missing or
 * wrongly typed view fails while the binding is being built. unbind works once: it nulls target
 * first, so a second call throws.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyChangeFundsPwd_ViewBinding implements Unbinder {
  private AtyChangeFundsPwd target;

  public AtyChangeFundsPwd_ViewBinding(AtyChangeFundsPwd target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyChangeFundsPwd_ViewBinding(AtyChangeFundsPwd target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its view cannot be found or
    // cast.
    target.mIbtnBack = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AtyChangeFundsPwd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbtnBack = null;
    target.mTvTitle = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;
  }
}
