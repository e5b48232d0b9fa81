/*
 * Binds the six views of a picking row holder, five text views plus one editable quantity field,
 * to views found by id in a row view, and releases them on unbind. The constructor fills the
 * fields; unbind clears the stored target first, so a second call throws.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyBuyContractPickingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AtyBuyContractPickingAdapter.ViewHolder target;

  public AtyBuyContractPickingAdapter$ViewHolder_ViewBinding(
      AtyBuyContractPickingAdapter.ViewHolder target, View source) {
    this.target = target;

    target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
    target.entrepotName = Utils.findRequiredViewAsType(source, R.id.entrepot_name, "field 'entrepotName'", TextView.class);
    target.entrepotPlace = Utils.findRequiredViewAsType(source, R.id.entrepot_place, "field 'entrepotPlace'", TextView.class);
    target.storageNum = Utils.findRequiredViewAsType(source, R.id.storage_num, "field 'storageNum'", TextView.class);
    // The picking_num view must be an EditText in the row layout, since the lookup checks the type
    // and fails with this field name otherwise.
    target.pickingNum = Utils.findRequiredViewAsType(source, R.id.picking_num, "field 'pickingNum'", EditText.class);
    target.pickingDate = Utils.findRequiredViewAsType(source, R.id.picking_date, "field 'pickingDate'", TextView.class);
  }

  @Override
  public void unbind() {
    AtyBuyContractPickingAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderCode = null;
    target.entrepotName = null;
    target.entrepotPlace = null;
    target.storageNum = null;
    target.pickingNum = null;
    target.pickingDate = null;
  }
}
