/*
 * Adapts today's bank-transfer records, each a map of string fields, to rows showing transfer
 * number, time, type, amount and status. Rows appear in reverse order of the backing list, so the
 * last map is shown first. Each field is written only when its key exists. The numeric type and
 * status codes become Chinese labels through the helper methods, and time formatting goes through
 * UtilCommon.
 */
package com.quarilia.mit_atrade.funds.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.UtilCommon;

import java.util.ArrayList;
import java.util.Map;

/**
 * 今日可发起银转（适配器）
 *
 */
public class AdapterFundsTodayDetail extends BaseArrayListAdapter<Map<String, String>> {

    private Activity mContext;

    public AdapterFundsTodayDetail(Activity context, ArrayList<Map<String, String>> _List) {
        super(context, _List);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mContext.getLayoutInflater()
                    .inflate(R.layout.trade_funds_today_detail_item, null);
            viewHolder.compwaterid = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_compwaterid);
            viewHolder.tradetime = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_tradetime);
            viewHolder.tradetype = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_tradetype);
            viewHolder.changemoney = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_changemoney);
            viewHolder.state = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The index is mirrored. With 5 items, position 0 reads index 4 and position 4 reads index
        // 0, so the record appended last shows at the top.
        if (mList != null && mList.size() > 0) {
            Map<String, String> map = mList.get(mList.size() - 1 - position);
            // Each text is set only when its key is present. Because rows are recycled, a missing
            // key leaves the text from whatever record the view last showed.
            if (map.containsKey("TRANS_NO")) {
                viewHolder.compwaterid.setText(map.get("TRANS_NO"));
            }
            if (map.containsKey("TRANS_TIME")) {
                setTime(viewHolder.tradetime, map, UtilCommon.ColorOther2);
            }
            if (map.containsKey("TRANS_TYPE")) {
                viewHolder.tradetype.setText(
                        getTradetype(map));
            }
            if (map.containsKey("AMOUNT")) {
                viewHolder.changemoney.setText(map.get("AMOUNT"));
            }
            if (map.containsKey("STATUS")) {
                viewHolder.state.setText(
                        getState(map));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView compwaterid;
        TextView tradetime;
        TextView tradetype;
        TextView changemoney;
        TextView state;
    }

    /**
     * The color and the TextTime format selector are passed through to UtilCommon together with
     * the raw TRANS_TIME string.
     */
    private void setTime(TextView time, final Map<String, String> map, int color) {
        UtilCommon.setListViewText(time, color,
                map.get("TRANS_TIME"), UtilCommon.TextTime);
    }

    /**
     * Only "0" is labelled as transfer out; any other value, including null, is labelled as
     * transfer in.
     */
    private CharSequence getTradetype(Map<String, String> map) {
        if ("0".equals(map.get("TRANS_TYPE"))) {
            return "转出";
        }
        return "转入";
    }

    /**
     * STATUS "0" maps to success, "1" to doubtful, "2" to failed and "3" to reversed. A null or
     * unknown code yields an empty string, which also clears a recycled row's old status.
     */
    private CharSequence getState(Map<String, String> map) {
        if (map.containsKey("STATUS")) {
            if (map.get("STATUS") != null) {
                if ("0".equals(map.get("STATUS"))) {
                    return "成功";
                } else if ("1".equals(map.get("STATUS"))) {
                    return "存疑";
                } else if ("2".equals(map.get("STATUS"))) {
                    return "失败";
                } else if ("3".equals(map.get("STATUS"))) {
                    return "已冲正";
                }
            }
        }

        return "";
    }
}
