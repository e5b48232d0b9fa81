/*
 * Shows a list of delivery addresses, one map per row, and reports three row actions to a Handler.
 * getView inflates or recycles a row whose ViewHolder fields are filled by ButterKnife. It then
 * sets the name, phone and address texts, and marks the row as default or not with an icon and a
 * label. Set-default sends the map itself as the message obj, while edit and delete wrap it in a
 * SerializableMap under "MAP" in the message data.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * 合同收货地址列表适配器
 */
public class AdapterContractReceiveAdr extends BaseArrayListAdapter<Map<String, String>> {

    private SparseArray<View> mMap = new SparseArray<>();
    // Handler
    private Handler mHandler;

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param _List    适配器列表数据
     * @param _Handler Handler，通信
     */
    public AdapterContractReceiveAdr(Activity context, ArrayList<Map<String, String>> _List,
                                  Handler _Handler) {
        // The Handler is kept for the click listeners and must be non-null by the first tap on a
        // row action.
        super(context, _List);
        mHandler = _Handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // First use of this row view: inflate it, bind its fields through the ViewHolder
        // constructor, and keep the holder as the tag so later reuse skips the lookups.
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.contract_receive_adr_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The item must be non-null, since containsKey is called on it directly. Missing keys
        // clear a recycled row's old text.
        final Map<String, String> mapItem = mList.get(position);
        if (mapItem.containsKey("RECV_NAME")) {
            viewHolder.tvRecvName.setText(mapItem.get("RECV_NAME"));
        } else {
            viewHolder.tvRecvName.setText("");
        }
        if (mapItem.containsKey("RECV_TEL")) {
            viewHolder.tvRecvTel.setText(mapItem.get("RECV_TEL"));
        } else {
            viewHolder.tvRecvTel.setText("");
        }
        if (mapItem.containsKey("RECV_ADDRESS")) {
            viewHolder.tvRecvAddress.setText(mapItem.get("RECV_ADDRESS"));
        } else {
            viewHolder.tvRecvAddress.setText("");
        }
        // Only the exact value "Y" marks the default; a missing key, "N" or any other value takes
        // the else branch. setBounds is needed because setCompoundDrawables draws with the
        // drawable's bounds, which here are set to its minimum size.
        if (mapItem.containsKey("ISDEFAULT") && "Y".equals(mapItem.get("ISDEFAULT"))) {
            Drawable drawableChoose = mContext.getResources().getDrawable(R.drawable.fx_choose);
            drawableChoose.setBounds(0, 0, drawableChoose.getMinimumWidth(),
                    drawableChoose.getMinimumHeight());
            viewHolder.tvSetDefaultRecvAdr.setCompoundDrawables(drawableChoose, null, null, null);
            viewHolder.tvSetDefaultRecvAdr.setText("默认收货地址");
        } else{
            Drawable drawableFx = mContext.getResources().getDrawable(R.drawable.fx);
            drawableFx.setBounds(0, 0, drawableFx.getMinimumWidth(), drawableFx.getMinimumHeight());
            viewHolder.tvSetDefaultRecvAdr.setCompoundDrawables(drawableFx, null, null, null);
            viewHolder.tvSetDefaultRecvAdr.setText("设置默认收货地址");
        }
        // Captures mapItem directly; a new listener is set on every getView, so a recycled row
        // sends its current item. The map reference itself becomes the message obj, with what code
        // 20010000.
        viewHolder.tvSetDefaultRecvAdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message messageEdit = mHandler
                        .obtainMessage(20010000);
                messageEdit.obj = mapItem;
                messageEdit.sendToTarget();
            }
        });
        // Edit and delete read the map back from the view tag and send it wrapped in a
        // SerializableMap under "MAP", with what codes 20010001 and 20010002.
        viewHolder.tvEditRecvAdr.setTag(mapItem);
        viewHolder.tvEditRecvAdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> map = (Map<String, String>) view.getTag();
                Message messageEdit = mHandler
                        .obtainMessage(20010001);
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(map);
                messageEdit.getData().putSerializable("MAP",serializableMap);
                messageEdit.sendToTarget();
            }
        });
        viewHolder.tvDeleteRecvAdr.setTag(mapItem);
        viewHolder.tvDeleteRecvAdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> map = (Map<String, String>) view.getTag();
                Message messageDelete = mHandler
                        .obtainMessage(20010002);
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(map);
                messageDelete.getData().putSerializable("MAP",serializableMap);
                messageDelete.sendToTarget();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_recv_name)
        TextView tvRecvName;              //收件人姓名
        @BindView(R.id.tv_recv_tel)
        TextView tvRecvTel;               //收件人电话
        @BindView(R.id.tv_recv_address)
        TextView tvRecvAddress;           //收货地址
        @BindView(R.id.tv_set_default_recv_adr)
        DrawableCenterTextView tvSetDefaultRecvAdr;   //设置默认收货地址
        @BindView(R.id.tv_edit_recv_adr)
        DrawableCenterTextView tvEditRecvAdr;         //编辑
        @BindView(R.id.tv_delete_recv_adr)
        DrawableCenterTextView tvDeleteRecvAdr;       //删除

        /**
         * Binding happens once per inflated row; the returned Unbinder is not kept, so the fields
         * stay set for the holder's lifetime.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
