/*
 * Looks up each view that AtyPersonSignChange keeps in a field under a given root view, casts it
 * to the field's declared widget type and stores it on the activity. Clicks on the back button,
 * the two image views and the commit button all go to the activity's single onViewClicked method.
 * The constructor must run after the activity's layout is in place, since a required view that is
 * absent or of another type stops binding with an exception whose text names the field or method.
 * unbind undoes all of this once: it clears every field it filled and detaches the four listeners
 * through the views it kept for that purpose.
 */
package com.quarilia.mit_atrade.banksign.suning.person;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

/**
 * Holds the activity only between construction and unbind; a null target is what marks the
 * bindings as already cleared.
 */
public class AtyPersonSignChange_ViewBinding implements Unbinder {
  private AtyPersonSignChange target;

  /**
   * Kept only so unbind can remove the back button's click listener; the other three view fields
   * below serve the same role for the two image views and the commit button.
   */
  private View view2131296424;

  private View view2131296872;

  private View view2131296873;

  private View view2131296345;

  /**
   * Uses the window's decor view as the search root, so it has to be called after setContentView;
   * before that the required views are not under the root and binding throws.
   */
  public AtyPersonSignChange_ViewBinding(AtyPersonSignChange target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view passed in; target is final because the anonymous click listeners
   * below capture it and call back into it.
   */
  public AtyPersonSignChange_ViewBinding(final AtyPersonSignChange target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is not found under source or the view is
    // not of the given class; the quoted text only labels the field or method in that error.
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    // The back button is both a field and a click source, so it is found once as a plain View,
    // cast for the field, and the same reference is stored for unbind.
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    view2131296424 = view;
    // The debouncing listener ignores further clicks until its queued re-enable step has run, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same handler with the clicked view, so the activity has to
        // tell them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    target.tvSignBankName = Utils.findRequiredViewAsType(source, R.id.ed_sign_bank_name, "field 'tvSignBankName'", TextView.class);
    target.tvMoneyAccount = Utils.findRequiredViewAsType(source, R.id.tv_money_account, "field 'tvMoneyAccount'", TextView.class);
    target.tvBankNo = Utils.findRequiredViewAsType(source, R.id.tv_bank_no, "field 'tvBankNo'", TextView.class);
    target.tvBankAccount = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'tvBankAccount'", TextView.class);
    target.edFundPwd = Utils.findRequiredViewAsType(source, R.id.ed_funds_pwd, "field 'edFundPwd'", EditText.class);
    // Divider views are found with findRequiredView and kept as plain View, so no widget type is
    // checked for them, only that the id exists.
    target.userModifyTitleLine = Utils.findRequiredView(source, R.id.view_user_modify_title_line, "field 'userModifyTitleLine'");
    target.userModifyTitle = Utils.findRequiredViewAsType(source, R.id.ll_user_modify_title, "field 'userModifyTitle'", LinearLayout.class);
    target.userModifyLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_modify, "field 'userModifyLayout'", LinearLayout.class);
    target.userModifyLine = Utils.findRequiredView(source, R.id.view_user_modify_line, "field 'userModifyLine'");
    target.edNameNew = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edNameNew'", EditText.class);
    target.edPhoneNew = Utils.findRequiredViewAsType(source, R.id.et_bank_phone, "field 'edPhoneNew'", EditText.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", TextView.class);
    target.edCardNO = Utils.findRequiredViewAsType(source, R.id.ed_card_no, "field 'edCardNO'", EditText.class);
    target.edCardStartDate = Utils.findRequiredViewAsType(source, R.id.et_card_id_validity_start, "field 'edCardStartDate'", EditText.class);
    target.edCardEndDate = Utils.findRequiredViewAsType(source, R.id.et_card_id_validity_end, "field 'edCardEndDate'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvNationality = Utils.findRequiredViewAsType(source, R.id.tv_nationality, "field 'tvNationality'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
    target.bankModifyTitleLine = Utils.findRequiredView(source, R.id.view_bank_modify_title_line, "field 'bankModifyTitleLine'");
    target.bankModifyTitle = Utils.findRequiredViewAsType(source, R.id.ll_bank_modify_title, "field 'bankModifyTitle'", LinearLayout.class);
    target.bankModifyLayout = Utils.findRequiredViewAsType(source, R.id.ll_bank_modify, "field 'bankModifyLayout'", LinearLayout.class);
    target.bankModifyLine = Utils.findRequiredView(source, R.id.ll_bank_modify_line, "field 'bankModifyLine'");
    target.edBankAccount = Utils.findRequiredViewAsType(source, R.id.ed_card_account_new, "field 'edBankAccount'", EditText.class);
    target.edBankPhoneNew = Utils.findRequiredViewAsType(source, R.id.et_bank_phone_new, "field 'edBankPhoneNew'", EditText.class);
    target.edOpenBankNew = Utils.findRequiredViewAsType(source, R.id.ed_open_bank_new, "field 'edOpenBankNew'", EditText.class);
    target.etBankNo = Utils.findRequiredViewAsType(source, R.id.et_bank_no, "field 'etBankNo'", EditText.class);
    // Both image views share onViewClicked with the back and commit buttons, and each keeps its
    // reference so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_img_101, "field 'iv101' and method 'onViewClicked'");
    target.iv101 = Utils.castView(view, R.id.iv_img_101, "field 'iv101'", ImageView.class);
    view2131296872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_102, "field 'iv102' and method 'onViewClicked'");
    target.iv102 = Utils.castView(view, R.id.iv_img_102, "field 'iv102'", ImageView.class);
    view2131296873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.yxUploadLayout = Utils.findRequiredViewAsType(source, R.id.ll_image_layout, "field 'yxUploadLayout'", LinearLayout.class);
    // The commit button has a click handler but no field on the activity, so this stored reference
    // is the only handle unbind has for removing its listener.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first lets the method keep clearing views
    // while any second call finds null and throws.
    AtyPersonSignChange target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field the constructor set stops the activity from holding views after
    // unbinding; a field added to the constructor must also be added here.
    target.mLlEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.tvFb = null;
    target.topRlyt = null;
    target.mLlTitleBar = null;
    target.tvSignBankName = null;
    target.tvMoneyAccount = null;
    target.tvBankNo = null;
    target.tvBankAccount = null;
    target.edFundPwd = null;
    target.userModifyTitleLine = null;
    target.userModifyTitle = null;
    target.userModifyLayout = null;
    target.userModifyLine = null;
    target.edNameNew = null;
    target.edPhoneNew = null;
    target.tvCardType = null;
    target.edCardNO = null;
    target.edCardStartDate = null;
    target.edCardEndDate = null;
    target.tvSex = null;
    target.tvNationality = null;
    target.tvJob = null;
    target.bankModifyTitleLine = null;
    target.bankModifyTitle = null;
    target.bankModifyLayout = null;
    target.bankModifyLine = null;
    target.edBankAccount = null;
    target.edBankPhoneNew = null;
    target.edOpenBankNew = null;
    target.etBankNo = null;
    target.iv101 = null;
    target.iv102 = null;
    target.yxUploadLayout = null;

    // Each listener is cleared before its view reference is nulled, because the call needs that
    // reference; afterwards the anonymous listeners no longer link the views to the activity.
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296872.setOnClickListener(null);
    view2131296872 = null;
    view2131296873.setOnClickListener(null);
    view2131296873 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
  }
}
