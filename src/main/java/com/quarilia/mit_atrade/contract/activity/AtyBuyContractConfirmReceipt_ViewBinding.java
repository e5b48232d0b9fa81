/*
 * Attaches the views of a contract confirm-receipt screen to the fields of its
 * AtyBuyContractConfirmReceipt target and sends taps on the back and confirm buttons to the
 * target's onViewClicked. The two-argument constructor looks up each required view under the
 * source view and casts it to the field's type; Butterknife's Utils throws with the given
 * description if a view is absent or of the wrong type. The two clickable views are also kept in
 * this object, so that unbind can detach their listeners after it nulls every target field. unbind
 * may run only once per binding.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyBuyContractConfirmReceipt_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here marks the bindings as cleared and makes a second unbind throw.
   */
  private AtyBuyContractConfirmReceipt target;

  /**
   * Kept only so that unbind can remove the click listener it set on this view.
   */
  private View viewIbtnBack;

  private View viewBtnConfirmReceipt;

  public AtyBuyContractConfirmReceipt_ViewBinding(AtyBuyContractConfirmReceipt target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // or each required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public AtyBuyContractConfirmReceipt_ViewBinding(final AtyBuyContractConfirmReceipt target,
      View source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method and appears only in the
    // exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    // The debouncing listener drops further clicks until it re-enables itself on the main thread,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same method with the clicked view, so the target has to tell them
        // apart by that view.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, for views that need no
    // listener.
    target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvSetPrice = Utils.findRequiredViewAsType(source, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);
    target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_set_num, "field 'tvSetNum'", TextView.class);
    target.lvFeeDtails = Utils.findRequiredViewAsType(source, R.id.lv_fee_dtails, "field 'lvFeeDtails'", ListView.class);
    target.tvSetMoney = Utils.findRequiredViewAsType(source, R.id.tv_set_money, "field 'tvSetMoney'", TextView.class);
    target.tbtnShowOverflow = Utils.findRequiredViewAsType(source, R.id.tbtn_show_overflow, "field 'tbtnShowOverflow'", ToggleButton.class);
    target.rbtnBackNone = Utils.findRequiredViewAsType(source, R.id.rbtn_back_none, "field 'rbtnBackNone'", RadioButton.class);
    target.rbtnBackBuyMoney = Utils.findRequiredViewAsType(source, R.id.rbtn_back_buy_money, "field 'rbtnBackBuyMoney'", RadioButton.class);
    target.rbtnPaySaleMoney = Utils.findRequiredViewAsType(source, R.id.rbtn_pay_sale_money, "field 'rbtnPaySaleMoney'", RadioButton.class);
    target.editPayMoney = Utils.findRequiredViewAsType(source, R.id.edit_pay_money, "field 'editPayMoney'", EditText.class);
    target.layoutShowOverflow = Utils.findRequiredViewAsType(source, R.id.layout_show_overflow, "field 'layoutShowOverflow'", LinearLayout.class);
    // Bound the same way as the back button: the view is kept for unbind and its taps go to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_confirm_receipt, "field 'btnConfirmReceipt' and method 'onViewClicked'");
    target.btnConfirmReceipt = Utils.castView(view, R.id.btn_confirm_receipt, "field 'btnConfirmReceipt'", Button.class);
    viewBtnConfirmReceipt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tbtnIsInvoice = Utils.findRequiredViewAsType(source, R.id.tbtn_is_invoice, "field 'tbtnIsInvoice'", ToggleButton.class);
    target.llInvoice = Utils.findRequiredViewAsType(source, R.id.ll_invoice, "field 'llInvoice'", LinearLayout.class);
    target.llPayMoney = Utils.findRequiredViewAsType(source, R.id.ll_pay_money, "field 'llPayMoney'", LinearLayout.class);
    target.llShipments = Utils.findRequiredViewAsType(source, R.id.ll_shipments, "field 'llShipments'", LinearLayout.class);
    target.tvTagShipment = Utils.findRequiredViewAsType(source, R.id.text_shipment, "field 'tvTagShipment'", TextView.class);
    target.tvShipment = Utils.findRequiredViewAsType(source, R.id.tv_shipment, "field 'tvShipment'", TextView.class);
  }

  @Override
  public void unbind() {
    AtyBuyContractConfirmReceipt target = this.target;
    // A second unbind on the same binding fails here instead of touching the already-cleared
    // fields.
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
    target.tvSetMoney = null;
    target.tbtnShowOverflow = null;
    target.rbtnBackNone = null;
    target.rbtnBackBuyMoney = null;
    target.rbtnPaySaleMoney = null;
    target.editPayMoney = null;
    target.layoutShowOverflow = null;
    target.btnConfirmReceipt = null;
    target.tbtnIsInvoice = null;
    target.llInvoice = null;
    target.llPayMoney = null;
    target.llShipments = null;
    target.tvTagShipment = null;
    target.tvShipment = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the target activity.
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
    viewBtnConfirmReceipt.setOnClickListener(null);
    viewBtnConfirmReceipt = null;
  }
}
