/*
 * Fills an AdapterZjgpMarket.ViewHolder's view fields from one inflated row, and unbind later
 * clears them. The constructor resolves each view by resource id inside the source row. unbind
 * releases every reference it set, so the fields are only usable between those two calls.
 */
package com.quarilia.mit_atrade.trademarket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AdapterZjgpMarket$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private AdapterZjgpMarket.ViewHolder target;

  public AdapterZjgpMarket$ViewHolder_ViewBinding(AdapterZjgpMarket.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches only inside source and casts to the requested type. A missing id or a
    // view of the wrong type fails the lookup, and the string names the field in the error.
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvOpenPrice = Utils.findRequiredViewAsType(source, R.id.tv_open_price, "field 'tvOpenPrice'", TextView.class);
    // The field named tvWarePrice is bound to the view with id tv_ref_price, so the field name and
    // the id differ; the layout must contain that id.
    target.tvWarePrice = Utils.findRequiredViewAsType(source, R.id.tv_ref_price, "field 'tvWarePrice'", TextView.class);
    target.tvBasePrice = Utils.findRequiredViewAsType(source, R.id.tv_base_price, "field 'tvBasePrice'", TextView.class);
    target.tvDiff = Utils.findRequiredViewAsType(source, R.id.tv_diff, "field 'tvDiff'", TextView.class);
    target.tvBuyNum = Utils.findRequiredViewAsType(source, R.id.tv_buy_num, "field 'tvBuyNum'", TextView.class);
    target.tvSellNum = Utils.findRequiredViewAsType(source, R.id.tv_sell_num, "field 'tvSellNum'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    // vLine is fetched as a plain View, so no cast is applied.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.llGpxq = Utils.findRequiredViewAsType(source, R.id.ll_gpxq, "field 'llGpxq'", LinearLayout.class);
    target.llHq = Utils.findRequiredViewAsType(source, R.id.ll_hq, "field 'llHq'", LinearLayout.class);
    target.llMr = Utils.findRequiredViewAsType(source, R.id.ll_mr, "field 'llMr'", LinearLayout.class);
    target.llMc = Utils.findRequiredViewAsType(source, R.id.ll_mc, "field 'llMc'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdapterZjgpMarket.ViewHolder target = this.target;
    // The target is nulled before the fields are cleared, which makes unbind one-shot: a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWareName = null;
    target.tvWareId = null;
    target.tvOpenPrice = null;
    target.tvWarePrice = null;
    target.tvBasePrice = null;
    target.tvDiff = null;
    target.tvBuyNum = null;
    target.tvSellNum = null;
    target.llTop = null;
    target.vLine = null;
    target.llGpxq = null;
    target.llHq = null;
    target.llMr = null;
    target.llMc = null;
    target.llBottom = null;
  }
}
