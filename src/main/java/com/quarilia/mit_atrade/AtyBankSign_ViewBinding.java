/*
 * Binds the views of the AtyBankSign screen into the activity's fields with ButterKnife, and
 * attaches click listeners that are removed again in unbind. The constructor looks up each id
 * under the given root view, casts it to the declared type and stores it on the target. Four views
 * also get a debounced listener that forwards the click to the target's onViewClicked: the back
 * button, the opening-bank field, the sub-bank field and the submit button. Those four views are
 * kept in this object so unbind can detach their listeners after clearing the target's fields.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.third.ContainsEmojiEditText;

public class AtyBankSign_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private AtyBankSign target;

  /**
   * Kept only so unbind can remove the listener placed on this view. The other three View fields
   * below serve the same purpose for their own views.
   */
  private View tradeIbtnBackView;

  private View edOpenBankView;

  private View edSubBankView;

  private View tradeBtnRegView;

  public AtyBankSign_ViewBinding(AtyBankSign target) {
    // Uses the window's decor view as the search root. The activity's content view must already be
    // set when this runs, otherwise every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public AtyBankSign_ViewBinding(final AtyBankSign target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view has another type. The quoted text
    // only names the field and method in that error message.
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    View view;
    // The view is found as a plain View first, so the same reference can be cast into the field,
    // remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    tradeIbtnBackView = view;
    // Debounced, so a quick burst of taps produces one call. All four clickable views share
    // onViewClicked, which receives the tapped view so it can tell them apart.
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
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", TextView.class);
    target.edCardType = Utils.findRequiredViewAsType(source, R.id.ed_card_type, "field 'edCardType'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.edCardNumber = Utils.findRequiredViewAsType(source, R.id.ed_card_number, "field 'edCardNumber'", TextView.class);
    target.cbGd = Utils.findRequiredViewAsType(source, R.id.cb_gd, "field 'cbGd'", CheckBox.class);
    target.checkother = Utils.findRequiredViewAsType(source, R.id.cb_other, "field 'checkother'", CheckBox.class);
    target.tvBankNumber = Utils.findRequiredViewAsType(source, R.id.tv_bank_number, "field 'tvBankNumber'", TextView.class);
    // The account number and, further down, the funds password are bound as ContainsEmojiEditText,
    // while the name and card fields above are bound as TextView. The target must declare each
    // field with that type or a supertype.
    target.edCardAccount = Utils.findRequiredViewAsType(source, R.id.ed_card_account, "field 'edCardAccount'", ContainsEmojiEditText.class);
    target.tvOpenBank = Utils.findRequiredViewAsType(source, R.id.tv_open_bank, "field 'tvOpenBank'", TextView.class);
    target.tvDotRed = Utils.findRequiredViewAsType(source, R.id.tv_dot_red, "field 'tvDotRed'", TextView.class);
    // The opening-bank field is clickable, so besides being stored it gets the shared listener.
    view = Utils.findRequiredView(source, R.id.ed_open_bank, "field 'edOpenBank' and method 'onViewClicked'");
    target.edOpenBank = Utils.castView(view, R.id.ed_open_bank, "field 'edOpenBank'", TextView.class);
    edOpenBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSubBank = Utils.findRequiredViewAsType(source, R.id.tv_sub_bank, "field 'tvSubBank'", TextView.class);
    // The target field here is named ed_sub_bank, unlike the camel-case names around it, and the
    // error text uses that name.
    view = Utils.findRequiredView(source, R.id.ed_sub_bank, "field 'ed_sub_bank' and method 'onViewClicked'");
    target.ed_sub_bank = Utils.castView(view, R.id.ed_sub_bank, "field 'ed_sub_bank'", TextView.class);
    edSubBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFundsPwd = Utils.findRequiredViewAsType(source, R.id.tv_funds_pwd, "field 'tvFundsPwd'", TextView.class);
    target.edFundsPwd = Utils.findRequiredViewAsType(source, R.id.ed_funds_pwd, "field 'edFundsPwd'", ContainsEmojiEditText.class);
    // The submit button is the last of the four clickable views. Its taps also go to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.trade_btn_reg, "field 'tradeBtnReg' and method 'onViewClicked'");
    target.tradeBtnReg = Utils.castView(view, R.id.trade_btn_reg, "field 'tradeBtnReg'", Button.class);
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
    AtyBankSign target = this.target;
    // A second unbind fails fast here instead of reaching the null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this object counts as unbound even if a later
    // step throws.
    this.target = null;

    // Drops every view reference from the activity, so it no longer holds the view hierarchy. Code
    // that reads these fields after unbind sees null.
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
    target.tvCardType = null;
    target.edCardType = null;
    target.tvCardNumber = null;
    target.edCardNumber = null;
    target.cbGd = null;
    target.checkother = null;
    target.tvBankNumber = null;
    target.edCardAccount = null;
    target.tvOpenBank = null;
    target.tvDotRed = null;
    target.edOpenBank = null;
    target.tvSubBank = null;
    target.ed_sub_bank = null;
    target.tvFundsPwd = null;
    target.edFundsPwd = null;
    target.tradeBtnReg = null;

    // The listeners are removed explicitly because each one captures target. Without this step the
    // views would keep the activity reachable.
    tradeIbtnBackView.setOnClickListener(null);
    tradeIbtnBackView = null;
    edOpenBankView.setOnClickListener(null);
    edOpenBankView = null;
    edSubBankView.setOnClickListener(null);
    edSubBankView = null;
    tradeBtnRegView.setOnClickListener(null);
    tradeBtnRegView = null;
  }
}
