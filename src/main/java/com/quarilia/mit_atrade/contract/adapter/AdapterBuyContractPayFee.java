/*
 * Binds a list of string maps to two-text rows: a fee name followed by a full-width colon, and its
 * amount. Inflated rows are reused through a ViewHolder kept in the view's tag.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;

import java.util.ArrayList;
import java.util.Map;

public class AdapterBuyContractPayFee<T> extends BaseArrayListAdapter<T> {

    /**
     * Holds the context typed as Activity, hiding the inherited one, so getLayoutInflater needs no
     * cast.
     */
    private Activity mContext;

    public AdapterBuyContractPayFee(Activity _Context, ArrayList<T> _List) {
        super(_Context, _List);
        mContext = _Context;
    }

    @Override
    public View getView(int _nPosition, View _View, ViewGroup _ViewGroup) {

        ViewHolder mViewHolder;
        if (_View == null) {
            mViewHolder = new ViewHolder();
            _View = mContext.getLayoutInflater().inflate(R.layout.buy_contract_pay_fee_list_item, null);
            mViewHolder.tv_fund_field_name = (TextView) _View.findViewById(R.id.tv_fund_field_name);
            mViewHolder.tv_inout_money = (TextView) _View.findViewById(R.id.tv_inout_money);
            _View.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) _View.getTag();
        }

        // Items are cast to Map<String, String>. Each text is set only when its key passes
        // UtilMap.mapContainName, and INOUTMONEY is shown as received, with no number formatting.
        Map<String, String> mapDataInfo = (Map<String, String>) this.getItem(_nPosition);
        if (mapDataInfo != null) {

            if (UtilMap.mapContainName(mapDataInfo, "FUNDFIELDNAME")) {
                mViewHolder.tv_fund_field_name.setText(mapDataInfo.get("FUNDFIELDNAME") + "：");
            }

            if (UtilMap.mapContainName(mapDataInfo, "INOUTMONEY")) {
                mViewHolder.tv_inout_money.setText(mapDataInfo.get("INOUTMONEY"));
            }

        }

        return _View;
    }

    private class ViewHolder {
        private TextView tv_fund_field_name;
        private TextView tv_inout_money;
    }
}
