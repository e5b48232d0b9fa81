/*
 * Binds and clears the one list view of FragmentGpMyOrder. The constructor finds lv_content in the
 * inflated view and assigns it to lvContent. unbind nulls that field and the target, and it throws
 * IllegalStateException if called a second time.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class FragmentGpMyOrder_ViewBinding implements Unbinder {
  private FragmentGpMyOrder target;

  public FragmentGpMyOrder_ViewBinding(FragmentGpMyOrder target, View source) {
    this.target = target;

    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    FragmentGpMyOrder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContent = null;
  }
}
