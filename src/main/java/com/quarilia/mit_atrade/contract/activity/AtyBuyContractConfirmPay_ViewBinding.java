/*
 * Binds the views of AtyBuyContractConfirmPay by id into its annotated fields. Taps on the back
 * button and the confirm button are routed to onViewClicked through debouncing listeners. unbind
 * clears the fields and listeners and may run once only.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyBuyContractConfirmPay_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null marks the bindings as already cleared.
     */
    private AtyBuyContractConfirmPay target;

    /**
     * The two clickable views are kept so that unbind can detach their listeners.
     */
    private View ibtnBackClick;
    private View btnConfirmPayClick;

    public AtyBuyContractConfirmPay_ViewBinding(AtyBuyContractConfirmPay target) {
        // Uses the window's decor view as the lookup root, so setContentView must already have
        // run, as it does in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public AtyBuyContractConfirmPay_ViewBinding(final AtyBuyContractConfirmPay target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the layout lacks the id. castView then
        // checks that the view is an ImageButton.
        view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
        target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
        ibtnBackClick = view;
        // ButterKnife's DebouncingOnClickListener lets one tap through and drops the repeats that
        // arrive in quick succession.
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
        target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_set_num, "field 'tvSetNum'", TextView.class);
        target.lvFeeDtails = Utils.findRequiredViewAsType(source, R.id.lv_fee_dtails, "field 'lvFeeDtails'", ListView.class);
        target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm_pay, "field 'btnConfirmPay' and method 'onViewClicked'");
        target.btnConfirmPay = Utils.castView(view, R.id.btn_confirm_pay, "field 'btnConfirmPay'", Button.class);
        btnConfirmPayClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvSetMoney = Utils.findRequiredViewAsType(source, R.id.tv_set_money, "field 'tvSetMoney'", TextView.class);
        target.layoutPayMoney = Utils.findRequiredViewAsType(source, R.id.layout_pay_money, "field 'layoutPayMoney'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AtyBuyContractConfirmPay target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ibtnBack = null;
        target.imgMarketLogo = null;
        target.txtTitle = null;
        target.topRlyt = null;
        target.tvWareId = null;
        target.tvWareName = null;
        target.tvSetPrice = null;
        target.tvSetNum = null;
        target.lvFeeDtails = null;
        target.tvPayMoney = null;
        target.btnConfirmPay = null;
        target.tvSetMoney = null;
        target.layoutPayMoney = null;

        // Removing the listeners stops the anonymous listeners from keeping the activity reachable
        // through the views.
        ibtnBackClick.setOnClickListener(null);
        ibtnBackClick = null;
        btnConfirmPayClick.setOnClickListener(null);
        btnConfirmPayClick = null;
    }
}
