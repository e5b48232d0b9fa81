/*
 * Connects HistoryOrderList's fields to views found by id in the inflated layout and sends two
 * view clicks to its onViewHistory and doRevoke methods. The constructor does all the binding, and
 * unbind undoes it by clearing the fields and removing both listeners; a second unbind throws.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class HistoryOrderList_ViewBinding implements Unbinder {
  private HistoryOrderList target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View tvViewHistoryView;

  private View btnRevokeView;

  @UiThread
  public HistoryOrderList_ViewBinding(final HistoryOrderList target, View source) {
    this.target = target;

    // Throws with the quoted field name if the id is missing or the view has a different type.
    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", PullToRefreshListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_view_history, "field 'mTvViewHistory' and method 'onViewHistory'");
    target.mTvViewHistory = Utils.castView(view, R.id.tv_view_history, "field 'mTvViewHistory'", TextView.class);
    tvViewHistoryView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap opens the
    // history screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_revoke, "field 'mBtnReoke' and method 'doRevoke'");
    target.mBtnReoke = Utils.castView(view, R.id.btn_revoke, "field 'mBtnReoke'", Button.class);
    btnRevokeView = view;
    // Same debouncing, so repeated taps start only one revoke pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRevoke();
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryOrderList target = this.target;
    // The target is nulled on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvContent = null;
    target.mTvViewHistory = null;
    target.mBtnReoke = null;
    target.llBottom = null;

    // Listeners are removed so the views no longer call into the unbound fragment.
    tvViewHistoryView.setOnClickListener(null);
    tvViewHistoryView = null;
    btnRevokeView.setOnClickListener(null);
    btnRevokeView = null;
  }
}
