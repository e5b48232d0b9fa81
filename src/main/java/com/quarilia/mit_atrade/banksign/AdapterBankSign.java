/*
 * Fills list rows with a bank icon and title chosen from each row's code string. Rows are recycled
 * through a ViewHolder stored as the row's tag. Three codes get their own text, and any other code
 * shows a generic logo with the raw code as its title.
 */
package com.quarilia.mit_atrade.banksign;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;

import java.util.ArrayList;

/**
 * 可签约银行列表，每行是一个银行代码（014 平安、019 光大、076 苏宁），显示银行图标和名称
 */
public class AdapterBankSign extends BaseArrayListAdapter<String> {

    public AdapterBankSign(Activity context, ArrayList<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled one. The holder is stored as the
        // tag so later rows skip the findViewById lookups.
        if (convertView == null) {
            // This cast requires the adapter to have been built with an Activity, which the
            // constructor's parameter type ensures.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.item_bank_sign_list, parent, false);
            holder = new ViewHolder();
            holder.ivBank = (ImageView) convertView.findViewById(R.id.iv_bank);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Calling equals on the constant keeps a null code from throwing. A null code falls
        // through to the last branch and shows an empty title.
        String code = (String) getItem(position);
        if ("014".equals(code)) {
            holder.ivBank.setImageResource(R.drawable.bank_014);
            holder.tvTitle.setText("平安银行");
        } else if ("019".equals(code)) {
            // This code shares the generic logo with the fallback branch, so only its title tells
            // it apart.
            holder.ivBank.setImageResource(R.drawable.bank_logo);
            holder.tvTitle.setText("光大银行");
        } else if ("076".equals(code)) {
            holder.ivBank.setImageResource(R.drawable.bank_076);
            holder.tvTitle.setText("苏宁银行");
        } else {
            // Both the image and the text are set in every branch. Without that, a recycled row
            // would keep the icon or title of the code it showed before.
            holder.ivBank.setImageResource(R.drawable.bank_logo);
            holder.tvTitle.setText(code);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivBank;
        TextView tvTitle;
    }
}
