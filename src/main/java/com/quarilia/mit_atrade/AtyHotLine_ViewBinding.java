/*
 * Binds AtyHotLine's ten view fields from a root view and wires three click targets: the back
 * button to clicked(), and both the phone text and the phone button to call(). unbind nulls the
 * fields, removes the three listeners and makes the binder unusable. The one-argument constructor
 * takes the activity's decor view as the root.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AtyHotLine_ViewBinding implements Unbinder {
  private AtyHotLine target;

  /**
   * These three views are held so that unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View ibtnBackView;

  private View tvPhoneView;

  private View btnPhoneView;

  public AtyHotLine_ViewBinding(AtyHotLine target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyHotLine_ViewBinding(final AtyHotLine target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'mIbtnBack' and method 'clicked'");
    target.mIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    ibtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The tv_phone view is both stored in tvPhone and given a listener, so tapping the number text
    // behaves the same as the phone button.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'call'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    tvPhoneView = view;
    // Debouncing drops a rapid second tap, so call() is not run twice, which would open the dialer
    // twice or start two fetches while no hotline is loaded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_phone, "field 'btnPhone' and method 'call'");
    target.btnPhone = Utils.castView(view, R.id.btn_phone, "field 'btnPhone'", Button.class);
    btnPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
  }

  @Override
  public void unbind() {
    AtyHotLine target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of nulling fields on an activity
    // that is already released.
    this.target = null;

    target.mIbtnBack = null;
    target.mTvTitle = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;
    target.tvDesc = null;
    target.tvPhone = null;
    target.tvWechat = null;
    target.tvAddress = null;
    target.tvCurrentVersion = null;
    target.btnPhone = null;

    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
    btnPhoneView.setOnClickListener(null);
    btnPhoneView = null;
  }
}
