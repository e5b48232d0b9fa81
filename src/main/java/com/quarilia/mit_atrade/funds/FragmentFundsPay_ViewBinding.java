/*
 * Carries out FragmentFundsPay's @BindView and @OnClick annotations through ButterKnife. The
 * constructor looks up each annotated view in the inflated layout, assigns it to the fragment's
 * field, and sends clicks on the four copy icons to onViewClicked. unbind reverses this by setting
 * those fields to null and detaching the click listeners, and it may run only once.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class FragmentFundsPay_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields; set to null once unbinding is done.
   */
  private FragmentFundsPay target;

  /**
   * The four icon views are kept so unbind can detach their listeners without looking them up
   * again.
   */
  private View view2131296862;
  private View view2131296863;
  private View view2131296844;
  private View view2131296843;

  public FragmentFundsPay_ViewBinding(final FragmentFundsPay target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or has
    // another view type, so the layout must contain every bound id.
    target.llBenhang = Utils.findRequiredViewAsType(source, R.id.ll_benhang, "field 'llBenhang'", LinearLayout.class);
    target.tvSkzh = Utils.findRequiredViewAsType(source, R.id.tv_skzh, "field 'tvSkzh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_skzh, "field 'ivSkzh' and method 'onViewClicked'");
    target.ivSkzh = Utils.castView(view, R.id.iv_skzh, "field 'ivSkzh'", ImageView.class);
    view2131296862 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap copies and shows a
    // toast once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSkzhh = Utils.findRequiredViewAsType(source, R.id.tv_skzhh, "field 'tvSkzhh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_skzhh, "field 'ivSkzhh' and method 'onViewClicked'");
    target.ivSkzhh = Utils.castView(view, R.id.iv_skzhh, "field 'ivSkzhh'", ImageView.class);
    view2131296863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvKhhlhh = Utils.findRequiredViewAsType(source, R.id.tv_khhlhh, "field 'tvKhhlhh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_khhlhh, "field 'ivKhhlhh' and method 'onViewClicked'");
    target.ivKhhlhh = Utils.castView(view, R.id.iv_khhlhh, "field 'ivKhhlhh'", ImageView.class);
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvKhzhdz = Utils.findRequiredViewAsType(source, R.id.tv_khzhdz, "field 'tvKhzhdz'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_khzhdz, "field 'ivKhzhdz' and method 'onViewClicked'");
    target.ivKhzhdz = Utils.castView(view, R.id.iv_khzhdz, "field 'ivKhzhdz'", ImageView.class);
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTahang = Utils.findRequiredViewAsType(source, R.id.ll_tahang, "field 'llTahang'", LinearLayout.class);
    target.llTishi = Utils.findRequiredViewAsType(source, R.id.ll_tishi, "field 'llTishi'", LinearLayout.class);
    target.tvTishi = Utils.findRequiredViewAsType(source, R.id.tv_tishi, "field 'tvTishi'", TextView.class);
    target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
  }

  @Override
  public void unbind() {
    FragmentFundsPay target = this.target;
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These null assignments are what the fragment's null checks guard against when a task
    // finishes after onDestroyView.
    target.llBenhang = null;
    target.tvSkzh = null;
    target.ivSkzh = null;
    target.tvSkzhh = null;
    target.ivSkzhh = null;
    target.tvKhhlhh = null;
    target.ivKhhlhh = null;
    target.tvKhzhdz = null;
    target.ivKhzhdz = null;
    target.llTahang = null;
    target.llTishi = null;
    target.tvTishi = null;
    target.ivBank = null;

    // Removing the listeners ensures the icon views no longer call back into the fragment.
    view2131296862.setOnClickListener(null);
    view2131296862 = null;
    view2131296863.setOnClickListener(null);
    view2131296863 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
  }
}
