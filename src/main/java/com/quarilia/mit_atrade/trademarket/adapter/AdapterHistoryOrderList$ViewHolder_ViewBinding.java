/*
 * Binds the view fields of the history order row holder to the views of a row layout, following
 * ButterKnife's Unbinder contract. The constructor looks up each id in the source view and stores
 * the typed TextView in the matching holder field. unbind clears those same fields and the stored
 * target. Each field assigned in the constructor is nulled in unbind, so a field added to one list
 * has to be added to the other.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public final class AdapterHistoryOrderList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterHistoryOrderList.ViewHolder target;

  public AdapterHistoryOrderList$ViewHolder_ViewBinding(AdapterHistoryOrderList.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the id is absent from the
    // layout, so every id listed here must exist in the row layout.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvorder=Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvorder'", TextView.class);
    target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
    target.tvFilledCount = Utils.findRequiredViewAsType(source, R.id.tv_filled_count, "field 'tvFilledCount'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tvNewPrice'", TextView.class);
    target.tvFlatDiff = Utils.findRequiredViewAsType(source, R.id.tv_order_flat_diff, "field 'tvFlatDiff'", TextView.class);
    target.tvFree = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'tvFree'", TextView.class);
    target.tvPrcieType=Utils.findRequiredViewAsType(source, R.id.tv_price_type, "field 'tvPrcieType'", TextView.class);
    target.tvPerbail=Utils.findRequiredViewAsType(source, R.id.tv_order_perbail, "field 'tvPerbail'", TextView.class);
    target.tvStormn=Utils.findRequiredViewAsType(source, R.id.tv_stormn, "field 'tvStormn'", TextView.class);
    target.tvPostComm=Utils.findRequiredViewAsType(source, R.id.tv_post_comm, "field 'tvPostComm'", TextView.class);

  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the holder's views can still
    // be nulled after this.target is set to null.
    AdapterHistoryOrderList.ViewHolder target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvOrderTime = null;
    target.tvorder=null;
    target.tvOrderCount = null;
    target.tvFilledCount = null;
    target.tvOrderPrice = null;
    target.tvNewPrice = null;
    target.tvFlatDiff = null;
    target.tvFree = null;
    target.tvPrcieType=null;
    target.tvPerbail=null;
    target.tvStormn=null;
    target.tvPostComm=null;
  }
}
