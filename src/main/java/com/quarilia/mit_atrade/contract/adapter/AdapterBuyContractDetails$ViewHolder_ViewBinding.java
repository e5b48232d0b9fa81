/*
 * Fills the row holder's flow name text, fund grid and show-more checkbox from the row view by id,
 * and fails if any of them is missing; unbind nulls those fields and throws if called again after
 * the bindings are cleared.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.widget.CusGridView;

public class AdapterBuyContractDetails$ViewHolder_ViewBinding implements Unbinder {
  private AdapterBuyContractDetails.ViewHolder target;

  public AdapterBuyContractDetails$ViewHolder_ViewBinding(AdapterBuyContractDetails.ViewHolder target,
      View source) {
    this.target = target;

    target.tvFlowName = Utils.findRequiredViewAsType(source, R.id.tv_flow_name, "field 'tvFlowName'", TextView.class);
    // The layout's gv_runds view must be a CusGridView, or the typed lookup fails.
    target.gvRunds = Utils.findRequiredViewAsType(source, R.id.gv_runds, "field 'gvRunds'", CusGridView.class);
    target.cbShowMore = Utils.findRequiredViewAsType(source, R.id.cb_show_more, "field 'cbShowMore'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AdapterBuyContractDetails.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFlowName = null;
    target.gvRunds = null;
    target.cbShowMore = null;
  }
}
