/*
 * Binds and releases the list view of FragmentGpMyDeal. The constructor stores lv_content from the
 * given root in lvContent as a PullToRefreshListView, failing if that view is missing. unbind
 * clears that field and drops the target, and calling it twice throws IllegalStateException.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class FragmentGpMyDeal_ViewBinding implements Unbinder {
  private FragmentGpMyDeal target;

  public FragmentGpMyDeal_ViewBinding(FragmentGpMyDeal target, View source) {
    this.target = target;

    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    FragmentGpMyDeal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContent = null;
  }
}
