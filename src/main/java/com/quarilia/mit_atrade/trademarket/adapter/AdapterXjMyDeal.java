/*
 * Shows the 选价挂牌 deal rows with AdapterGpMyDeal's row layout unchanged, and only passes the
 * context and row list up to it.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * 选价挂牌 我的成交: the rows of AdapterGpMyDeal.
 */
public class AdapterXjMyDeal extends AdapterGpMyDeal {

    public AdapterXjMyDeal(Context context, ArrayList<Map<String, String>> _List) {
        super(context, _List);
    }
}
