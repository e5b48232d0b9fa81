/*
 * Connects AdapterContractReceiveAdr.ViewHolder's six view fields to the child views of one row,
 * and later releases them. The constructor looks up each id in source with
 * Utils.findRequiredViewAsType, which fails when the view is absent or of another class, naming
 * the field in its message. unbind clears the held target and every field, and calling it a second
 * time throws IllegalStateException.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;

public class AdapterContractReceiveAdr$ViewHolder_ViewBinding implements Unbinder {
  private AdapterContractReceiveAdr.ViewHolder target;

  public AdapterContractReceiveAdr$ViewHolder_ViewBinding(AdapterContractReceiveAdr.ViewHolder target,
      View source) {
    this.target = target;

    target.tvRecvName = Utils.findRequiredViewAsType(source, R.id.tv_recv_name, "field 'tvRecvName'", TextView.class);
    target.tvRecvTel = Utils.findRequiredViewAsType(source, R.id.tv_recv_tel, "field 'tvRecvTel'", TextView.class);
    target.tvRecvAddress = Utils.findRequiredViewAsType(source, R.id.tv_recv_address, "field 'tvRecvAddress'", TextView.class);
    // The last three are cast to DrawableCenterTextView, so the row layout must use that class for
    // these ids.
    target.tvSetDefaultRecvAdr = Utils.findRequiredViewAsType(source, R.id.tv_set_default_recv_adr, "field 'tvSetDefaultRecvAdr'", DrawableCenterTextView.class);
    target.tvEditRecvAdr = Utils.findRequiredViewAsType(source, R.id.tv_edit_recv_adr, "field 'tvEditRecvAdr'", DrawableCenterTextView.class);
    target.tvDeleteRecvAdr = Utils.findRequiredViewAsType(source, R.id.tv_delete_recv_adr, "field 'tvDeleteRecvAdr'", DrawableCenterTextView.class);
  }

  @Override
  public void unbind() {
    AdapterContractReceiveAdr.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecvName = null;
    target.tvRecvTel = null;
    target.tvRecvAddress = null;
    target.tvSetDefaultRecvAdr = null;
    target.tvEditRecvAdr = null;
    target.tvDeleteRecvAdr = null;
  }
}
