/*
 * Lists the flows of a buy contract, one row per item map. Each row shows FLOWNAME, and a checkbox
 * expands or collapses a grid of the item's SUB_DATAS fund entries. Each checkbox change records
 * the row's expanded state and sends a comma-separated message to the Handler given to the
 * three-argument constructor. Later getView calls read that state to show or hide the grid, and
 * row views are kept per position in mMap instead of being recycled.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.widget.CusGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdapterBuyContractDetails<T> extends BaseArrayListAdapter<T> {
    // 成员变量
    private final static String TAG = Log.makeTag(AdapterBuyContractDetails.class, true);
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private SimpleDateFormat formatS = new SimpleDateFormat("HHmmss", Locale.CHINA);
    /**
     * One inflated row per position, reused whenever that position is drawn again; convertView is
     * never used.
     */
    private SparseArray<View> mMap = new SparseArray<View>();
    /**
     * Expanded flag per position; a position with no entry has never been toggled, and its grid
     * stays hidden.
     */
    private Map<Integer, Boolean> mItemSate = new HashMap<Integer, Boolean>();
    private Handler mHandler;
    private SimpleAdapter adapter;

    public AdapterBuyContractDetails(Context context, ArrayList<T> _List) {
        super(context, _List);
    }

    public AdapterBuyContractDetails(Context context, ArrayList<T> _List, Handler mHandler) {
        super(context, _List);
        this.mHandler = mHandler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View _View = null;
        ViewHolder viewHolder = null;
        // Each position keeps its own view, so its checkbox and grid are never shared with another
        // row.
        if (mMap.get(position) == null) {
            // 将布局转化为view对象
            _View = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.buy_contract_details_list_item, null);
            // 得到子view
            viewHolder = new ViewHolder(_View);
            _View.setTag(viewHolder);
            // 放进集合里保存起来
            mMap.put(position, _View);
        } else {
            // 获取到集合里保存的view对象
            _View = mMap.get(position);
            // 获取到tag内保存的viewHolder对象
            viewHolder = (ViewHolder) _View.getTag();
        }
        // Items must be maps; a null item leaves the row as it was.
        final Map _mapItem = (Map) getItem(position);
        if (_mapItem != null) {
            if (UtilMap.mapContainName(_mapItem, "FLOWNAME"))
                viewHolder.tvFlowName.setText((CharSequence) _mapItem
                        .get("FLOWNAME"));
            if (UtilMap.mapContainName(_mapItem, "SETNO")) {
                viewHolder.cbShowMore.setTag(_mapItem.get("SETNO"));
                // Replaced on every getView call, so the listener captures this call's position
                // and item map.
                viewHolder.cbShowMore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Message message = mHandler.obtainMessage();
                        if (isChecked) {
                            mItemSate.put(position, true);
                            // For SETNO S1 at position 2 with FLOWID 7 and FLOWTYPE A, checking
                            // sends S1,2,1,7,A and unchecking sends S1,2,0,7,A.
                            message.obj = buttonView.getTag().toString() + "," + position + ",1," + _mapItem.get("FLOWID") + ","
                                    + _mapItem.get("FLOWTYPE");
                        } else {
                            mItemSate.put(position, false);
                            message.obj = buttonView.getTag().toString() + "," + position + ",0," + _mapItem.get("FLOWID") + ","
                                    + _mapItem.get("FLOWTYPE");
                        }
                        message.sendToTarget();
                    }
                });
            }
            // A new SimpleAdapter is built each time a toggled row is drawn; the grid is shown
            // only while that row's flag is true.
            if (mItemSate.containsKey(position) && _mapItem.containsKey("SUB_DATAS")) {
                // The FUNDFIELDNAME and INOUTMONEY values of each sub map fill tv_fund_field_name
                // and tv_inout_money in one grid cell.
                adapter = new SimpleAdapter(mContext, getData(_mapItem.get("SUB_DATAS")), R.layout.buy_contract_details_grid_list_item,
                        new String[]{"FUNDFIELDNAME", "INOUTMONEY"}, new int[]{R.id.tv_fund_field_name, R.id.tv_inout_money});
                viewHolder.gvRunds.setAdapter(adapter);
                if (mItemSate.get(position))
                    viewHolder.gvRunds.setVisibility(View.VISIBLE);
                else
                    viewHolder.gvRunds.setVisibility(View.GONE);
            } else {
                viewHolder.gvRunds.setVisibility(View.GONE);
            }
        }
        return _View;
    }

    /**
     * Unchecked cast with no conversion: SUB_DATAS must already be a list of string-keyed maps.
     */
    private List<Map<String, Object>> getData(Object obj) {
        return (List<Map<String, Object>>) obj;
    }

    /**
     * Holds the row's views; they are bound on construction, and the holder is stored as the row
     * view's tag.
     */
    static class ViewHolder {
        @BindView(R.id.tv_flow_name)
        TextView tvFlowName;
        @BindView(R.id.gv_runds)
        CusGridView gvRunds;
        @BindView(R.id.cb_show_more)
        CheckBox cbShowMore;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
