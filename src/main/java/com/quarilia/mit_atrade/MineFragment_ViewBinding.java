/*
 * Binds the profile screen's views from an inflated layout into a MineFragment and releases them
 * again. The constructor assigns typed fields for the wallet, account, password, settings and
 * related rows. It also attaches one debouncing click listener to the personal info row, which
 * forwards to the fragment's onClick. unbind may be called once; it nulls each of those fields and
 * removes that listener.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a later unbind call sees this and throws.
   */
  private MineFragment target;

  /**
   * The personal info row has no field on the fragment; this reference exists only so that unbind
   * can remove its listener.
   */
  private View rlPersonalInfoClickView;

  /**
   * Any id missing from source, or bound to the wrong view type, throws IllegalStateException with
   * a message naming the quoted field or method; fields assigned before the failure stay set.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.mLlMyWallet = Utils.findRequiredViewAsType(source, R.id.rl_my_wallet, "field 'mLlMyWallet'", RelativeLayout.class);
    target.mLlBankSign = Utils.findRequiredViewAsType(source, R.id.rl_bank_sign, "field 'mLlBankSign'", RelativeLayout.class);
    target.mLlContractCenter = Utils.findRequiredViewAsType(source, R.id.rl_contract_center, "field 'mLlContractCenter'", RelativeLayout.class);
    target.mTvMyBalance = Utils.findRequiredViewAsType(source, R.id.tv_my_balance, "field 'mTvMyBalance'", TextView.class);
    target.mLlInMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'mLlInMoney'", LinearLayout.class);
    target.mRlMyStock = Utils.findRequiredViewAsType(source, R.id.rl_my_stock, "field 'mRlMyStock'", RelativeLayout.class);
    // mRlMyOrder is bound to R.id.ll_my_order as a LinearLayout, so if the layout changes that
    // view's type, the cast here must change with it.
    target.mRlMyOrder = Utils.findRequiredViewAsType(source, R.id.ll_my_order, "field 'mRlMyOrder'", LinearLayout.class);
    target.mRlAddressManage = Utils.findRequiredViewAsType(source, R.id.rl_address_manage, "field 'mRlAddressManage'", RelativeLayout.class);
    target.rlResetPwd = Utils.findRequiredViewAsType(source, R.id.rl_reset_pwd, "field 'rlResetPwd'", RelativeLayout.class);
    target.rlResetFundsPwd = Utils.findRequiredViewAsType(source, R.id.rl_reset_funds_pwd, "field 'rlResetFundsPwd'", RelativeLayout.class);
    target.mRlAbout = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'mRlAbout'", RelativeLayout.class);
    target.mRlSetting = Utils.findRequiredViewAsType(source, R.id.rl_set, "field 'mRlSetting'", RelativeLayout.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.ll_my_withdrawal = Utils.findRequiredViewAsType(source, R.id.ll_my_withdrawal, "field 'll_my_withdrawal'", LinearLayout.class);
    target.mIvSet = Utils.findRequiredViewAsType(source, R.id.iv_set, "field 'mIvSet'", ImageView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mTvOpenAccount = Utils.findRequiredViewAsType(source, R.id.tv_open_account, "field 'mTvOpenAccount'", TextView.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.mTvSafe = Utils.findRequiredViewAsType(source, R.id.tv_safe, "field 'mTvSafe'", TextView.class);
    View view;
    // Only this row is click-bound here; the other rows are bound as fields only, so their clicks
    // are not routed to onClick by this binding.
    view = Utils.findRequiredView(source, R.id.rl_personal_info, "method 'onClick'");
    rlPersonalInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debouncing listener drops taps that arrive before the previous click has been
        // handled, so a quick double tap does not run onClick twice.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // target is cleared before any field is touched, so a repeated call fails at once instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlMyWallet = null;
    target.mLlBankSign = null;
    target.mLlContractCenter = null;
    target.mTvMyBalance = null;
    target.mLlInMoney = null;
    target.mRlMyStock = null;
    target.mRlMyOrder = null;
    target.mRlAddressManage = null;
    target.rlResetPwd = null;
    target.rlResetFundsPwd = null;
    target.mRlAbout = null;
    target.mRlSetting = null;
    target.mTvAccount = null;
    target.ll_my_withdrawal = null;
    target.mIvSet = null;
    target.mLlEmpty = null;
    target.mTvOpenAccount = null;
    target.mLlTitleBar = null;
    target.tvLogout = null;
    target.mTvSafe = null;

    // Removing the listener detaches the anonymous class, which holds the fragment, from the view.
    rlPersonalInfoClickView.setOnClickListener(null);
    rlPersonalInfoClickView = null;
  }
}
