/*
 * Butter Knife binding that looks up six TextViews by id in a row view and stores them in the
 * matching AdapterMyStock.ViewHolder fields. unbind clears those fields.
 */
package com.quarilia.mit_atrade.trapattern.common.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AdapterMyStock$ViewHolder_ViewBinding implements Unbinder {
  private AdapterMyStock.ViewHolder target;

  public AdapterMyStock$ViewHolder_ViewBinding(AdapterMyStock.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing from
    // the layout or is not a TextView.
    target.tvSpeciName = Utils.findRequiredViewAsType(source, R.id.tv_speci_name, "field 'tvSpeciName'", TextView.class);
    target.tvCurrentPoints = Utils.findRequiredViewAsType(source, R.id.tv_current_points, "field 'tvCurrentPoints'", TextView.class);
    target.tvCargoAmount = Utils.findRequiredViewAsType(source, R.id.tv_cargo_amount, "field 'tvCargoAmount'", TextView.class);
    target.tvOccupyAmount = Utils.findRequiredViewAsType(source, R.id.tv_occupy_amount, "field 'tvOccupyAmount'", TextView.class);
    target.tvUsbaleAmount = Utils.findRequiredViewAsType(source, R.id.tv_usbale_amount, "field 'tvUsbaleAmount'", TextView.class);
    target.tvthuo = Utils.findRequiredViewAsType(source, R.id.tv_thuo, "field 'tvthuo'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterMyStock.ViewHolder target = this.target;
    // unbind works only once: it clears target, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpeciName = null;
    target.tvCurrentPoints = null;
    target.tvCargoAmount = null;
    target.tvOccupyAmount = null;
    target.tvUsbaleAmount = null;
    target.tvthuo = null;
  }
}
