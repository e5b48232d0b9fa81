/*
 * Binds and clears the one list view of FragmentMyOrderList. The constructor finds lv_content in
 * the inflated view and assigns it to mLvContent. unbind nulls that field and the target, and it
 * throws IllegalStateException if called a second time.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class FragmentMyOrderList_ViewBinding implements Unbinder {
  private FragmentMyOrderList target;

  public FragmentMyOrderList_ViewBinding(FragmentMyOrderList target, View source) {
    this.target = target;

    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    FragmentMyOrderList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvContent = null;
  }
}
