/*
 * Looks up the sign-step-two screen's views by resource id, stores them in the activity's fields,
 * and sends clicks from five of them to the activity's single onViewClicked method. The
 * constructor must run after the activity's layout is inflated, because each lookup is required
 * and fails when the id or type does not match. unbind reverses the work: it nulls every activity
 * field and detaches the click listeners, and it may be called only once.
 */
package com.quarilia.mit_atrade.banksign.suning.person;

import android.view.View;
import android.widget.Button;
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

public class AtyPersonSignStep2_ViewBinding implements Unbinder {
  private AtyPersonSignStep2 target;

  /**
   * The raw views that got listeners are kept separately so that unbind can still reach them to
   * remove the listeners after the activity's own fields are nulled.
   */
  private View tradeIbtnBackView;

  private View btGetSmsCodeView;

  private View iv101View;

  private View iv102View;

  private View tradeBtnRegView;

  public AtyPersonSignStep2_ViewBinding(AtyPersonSignStep2 target) {
    // Uses the window's decor view as the search root, so any view in the whole window can be
    // found; calling this before the content view is set makes the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AtyPersonSignStep2_ViewBinding(final AtyPersonSignStep2 target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view is not the requested class;
    // the quoted description only names the field in that error.
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    // The lookup and the cast are separate steps here because the uncast view must also be saved
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    tradeIbtnBackView = view;
    // The debouncing listener drops a second rapid tap that arrives before the first click has
    // been handled, so onViewClicked is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Back, get-SMS-code, both images and the register button all share this one handler, so
        // onViewClicked has to tell them apart from the view it receives, for example by its id.
        target.onViewClicked(p0);
      }
    });
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    // The type checks accept any subclass, so an EditText in the layout still passes a TextView
    // request; the class passed here must match what the activity field declares.
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", TextView.class);
    target.edCardNumber = Utils.findRequiredViewAsType(source, R.id.ed_card_number, "field 'edCardNumber'", TextView.class);
    target.edCardAccount = Utils.findRequiredViewAsType(source, R.id.ed_card_account, "field 'edCardAccount'", EditText.class);
    target.etOpenBank = Utils.findRequiredViewAsType(source, R.id.ed_open_bank, "field 'etOpenBank'", EditText.class);
    target.tvBankCardFlag = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_flag, "field 'tvBankCardFlag'", TextView.class);
    target.edFundsPwd = Utils.findRequiredViewAsType(source, R.id.et_funds_pwd, "field 'edFundsPwd'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_get_sms_code, "field 'btGetSmsCode' and method 'onViewClicked'");
    target.btGetSmsCode = Utils.castView(view, R.id.bt_get_sms_code, "field 'btGetSmsCode'", Button.class);
    btGetSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etBranchId = Utils.findRequiredViewAsType(source, R.id.et_bank_branch_id, "field 'etBranchId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_img_101, "field 'iv101' and method 'onViewClicked'");
    target.iv101 = Utils.castView(view, R.id.iv_img_101, "field 'iv101'", ImageView.class);
    iv101View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_102, "field 'iv102' and method 'onViewClicked'");
    target.iv102 = Utils.castView(view, R.id.iv_img_102, "field 'iv102'", ImageView.class);
    iv102View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reg, "field 'tradeBtnReg' and method 'onViewClicked'");
    target.tradeBtnReg = Utils.castView(view, R.id.btn_reg, "field 'tradeBtnReg'", Button.class);
    tradeBtnRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is cleared before the work starts, so a second unbind call finds null and throws
    // instead of touching views that are already released.
    AtyPersonSignStep2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound field in the activity reads null, so code that runs later must
    // not use these views.
    target.mLlEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.tvFb = null;
    target.topRlyt = null;
    target.mLlTitleBar = null;
    target.edName = null;
    target.edCardNumber = null;
    target.edCardAccount = null;
    target.etOpenBank = null;
    target.tvBankCardFlag = null;
    target.edFundsPwd = null;
    target.tvPhone = null;
    target.etSmsCode = null;
    target.btGetSmsCode = null;
    target.etBranchId = null;
    target.iv101 = null;
    target.iv102 = null;
    target.tradeBtnReg = null;

    // The saved views are used because the matching activity fields were nulled above; removing
    // the listeners drops the anonymous listeners that still reference the activity.
    tradeIbtnBackView.setOnClickListener(null);
    tradeIbtnBackView = null;
    btGetSmsCodeView.setOnClickListener(null);
    btGetSmsCodeView = null;
    iv101View.setOnClickListener(null);
    iv101View = null;
    iv102View.setOnClickListener(null);
    iv102View = null;
    tradeBtnRegView.setOnClickListener(null);
    tradeBtnRegView = null;
  }
}
