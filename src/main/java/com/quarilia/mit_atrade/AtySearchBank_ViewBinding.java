/*
 * Connects AtySearchBank's layout to its fields. The constructor looks up each required view under
 * a root view, casts it to the field's type and stores it on the target. The back button, the
 * province and city selectors and the cancel button also get a debouncing click listener that
 * forwards to target.onViewClicked. Those four views are kept here so unbind can clear the
 * target's fields and detach the listeners; unbind works once, and a second call throws.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class AtySearchBank_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value here is how a repeat unbind is detected.
   */
  private AtySearchBank target;

  /**
   * Held only so unbind can remove the click listeners set on these four views.
   */
  private View tradeIbtnBackView;
  private View spProvinceView;
  private View spCityView;
  private View btnCancelView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found; the layout must already be set on the window, or the required lookups fail.
   */
  public AtySearchBank_ViewBinding(AtySearchBank target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtySearchBank_ViewBinding(final AtySearchBank target, View source) {
    this.target = target;

    View view;
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    // The description text appears in the exception raised when the id is missing or the view has
    // the wrong type, and it names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    tradeIbtnBackView = view;
    // The debouncing listener collapses rapid repeated taps into a single onViewClicked call,
    // which receives the tapped view so the handler can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sp_province, "field 'spProvince' and method 'onViewClicked'");
    target.spProvince = Utils.castView(view, R.id.sp_province, "field 'spProvince'", TextView.class);
    spProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_city, "field 'spCity' and method 'onViewClicked'");
    target.spCity = Utils.castView(view, R.id.sp_city, "field 'spCity'", TextView.class);
    spCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edSearchCity = Utils.findRequiredViewAsType(source, R.id.ed_search_city, "field 'edSearchCity'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listviewMsgList = Utils.findRequiredViewAsType(source, R.id.listview_msg_list, "field 'listviewMsgList'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    AtySearchBank target = this.target;
    // Guards against a second unbind, since the fields and stored views below would already be
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.tvFb = null;
    target.topRlyt = null;
    target.mLlTitleBar = null;
    target.spProvince = null;
    target.spCity = null;
    target.edSearchCity = null;
    target.btnCancel = null;
    target.listviewMsgList = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // target.
    tradeIbtnBackView.setOnClickListener(null);
    tradeIbtnBackView = null;
    spProvinceView.setOnClickListener(null);
    spProvinceView = null;
    spCityView.setOnClickListener(null);
    spCityView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
