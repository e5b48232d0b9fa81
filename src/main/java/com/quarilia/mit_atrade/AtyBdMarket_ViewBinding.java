/*
 * Connects the views of the AtyBdMarket screen to the activity's fields with ButterKnife. It
 * routes clicks from four buttons (btnZqjy, btnWddd, btnCd and btnCx) to the activity's
 * onViewClicked. The constructor resolves each required id under the given root view and casts it
 * to the field's type. The four clickable views are also stored in this object, so unbind can
 * detach their listeners after it clears the target's fields; calling unbind a second time throws.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AtyBdMarket_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as used up.
   */
  private AtyBdMarket target;

  /**
   * Holds the button's view only so its listener can be cleared in unbind. The next three fields
   * do the same for their buttons.
   */
  private View btnZqjyView;

  private View btnWdddView;

  private View btnCdView;

  private View btnCxView;

  public AtyBdMarket_ViewBinding(AtyBdMarket target) {
    // Searches from the window's decor view, so the activity's layout must be set before this is
    // constructed.
    this(target, target.getWindow().getDecorView());
  }

  public AtyBdMarket_ViewBinding(final AtyBdMarket target, View source) {
    this.target = target;

    View view;
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // The back button gets no click listener in this binding. It is only stored on the target.
    target.tradeIbtnBack = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.rlayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
    // Only the list itself is bound here. Filling it is left to the activity.
    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", ListView.class);
    // A failed lookup or cast throws, and the message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_zqjy, "field 'btnZqjy' and method 'onViewClicked'");
    target.btnZqjy = Utils.castView(view, R.id.btn_zqjy, "field 'btnZqjy'", Button.class);
    btnZqjyView = view;
    // Every button forwards the tapped view to the same onViewClicked method, and the debouncing
    // collapses rapid repeat taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wddd, "field 'btnWddd' and method 'onViewClicked'");
    target.btnWddd = Utils.castView(view, R.id.btn_wddd, "field 'btnWddd'", Button.class);
    btnWdddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cd, "field 'btnCd' and method 'onViewClicked'");
    target.btnCd = Utils.castView(view, R.id.btn_cd, "field 'btnCd'", Button.class);
    btnCdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cx, "field 'btnCx' and method 'onViewClicked'");
    target.btnCx = Utils.castView(view, R.id.btn_cx, "field 'btnCx'", Button.class);
    btnCxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AtyBdMarket target = this.target;
    // Guards against a double unbind, which would otherwise fail on the nulled view references
    // further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.topRlyt = null;
    target.rlayoutTitleBar = null;
    target.mLvContent = null;
    target.btnZqjy = null;
    target.btnWddd = null;
    target.btnCd = null;
    target.btnCx = null;

    // Removing the listeners releases their captured reference to target, so the views no longer
    // keep the activity alive.
    btnZqjyView.setOnClickListener(null);
    btnZqjyView = null;
    btnWdddView.setOnClickListener(null);
    btnWdddView = null;
    btnCdView.setOnClickListener(null);
    btnCdView = null;
    btnCxView.setOnClickListener(null);
    btnCxView = null;
  }
}
