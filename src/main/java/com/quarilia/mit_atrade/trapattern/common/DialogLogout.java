/*
 * Shows a full-screen logout confirmation popup. Confirming clears the current user's login and
 * funds data through the app mode and then closes the popup, while cancelling only closes it. The
 * popup and the calling activity are kept in static fields shared across calls. Private helpers
 * for toasts, for network checks and for reading a result message use that same stored activity or
 * the given context.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.Map;

public class DialogLogout {
	
	private static final String   TAG               = Log.makeTag(DialogLogout.class, true);
	private static FragmentActivity       mContext;
	private static Activity       mContext1;

	/**
	 * Replaced on every showLogoutDialog call. The listeners read this field, so they act on the
	 * latest popup.
	 */
	private static PopupWindow popupwindow;

	public static void showLogoutDialog(final FragmentActivity context) {
		mContext = context;

		LayoutInflater Inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = Inflater.inflate(R.layout.dialog_logout, null, true);

		ImageButton bt_cancle = (ImageButton)view.findViewById(R.id.logout_bt_cancle);
		ImageButton bt_sure = (ImageButton)view.findViewById(R.id.logout_bt_sure);

		//将焦点放到取消按钮上
		bt_cancle.requestFocus();

		//设置button监听
		bt_cancle.setOnClickListener(v -> {
			//dimiss弹窗
			if(popupwindow!=null && popupwindow.isShowing()){
				popupwindow.dismiss();
			}
		});

		bt_sure.setOnClickListener(v -> {
			//dimiss弹窗
			if(popupwindow!=null && popupwindow.isShowing()){
				UserInfo currentUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
				currentUserInfo.clearLoginInfo();
				currentUserInfo.clearFundsInfo();
				popupwindow.dismiss();
			}
		});

		//创建popupwindow
		popupwindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());//设置为空，点击弹窗外部关闭弹窗
		popupwindow.showAtLocation(view, Gravity.CENTER,0,0);
		popupwindow.update();

	}

	private static boolean isNetworkAvailable(Context context) {
		return UtilCommon.isNetworkAvailable(context);
	}

	/**
	 * Toasts use the activity from the most recent showLogoutDialog call, so that call must come
	 * first.
	 */
	private static void showToast(int intMsg) {
		UtilToast.show(mContext, intMsg, Toast.LENGTH_SHORT);
	}

	private static void showToast(String strMsg) {
		UtilToast.show(mContext, strMsg, Toast.LENGTH_SHORT);
	}

	/**
	 * Returns the result's MSG text, or strReplace when UtilString.isBlank reports that text
	 * blank. For example, MSG "done" yields "done". result must hold a non-null MSG entry, because
	 * toString is called on it.
	 */
	private static String getResultMsg(Map<String,Object> result,String strReplace) {
		return UtilString.isBlank(result.get("MSG").toString()) ? strReplace : result.get("MSG").toString();
	}

}
