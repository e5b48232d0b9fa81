/*
 * Sets AtyPinganBankSign's tab strip, content pager and back icon from ids under a root view, and
 * nulls them on unbind. It attaches no listeners, so unbind only has to clear fields.
 */
package com.quarilia.mit_atrade.banksign;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.google.android.material.tabs.TabLayout;

public class AtyPinganBankSign_ViewBinding implements Unbinder {
  private AtyPinganBankSign target;

  public AtyPinganBankSign_ViewBinding(AtyPinganBankSign target) {
    // Uses the decor view, so the activity's layout must be set before this constructor runs, or
    // the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public AtyPinganBankSign_ViewBinding(AtyPinganBankSign target, View source) {
    this.target = target;

    target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    AtyPinganBankSign target = this.target;
    // A second unbind throws here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl = null;
    target.vpContent = null;
    target.ivBack = null;
  }
}
