/*
 * Keeps one progress dialog for the whole app in a static field. Both show methods return at once
 * while a dialog is showing, so a second request and its message are ignored. Otherwise a new
 * cancelable dialog replaces the old reference.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;

public class UtilDialog {
	private static WidgetCommonProgressDialog mDialog;

	public static void showProgressDialog(Context activity) {
		if (mDialog != null && mDialog.isShowing()) {
			return;
		}
		mDialog = new WidgetCommonProgressDialog(activity,
				R.style.CommonProgressDialog);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	public static void showProgressDialog(Context activity, String msg) {
		if (mDialog != null && mDialog.isShowing()) {
			return;
		}
		// A null or blank message uses the constructor that takes no text.
		if (msg != null && !"".equals(msg.trim())) {
			mDialog = new WidgetCommonProgressDialog(activity, msg,
					R.style.CommonProgressDialog);
		} else {
			mDialog = new WidgetCommonProgressDialog(activity,
					R.style.CommonProgressDialog);
		}
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	public static void dissProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
