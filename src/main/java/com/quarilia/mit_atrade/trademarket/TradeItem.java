/*
 * A LinearLayout that adds nothing; its three constructors pass straight through, so it can be
 * built in code or inflated from XML.
 */
package com.quarilia.mit_atrade.trademarket;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TradeItem extends LinearLayout {

    public TradeItem(Context context) {
        super(context);

    }

    public TradeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
