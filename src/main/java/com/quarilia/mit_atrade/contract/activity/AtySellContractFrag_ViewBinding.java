/*
 * Binds the activity's six header, tab and pager views by id and sends clicks on both header image
 * buttons to onViewClicked. The constructor fills the fields in place. unbind clears them and
 * detaches the two click listeners, and may run only once.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.google.android.material.tabs.TabLayout;

public class AtySellContractFrag_ViewBinding implements Unbinder {
  private AtySellContractFrag target;

  private View view7f0901fe;

  private View view7f0901ff;

  public AtySellContractFrag_ViewBinding(AtySellContractFrag target) {
    // Searches the window's decor view, so the activity's layout must already be in place when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AtySellContractFrag_ViewBinding(final AtySellContractFrag target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, with a message naming the field and the click
    // handler.
    view = Utils.findRequiredView(source, R.id.ibtn_seller_contract_back, "field 'ibtnSellerContractBack' and method 'onViewClicked'");
    target.ibtnSellerContractBack = Utils.castView(view, R.id.ibtn_seller_contract_back, "field 'ibtnSellerContractBack'", ImageButton.class);
    // Kept only so unbind can remove this button's listener.
    view7f0901fe = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSellerContractTitle = Utils.findRequiredViewAsType(source, R.id.tv_seller_contract_title, "field 'tvSellerContractTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_seller_contract_more, "field 'ibtnSellerContractMore' and method 'onViewClicked'");
    target.ibtnSellerContractMore = Utils.castView(view, R.id.ibtn_seller_contract_more, "field 'ibtnSellerContractMore'", ImageButton.class);
    view7f0901ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sellerContractLayout = Utils.findRequiredViewAsType(source, R.id.seller_contract_layout, "field 'sellerContractLayout'", RelativeLayout.class);
    target.tlSellerContractTab = Utils.findRequiredViewAsType(source, R.id.tl_seller_contract_tab, "field 'tlSellerContractTab'", TabLayout.class);
    target.vpSellerContractContent = Utils.findRequiredViewAsType(source, R.id.vp_seller_contract_content, "field 'vpSellerContractContent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AtySellContractFrag target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnSellerContractBack = null;
    target.tvSellerContractTitle = null;
    target.ibtnSellerContractMore = null;
    target.sellerContractLayout = null;
    target.tlSellerContractTab = null;
    target.vpSellerContractContent = null;

    view7f0901fe.setOnClickListener(null);
    view7f0901fe = null;
    view7f0901ff.setOnClickListener(null);
    view7f0901ff = null;
  }
}
