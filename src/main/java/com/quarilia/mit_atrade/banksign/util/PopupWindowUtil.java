/*
 * Shows a list-selection popup at the bottom of the window. It inflates the popup layout, fills
 * its list with the given pairs and closes on a row tap or on the cancel button. A row tap is
 * passed on to the caller's listener after the popup closes.
 */
package com.quarilia.mit_atrade.banksign.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.banksign.TypeConfigUtil;

import java.util.List;

/**
 * 对话框弹窗工具类
 */

public class PopupWindowUtil {

    /**
     * 问题类型下拉选择弹窗
     *
     * @param mContext 使用控件类
     * @param title    弹窗标题
     * @param anchor   弹窗依附的控件
     * @param data     弹窗内容选择
     * @param listener 回调监听器
     */
    public static void popupListSelect(final Context mContext, String title,
                                       View anchor, final List<TypeConfigUtil.TypePair<String, String>> data,
                                       final AdapterView.OnItemClickListener listener) {

        // 获取布局文件
        View view_pop = LayoutInflater.from(mContext).inflate(R.layout.popup_buy_or_sal_select,
                null);
        // setAlpha takes 0 to 255, so 100 leaves the layout's background at about 40% opacity.
        view_pop.getBackground().setAlpha(100);

        TextView tw_problem_select_title = (TextView) view_pop
                .findViewById(R.id.tw_problem_select_title);
        tw_problem_select_title.setVisibility(View.VISIBLE);
        tw_problem_select_title.setText(title);
        // The popup is full width and as tall as its content; it is not focusable when created,
        // and focus is turned on just before it is shown.
        final PopupWindow pwindow = new PopupWindow(view_pop, WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        pwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // ArrayAdapter fills each row from the element's toString, so TypePair's string form is
        // the text the user reads.
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(mContext,
                R.layout.support_simple_spinner_dropdown_item, data);

        ListView mListView = (ListView) view_pop
                .findViewById(R.id.lview_problem_list);
        mListView.setAdapter(arrayAdapter);
        // The popup closes first, then the same parent, view, position and id are forwarded, so
        // the caller maps position back into data; a null listener only closes the popup.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            pwindow.dismiss();
            if (listener != null)
                listener.onItemClick(parent, view, position, id);
        });

        Button btn_pop_cancel = (Button) view_pop.findViewById(R.id.btn_cancel);
        btn_pop_cancel.setOnClickListener(v -> pwindow.dismiss());

        pwindow.setBackgroundDrawable(new BitmapDrawable());
        pwindow.setOutsideTouchable(false);
        pwindow.setFocusable(true);// 设置弹出窗体可点击
        pwindow.setAnimationStyle(R.style.PopupAnimation);
        // The anchor only supplies the window to attach to; Gravity.BOTTOM with zero offsets
        // places the popup at that window's bottom edge, not next to the anchor.
        pwindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        pwindow.update();
    }
}
