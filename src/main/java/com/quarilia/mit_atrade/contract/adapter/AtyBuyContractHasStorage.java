/*
 * Shows one list row per map item, with a contract number, warehouse name, warehouse place,
 * outbound quantity and date. getView either inflates a new row and stores its holder as the view
 * tag, or takes the holder back from a recycled row's tag. It then blanks all five fields and
 * fills only those whose key the item contains. Because of that, a recycled row never keeps text
 * from an earlier item.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 买入合同-已出仓合同列表-适配器
 */
public class AtyBuyContractHasStorage<T> extends BaseArrayListAdapter<T> {
    private static final String TAG = "AtyBuyContractHasStorage";
    // 数据
    public HashMap<Integer, String> contents = new HashMap<Integer, String>();
    private SparseArray<View> mMap = new SparseArray<View>();

    public AtyBuyContractHasStorage(Context context, ArrayList<T> _List) {
        super(context, _List);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            // The cast requires the adapter to be built with an Activity context; any other
            // Context throws ClassCastException on the first new row.
            holder = new ViewHolder(((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.buy_contract_has_storage_list_item, null));
            view = holder.view;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Each item must be a Map, and every value under the keys read below must be a
        // CharSequence, or the casts throw.
        Map<String, Object> item = (Map<String, Object>) getItem(position);

        // Recycled rows still hold the previous item's text, so every field is reset before the
        // checks below fill some of them.
        holder.orderCode.setText("");
        holder.entrepotName.setText("");
        holder.entrepotPlace.setText("");
        holder.storageNum.setText("");
        holder.pickingDate.setText("");

        // A null item leaves the row blank rather than failing.
        if (item != null) {
            // 委托合同号
            if (UtilMap.mapContainName(item, "DEPID"))
                holder.orderCode.setText((CharSequence) item.get("DEPID"));
            // 仓库名称
            if (UtilMap.mapContainName(item, "STORENAME"))
                holder.entrepotName.setText((CharSequence) item.get("STORENAME"));
            if (UtilMap.mapContainName(item, "DEPSPACE"))
                holder.entrepotPlace.setText((CharSequence) item.get("DEPSPACE"));
            // 出库数量
            if (UtilMap.mapContainName(item, "DELNUM"))
                holder.storageNum.setText((CharSequence) item.get("DELNUM"));
            // 本次提货日期
            if (UtilMap.mapContainName(item, "INSTOREDATE"))
                holder.pickingDate.setText((CharSequence) item.get("INSTOREDATE"));
        }
        return view;
    }

    /**
     * ButterKnife fills the five fields from the row's children. The holder also keeps the row
     * root so getView can return it when reusing the tag.
     */
    static class ViewHolder {
        @BindView(R.id.order_code)
        TextView orderCode;
        @BindView(R.id.entrepot_name)
        TextView entrepotName;
        @BindView(R.id.entrepot_place)
        TextView entrepotPlace;
        @BindView(R.id.storage_num)
        TextView storageNum;
        @BindView(R.id.picking_date)
        TextView pickingDate;

        View view;

        ViewHolder(View view) {
            // Binding runs before the root is stored, so a missing child view fails here, before
            // the holder is ever tagged.
            ButterKnife.bind(this, view);
            this.view = view;
        }
    }
}
