/*
 * Binds the views of the second company signing screen to fields of AtyCompanySignStep2 and sends
 * clicks on eight of them into the activity's single onViewClicked(View) method. Those eight are
 * the back button, the SMS code button, five image views and the sign button, so onViewClicked has
 * to tell them apart by the view it receives. The constructor finds each view by resource id under
 * a source view, and every listener-bearing view is also kept in this class so that unbind can
 * detach it. unbind clears the activity's fields and these listeners, and it can succeed only once
 * per instance.
 */
package com.quarilia.mit_atrade.banksign.suning.company;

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

public class AtyCompanySignStep2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here is how unbind knows the bindings were
   * already cleared.
   */
  private AtyCompanySignStep2 target;

  /**
   * This and the other View fields below exist only so unbind can remove the click listeners they
   * were given.
   */
  private View tradeIbtnBackView;

  private View btGetSmsCodeView;

  private View iv101View;

  private View iv102View;

  private View iv106View;

  private View iv107View;

  private View iv108View;

  private View btnSignView;

  public AtyCompanySignStep2_ViewBinding(AtyCompanySignStep2 target) {
    // The window's decor view serves as the lookup root, so the activity's layout must already be
    // set, or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public AtyCompanySignStep2_ViewBinding(final AtyCompanySignStep2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view has another type, so a layout change surfaces here instead of as a later
    // NullPointerException.
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    View view;
    // Clickable views are found once, then cast separately, because the same view is both stored
    // on the activity and given a listener.
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    tradeIbtnBackView = view;
    // DebouncingOnClickListener ignores a second click that arrives before its pending re-enable
    // runs on the main thread, so a quick double tap reaches onViewClicked only once.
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
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", TextView.class);
    target.edBankAccount = Utils.findRequiredViewAsType(source, R.id.ed_bank_card_account, "field 'edBankAccount'", EditText.class);
    target.edOpenBank = Utils.findRequiredViewAsType(source, R.id.ed_open_bank, "field 'edOpenBank'", EditText.class);
    target.edFundsPwd = Utils.findRequiredViewAsType(source, R.id.ed_funds_pwd, "field 'edFundsPwd'", EditText.class);
    target.tvBankCardType = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_flag, "field 'tvBankCardType'", TextView.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    // The SMS code button shares the one handler with the other clickable views rather than having
    // its own method.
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
    view = Utils.findRequiredView(source, R.id.iv_img_106, "field 'iv106' and method 'onViewClicked'");
    target.iv106 = Utils.castView(view, R.id.iv_img_106, "field 'iv106'", ImageView.class);
    iv106View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_107, "field 'iv107' and method 'onViewClicked'");
    target.iv107 = Utils.castView(view, R.id.iv_img_107, "field 'iv107'", ImageView.class);
    iv107View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_108, "field 'iv108' and method 'onViewClicked'");
    target.iv108 = Utils.castView(view, R.id.iv_img_108, "field 'iv108'", ImageView.class);
    iv108View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The sign button only gets a listener; the activity has no field for it, which is why unbind
    // clears btnSignView but nothing on the target.
    view = Utils.findRequiredView(source, R.id.btn_sign, "method 'onViewClicked'");
    btnSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AtyCompanySignStep2 target = this.target;
    // A second unbind call throws, so callers must unbind exactly once per binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the work below, so even if a later step throws, a repeat call still
    // fails at the check above.
    this.target = null;

    // After this block the activity's view fields are null, so activity code that touches them
    // after unbind will throw NullPointerException.
    target.mLlEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.tvFb = null;
    target.topRlyt = null;
    target.mLlTitleBar = null;
    target.edName = null;
    target.edBankAccount = null;
    target.edOpenBank = null;
    target.edFundsPwd = null;
    target.tvBankCardType = null;
    target.etSmsCode = null;
    target.btGetSmsCode = null;
    target.etBranchId = null;
    target.iv101 = null;
    target.iv102 = null;
    target.iv106 = null;
    target.iv107 = null;
    target.iv108 = null;

    // Each anonymous listener holds the activity, so detaching it stops a view that outlives the
    // activity from keeping the activity reachable.
    tradeIbtnBackView.setOnClickListener(null);
    tradeIbtnBackView = null;
    btGetSmsCodeView.setOnClickListener(null);
    btGetSmsCodeView = null;
    iv101View.setOnClickListener(null);
    iv101View = null;
    iv102View.setOnClickListener(null);
    iv102View = null;
    iv106View.setOnClickListener(null);
    iv106View = null;
    iv107View.setOnClickListener(null);
    iv107View = null;
    iv108View.setOnClickListener(null);
    iv108View = null;
    btnSignView.setOnClickListener(null);
    btnSignView = null;
  }
}
