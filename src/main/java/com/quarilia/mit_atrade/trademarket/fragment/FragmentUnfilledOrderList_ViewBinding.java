/*
 * Connects FragmentUnfilledOrderList to its inflated layout. The constructor looks up the list,
 * the history text and the revoke button by id and stores them in the fragment's fields. Clicks on
 * the text and the button go through DebouncingOnClickListener to onViewHistory and doRevoke.
 * unbind reverses this: it clears the fragment's fields and removes both click listeners, using
 * the views kept in view2131297724 and view2131296433.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class FragmentUnfilledOrderList_ViewBinding implements Unbinder {
  private FragmentUnfilledOrderList target;

  private View view2131297724;

  private View view2131296433;

  public FragmentUnfilledOrderList_ViewBinding(final FragmentUnfilledOrderList target,
      View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is missing from the layout or has the wrong view
    // type, so a mismatch surfaces at bind time.
    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.tv_view_history, "field 'mTvViewHistory' and method 'onViewHistory'");
    target.mTvViewHistory = Utils.castView(view, R.id.tv_view_history, "field 'mTvViewHistory'", TextView.class);
    view2131297724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_revoke, "field 'mBtnReoke' and method 'doRevoke'");
    target.mBtnReoke = Utils.castView(view, R.id.btn_revoke, "field 'mBtnReoke'", Button.class);
    view2131296433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRevoke();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentUnfilledOrderList target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvContent = null;
    target.mTvViewHistory = null;
    target.mBtnReoke = null;

    view2131297724.setOnClickListener(null);
    view2131297724 = null;
    view2131296433.setOnClickListener(null);
    view2131296433 = null;
  }
}
