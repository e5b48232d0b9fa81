/*
 * Connects AtyBankSignList's annotated fields to views from its layout, and wires the back button
 * to onViewClicked. The two-argument constructor looks up each id in source and assigns the typed
 * view to the target field. unbind reverses this by nulling every field and removing the click
 * listener. The one-argument constructor uses the activity's decor view as source, so the content
 * view must already be set, as onCreate does before ButterKnife.bind.
 */
package com.quarilia.mit_atrade.banksign;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyBankSignList_ViewBinding implements Unbinder {
  private AtyBankSignList target;

  /**
   * Kept only so unbind can detach the back button's listener after the field itself is nulled.
   */
  private View view2131297430;

  public AtyBankSignList_ViewBinding(AtyBankSignList target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyBankSignList_ViewBinding(final AtyBankSignList target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is missing from
    // source, so the layout and these ids must stay in step.
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    view2131297430 = view;
    // DebouncingOnClickListener drops a second click arriving in quick succession, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    target.lvBankSign = Utils.findRequiredViewAsType(source, R.id.lv_bank_sign, "field 'lvBankSign'", ListView.class);
  }

  @Override
  public void unbind() {
    AtyBankSignList target = this.target;
    // Clearing target first makes a second unbind throw, rather than nulling fields or touching a
    // detached listener twice.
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
    target.lvBankSign = null;

    view2131297430.setOnClickListener(null);
    view2131297430 = null;
  }
}
