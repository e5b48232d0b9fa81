/*
 * Binds the home screen's views from an inflated layout into a HomeFragment, wires up its
 * clickable views, and can undo all of it later. The constructor looks up each id in source and
 * assigns a typed field on the fragment. It also attaches debouncing click listeners that all
 * forward to the fragment's single onViewClicked method, and keeps each clicked view in a private
 * field. unbind may be called at most once after construction: it nulls the fragment's fields,
 * removes every listener through those saved views, and drops its own references.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.commons.widget.CustomTextView;
import com.quarilia.mit_atrade.commons.widget.WidgetGridView;
import com.quarilia.mit_atrade.commons.widget.XCircleIndicator;
import com.quarilia.mit_atrade.third.autoscrollviewpager.AutoScrollViewPager;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

/**
 * Implements Butter Knife's Unbinder so the fragment can hold this object and release the bindings
 * when its view is torn down.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; it is set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private HomeFragment target;

  /**
   * Views that were given a click listener, kept only so unbind can remove it; the last three (gp,
   * xj, zq) have no matching field on the fragment.
   */
  private View moreOrderClickView;
  private View moreGoodsClickView;
  private View moreRecommendClickView;
  private View serviceHotlineClickView;
  private View moreCommodityClickView;
  private View zjgpClickView;
  private View gpClickView;
  private View xjClickView;
  private View zqClickView;

  /**
   * Each lookup throws IllegalStateException when the id is missing from source or the view has
   * the wrong type, and the quoted description names the field or method in the message. Fields
   * are assigned in order, so a failure part way through leaves the earlier fields set on the
   * fragment.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marquee_view, "field 'marqueeView'", CustomTextView.class);
    target.gvMenuList = Utils.findRequiredViewAsType(source, R.id.gv_menu_list, "field 'gvMenuList'", WidgetGridView.class);
    // Reused for every view that needs both a field and a listener: it is found once as a plain
    // View, cast separately for the field, then given the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_more_order, "field 'tvMoreOrder' and method 'onViewClicked'");
    target.tvMoreOrder = Utils.castView(view, R.id.tv_more_order, "field 'tvMoreOrder'", TextView.class);
    moreOrderClickView = view;
    // The debouncing listener suppresses clicks that arrive while a previous click is still
    // pending, so a burst of rapid taps does not call onViewClicked repeatedly; the anonymous
    // class captures the final target parameter, not this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click in this binding goes to the same method, so onViewClicked has to tell the
        // views apart by the id of p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_goods, "field 'tvMoreGoods' and method 'onViewClicked'");
    target.tvMoreGoods = Utils.castView(view, R.id.tv_more_goods, "field 'tvMoreGoods'", TextView.class);
    moreGoodsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCommodity = Utils.findRequiredViewAsType(source, R.id.ll_commodity, "field 'llCommodity'", RelativeLayout.class);
    target.llTabTopView = Utils.findRequiredViewAsType(source, R.id.ll_tabTopView, "field 'llTabTopView'", LinearLayout.class);
    target.lvCjmx = Utils.findRequiredViewAsType(source, R.id.lv_cjmx, "field 'lvCjmx'", PullToRefreshListView.class);
    target.lvSpxx = Utils.findRequiredViewAsType(source, R.id.lv_spxx, "field 'lvSpxx'", PullToRefreshListView.class);
    target.autoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'autoScrollViewPager'", AutoScrollViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.xCircleIndicator, "field 'indicator'", XCircleIndicator.class);
    target.flayoutAdNews = Utils.findRequiredViewAsType(source, R.id.flayout_ad_news, "field 'flayoutAdNews'", RelativeLayout.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    target.rlremmmend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'rlremmmend'", RelativeLayout.class);
    target.rlOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'rlOrder'", RelativeLayout.class);
    target.rlGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'rlGoods'", RelativeLayout.class);
    target.mGvOrder = Utils.findRequiredViewAsType(source, R.id.gv_order, "field 'mGvOrder'", WidgetGridView.class);
    target.mGoods = Utils.findRequiredViewAsType(source, R.id.gv_goods, "field 'mGoods'", WidgetGridView.class);
    // The field name and the id differ here: tvMoreRecommend is bound to R.id.tv_more.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMoreRecommend' and method 'onViewClicked'");
    target.tvMoreRecommend = Utils.castView(view, R.id.tv_more, "field 'tvMoreRecommend'", TextView.class);
    moreRecommendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.frcontainer = Utils.findRequiredViewAsType(source, R.id.fr_container, "field 'frcontainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_service_hotline, "field 'ivService' and method 'onViewClicked'");
    // The tv_service_hotline view is cast to ImageView, so the layout must declare an ImageView or
    // a subclass under that id, or the cast throws during binding.
    target.ivService = Utils.castView(view, R.id.tv_service_hotline, "field 'ivService'", ImageView.class);
    serviceHotlineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_commodity, "field 'tv_more_commodity' and method 'onViewClicked'");
    target.tv_more_commodity = Utils.castView(view, R.id.tv_more_commodity, "field 'tv_more_commodity'", TextView.class);
    moreCommodityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zjgp, "field 'rl_zjgp' and method 'onViewClicked'");
    // rl_zjgp is stored as a plain View with no cast, so any view type under that id is accepted.
    target.rl_zjgp = view;
    zjgpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGvCommodity = Utils.findRequiredViewAsType(source, R.id.gv_commodity, "field 'mGvCommodity'", GridView.class);
    // ibtn_gp, ibtn_xj and ibtn_zq are only click targets; the fragment gets no field for them,
    // and their views are kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.ibtn_gp, "method 'onViewClicked'");
    gpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_xj, "method 'onViewClicked'");
    xjClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_zq, "method 'onViewClicked'");
    zqClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The order matters: target is copied to a local and this.target is cleared first, so a repeated
   * call throws IllegalStateException before any field is touched.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment holds no views once its view
    // hierarchy is gone.
    target.tvTitle = null;
    target.marqueeView = null;
    target.gvMenuList = null;
    target.tvMoreOrder = null;
    target.tvMoreGoods = null;
    target.llCommodity = null;
    target.llTabTopView = null;
    target.lvCjmx = null;
    target.lvSpxx = null;
    target.autoScrollViewPager = null;
    target.indicator = null;
    target.flayoutAdNews = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;
    target.rlremmmend = null;
    target.rlOrder = null;
    target.rlGoods = null;
    target.mGvOrder = null;
    target.mGoods = null;
    target.tvMoreRecommend = null;
    target.frcontainer = null;
    target.ivService = null;
    target.tv_more_commodity = null;
    target.rl_zjgp = null;
    target.mGvCommodity = null;

    // Removing each listener detaches the anonymous listener, which holds the fragment, from the
    // view; nulling the saved view then drops this binding's own reference to it.
    moreOrderClickView.setOnClickListener(null);
    moreOrderClickView = null;
    moreGoodsClickView.setOnClickListener(null);
    moreGoodsClickView = null;
    moreRecommendClickView.setOnClickListener(null);
    moreRecommendClickView = null;
    serviceHotlineClickView.setOnClickListener(null);
    serviceHotlineClickView = null;
    moreCommodityClickView.setOnClickListener(null);
    moreCommodityClickView = null;
    zjgpClickView.setOnClickListener(null);
    zjgpClickView = null;
    gpClickView.setOnClickListener(null);
    gpClickView = null;
    xjClickView.setOnClickListener(null);
    xjClickView = null;
    zqClickView.setOnClickListener(null);
    zqClickView = null;
  }
}
