/*
 * Wires an AtyPlaceOrderOld activity to its layout. The constructor looks up each view by id,
 * casts it and stores it in the matching activity field. It also sets debouncing click listeners
 * on five views that forward to onViewClicked or onClick. Those five views are kept here so unbind
 * can later take their listeners off. unbind nulls every activity field and clears the target
 * reference, so a second unbind throws.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.widget.CustomScrollView;

/**
 * Binds AtyPlaceOrderOld's views by id. The spec buttons and their group go to onViewClicked.
 * btn_my_order is the view of onClick's @OnClick(2131296423); R.id.btn_my_order is pinned to that
 * number.
 */
public class AtyPlaceOrderOld_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  private AtyPlaceOrderOld target;

  /**
   * Kept only so unbind can clear this view's click listener; the same holds for the other four
   * view fields.
   */
  private View viewRbMin;

  private View viewRbMid;

  private View viewRbMax;

  private View viewRgPriceType;

  private View viewBtnMyOrder;

  /**
   * Searches the decor view, so setContentView must already have run.
   */
  public AtyPlaceOrderOld_ViewBinding(AtyPlaceOrderOld target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds every annotated field from the given root view. A required view that is missing from the
   * layout, or has the wrong type, throws here.
   */
  public AtyPlaceOrderOld_ViewBinding(final AtyPlaceOrderOld target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and gets a listener.
    View view;
    // Throws IllegalStateException naming the field when the id is absent or the view is not a
    // LinearLayout.
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'mLlTitleBar'", LinearLayout.class);
    // The field miRlddle receives the view with id pbar_order_market, which must be a
    // RelativeLayout.
    target.miRlddle = Utils.findRequiredViewAsType(source, R.id.pbar_order_market, "field 'miRlddle'", RelativeLayout.class);
    target.mLLbs = Utils.findRequiredViewAsType(source, R.id.ll_bs, "field 'mLLbs'", LinearLayout.class);
    target.ivpath = Utils.findRequiredViewAsType(source, R.id.iv_path, "field 'ivpath'", ImageView.class);
    target.ivred = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'ivred'", ImageView.class);
    target.ivgreen = Utils.findRequiredViewAsType(source, R.id.iv_green, "field 'ivgreen'", ImageView.class);
    target.tvavailableMoney = Utils.findRequiredViewAsType(source, R.id.tv_availableMoney, "field 'tvavailableMoney'", TextView.class);
    target.tvprice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvprice'", TextView.class);
    // Looked up untyped first, so the same view can be cast into rbmin and also get the listener;
    // the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.rb_min, "field 'rbmin' and method 'onViewClicked'");
    target.rbmin = Utils.castView(view, R.id.rb_min, "field 'rbmin'", Button.class);
    viewRbMin = view;
    // The debouncing listener ignores further clicks until a runnable it posts to the main thread
    // has run, so a double tap within that time calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so onViewClicked can tell the three spec buttons and the group
        // apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_mid, "field 'rbmid' and method 'onViewClicked'");
    target.rbmid = Utils.castView(view, R.id.rb_mid, "field 'rbmid'", Button.class);
    viewRbMid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_max, "field 'rbmax' and method 'onViewClicked'");
    target.rbmax = Utils.castView(view, R.id.rb_max, "field 'rbmax'", Button.class);
    viewRbMax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The buy and sell buttons are only bound; no listener is set on them here.
    target.mBtnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'mBtnBuy'", Button.class);
    target.mBtnSale = Utils.findRequiredViewAsType(source, R.id.btn_sale, "field 'mBtnSale'", Button.class);
    target.tvgoodsname = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvgoodsname'", TextView.class);
    target.tvsafeMoney = Utils.findRequiredViewAsType(source, R.id.tv_safeMoney, "field 'tvsafeMoney'", TextView.class);
    target.tvrechage = Utils.findRequiredViewAsType(source, R.id.tv_rechange, "field 'tvrechage'", TextView.class);
    target.customScroll = Utils.findRequiredViewAsType(source, R.id.customScroll, "field 'customScroll'", CustomScrollView.class);
    target.mTvMyOrder = Utils.findRequiredViewAsType(source, R.id.tv_my_order, "field 'mTvMyOrder'", TextView.class);
    target.mTvTradeState = Utils.findRequiredViewAsType(source, R.id.tv_trade_state, "field 'mTvTradeState'", TextView.class);
    target.mTvTradeTime = Utils.findRequiredViewAsType(source, R.id.tv_trade_time, "field 'mTvTradeTime'", TextView.class);
    target.mTvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'mTvWareName'", TextView.class);
    // tvRight is bound to the view with id tv_set.
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tvRight'", TextView.class);
    // Both bars are bound as TextView; a layout that uses another view type there fails at bind
    // time.
    target.tv_pd_green = Utils.findRequiredViewAsType(source, R.id.pd_green, "field 'tv_pd_green'", TextView.class);
    target.tv_pd_red = Utils.findRequiredViewAsType(source, R.id.pb_red, "field 'tv_pd_red'", TextView.class);
    // The price type group gets a click listener but no field.
    view = Utils.findRequiredView(source, R.id.rg_price_type, "method 'onViewClicked'");
    viewRgPriceType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_my_order goes to onClick, not to onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_my_order, "method 'onClick'");
    viewBtnMyOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy, so the field can be cleared first while the activity can still be reached
    // below.
    AtyPlaceOrderOld target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    // Nulls each bound field so the activity no longer holds the views.
    target.mLlEmpty = null;
    target.mLlTitleBar = null;
    target.miRlddle = null;
    target.mLLbs = null;
    target.ivpath = null;
    target.ivred = null;
    target.ivgreen = null;
    target.tvavailableMoney = null;
    target.tvprice = null;
    target.rbmin = null;
    target.rbmid = null;
    target.rbmax = null;
    target.mBtnBuy = null;
    target.mBtnSale = null;
    target.tvgoodsname = null;
    target.tvsafeMoney = null;
    target.tvrechage = null;
    target.customScroll = null;
    target.mTvMyOrder = null;
    target.mTvTradeState = null;
    target.mTvTradeTime = null;
    target.mTvWareName = null;
    target.tvRight = null;
    target.tv_pd_green = null;
    target.tv_pd_red = null;

    // The listeners are removed so the views no longer hold a reference to the activity.
    viewRbMin.setOnClickListener(null);
    viewRbMin = null;
    viewRbMid.setOnClickListener(null);
    viewRbMid = null;
    viewRbMax.setOnClickListener(null);
    viewRbMax = null;
    viewRgPriceType.setOnClickListener(null);
    viewRgPriceType = null;
    viewBtnMyOrder.setOnClickListener(null);
    // After this, the binding holds no views and no activity, and it cannot be used again.
    viewBtnMyOrder = null;
  }
}
