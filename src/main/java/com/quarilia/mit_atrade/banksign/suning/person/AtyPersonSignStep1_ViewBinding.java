/*
 * Finds each view AtyPersonSignStep1 marks for binding under a root view, casts it to the field's
 * type and stores it on the activity, and routes clicks on the back and next buttons to the
 * activity's onViewClicked. A required view that is missing or of another widget type makes the
 * constructor throw with a message naming the field. unbind may run once: it nulls all nineteen
 * fields and detaches both listeners through the two view references kept for that.
 */
package com.quarilia.mit_atrade.banksign.suning.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyPersonSignStep1_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private AtyPersonSignStep1 target;

  /**
   * References to the back and next buttons, kept only so unbind can detach their listeners.
   */
  private View view2131296424;

  private View view2131296899;

  /**
   * Needs setContentView to have run, as onCreate does before ButterKnife.bind, because views are
   * looked up under the window's decor view.
   */
  public AtyPersonSignStep1_ViewBinding(AtyPersonSignStep1 target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyPersonSignStep1_ViewBinding(final AtyPersonSignStep1 target, View source) {
    this.target = target;

    View view;
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    view2131296424 = view;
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
    // Bound as TextView to match the activity's declarations; a widget that is a TextView subclass
    // also passes the type check.
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", TextView.class);
    target.edBankId = Utils.findRequiredViewAsType(source, R.id.ed_bank_id, "field 'edBankId'", TextView.class);
    target.edCardNumber = Utils.findRequiredViewAsType(source, R.id.ed_card_number, "field 'edCardNumber'", TextView.class);
    target.etBankPhone = Utils.findRequiredViewAsType(source, R.id.et_bank_phone, "field 'etBankPhone'", EditText.class);
    target.etCardIdValidityStart = Utils.findRequiredViewAsType(source, R.id.et_card_id_validity_start, "field 'etCardIdValidityStart'", EditText.class);
    target.etCardIdValidityEnd = Utils.findRequiredViewAsType(source, R.id.et_card_id_validity_end, "field 'etCardIdValidityEnd'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvNationality = Utils.findRequiredViewAsType(source, R.id.tv_nationality, "field 'tvNationality'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
    // Next is both a field and a click source, so it is found once and the same view is cast,
    // stored and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131296899 = view;
    // Debounced like the back button: repeat clicks before the queued re-enable step runs are
    // dropped, so one tap starts step 2 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and nulling target first makes a second call throw before any field is touched.
    AtyPersonSignStep1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.tvFb = null;
    target.topRlyt = null;
    target.mLlTitleBar = null;
    target.edName = null;
    target.edBankId = null;
    target.edCardNumber = null;
    target.etBankPhone = null;
    target.etCardIdValidityStart = null;
    target.etCardIdValidityEnd = null;
    target.etAddress = null;
    target.tvSex = null;
    target.tvNationality = null;
    target.tvJob = null;
    target.btnNext = null;

    // Listeners are cleared before their references are nulled, because clearing needs the view;
    // afterwards the anonymous listeners no longer tie the buttons to the activity.
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296899.setOnClickListener(null);
    view2131296899 = null;
  }
}
