package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 提货单列表 (BD2127 rows): the rows of the contract detail list, folding out SET_NO and SET_DATE.
 */
public class AdapterPickUpOrderList<T> extends AdapterContractDetailList<T> {

    public AdapterPickUpOrderList(Context context, ArrayList<T> _List) {
        super(context, _List);
        noKey = "SET_NO";
        timeKey = "SET_DATE";
    }
}
