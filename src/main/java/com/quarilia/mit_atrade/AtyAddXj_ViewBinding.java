/*
 * Binds the AtyAddXj screen's views from a root view into the activity's fields, and sends clicks
 * on fourteen of them to the activity's single onViewClicked method; unbind later undoes all of
 * it. The constructor looks up each id once and assigns the view to its matching field on the
 * target. For click-bound views it also keeps its own reference, so the listener can be removed
 * later. unbind may run only once: it clears its link to the target first, then nulls every target
 * field, then detaches each stored listener. Because every click goes to the same method, the
 * activity tells the views apart by id.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.trapattern.common.LastInputEditText;

/**
 * Holds the bound activity until unbind. It also keeps one View per click-bound id, so each
 * listener can be removed without looking the view up again.
 */
public class AtyAddXj_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a second call.
   */
  private AtyAddXj target;

  /**
   * Each of these mirrors a click-bound view on the target. They are kept separately because
   * unbind nulls the target's fields before it detaches the listeners.
   */
  private View tradeIbtnBackView;
  private View llChooseSpView;
  private View llChooseMmView;
  private View ivPriceDecView;
  private View ivPricePlusView;
  private View ivNumDecView;
  private View ivNumPlusView;
  private View llChoosePpView;
  private View llChooseDjView;
  private View llChooseGgView;
  private View llChooseJhdView;
  private View llChooseJhrqView;
  private View llChooseSccjView;
  private View btnSubmitView;

  /**
   * Searches the activity's whole window, so it finds the views only after the activity's content
   * view has been set; before that, the first required lookup fails.
   */
  public AtyAddXj_ViewBinding(AtyAddXj target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws an exception carrying the quoted description if the id is missing
   * from source or the view has the wrong type. A layout edit that drops or retypes one of these
   * ids therefore fails here, when binding runs, rather than leaving a null field.
   */
  public AtyAddXj_ViewBinding(final AtyAddXj target, View source) {
    this.target = target;

    // Reused for every click-bound view; it holds the raw view between the lookup, the cast and
    // the listener registration.
    View view;
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // The description names both a field and a method because this view feeds both; the cast below
    // then checks that it is an ImageButton.
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    tradeIbtnBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled
    // by the main loop, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls this same method and passes itself, so the activity must
        // switch on p0's id.
        target.onViewClicked(p0);
      }
    });
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.rlayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
    target.tvSp = Utils.findRequiredViewAsType(source, R.id.tv_sp, "field 'tvSp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_sp, "field 'llChooseSp' and method 'onViewClicked'");
    target.llChooseSp = Utils.castView(view, R.id.ll_choose_sp, "field 'llChooseSp'", LinearLayout.class);
    llChooseSpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMm = Utils.findRequiredViewAsType(source, R.id.tv_mm, "field 'tvMm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_mm, "field 'llChooseMm' and method 'onViewClicked'");
    target.llChooseMm = Utils.castView(view, R.id.ll_choose_mm, "field 'llChooseMm'", LinearLayout.class);
    llChooseMmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_price_dec, "field 'ivPriceDec' and method 'onViewClicked'");
    target.ivPriceDec = Utils.castView(view, R.id.iv_price_dec, "field 'ivPriceDec'", ImageView.class);
    ivPriceDecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The price and quantity inputs are typed as LastInputEditText, so a plain EditText under this
    // id makes the type-checked lookup throw.
    target.edtPriceCount = Utils.findRequiredViewAsType(source, R.id.edt_price_count, "field 'edtPriceCount'", LastInputEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_price_plus, "field 'ivPricePlus' and method 'onViewClicked'");
    target.ivPricePlus = Utils.castView(view, R.id.iv_price_plus, "field 'ivPricePlus'", ImageView.class);
    ivPricePlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_num_dec, "field 'ivNumDec' and method 'onViewClicked'");
    target.ivNumDec = Utils.castView(view, R.id.iv_num_dec, "field 'ivNumDec'", ImageView.class);
    ivNumDecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtNumCount = Utils.findRequiredViewAsType(source, R.id.edt_num_count, "field 'edtNumCount'", LastInputEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_num_plus, "field 'ivNumPlus' and method 'onViewClicked'");
    target.ivNumPlus = Utils.castView(view, R.id.iv_num_plus, "field 'ivNumPlus'", ImageView.class);
    ivNumPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPp = Utils.findRequiredViewAsType(source, R.id.tv_pp, "field 'tvPp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_pp, "field 'llChoosePp' and method 'onViewClicked'");
    target.llChoosePp = Utils.castView(view, R.id.ll_choose_pp, "field 'llChoosePp'", LinearLayout.class);
    llChoosePpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDj = Utils.findRequiredViewAsType(source, R.id.tv_dj, "field 'tvDj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_dj, "field 'llChooseDj' and method 'onViewClicked'");
    target.llChooseDj = Utils.castView(view, R.id.ll_choose_dj, "field 'llChooseDj'", LinearLayout.class);
    llChooseDjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGg = Utils.findRequiredViewAsType(source, R.id.tv_gg, "field 'tvGg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_gg, "field 'llChooseGg' and method 'onViewClicked'");
    target.llChooseGg = Utils.castView(view, R.id.ll_choose_gg, "field 'llChooseGg'", LinearLayout.class);
    llChooseGgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvJhd = Utils.findRequiredViewAsType(source, R.id.tv_jhd, "field 'tvJhd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_jhd, "field 'llChooseJhd' and method 'onViewClicked'");
    target.llChooseJhd = Utils.castView(view, R.id.ll_choose_jhd, "field 'llChooseJhd'", LinearLayout.class);
    llChooseJhdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvJhrq = Utils.findRequiredViewAsType(source, R.id.tv_jhrq, "field 'tvJhrq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_jhrq, "field 'llChooseJhrq' and method 'onViewClicked'");
    target.llChooseJhrq = Utils.castView(view, R.id.ll_choose_jhrq, "field 'llChooseJhrq'", LinearLayout.class);
    llChooseJhrqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSccj = Utils.findRequiredViewAsType(source, R.id.tv_sccj, "field 'tvSccj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_sccj, "field 'llChooseSccj' and method 'onViewClicked'");
    target.llChooseSccj = Utils.castView(view, R.id.ll_choose_sccj, "field 'llChooseSccj'", LinearLayout.class);
    llChooseSccjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Submit shares the same debounced path as the other targets, so two taps in quick succession
    // produce one onViewClicked call.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three price labels are bound last and get no listener; this class only assigns them.
    target.tvLowPrice = Utils.findRequiredViewAsType(source, R.id.tv_low_price, "field 'tvLowPrice'", TextView.class);
    target.tvUpPrice = Utils.findRequiredViewAsType(source, R.id.tv_up_price, "field 'tvUpPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, so the nulling below still reaches the
    // activity while any later call sees null and throws.
    AtyAddXj target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the views be collected even if the activity object outlives its
    // layout; activity code that reads these fields after unbind gets null.
    target.llEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.tvFb = null;
    target.topRlyt = null;
    target.rlayoutTitleBar = null;
    target.tvSp = null;
    target.llChooseSp = null;
    target.tvMm = null;
    target.llChooseMm = null;
    target.ivPriceDec = null;
    target.edtPriceCount = null;
    target.ivPricePlus = null;
    target.ivNumDec = null;
    target.edtNumCount = null;
    target.ivNumPlus = null;
    target.tvPp = null;
    target.llChoosePp = null;
    target.tvDj = null;
    target.llChooseDj = null;
    target.tvGg = null;
    target.llChooseGg = null;
    target.tvJhd = null;
    target.llChooseJhd = null;
    target.tvJhrq = null;
    target.llChooseJhrq = null;
    target.tvSccj = null;
    target.llChooseSccj = null;
    target.btnSubmit = null;
    target.tvLowPrice = null;
    target.tvUpPrice = null;
    target.tvPrice = null;

    // Each removed listener captured target, so detaching it stops clicks reaching the activity
    // and drops that reference. These fields are non-null here because the constructor either set
    // all of them or threw before the binding was returned.
    tradeIbtnBackView.setOnClickListener(null);
    tradeIbtnBackView = null;
    llChooseSpView.setOnClickListener(null);
    llChooseSpView = null;
    llChooseMmView.setOnClickListener(null);
    llChooseMmView = null;
    ivPriceDecView.setOnClickListener(null);
    ivPriceDecView = null;
    ivPricePlusView.setOnClickListener(null);
    ivPricePlusView = null;
    ivNumDecView.setOnClickListener(null);
    ivNumDecView = null;
    ivNumPlusView.setOnClickListener(null);
    ivNumPlusView = null;
    llChoosePpView.setOnClickListener(null);
    llChoosePpView = null;
    llChooseDjView.setOnClickListener(null);
    llChooseDjView = null;
    llChooseGgView.setOnClickListener(null);
    llChooseGgView = null;
    llChooseJhdView.setOnClickListener(null);
    llChooseJhdView = null;
    llChooseJhrqView.setOnClickListener(null);
    llChooseJhrqView = null;
    llChooseSccjView.setOnClickListener(null);
    llChooseSccjView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
