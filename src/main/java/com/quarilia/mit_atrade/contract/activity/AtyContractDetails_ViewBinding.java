/*
 * Finds each bound view of AtyContractDetails inside a source view and stores it in the activity's
 * fields. It also gives the back button a debouncing click listener that calls onViewClicked.
 * unbind reverses this by nulling those fields and removing the listener, and it may run only
 * once.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyContractDetails_ViewBinding implements Unbinder {
    private AtyContractDetails target;

    private View ibtnBackView;

    public AtyContractDetails_ViewBinding(AtyContractDetails target) {
        // When no source is given, the views are searched for in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public AtyContractDetails_ViewBinding(final AtyContractDetails target, View source) {
        this.target = target;

        View view;
        // The description text names the field and method, for the error raised when the id is not
        // found.
        view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
        target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
        // Kept so that unbind can detach the click listener later.
        ibtnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
        target.lvOrderDetails = Utils.findRequiredViewAsType(source, R.id.lv_order_details, "field 'lvOrderDetails'", ListView.class);
    }

    @Override
    public void unbind() {
        AtyContractDetails target = this.target;
        // A second call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibtnBack = null;
        target.imgMarketLogo = null;
        target.txtTitle = null;
        target.topRlyt = null;
        target.lvOrderDetails = null;

        ibtnBackView.setOnClickListener(null);
        ibtnBackView = null;
    }
}
