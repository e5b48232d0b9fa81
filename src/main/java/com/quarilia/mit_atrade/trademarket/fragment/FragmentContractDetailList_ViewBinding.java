/*
 * Binds and releases the list view of FragmentContractDetailList. The constructor looks up
 * lv_content in the given root as a PullToRefreshListView and stores it in mLvContent, failing if
 * that view is missing. unbind clears the field and drops the target, and a second unbind throws
 * IllegalStateException.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class FragmentContractDetailList_ViewBinding implements Unbinder {
  private FragmentContractDetailList target;

  public FragmentContractDetailList_ViewBinding(FragmentContractDetailList target, View source) {
    this.target = target;

    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    FragmentContractDetailList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvContent = null;
  }
}
