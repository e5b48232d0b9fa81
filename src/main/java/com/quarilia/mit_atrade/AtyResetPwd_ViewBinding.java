/*
 * Binds AtyResetPwd's annotated fields to views in its layout and sends clicks on the back, yzm
 * and submit views to onViewClicked. The constructor looks up each required view under the given
 * root and assigns it to the activity. It attaches a debouncing click listener to the three
 * clickable views and keeps those views so unbind can detach the listeners. unbind clears every
 * bound field and listener and may be called only once.
 */
package com.quarilia.mit_atrade;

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

public class AtyResetPwd_ViewBinding implements Unbinder {
  private AtyResetPwd target;

  private View tradeIbtnBackView;
  private View btnYzmView;
  private View btnSubmitView;

  public AtyResetPwd_ViewBinding(AtyResetPwd target) {
    // Uses the window's decor view as the root, so the layout must already be set; AtyResetPwd
    // calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public AtyResetPwd_ViewBinding(final AtyResetPwd target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // description string names the field in that error.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    tradeIbtnBackView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks on the bound views before they
    // reach onViewClicked.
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
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_yzm, "field 'btnYzm' and method 'onViewClicked'");
    target.btnYzm = Utils.castView(view, R.id.btn_yzm, "field 'btnYzm'", Button.class);
    btnYzmView = view;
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
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AtyResetPwd target = this.target;
    // A second call throws, because the first call cleared target.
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
    target.etName = null;
    target.etPhone = null;
    target.etYzm = null;
    target.btnYzm = null;
    target.etNewPwd = null;
    target.etConfirmPwd = null;
    target.btnSubmit = null;

    // Detaching the listeners drops the references to the activity that their anonymous classes
    // hold.
    tradeIbtnBackView.setOnClickListener(null);
    tradeIbtnBackView = null;
    btnYzmView.setOnClickListener(null);
    btnYzmView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
