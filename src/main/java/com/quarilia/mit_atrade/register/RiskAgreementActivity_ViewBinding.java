/*
 * Binds the fields of RiskAgreementActivity to views looked up by id, and unbind() sets those
 * fields back to null.
 */
package com.quarilia.mit_atrade.register;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

/**
 * The target is held so unbind() can clear its fields; it is null once cleared.
 */
public class RiskAgreementActivity_ViewBinding implements Unbinder {
	private RiskAgreementActivity target;

	public RiskAgreementActivity_ViewBinding(RiskAgreementActivity target) {
		// With no source view given, the window's decor view is searched, which covers the whole
		// activity layout.
		this(target, target.getWindow().getDecorView());
	}

	public RiskAgreementActivity_ViewBinding(RiskAgreementActivity target,
			View source) {
		this.target = target;
		// findRequiredViewAsType fails at bind time if the id is missing or the view has a
		// different type; the quoted name goes into that error.
		target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty,
				"field 'llEmpty'", LinearLayout.class);
		target.tradeIbtnBack = Utils.findRequiredViewAsType(source,
				R.id.trade_ibtn_back, "field 'tradeIbtnBack'",
				ImageButton.class);
		target.tradeTvClose = Utils.findRequiredViewAsType(source,
				R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
		target.tradeTvTitle = Utils.findRequiredViewAsType(source,
				R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
		target.tradeIbtnSet = Utils.findRequiredViewAsType(source,
				R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
		target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb,
				"field 'tvFb'", TextView.class);
		target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt,
				"field 'topRlyt'", LinearLayout.class);
		target.rlayoutTitleBar = Utils.findRequiredViewAsType(source,
				R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);

		target.rbAgree = Utils.findRequiredViewAsType(source,
				R.id.rb_agree, "field 'rbAgree'", CheckBox.class);
		target.llAgree = Utils.findRequiredViewAsType(source,
				R.id.ll_agree, "field 'llAgree'", LinearLayout.class);
		target.btnNext = Utils.findRequiredViewAsType(source,
				R.id.btn_next, "field 'btnNext'", Button.class);
		target.btnDisagree = Utils.findRequiredViewAsType(source,
				R.id.btn_disagree, "field 'btnDisagree'", Button.class);
        target.tvContent = Utils.findRequiredViewAsType(source,
                R.id.tv_content, "field 'tvContent'", TextView.class);
		target.tvSignatureDate = Utils.findRequiredViewAsType(source,
				R.id.tv_signature_date, "field 'tvSignatureDate'", TextView.class);
		target.ivSignature = Utils.findRequiredViewAsType(source,
				R.id.iv_signature, "field 'ivSignature'", ImageView.class);
		target.lvContent = Utils.findRequiredViewAsType(source,
				R.id.lv_content, "field 'lvContent'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		RiskAgreementActivity target = this.target;
		// A second unbind() throws instead of silently repeating the work.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// The target reference is dropped first, so this binding no longer keeps the activity
		// reachable.
		this.target = null;
		target.llEmpty = null;
		target.tradeIbtnBack = null;
		target.tradeTvClose = null;
		target.tradeTvTitle = null;
		target.tradeIbtnSet = null;
		target.tvFb = null;
		target.topRlyt = null;
		target.rlayoutTitleBar = null;
		target.rbAgree = null;
		target.llAgree = null;
		target.btnNext = null;
		target.btnDisagree = null;
        target.tvContent = null;
        target.tvSignatureDate = null;
        target.ivSignature = null;
        target.lvContent = null;
	}
}
