/*
 * Connects each view field of AtyBuyContractOpenBL to its layout view by id, and sends clicks on
 * the back, address and submit buttons to onViewClicked. unbind undoes this.
 * ButterKnife.bind(this) in the activity creates this binding through the one-argument
 * constructor, which searches the window's decor view. Each required lookup throws if the id is
 * missing or the view has the wrong type, and names the field in the message. The three clickable
 * views are kept in fields so unbind can detach their listeners.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyBuyContractOpenBL_ViewBinding implements Unbinder {
  private AtyBuyContractOpenBL target;

  /**
   * Holds the back-button view so unbind can remove its click listener.
   */
  private View view7f0901fa;

  /**
   * Holds the address-picker button view so unbind can remove its click listener.
   */
  private View view7f0900ad;

  /**
   * Holds the submit button view so unbind can remove its click listener.
   */
  private View view7f0900ab;

  public AtyBuyContractOpenBL_ViewBinding(AtyBuyContractOpenBL target) {
    // The decor view is used as the search root, so any view in the activity's window can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  public AtyBuyContractOpenBL_ViewBinding(final AtyBuyContractOpenBL target, View source) {
    this.target = target;

    View view;
    // A clickable view is first fetched as a plain View so it can be stored and given a listener,
    // then cast to the field's type.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    view7f0901fa = view;
    // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive before it
    // re-enables itself on the main thread. A very fast double tap therefore reaches onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and type-checked in one step.
    target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvSetPrice = Utils.findRequiredViewAsType(source, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);
    target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_set_num, "field 'tvSetNum'", TextView.class);
    target.lvPickStore = Utils.findRequiredViewAsType(source, R.id.lv_pick_store, "field 'lvPickStore'", ListView.class);
    target.editPickPwd = Utils.findRequiredViewAsType(source, R.id.edit_pick_pwd, "field 'editPickPwd'", EditText.class);
    target.editPickCardNo = Utils.findRequiredViewAsType(source, R.id.edit_pick_card_no, "field 'editPickCardNo'", EditText.class);
    target.editPerson = Utils.findRequiredViewAsType(source, R.id.edit_person, "field 'editPerson'", EditText.class);
    target.editTel = Utils.findRequiredViewAsType(source, R.id.edit_tel, "field 'editTel'", EditText.class);
    target.layoutSelfPick = Utils.findRequiredViewAsType(source, R.id.layout_self_pick, "field 'layoutSelfPick'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_pick_address, "field 'btnPickAddress' and method 'onViewClicked'");
    target.btnPickAddress = Utils.castView(view, R.id.btn_pick_address, "field 'btnPickAddress'", Button.class);
    view7f0900ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editAgentPerson = Utils.findRequiredViewAsType(source, R.id.edit_agent_person, "field 'editAgentPerson'", EditText.class);
    target.editAgentTel = Utils.findRequiredViewAsType(source, R.id.edit_agent_tel, "field 'editAgentTel'", EditText.class);
    target.layoutAgentPick = Utils.findRequiredViewAsType(source, R.id.layout_agent_pick, "field 'layoutAgentPick'", LinearLayout.class);
    target.layoutShowOverflow = Utils.findRequiredViewAsType(source, R.id.layout_show_overflow, "field 'layoutShowOverflow'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_open_bl, "field 'btnOpenBl' and method 'onViewClicked'");
    target.btnOpenBl = Utils.castView(view, R.id.btn_open_bl, "field 'btnOpenBl'", Button.class);
    view7f0900ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbtnSelfPick = Utils.findRequiredViewAsType(source, R.id.rbtn_self_pick, "field 'rbtnSelfPick'", RadioButton.class);
    target.rbtnAgentPick = Utils.findRequiredViewAsType(source, R.id.rbtn_agent_pick, "field 'rbtnAgentPick'", RadioButton.class);
    target.editAgentAdrs = Utils.findRequiredViewAsType(source, R.id.edit_agent_adrs, "field 'editAgentAdrs'", EditText.class);
    target.rbtnTrans = Utils.findRequiredViewAsType(source, R.id.rbtn_trans, "field 'rbtnTrans'", RadioButton.class);
  }

  @Override
  public void unbind() {
    AtyBuyContractOpenBL target = this.target;
    // A second unbind throws. target is nulled right after the check, so any later call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding references to its views after unbind.
    target.ibtnBack = null;
    target.imgMarketLogo = null;
    target.txtTitle = null;
    target.topRlyt = null;
    target.tvWareId = null;
    target.tvWareName = null;
    target.tvSetPrice = null;
    target.tvSetNum = null;
    target.lvPickStore = null;
    target.editPickPwd = null;
    target.editPickCardNo = null;
    target.editPerson = null;
    target.editTel = null;
    target.layoutSelfPick = null;
    target.btnPickAddress = null;
    target.editAgentPerson = null;
    target.editAgentTel = null;
    target.layoutAgentPick = null;
    target.layoutShowOverflow = null;
    target.btnOpenBl = null;
    target.rbtnSelfPick = null;
    target.rbtnAgentPick = null;
    target.editAgentAdrs = null;
    target.rbtnTrans = null;

    // Listeners are removed from the stored views so they no longer reference the activity.
    view7f0901fa.setOnClickListener(null);
    view7f0901fa = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
    view7f0900ab.setOnClickListener(null);
    view7f0900ab = null;
  }
}
