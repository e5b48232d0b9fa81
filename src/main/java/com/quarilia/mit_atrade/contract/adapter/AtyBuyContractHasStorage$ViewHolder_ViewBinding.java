/*
 * Binds the five text views of a stored-contract row holder to views found by id inside a row
 * view, and releases them on unbind. The constructor fills the holder's fields, and unbind can run
 * only once.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyBuyContractHasStorage$ViewHolder_ViewBinding implements Unbinder {
  private AtyBuyContractHasStorage.ViewHolder target;

  public AtyBuyContractHasStorage$ViewHolder_ViewBinding(AtyBuyContractHasStorage.ViewHolder target,
      View source) {
    this.target = target;

    // A view missing from the layout or of the wrong type makes this lookup fail, and the string
    // names the field in that error.
    target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
    target.entrepotName = Utils.findRequiredViewAsType(source, R.id.entrepot_name, "field 'entrepotName'", TextView.class);
    target.entrepotPlace = Utils.findRequiredViewAsType(source, R.id.entrepot_place, "field 'entrepotPlace'", TextView.class);
    target.storageNum = Utils.findRequiredViewAsType(source, R.id.storage_num, "field 'storageNum'", TextView.class);
    target.pickingDate = Utils.findRequiredViewAsType(source, R.id.picking_date, "field 'pickingDate'", TextView.class);
  }

  @Override
  public void unbind() {
    AtyBuyContractHasStorage.ViewHolder target = this.target;
    // Clearing the stored target before the fields makes unbind single-use: a second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderCode = null;
    target.entrepotName = null;
    target.entrepotPlace = null;
    target.storageNum = null;
    target.pickingDate = null;
  }
}
