/*
 * List adapter for a quote list: each item, read as a string map, becomes a row of name, latest
 * price and change. Price and change share one colour from comparing NEWPRICE with SETPRICE; the
 * change gets a % sign, and missing values show "--". Rows are recycled through a ViewHolder kept
 * as the view's tag.
 */
package com.quarilia.mit_atrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.ArrayList;
import java.util.Map;

/**
 * 首页商品行情列表：每行为一个品种的行情 Map（WARENAME、NEWPRICE、SETPRICE、ZDF），显示品名、
 * 最新价和涨跌幅，价格颜色按最新价与基准价比较。
 */
public class AdapterSpxx<T> extends BaseArrayListAdapter<T> {

    public AdapterSpxx(Context context, ArrayList<T> list) {
        super(context, list);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_spxx, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvPrice = convertView.findViewById(R.id.tv_price);
            holder.tvZdf = convertView.findViewById(R.id.tv_zdf);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items that are not maps fail here with ClassCastException.
        Map<String, String> map = (Map<String, String>) getItem(position);

        // With no WARENAME key the row shows WAREID instead.
        if (UtilMap.mapContainName(map, "WARENAME")) {
            holder.tvName.setText(map.get("WARENAME"));
        } else {
            holder.tvName.setText(map.get("WAREID"));
        }
        if (UtilMap.mapContainName(map, "NEWPRICE")) {
            // One colour goes to both the price and the change, so the two always match.
            int color = UtilCommon.getColorByCompare(map.get("NEWPRICE"), map.get("SETPRICE"));
            holder.tvPrice.setTextColor(color);
            holder.tvZdf.setTextColor(color);
            holder.tvPrice.setText(UtilNumber.parseStrHasZero(map.get("NEWPRICE"), 1));
        } else {
            holder.tvPrice.setText("--");
        }
        // A change already given as "--" is shown as it is rather than passed to the number
        // formatter.
        if (UtilMap.mapContainName(map, "ZDF") && !"--".equals(map.get("ZDF"))) {
            holder.tvZdf.setText(UtilNumber.numBigDecimaStr(map.get("ZDF"), 2) + "%");
        } else {
            holder.tvZdf.setText("--");
        }
        return convertView;
    }

    /**
     * Caches the three TextViews so recycled rows skip findViewById on each bind.
     */
    static final class ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvZdf;
    }
}
