/*
 * Binds an AtyZJGpMarket screen's title bar, list and four buttons to its fields. A click on
 * btn_zqjy, btn_wddd, btn_cd or btn_cx goes to the one onViewClicked method, with the clicked view
 * as argument. The plain fields are filled by required lookups, which fail on a missing id or a
 * view of the wrong type. Each button is also kept in its own View field so unbind can remove its
 * listener. unbind clears the screen's fields first, then the listeners, and may be called only
 * once.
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

public class AtyZJGpMarket_ViewBinding implements Unbinder {
  private AtyZJGpMarket target;

  private View btnZqjyView;

  private View btnWdddView;

  private View btnCdView;

  private View btnCxView;

  /**
   * Searches the whole window decor view, so setContentView must already have run on the target.
   */
  public AtyZJGpMarket_ViewBinding(AtyZJGpMarket target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyZJGpMarket_ViewBinding(final AtyZJGpMarket target, View source) {
    this.target = target;

    View view;
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tradeIbtnBack = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.rlayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", ListView.class);
    // Each button goes through the same steps: find it, cast it into the screen's field, keep the
    // raw view for unbind, then attach a listener.
    view = Utils.findRequiredView(source, R.id.btn_zqjy, "field 'btnZqjy' and method 'onViewClicked'");
    target.btnZqjy = Utils.castView(view, R.id.btn_zqjy, "field 'btnZqjy'", Button.class);
    btnZqjyView = view;
    // Every listener forwards to the same onViewClicked, so the passed view is the only thing that
    // tells the four buttons apart.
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
    AtyZJGpMarket target = this.target;
    // Throws on a repeated call, because the first call sets target to null before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.rlayoutTitleBar = null;
    target.mLvContent = null;
    target.btnZqjy = null;
    target.btnWddd = null;
    target.btnCd = null;
    target.btnCx = null;

    // Each listener is removed before its saved reference is dropped, so no button keeps a
    // listener that refers to the screen.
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
