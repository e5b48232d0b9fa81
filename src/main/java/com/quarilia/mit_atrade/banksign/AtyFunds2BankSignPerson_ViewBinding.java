/*
 * Finds each annotated view of AtyFunds2BankSignPerson inside a source view, casts it to its field
 * type and assigns it to the activity. It also wires the back and register buttons to
 * onViewClicked through debouncing click listeners. unbind reverses this: it nulls every assigned
 * field and detaches both listeners, and it may run only once.
 */
package com.quarilia.mit_atrade.banksign;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyFunds2BankSignPerson_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there relies on this to reject a second call.
   */
  private AtyFunds2BankSignPerson target;

  /**
   * Both button views are kept so that unbind can remove their click listeners.
   */
  private View tradeIbtnBackView;
  private View tradeBtnRegView;

  /**
   * Binds against the window's decor view, so the activity must have called setContentView first,
   * as onCreate does before ButterKnife.bind.
   */
  public AtyFunds2BankSignPerson_ViewBinding(AtyFunds2BankSignPerson target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyFunds2BankSignPerson_ViewBinding(final AtyFunds2BankSignPerson target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the inflated layout or the view has
    // another type. The description string names the field in that error.
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    tradeIbtnBackView = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // reset, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.edCardNumber = Utils.findRequiredViewAsType(source, R.id.ed_card_number, "field 'edCardNumber'", TextView.class);
    target.cbGd = Utils.findRequiredViewAsType(source, R.id.cb_gd, "field 'cbGd'", CheckBox.class);
    target.checkother = Utils.findRequiredViewAsType(source, R.id.cb_other, "field 'checkother'", CheckBox.class);
    target.tvBankNumber = Utils.findRequiredViewAsType(source, R.id.tv_bank_number, "field 'tvBankNumber'", TextView.class);
    target.edCardAccount = Utils.findRequiredViewAsType(source, R.id.ed_card_account, "field 'edCardAccount'", EditText.class);
    target.etOpenBank = Utils.findRequiredViewAsType(source, R.id.ed_open_bank, "field 'etOpenBank'", EditText.class);
    target.etBranchId = Utils.findRequiredViewAsType(source, R.id.et_bank_branch_id, "field 'etBranchId'", EditText.class);
    target.edFundsPwd = Utils.findRequiredViewAsType(source, R.id.ed_funds_pwd, "field 'edFundsPwd'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The register button gets the same debounced handler as the back button. onViewClicked tells
    // the two apart by view id.
    view = Utils.findRequiredView(source, R.id.trade_btn_reg, "field 'tradeBtnReg' and method 'onViewClicked'");
    target.tradeBtnReg = Utils.castView(view, R.id.trade_btn_reg, "field 'tradeBtnReg'", Button.class);
    tradeBtnRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCardIdValidityStart = Utils.findRequiredViewAsType(source, R.id.et_card_id_validity_start, "field 'etCardIdValidityStart'", EditText.class);
    target.etCardIdValidityEnd = Utils.findRequiredViewAsType(source, R.id.et_card_id_validity_end, "field 'etCardIdValidityEnd'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvNationality = Utils.findRequiredViewAsType(source, R.id.tv_nationality, "field 'tvNationality'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
  }

  @Override
  public void unbind() {
    AtyFunds2BankSignPerson target = this.target;
    // A second unbind call fails here instead of silently running again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mLlEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.tvFb = null;
    target.topRlyt = null;
    target.mLlTitleBar = null;
    target.tvName = null;
    target.edName = null;
    target.tvCardNumber = null;
    target.edCardNumber = null;
    target.cbGd = null;
    target.checkother = null;
    target.tvBankNumber = null;
    target.edCardAccount = null;
    target.etOpenBank = null;
    target.etBranchId = null;
    target.edFundsPwd = null;
    target.tvPhone = null;
    target.tradeBtnReg = null;
    target.etCardIdValidityStart = null;
    target.etCardIdValidityEnd = null;
    target.etAddress = null;
    target.tvSex = null;
    target.tvNationality = null;
    target.tvJob = null;

    // Detaching the listeners drops their references to the activity, which the anonymous
    // listeners held through the captured target.
    tradeIbtnBackView.setOnClickListener(null);
    tradeIbtnBackView = null;
    tradeBtnRegView.setOnClickListener(null);
    tradeBtnRegView = null;
  }
}
