/*
 * Connects AtyContractTransfer's @BindView fields to the views in its layout and sends clicks on
 * the back and apply buttons to onViewClicked. The views are looked up in the source view, which
 * by default is the activity's decor view, so binding must happen after setContentView. unbind
 * nulls every bound field and removes both click listeners; it may be called only once per
 * binding.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyContractTransfer_ViewBinding implements Unbinder {
    private AtyContractTransfer target;

    /**
     * Kept so unbind can remove the listener set on the back button; btnApplyClickView does the
     * same for the apply button.
     */
    private View ibtnBackClickView;
    private View btnApplyClickView;

    public AtyContractTransfer_ViewBinding(AtyContractTransfer target) {
        // Uses the decor view as the search root, so any view in the window's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws an exception naming the field if the id is missing or the view has the
     * wrong type. A layout change that drops one of these ids therefore fails when the screen is
     * bound.
     */
    public AtyContractTransfer_ViewBinding(final AtyContractTransfer target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
        target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
        ibtnBackClickView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap on apply does not start two tasks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
        target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
        target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
        target.tvSetPrice = Utils.findRequiredViewAsType(source, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);
        target.tvWsetNum = Utils.findRequiredViewAsType(source, R.id.tv_wset_num, "field 'tvWsetNum'", TextView.class);
        target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_set_num, "field 'tvSetNum'", TextView.class);
        target.tvSetMoney = Utils.findRequiredViewAsType(source, R.id.tv_set_money, "field 'tvSetMoney'", TextView.class);
        target.edtInputNum = Utils.findRequiredViewAsType(source, R.id.edt_input_num, "field 'edtInputNum'", EditText.class);
        // Bound as an EditText to match the field's type in the activity, since the amount can be
        // typed for paid transfers.
        target.tvCurrentSetMoney = Utils.findRequiredViewAsType(source, R.id.tv_current_set_money, "field 'tvCurrentSetMoney'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_apply_for_transfer, "field 'btnApplyForTransfer' and method 'onViewClicked'");
        target.btnApplyForTransfer = Utils.castView(view, R.id.btn_apply_for_transfer, "field 'btnApplyForTransfer'", Button.class);
        btnApplyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rbtnNone = Utils.findRequiredViewAsType(source, R.id.rbtn_none, "field 'rbtnNone'", RadioButton.class);
        target.rbtnBackBuyMoney = Utils.findRequiredViewAsType(source, R.id.rbtn_back_buy_money, "field 'rbtnBackBuyMoney'", RadioButton.class);
        target.rbtnPaySaleMoney = Utils.findRequiredViewAsType(source, R.id.rbtn_pay_sale_money, "field 'rbtnPaySaleMoney'", RadioButton.class);
        target.llMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'llMoney'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AtyContractTransfer target = this.target;
        // A second call throws, because target is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibtnBack = null;
        target.imgMarketLogo = null;
        target.txtTitle = null;
        target.topRlyt = null;
        target.tvWareId = null;
        target.tvWareName = null;
        target.tvSetPrice = null;
        target.tvWsetNum = null;
        target.tvSetNum = null;
        target.tvSetMoney = null;
        target.edtInputNum = null;
        target.tvCurrentSetMoney = null;
        target.btnApplyForTransfer = null;
        target.rbtnNone = null;
        target.rbtnBackBuyMoney = null;
        target.rbtnPaySaleMoney = null;
        target.llMoney = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it.
        ibtnBackClickView.setOnClickListener(null);
        ibtnBackClickView = null;
        btnApplyClickView.setOnClickListener(null);
        btnApplyClickView = null;
    }
}
