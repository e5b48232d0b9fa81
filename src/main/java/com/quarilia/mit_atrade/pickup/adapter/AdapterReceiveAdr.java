/*
 * Shows each address record, a map of string fields, as a list row and turns taps on the row's
 * four controls into Handler messages. getView fills in the name, phone, joined address and a
 * checked or unchecked default marker from the map, then stores that same map as the tag of each
 * clickable view. Each listener reads the map back from its tag, wraps it in a SerializableMap
 * under the key "MAP" and sends a message whose what code tells the receiver which control was
 * tapped. The handler passed to the three-argument constructor receives all of these messages.
 */
package com.quarilia.mit_atrade.pickup.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * 集中交收-->收件地址的适配器
 */
public class AdapterReceiveAdr<T> extends BaseArrayListAdapter<T> {

    private static final String TAG = Log.makeTag(AdapterReceiveAdr.class, true);
    /**
     * Rows keyed by list position; getView reuses the entry for a position when one exists instead
     * of inflating a new row.
     */
    private SparseArray<View> mMap = new SparseArray<View>();
    // 默认删除等按钮显示
    private boolean isBtnVisible = true;
    // 当前选中项
    private int activeItem = 0;
    /**
     * 构造函数
     */
    public AdapterReceiveAdr(Activity context, ArrayList<T> _List) {
        super(context, _List);
    }


    public AdapterReceiveAdr(Activity context, ArrayList<T> _List, Handler handler) {
        super(context, _List);
        mHandler = handler;
    }


    /**
     * Receives every click message posted from getView and is set only by the three-argument
     * constructor, so use that constructor when rows must react to taps.
     */
    private Handler mHandler;

    /**
     * @return the activeItem
     */
    public int getActiveItem() {
        return activeItem;
    }

    /**
     * @param activeItem the activeItem to set
     */
    public void setActiveItem(int activeItem) {
        this.activeItem = activeItem;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new row is inflated and its subviews are looked up once, with the holder kept as the
        // view's tag; a cached row gets its holder back from that tag.
        if (mMap.get(position) == null) {
            holder = new ViewHolder();
            view = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.receive_adr_list_item, null);
            holder.ll_choose = (LinearLayout) view.findViewById(R.id.ll_choose);
            holder.tv_contact_name = (TextView) view.findViewById(R.id.tv_contact_name);
            holder.tv_contact_mobile = (TextView) view.findViewById(R.id.tv_contact_mobile);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            holder.tv_is_default = (DrawableCenterTextView) view.findViewById(R.id.tv_is_default);
            holder.tv_icon_edit = (DrawableCenterTextView) view.findViewById(R.id.tv_icon_edit);
            holder.tv_icon_delete = (DrawableCenterTextView) view.findViewById(R.id.tv_icon_delete);
            view.setTag(holder);
        } else {
            view = mMap.get(position);
            holder = (ViewHolder) view.getTag();
        }
        // Items must be Map<String, String>, because the unchecked cast fails at runtime for any
        // other element type; a null item leaves the row with the layout's default content.
        Map<String, String> info = (Map<String, String>) this.getItem(position);
        if (info!=null) {
            if (info.containsKey("name")) {
                holder.tv_contact_name.setText(info.get("name").toString());
            }
            if (info.containsKey("phoneNumber")) {
                holder.tv_contact_mobile.setText(info.get("phoneNumber").toString());
            }
            // The address line is shown only when all four parts exist, and they are joined with
            // no separator: province "A", city "B", district "C" and address "D" display as
            // "ABCD".
            if (info.containsKey("province") && info.containsKey("city") && info.containsKey("district") && info.containsKey("address")) {
                holder.tv_address.setText(info.get("province")+info.get("city")+info.get("district")+info.get("address"));
            }
            // The map is stored as a tag instead of being captured, so each listener reads the
            // record of the row it is attached to at the time of the click.
            holder.tv_is_default.setTag(info);
            if (info.containsKey("isDefault")) {
                // Boolean.valueOf is true only for "true" in any letter case, so "1", "yes" or an
                // empty string all show the unchecked marker; a missing key leaves whatever
                // drawable the view already has.
                if (Boolean.valueOf(info.get("isDefault"))) {
                    Drawable drawable = mContext.getResources().getDrawable(
                            R.drawable.fx_choose);
                    // setCompoundDrawables draws the icon within the bounds already set on it, so
                    // they are set to its minimum size first; without them the icon would not
                    // show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    holder.tv_is_default.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(
                            R.drawable.fx);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    holder.tv_is_default.setCompoundDrawables(drawable, null, null, null);
                }
            }
            holder.tv_is_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String,String> info1 = (Map<String,String>) view.getTag();
                    // obtainMessage targets mHandler, and getData creates the message's bundle
                    // when it has none, so the map written into it travels with sendToTarget. Code
                    // 10010000 marks the default control; edit, delete and the row body use
                    // 10010001, 10010002 and 10010003.
                    Message message = mHandler.obtainMessage(10010000);
                    Bundle data = message.getData();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(info1);
                    data.putSerializable("MAP", serializableMap);
                    message.sendToTarget();
                }
            });
            holder.tv_icon_edit.setTag(info);
            holder.tv_icon_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String,String> info1 = (Map<String,String>) view.getTag();
                    Message message = mHandler.obtainMessage(10010001);
                    Bundle data = message.getData();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(info1);
                    data.putSerializable("MAP", serializableMap);
                    message.sendToTarget();
                }
            });
            holder.tv_icon_delete.setTag(info);
            holder.tv_icon_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String,String> info1 = (Map<String,String>) view.getTag();
                    Message message = mHandler.obtainMessage(10010002);
                    Bundle data = message.getData();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(info1);
                    data.putSerializable("MAP", serializableMap);
                    message.sendToTarget();
                }
            });
            holder.ll_choose.setTag(info);
            holder.ll_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String,String> info1 = (Map<String,String>) v.getTag();
                    Message message = mHandler.obtainMessage(10010003);
                    Bundle data = message.getData();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(info1);
                    data.putSerializable("MAP", serializableMap);
                    message.sendToTarget();
                }
            });
        }
        return view;

    }

    /**
     * Subviews of one row, found once when the row is inflated and kept as the row's tag.
     */
    public final static class ViewHolder {
        LinearLayout ll_choose;
        TextView tv_contact_name;
        TextView tv_contact_mobile;
        TextView tv_address;
        DrawableCenterTextView tv_is_default;
        DrawableCenterTextView tv_icon_edit;
        DrawableCenterTextView tv_icon_delete;
    }
}
