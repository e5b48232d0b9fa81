/*
 * Connects the activity's view fields and its click handler to the views of its layout. The
 * constructor looks up each view by id; ButterKnife's required lookups fail with the given
 * description if a view is missing or has another type. Clicks on the confirm and back buttons are
 * routed to onViewClicked through debouncing listeners. unbind reverses all of this: it nulls
 * every bound field, detaches both listeners and marks the binding as cleared, so it can run only
 * once.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtySellContractConfirmPrepare_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get set. It is null after unbind, which is how a second unbind call is
   * detected.
   */
  private AtySellContractConfirmPrepare target;

  /**
   * Kept so unbind can remove the click listener after the activity's matching field has been
   * nulled.
   */
  private View btnConfirmPickingView;

  private View buyContractPickingBackView;

  /**
   * Searches from the window's decor view, so it must run after setContentView has installed the
   * layout.
   */
  public AtySellContractConfirmPrepare_ViewBinding(AtySellContractConfirmPrepare target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtySellContractConfirmPrepare_ViewBinding(final AtySellContractConfirmPrepare target,
      View source) {
    this.target = target;

    target.rgPicking = Utils.findRequiredViewAsType(source, R.id.rg_picking, "field 'rgPicking'", RadioGroup.class);
    target.lvPicking = Utils.findRequiredViewAsType(source, R.id.lv_picking, "field 'lvPicking'", ListView.class);
    View view;
    // One lookup serves both as the field value and as the click target for the button.
    view = Utils.findRequiredView(source, R.id.btn_confirm_picking, "field 'btnConfirmPicking' and method 'onViewClicked'");
    target.btnConfirmPicking = Utils.castView(view, R.id.btn_confirm_picking, "field 'btnConfirmPicking'", Button.class);
    btnConfirmPickingView = view;
    // The debouncing listener ignores a further click that arrives before the first has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_contract_picking_back, "field 'buyContractPickingBack' and method 'onViewClicked'");
    target.buyContractPickingBack = Utils.castView(view, R.id.buy_contract_picking_back, "field 'buyContractPickingBack'", ImageButton.class);
    buyContractPickingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvSetPrice = Utils.findRequiredViewAsType(source, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);
    target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_set_num, "field 'tvSetNum'", TextView.class);
    target.buyContractPickingTitle = Utils.findRequiredViewAsType(source, R.id.buy_contract_picking_title, "field 'buyContractPickingTitle'", TextView.class);
    target.tradeMoreTopLayout = Utils.findRequiredViewAsType(source, R.id.trade_more_top_layout, "field 'tradeMoreTopLayout'", RelativeLayout.class);
    target.layoutListHeader = Utils.findRequiredViewAsType(source, R.id.layout_list_header, "field 'layoutListHeader'", LinearLayout.class);
    target.etPrepareNum = Utils.findRequiredViewAsType(source, R.id.et_prepare_num, "field 'etPrepareNum'", EditText.class);
    target.llPrepareNum = Utils.findRequiredViewAsType(source, R.id.ll_prepare_num, "field 'llPrepareNum'", LinearLayout.class);
    target.spinDistributionWay = Utils.findRequiredViewAsType(source, R.id.spin_distribution_way, "field 'spinDistributionWay'", Spinner.class);
  }

  @Override
  public void unbind() {
    AtySellContractConfirmPrepare target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgPicking = null;
    target.lvPicking = null;
    target.btnConfirmPicking = null;
    target.buyContractPickingBack = null;
    target.tvWareId = null;
    target.tvWareName = null;
    target.tvSetPrice = null;
    target.tvSetNum = null;
    target.buyContractPickingTitle = null;
    target.tradeMoreTopLayout = null;
    target.layoutListHeader = null;
    target.etPrepareNum = null;
    target.llPrepareNum = null;
    target.spinDistributionWay = null;

    // Listeners are removed through the saved view references, since the activity's button fields
    // were already cleared above.
    btnConfirmPickingView.setOnClickListener(null);
    btnConfirmPickingView = null;
    buyContractPickingBackView.setOnClickListener(null);
    buyContractPickingBackView = null;
  }
}
