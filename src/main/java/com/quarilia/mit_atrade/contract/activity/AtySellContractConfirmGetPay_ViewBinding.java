/*
 * Binds the activity's views by resource id, routes clicks on the back and confirm buttons to
 * onViewClicked, and undoes both in unbind. The constructor looks up each view once in the given
 * source view, casts it to the field's type and assigns it on the target. unbind nulls those
 * fields and detaches both click listeners, and it can run only once per binding.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtySellContractConfirmGetPay_ViewBinding implements Unbinder {
  private AtySellContractConfirmGetPay target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View view7f0901fa;
  private View view7f09009b;

  /**
   * Uses the window's decor view as the search root, so it must be called after setContentView has
   * inflated the layout.
   */
  public AtySellContractConfirmGetPay_ViewBinding(AtySellContractConfirmGetPay target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtySellContractConfirmGetPay_ViewBinding(final AtySellContractConfirmGetPay target,
      View source) {
    this.target = target;

    View view;

    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);

    view7f0901fa = view;

    // DebouncingOnClickListener ignores rapid repeat clicks and forwards an accepted click to the
    // same handler as the confirm button's listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });

    target.imgMarketLogo = Utils
        .findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);

    target.topRlyt = Utils
        .findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);

    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);

    target.tvWareName = Utils
        .findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);

    target.tvSetPrice = Utils
        .findRequiredViewAsType(source, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);

    target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_set_num, "field 'tvSetNum'", TextView.class);

    target.lvFeeDtails = Utils
        .findRequiredViewAsType(source, R.id.lv_fee_dtails, "field 'lvFeeDtails'", ListView.class);

    target.tvPayMoney = Utils
        .findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);

    view = Utils.findRequiredView(source, R.id.btn_confirm_pay, "field 'btnConfirmPay' and method 'onViewClicked'");

    target.btnConfirmPay = Utils.castView(view, R.id.btn_confirm_pay, "field 'btnConfirmPay'", Button.class);

    view7f09009b = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });

    target.tvSetMoney = Utils
        .findRequiredViewAsType(source, R.id.tv_set_money, "field 'tvSetMoney'", TextView.class);

    target.layoutPayMoney = Utils
        .findRequiredViewAsType(source, R.id.layout_pay_money, "field 'layoutPayMoney'", LinearLayout.class);

    target.tvDiffBuyorsalTip = Utils
        .findRequiredViewAsType(source, R.id.tv_diff_buyorsal_tip, "field 'tvDiffBuyorsalTip'", TextView.class);

    target.tvDiffBuyorsal = Utils
        .findRequiredViewAsType(source, R.id.tv_diff_buyorsal, "field 'tvDiffBuyorsal'", TextView.class);

    target.layoutDiffBuyorsal = Utils
        .findRequiredViewAsType(source, R.id.layout_diff_buyorsal, "field 'layoutDiffBuyorsal'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AtySellContractConfirmGetPay target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.imgMarketLogo = null;
    target.txtTitle = null;
    target.topRlyt = null;
    target.tvWareId = null;
    target.tvWareName = null;
    target.tvSetPrice = null;
    target.tvSetNum = null;
    target.lvFeeDtails = null;
    target.tvPayMoney = null;
    target.btnConfirmPay = null;
    target.tvSetMoney = null;
    target.layoutPayMoney = null;
    target.tvDiffBuyorsalTip = null;
    target.tvDiffBuyorsal = null;
    target.layoutDiffBuyorsal = null;

    // Clearing the listeners means these views no longer hold a reference to the activity through
    // the anonymous listeners.
    view7f0901fa.setOnClickListener(null);
    view7f0901fa = null;
    view7f09009b.setOnClickListener(null);
    view7f09009b = null;
  }
}
