/*
 * Connects the annotated fields and the click handler of AtyContractApply to views in its layout.
 * The constructors look up each view by id, cast it to the field's type and store it in the
 * activity. They also give the back button and the submit button listeners that forward to
 * onViewClicked. unbind reverses all of this, and can run only once.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyContractApply_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind finds null and throws.
   */
  private AtyContractApply target;

  /**
   * The two views that got click listeners are kept so that unbind can detach those listeners
   * after the activity's fields are cleared.
   */
  private View ibtnBackView;
  private View btnApplyForTransferView;

  @UiThread
  public AtyContractApply_ViewBinding(AtyContractApply target) {
    // Uses the window's decor view as the lookup root, so every id below must already exist in the
    // content view when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyContractApply_ViewBinding(final AtyContractApply target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the description naming the field and method, when the id is
    // absent, instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    ibtnBackView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, then hands the
    // view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These fields need no listener, so findRequiredViewAsType looks up and casts each view in one
    // step.
    target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvSetPrice = Utils.findRequiredViewAsType(source, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);
    target.tvWsetNum = Utils.findRequiredViewAsType(source, R.id.tv_wset_num, "field 'tvWsetNum'", TextView.class);
    target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_set_num, "field 'tvSetNum'", TextView.class);
    target.tvSetMoney = Utils.findRequiredViewAsType(source, R.id.tv_set_money, "field 'tvSetMoney'", TextView.class);
    target.edtInputNum = Utils.findRequiredViewAsType(source, R.id.edt_input_num, "field 'edtInputNum'", EditText.class);
    target.tvCurrentSetMoney = Utils.findRequiredViewAsType(source, R.id.tv_current_set_money, "field 'tvCurrentSetMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_apply_for_transfer, "field 'btnApplyForTransfer' and method 'onViewClicked'");
    target.btnApplyForTransfer = Utils.castView(view, R.id.btn_apply_for_transfer, "field 'btnApplyForTransfer'", Button.class);
    btnApplyForTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyContractApply target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity keeps no view references after unbinding.
    target.ibtnBack = null;
    target.imgMarketLogo = null;
    target.txtTitle = null;
    target.topRlyt = null;
    target.tvWareId = null;
    target.tvWareName = null;
    target.tvSetPrice = null;
    target.tvWsetNum = null;
    target.tvSetNum = null;
    target.tvSetMoney = null;
    target.edtInputNum = null;
    target.tvCurrentSetMoney = null;
    target.btnApplyForTransfer = null;

    // Listeners are removed through the stored views, because the activity's fields are already
    // null by this point.
    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
    btnApplyForTransferView.setOnClickListener(null);
    btnApplyForTransferView = null;
  }
}
