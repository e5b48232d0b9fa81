/*
 * Binds FragmentXjMyOrder's lvContent to the lv_content view and clears that field on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class FragmentXjMyOrder_ViewBinding implements Unbinder {
  private FragmentXjMyOrder target;

  public FragmentXjMyOrder_ViewBinding(FragmentXjMyOrder target, View source) {
    this.target = target;

    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    FragmentXjMyOrder target = this.target;
    // target is nulled before the field is cleared, so this check catches repeated unbind calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContent = null;
  }
}
