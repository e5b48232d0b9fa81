/*
 * Shows listings exactly as AdapterGpMarket does, and changes only how each row's price text is
 * built. The constructor passes the context, the row maps and the handler straight to that parent
 * class.
 */
package com.quarilia.mit_atrade;

import android.content.Context;
import android.os.Handler;

import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.ArrayList;
import java.util.Map;

/**
 * Describe:选价挂牌列表适配器。与现货挂牌相同,但价格为挂牌的升贴水PRICE加上该品种的最新价NEWPRICE
 */
public class AdapterXjMarket extends AdapterGpMarket {

    public AdapterXjMarket(Context context, ArrayList<Map<String, String>> list, Handler handler) {
        super(context, list, handler);
    }

    /**
     * 如PRICE 2、NEWPRICE 100.5显示"102.50";还没有最新价时显示"--"
     */
    @Override
    protected String getPrice(Map<String, String> map) {
        // Map.get gives null both for a missing key and for a null value, so only those cases show
        // the placeholder. An empty NEWPRICE string still goes on to parsing.
        if (map.get("NEWPRICE") == null) {
            return "--";
        }
        // Only PRICE goes through filterStrzero before parsing. The sum is rounded to two decimals
        // only when it is formatted.
        double price = UtilArith.add(UtilNumber.DoubleValueOf(UtilNumber.filterStrzero(map.get("PRICE"))),
                UtilNumber.DoubleValueOf(map.get("NEWPRICE")));
        return String.format("%.2f", price);
    }
}
