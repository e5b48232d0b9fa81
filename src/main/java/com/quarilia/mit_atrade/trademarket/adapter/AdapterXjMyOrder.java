package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Map;

/**
 * 选价挂牌 我的委托: the rows of AdapterGpMyOrder; PRICE is the offset to the latest price (升贴水).
 */
public class AdapterXjMyOrder extends AdapterGpMyOrder {

    public AdapterXjMyOrder(Context context, ArrayList<Map<String, String>> _List, Handler handler) {
        super(context, _List, handler);
        priceName = "升贴水: ";
    }
}
