/*
 * Connects AtyAgreement's annotated fields to views found by id under a source view. It also
 * attaches debounced click listeners: the back and cancel buttons call back(), and the accept
 * button calls accept(). ButterKnife.bind(this) in the activity finds this class by its name. The
 * one-argument constructor searches the window's decor view, so the layout must already be set.
 * unbind clears the fields and listeners and may be called only once.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

/**
 * @Description: 用户协议
 */
public class AtyAgreement_ViewBinding implements Unbinder {
    private AtyAgreement target;

    /**
     * Kept so that unbind can remove the click listeners it attached.
     */
    private View ibtnBackView;
    private View btnCancelView;
    private View btnAcceptView;

    public AtyAgreement_ViewBinding(AtyAgreement target) {
        this(target, target.getWindow().getDecorView());
    }

    public AtyAgreement_ViewBinding(final AtyAgreement target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is missing from the layout, so
        // layout and field names must stay in step.
        view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'mIbtnBack' and method 'back'");
        target.mIbtnBack = Utils.castView(view, R.id.ibtnBack, "field 'mIbtnBack'", ImageButton.class);
        ibtnBackView = view;
        // The debouncing listener ignores a second tap that comes before the main thread
        // re-enables clicks, so a quick double tap calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mTvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'mTvSet'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTvTitle'", TextView.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'mLlTitleBar'", LinearLayout.class);
        target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'mCbAgree'", CheckBox.class);
        // Cancel and the back arrow both end in back(), so both simply finish the activity.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'back'");
        target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_accept, "field 'mBtnAccept' and method 'accept'");
        target.mBtnAccept = Utils.castView(view, R.id.btn_accept, "field 'mBtnAccept'", Button.class);
        btnAcceptView = view;
        // accept() disables its own button before starting the task, which adds to the debouncing
        // here.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.accept();
            }
        });
    }

    @Override
    public void unbind() {
        AtyAgreement target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so that any later call hits the check above.
        this.target = null;

        target.mIbtnBack = null;
        target.mTvSet = null;
        target.mTvTitle = null;
        target.mLlEmpty = null;
        target.mLlTitleBar = null;
        target.mCbAgree = null;
        target.mBtnCancel = null;
        target.mBtnAccept = null;

        // Dropping the listeners removes the views' references to the activity, which the
        // anonymous listeners hold through target.
        ibtnBackView.setOnClickListener(null);
        ibtnBackView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnAcceptView.setOnClickListener(null);
        btnAcceptView = null;
    }
}
