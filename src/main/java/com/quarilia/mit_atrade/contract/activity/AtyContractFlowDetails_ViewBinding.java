/*
 * Connects AtyContractFlowDetails to its layout. The constructor looks up each view by id, casts
 * it and assigns it to the activity's field, and gives the back button a debounced click listener
 * that calls onViewClicked. unbind reverses this by nulling the fields and removing the listener,
 * and it may be called only once.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class AtyContractFlowDetails_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which marks the bindings as cleared.
     */
    private AtyContractFlowDetails target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View ibtnBackView;

    public AtyContractFlowDetails_ViewBinding(AtyContractFlowDetails target) {
        // With only the activity given, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public AtyContractFlowDetails_ViewBinding(final AtyContractFlowDetails target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception thrown when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
        target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
        ibtnBackView = view;
        // Wraps onViewClicked in a debouncing listener so that rapid repeated taps do not all
        // trigger it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Each required lookup fails at bind time if the view is missing or has another type.
        target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
        target.listContractFlow = Utils.findRequiredViewAsType(source, R.id.list_contract_flow, "field 'listContractFlow'", PullToRefreshListView.class);
        target.llKpxx = Utils.findRequiredViewAsType(source, R.id.ll_kpxx, "field 'llKpxx'", LinearLayout.class);
        target.tvInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_info1, "field 'tvInfo1'", TextView.class);
        target.tvInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_info2, "field 'tvInfo2'", TextView.class);
        target.tvInfo3 = Utils.findRequiredViewAsType(source, R.id.tv_info3, "field 'tvInfo3'", TextView.class);
        target.tvInfo4 = Utils.findRequiredViewAsType(source, R.id.tv_info4, "field 'tvInfo4'", TextView.class);
        target.tvInfo5 = Utils.findRequiredViewAsType(source, R.id.tv_info5, "field 'tvInfo5'", TextView.class);
        target.tvInfo6 = Utils.findRequiredViewAsType(source, R.id.tv_info6, "field 'tvInfo6'", TextView.class);
        target.tvInfo7 = Utils.findRequiredViewAsType(source, R.id.tv_info7, "field 'tvInfo7'", TextView.class);
        target.tvInfo8 = Utils.findRequiredViewAsType(source, R.id.tv_info8, "field 'tvInfo8'", TextView.class);
        target.tvInfo9 = Utils.findRequiredViewAsType(source, R.id.tv_info9, "field 'tvInfo9'", TextView.class);

    }

    @Override
    public void unbind() {
        AtyContractFlowDetails target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ibtnBack = null;
        target.imgMarketLogo = null;
        target.txtTitle = null;
        target.topRlyt = null;
        target.listContractFlow = null;
        target.llKpxx = null;
        target.tvInfo1 = null;
        target.tvInfo2 = null;
        target.tvInfo3 = null;
        target.tvInfo4 = null;
        target.tvInfo5 = null;
        target.tvInfo6 = null;
        target.tvInfo7 = null;
        target.tvInfo8 = null;
        target.tvInfo9 = null;

        // The listener is removed before the reference is dropped, so the button no longer holds a
        // path back to the activity.
        ibtnBackView.setOnClickListener(null);
        ibtnBackView = null;
    }
}
