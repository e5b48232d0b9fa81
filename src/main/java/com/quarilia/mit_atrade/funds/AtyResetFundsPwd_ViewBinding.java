/*
 * Connects the reset-funds-password screen's widgets to fields of AtyResetFundsPwd and sends taps
 * on the back, verification-code and submit buttons to its single onViewClicked method. The
 * constructor looks up every view by ID in the given root and assigns it to the target. For the
 * three clickable views it also keeps a reference, so unbind can later detach their listeners.
 * unbind clears the target's view fields and those listeners, and a second call throws.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyResetFundsPwd_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a repeated unbind is detected.
   */
  private AtyResetFundsPwd target;

  /**
   * Kept only so unbind can remove the click listener; the three buttons share one handler on the
   * target, which tells them apart by the clicked view passed in.
   */
  private View backClickView;

  private View yzmClickView;

  private View submitClickView;

  /**
   * For an activity target the window's decor view is the root, so every ID is searched across the
   * whole activity layout.
   */
  public AtyResetFundsPwd_ViewBinding(AtyResetFundsPwd target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyResetFundsPwd_ViewBinding(final AtyResetFundsPwd target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is absent from the layout or the view is not of the
    // stated class, so removing or retyping any of these widgets fails here at bind time rather
    // than later with a null field.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    backClickView = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap on back calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.rlayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
    target.etFirmId = Utils.findRequiredViewAsType(source, R.id.et_firm_id, "field 'etFirmId'", EditText.class);
    target.etZjh = Utils.findRequiredViewAsType(source, R.id.et_zjh, "field 'etZjh'", EditText.class);
    target.etBankNo = Utils.findRequiredViewAsType(source, R.id.et_bank_no, "field 'etBankNo'", EditText.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_yzm, "field 'btnYzm' and method 'onViewClicked'");
    target.btnYzm = Utils.castView(view, R.id.btn_yzm, "field 'btnYzm'", Button.class);
    yzmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first makes a second unbind hit the exception above
    // instead of clearing everything again.
    AtyResetFundsPwd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.tvFb = null;
    target.topRlyt = null;
    target.rlayoutTitleBar = null;
    target.etFirmId = null;
    target.etZjh = null;
    target.etBankNo = null;
    target.etYzm = null;
    target.btnYzm = null;
    target.etNewPwd = null;
    target.etConfirmPwd = null;
    target.btnSubmit = null;

    // Removing the listeners breaks the path from each view through its anonymous listener back to
    // the target activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    yzmClickView.setOnClickListener(null);
    yzmClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
