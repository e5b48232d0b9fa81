/*
 * Binds the views of an AtyAddGp screen from its layout to that activity's fields, and routes
 * clicks on fourteen of those views to the activity's single onViewClicked method. The constructor
 * looks up every view by resource id, assigns each field, and for clickable views also keeps the
 * found view so its listener can be removed later. unbind reverses this by nulling all target
 * fields, detaching every listener it attached, and dropping the held views; it may run only once
 * per binding. A lookup that fails stops the constructor with an exception.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.trapattern.common.LastInputEditText;

public class AtyAddGp_ViewBinding implements Unbinder {
    /**
     * The bound activity, or null once unbind has run; unbind uses the null state to reject a
     * second call.
     */
    private AtyAddGp target;
    /**
     * This and the following thirteen fields hold only the views that received a click listener,
     * so that unbind can call setOnClickListener(null) on exactly those views; views bound without
     * a listener are not kept here.
     */
    private View tradeIbtnBackView;
    private View llChooseSpView;
    private View llChooseMmView;
    private View ivPriceDecView;
    private View ivPricePlusView;
    private View ivNumDecView;
    private View ivNumPlusView;
    private View llChoosePpView;
    private View llChooseDjView;
    private View llChooseGgView;
    private View llChooseJhdView;
    private View llChooseJhrqView;
    private View llChooseSccjView;
    private View btnSubmitView;

    /**
     * Uses the activity window's decor view as the search root, so the layout must already be set
     * on the window before this runs, or every required lookup below fails.
     */
    public AtyAddGp_ViewBinding(AtyAddGp target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Assigns each target field in order; if a lookup throws partway, the fields assigned before
     * it stay set and the listener fields for later views stay null.
     */
    public AtyAddGp_ViewBinding(final AtyAddGp target, View source) {
        this.target = target;

        // Reused for each clickable view: it first holds the untyped result of findRequiredView,
        // then is stored in the matching listener field and given the listener.
        View view;
        // findRequiredViewAsType both finds and casts; the quoted description is used only in the
        // message of the exception thrown when the id is missing or the view is not a
        // LinearLayout.
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        // Clickable views are found untyped first because the same View object is needed both for
        // the typed field and for attaching the listener.
        view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
        // castView checks the view against ImageButton and fails with the given description if the
        // layout declares another type.
        target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
        tradeIbtnBackView = view;
        // The anonymous listener captures the final target, so while attached it keeps a reference
        // from the view to the activity; unbind clears it for that reason.
        // DebouncingOnClickListener passes the click to doClick and drops clicks arriving in quick
        // succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view calls this same method with the clicked view, so
                // onViewClicked must tell the fourteen sources apart by the view it receives, such
                // as by its id.
                target.onViewClicked(p0);
            }
        });
        // tradeTvClose, tradeTvTitle and tradeIbtnSet are bound as fields only; no click listener
        // is set on them here even though the last is an ImageButton.
        target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
        target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
        target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
        target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
        target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
        target.rlayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
        target.tvSp = Utils.findRequiredViewAsType(source, R.id.tv_sp, "field 'tvSp'", TextView.class);
        // Each llChoose... row follows the same four steps: find, cast to LinearLayout, keep the
        // view, attach the forwarding listener; the tv... field bound just before it is a plain
        // TextView without a listener.
        view = Utils.findRequiredView(source, R.id.ll_choose_sp, "field 'llChooseSp' and method 'onViewClicked'");
        target.llChooseSp = Utils.castView(view, R.id.ll_choose_sp, "field 'llChooseSp'", LinearLayout.class);
        llChooseSpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMm = Utils.findRequiredViewAsType(source, R.id.tv_mm, "field 'tvMm'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_choose_mm, "field 'llChooseMm' and method 'onViewClicked'");
        target.llChooseMm = Utils.castView(view, R.id.ll_choose_mm, "field 'llChooseMm'", LinearLayout.class);
        llChooseMmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The price and count pairs of decrement and increment images are each clickable and
        // forward to onViewClicked, while the edit fields between them are bound without
        // listeners.
        view = Utils.findRequiredView(source, R.id.iv_price_dec, "field 'ivPriceDec' and method 'onViewClicked'");
        target.ivPriceDec = Utils.castView(view, R.id.iv_price_dec, "field 'ivPriceDec'", ImageView.class);
        ivPriceDecView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound as the custom LastInputEditText type; the cast fails if the layout declares a
        // plain EditText for this id.
        target.edtPriceCount = Utils.findRequiredViewAsType(source, R.id.edt_price_count, "field 'edtPriceCount'", LastInputEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_price_plus, "field 'ivPricePlus' and method 'onViewClicked'");
        target.ivPricePlus = Utils.castView(view, R.id.iv_price_plus, "field 'ivPricePlus'", ImageView.class);
        ivPricePlusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_num_dec, "field 'ivNumDec' and method 'onViewClicked'");
        target.ivNumDec = Utils.castView(view, R.id.iv_num_dec, "field 'ivNumDec'", ImageView.class);
        ivNumDecView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.edtNumCount = Utils.findRequiredViewAsType(source, R.id.edt_num_count, "field 'edtNumCount'", LastInputEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_num_plus, "field 'ivNumPlus' and method 'onViewClicked'");
        target.ivNumPlus = Utils.castView(view, R.id.iv_num_plus, "field 'ivNumPlus'", ImageView.class);
        ivNumPlusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPp = Utils.findRequiredViewAsType(source, R.id.tv_pp, "field 'tvPp'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_choose_pp, "field 'llChoosePp' and method 'onViewClicked'");
        target.llChoosePp = Utils.castView(view, R.id.ll_choose_pp, "field 'llChoosePp'", LinearLayout.class);
        llChoosePpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDj = Utils.findRequiredViewAsType(source, R.id.tv_dj, "field 'tvDj'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_choose_dj, "field 'llChooseDj' and method 'onViewClicked'");
        target.llChooseDj = Utils.castView(view, R.id.ll_choose_dj, "field 'llChooseDj'", LinearLayout.class);
        llChooseDjView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvGg = Utils.findRequiredViewAsType(source, R.id.tv_gg, "field 'tvGg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_choose_gg, "field 'llChooseGg' and method 'onViewClicked'");
        target.llChooseGg = Utils.castView(view, R.id.ll_choose_gg, "field 'llChooseGg'", LinearLayout.class);
        llChooseGgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvJhd = Utils.findRequiredViewAsType(source, R.id.tv_jhd, "field 'tvJhd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_choose_jhd, "field 'llChooseJhd' and method 'onViewClicked'");
        target.llChooseJhd = Utils.castView(view, R.id.ll_choose_jhd, "field 'llChooseJhd'", LinearLayout.class);
        llChooseJhdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvJhrq = Utils.findRequiredViewAsType(source, R.id.tv_jhrq, "field 'tvJhrq'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_choose_jhrq, "field 'llChooseJhrq' and method 'onViewClicked'");
        target.llChooseJhrq = Utils.castView(view, R.id.ll_choose_jhrq, "field 'llChooseJhrq'", LinearLayout.class);
        llChooseJhrqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvSccj = Utils.findRequiredViewAsType(source, R.id.tv_sccj, "field 'tvSccj'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_choose_sccj, "field 'llChooseSccj' and method 'onViewClicked'");
        target.llChooseSccj = Utils.castView(view, R.id.ll_choose_sccj, "field 'llChooseSccj'", LinearLayout.class);
        llChooseSccjView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The submit button goes through the same onViewClicked as the other thirteen clickable
        // views rather than a handler of its own.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvLowPrice and tvUpPrice are the last lookups, so a missing id for either throws only
        // after all click listeners above have already been attached.
        target.tvLowPrice = Utils.findRequiredViewAsType(source, R.id.tv_low_price, "field 'tvLowPrice'", TextView.class);
        target.tvUpPrice = Utils.findRequiredViewAsType(source, R.id.tv_up_price, "field 'tvUpPrice'", TextView.class);
    }

    /**
     * Must run at most once; afterward the activity's bound fields are null and any code reading
     * them gets null.
     */
    @Override
    public void unbind() {
        AtyAddGp target = this.target;
        // A second call finds target already null and throws IllegalStateException instead of
        // dereferencing the cleared listener fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer refers to the activity even while the
        // rest of this method runs.
        this.target = null;

        // Nulling every field that the constructor assigned lets the activity drop its references
        // to the view tree; a field added to the constructor must also be added here.
        target.llEmpty = null;
        target.tradeIbtnBack = null;
        target.tradeTvClose = null;
        target.tradeTvTitle = null;
        target.tradeIbtnSet = null;
        target.tvFb = null;
        target.topRlyt = null;
        target.rlayoutTitleBar = null;
        target.tvSp = null;
        target.llChooseSp = null;
        target.tvMm = null;
        target.llChooseMm = null;
        target.ivPriceDec = null;
        target.edtPriceCount = null;
        target.ivPricePlus = null;
        target.ivNumDec = null;
        target.edtNumCount = null;
        target.ivNumPlus = null;
        target.tvPp = null;
        target.llChoosePp = null;
        target.tvDj = null;
        target.llChooseDj = null;
        target.tvGg = null;
        target.llChooseGg = null;
        target.tvJhd = null;
        target.llChooseJhd = null;
        target.tvJhrq = null;
        target.llChooseJhrq = null;
        target.tvSccj = null;
        target.llChooseSccj = null;
        target.btnSubmit = null;
        target.tvLowPrice = null;
        target.tvUpPrice = null;

        // Removing each listener breaks the reference from the view to the activity captured in
        // the listener; the held view field is then nulled. These calls assume the constructor
        // finished, since a field left null by a failed lookup would throw here.
        tradeIbtnBackView.setOnClickListener(null);
        tradeIbtnBackView = null;
        llChooseSpView.setOnClickListener(null);
        llChooseSpView = null;
        llChooseMmView.setOnClickListener(null);
        llChooseMmView = null;
        ivPriceDecView.setOnClickListener(null);
        ivPriceDecView = null;
        ivPricePlusView.setOnClickListener(null);
        ivPricePlusView = null;
        ivNumDecView.setOnClickListener(null);
        ivNumDecView = null;
        ivNumPlusView.setOnClickListener(null);
        ivNumPlusView = null;
        llChoosePpView.setOnClickListener(null);
        llChoosePpView = null;
        llChooseDjView.setOnClickListener(null);
        llChooseDjView = null;
        llChooseGgView.setOnClickListener(null);
        llChooseGgView = null;
        llChooseJhdView.setOnClickListener(null);
        llChooseJhdView = null;
        llChooseJhrqView.setOnClickListener(null);
        llChooseJhrqView = null;
        llChooseSccjView.setOnClickListener(null);
        llChooseSccjView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
