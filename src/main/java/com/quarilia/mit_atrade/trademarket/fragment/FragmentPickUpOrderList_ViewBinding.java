/*
 * Binds and clears the single list view of FragmentPickUpOrderList. The constructor looks up
 * lv_content in the inflated view and assigns it to mLvContent. unbind nulls that field and the
 * target, and it throws IllegalStateException if it is called again.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class FragmentPickUpOrderList_ViewBinding implements Unbinder {
  private FragmentPickUpOrderList target;

  public FragmentPickUpOrderList_ViewBinding(FragmentPickUpOrderList target, View source) {
    this.target = target;

    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    FragmentPickUpOrderList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvContent = null;
  }
}
