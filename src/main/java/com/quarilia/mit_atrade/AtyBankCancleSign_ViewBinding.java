/*
 * Binds the bank-cancel-sign screen's views to the fields of an AtyBankCancleSign activity. The
 * constructor looks up each required view in the given root and stores it in the activity. It
 * gives three of those views a debounced click listener that calls the activity's onViewClicked
 * with the clicked view. unbind reverses this: it clears the activity's view fields, detaches the
 * three listeners and drops its own references, and it may run only once per binding.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AtyBankCancleSign_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how a second unbind call is
   * detected.
   */
  private AtyBankCancleSign target;

  /**
   * Each of the three view fields keeps a view that got a click listener, so unbind can detach
   * that listener later.
   */
  private View view2131296353;

  private View view2131297382;

  private View view2131296587;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  public AtyBankCancleSign_ViewBinding(AtyBankCancleSign target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyBankCancleSign_ViewBinding(final AtyBankCancleSign target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing from the layout or the view has the
    // wrong type; the quoted text names the field in that error.
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    view2131296353 = view;
    // Each listener captures the final target parameter and forwards the click to it; the
    // debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.tv_fb, "field 'tvFb' and method 'onViewClicked'");
    target.tvFb = Utils.castView(view, R.id.tv_fb, "field 'tvFb'", TextView.class);
    view2131297382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tvCardNo'", TextView.class);
    target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancle_sign, "field 'btnCancleSign' and method 'onViewClicked'");
    target.btnCancleSign = Utils.castView(view, R.id.btn_cancle_sign, "field 'btnCancleSign'", Button.class);
    view2131296587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AtyBankCancleSign target = this.target;
    // A second call fails here, because the first call nulled the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.tvFb = null;
    target.topRlyt = null;
    target.mLlTitleBar = null;
    target.tvCardNo = null;
    target.ivBank = null;
    target.btnCancleSign = null;

    // Detaching the listeners removes the views' only link back to the activity, since each
    // anonymous listener holds the target.
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131297382.setOnClickListener(null);
    view2131297382 = null;
    view2131296587.setOnClickListener(null);
    view2131296587 = null;
  }
}
