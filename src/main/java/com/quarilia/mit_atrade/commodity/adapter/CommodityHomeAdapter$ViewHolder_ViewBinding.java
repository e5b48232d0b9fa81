/*
 * Connects a CommodityHomeAdapter.ViewHolder to its row views: the constructor looks up the name
 * text, price text and image by id and fails if one is missing or of the wrong type, and unbind
 * clears those fields again.
 */
package com.quarilia.mit_atrade.commodity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public final class CommodityHomeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommodityHomeAdapter.ViewHolder target;

  public CommodityHomeAdapter$ViewHolder_ViewBinding(CommodityHomeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvNaeme = Utils.findRequiredViewAsType(source, R.id.tv_naeme, "field 'tvNaeme'", TextView.class);
    target.tvPrcie = Utils.findRequiredViewAsType(source, R.id.tv_prcie, "field 'tvPrcie'", TextView.class);
    target.ivgoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivgoods'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommodityHomeAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNaeme = null;
    target.tvPrcie = null;
    target.ivgoods = null;
  }
}
