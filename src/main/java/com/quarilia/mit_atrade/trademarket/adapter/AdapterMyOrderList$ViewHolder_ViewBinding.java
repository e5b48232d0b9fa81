/*
 * Binds the row views of AdapterMyOrderList.ViewHolder and unbinds them again. The constructor
 * looks up each of the 21 views in an inflated row by resource id and stores it in the holder
 * field of the same name. unbind() sets those same fields to null, so the holder stops referencing
 * the row's views. A binding is unbound at most once; a second unbind() throws.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public final class AdapterMyOrderList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is non-null while bound, and unbind() sets it to null to mark the
   * binding as cleared.
   */
  private AdapterMyOrderList.ViewHolder target;

  public AdapterMyOrderList$ViewHolder_ViewBinding(AdapterMyOrderList.ViewHolder target,
      View source) {
    // Stored first so that unbind() can reach the same holder later. Nothing below reads it back
    // during construction.
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the row or the view has another
    // type, so the layout must contain every id bound below. The quoted text only names the field
    // in that error message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvViewMore = Utils.findRequiredViewAsType(source, R.id.tv_view_more, "field 'tvViewMore'", TextView.class);
    target.tvNewBalance = Utils.findRequiredViewAsType(source, R.id.tv_new_balance, "field 'tvNewBalance'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvAdvanceMoney = Utils.findRequiredViewAsType(source, R.id.tv_advance_money, "field 'tvAdvanceMoney'", TextView.class);
    target.tvBuyPriceName = Utils.findRequiredViewAsType(source, R.id.tv_buy_price_name, "field 'tvBuyPriceName'", TextView.class);
    target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tvBuyPrice'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tvNewPrice'", TextView.class);
    target.btnApplyForDelivery = Utils.findRequiredViewAsType(source, R.id.btn_apply_for_delivery, "field 'btnApplyForDelivery'", Button.class);
    // The field is btnCancelOrder, but the id it is bound to is btn_cancel. If the layout id is
    // renamed, this lookup must change with it.
    target.btnCancelOrder = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancelOrder'", Button.class);
    target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_order_setnum, "field 'tvSetNum'", TextView.class);
    target.tvPriceLimitUp = Utils.findRequiredViewAsType(source, R.id.tv_price_limit_up, "field 'tvPriceLimitUp'", TextView.class);
    target.tvPriceLimitDown = Utils.findRequiredViewAsType(source, R.id.tv_price_limit_down, "field 'tvPriceLimitDown'", TextView.class);
    target.btnSetPriceLimit = Utils.findRequiredViewAsType(source, R.id.btn_set_price_limit, "field 'btnSetPriceLimit'", Button.class);
    target.tvFree = Utils.findRequiredViewAsType(source, R.id.tv_free_price, "field 'tvFree'", TextView.class);
    target.tvDelay = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'tvDelay'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvDayCount = Utils.findRequiredViewAsType(source, R.id.tv_days_count, "field 'tvDayCount'", TextView.class);
    // The detail section that the adapter shows and hides for each row.
    target.expandable = Utils.findRequiredViewAsType(source, R.id.expandable, "field 'expandable'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local before clearing so that the fields below are cleared on the holder that
    // was bound.
    AdapterMyOrderList.ViewHolder target = this.target;
    // A second unbind() finds null here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the holder even if a later
    // step fails.
    this.target = null;

    // Each field set in the constructor is reset here. The two lists must stay in step when a view
    // is added or removed.
    target.tvName = null;
    target.tvViewMore = null;
    target.tvNewBalance = null;
    target.tvCount = null;
    target.tvOrderTime = null;
    target.tvOrderNo = null;
    target.tvAdvanceMoney = null;
    target.tvBuyPriceName = null;
    target.tvBuyPrice = null;
    target.tvNewPrice = null;
    target.btnApplyForDelivery = null;
    target.btnCancelOrder = null;
    target.tvSetNum = null;
    target.tvPriceLimitUp = null;
    target.tvPriceLimitDown = null;
    target.btnSetPriceLimit = null;
    target.tvFree = null;
    target.tvDelay = null;
    target.tvType = null;
    target.tvDayCount = null;
    target.expandable = null;
  }
}
