/*
 * Connects LoginActivity's view fields to the views in its layout, and releases them again. Each
 * field is looked up by resource id under a root view and cast to its declared widget type. unbind
 * may run once, and afterwards every bound field is null.
 */
package com.quarilia.mit_atrade.config;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so
    // the layout ids and the field types must match.
    target.mIbtnBack = Utils.findRequiredViewAsType(source, R.id.ibtnBack, "field 'mIbtnBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTvTitle'", TextView.class);
    target.mTvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'mTvSet'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'mLlTitleBar'", LinearLayout.class);
    target.mEdtSmsCode = Utils.findRequiredViewAsType(source, R.id.trade_edit_login_sms_code, "field 'mEdtSmsCode'", EditText.class);
    target.mBtnGetSms = Utils.findRequiredViewAsType(source, R.id.trade_btn_sms_code, "field 'mBtnGetSms'", Button.class);
    target.mLlCaptcha = Utils.findRequiredViewAsType(source, R.id.trade_ll_captcha, "field 'mLlCaptcha'", LinearLayout.class);
    target.mLlSms = Utils.findRequiredViewAsType(source, R.id.trade_ll_sms, "field 'mLlSms'", LinearLayout.class);
    target.tvRestPwd = Utils.findRequiredViewAsType(source, R.id.tv_reset_pwd, "field 'tvRestPwd'", TextView.class);
    target.cbAgreePrivacy = Utils.findRequiredViewAsType(source, R.id.cb_agree_privacy, "field 'cbAgreePrivacy'", CheckBox.class);
    target.tvPrivacyHint = Utils.findRequiredViewAsType(source, R.id.tv_privacy_hint, "field 'tvPrivacyHint'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references after teardown.
    target.mIbtnBack = null;
    target.mTvTitle = null;
    target.mTvSet = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;
    target.mEdtSmsCode = null;
    target.mBtnGetSms = null;
    target.mLlCaptcha = null;
    target.mLlSms = null;
    target.tvRestPwd = null;
    target.cbAgreePrivacy = null;
    target.tvPrivacyHint = null;
  }
}
