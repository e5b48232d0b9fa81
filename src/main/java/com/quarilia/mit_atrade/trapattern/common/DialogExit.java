/*
 * Shows a full-screen exit confirmation popup over an activity. Confirming closes the popup, stops
 * BackGoService and calls the app's exit, while cancelling only closes the popup. State lives in
 * static fields, so each call replaces the popup they point to.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;

public class DialogExit {
	
	private static final String   TAG               = Log.makeTag(DialogExit.class, true);
	private static Activity       mContext;

	/**
	 * The popup shown most recently. Both button listeners act through this field, so if calls
	 * overlap they act on the latest popup, not the one they were created with.
	 */
	private static PopupWindow popupwindow;

	public static void showExitDialog(final Activity context) {
		mContext = context;


		LayoutInflater Inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = Inflater.inflate(R.layout.dialog_exit, null, true);

		ImageButton bt_cancle = (ImageButton)view.findViewById(R.id.exit_bt_cancle);
		ImageButton bt_sure = (ImageButton)view.findViewById(R.id.exit_bt_sure);

		//将焦点放到取消按钮上
		bt_cancle.requestFocus();

		//设置button监听
		bt_cancle.setOnClickListener(v -> {
			//dimiss弹窗
			if(popupwindow!=null && popupwindow.isShowing()){
				popupwindow.dismiss();
			}
		});

		// The order is dismiss, then stop the service, then exit the app. A tap does nothing if
		// the popup is no longer showing.
		bt_sure.setOnClickListener(v -> {
			//dimiss弹窗
			if(popupwindow!=null && popupwindow.isShowing()){
				popupwindow.dismiss();
				context.stopService(new Intent(context, BackGoService.class));
				ATradeApp.getInstance().exit();
			}
		});

		//创建popupwindow
		popupwindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());//设置为空，点击弹窗外部关闭弹窗
		popupwindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER,0,0);
		popupwindow.update();

	}

}
