/*
 * Builds a centered progress dialog from the CustomProgressDialog style and the
 * custom_progress_dialog layout, whose title and message views are filled through chained setters.
 * createDialog stores the new dialog in a static field, and setTitle and setMessage update and
 * return that stored dialog, so createDialog must run first.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;

public class WidgetCustomDialogProgress extends Dialog {

	private Context context = null;
	private static WidgetCustomDialogProgress customProgressDialog = null;

	public WidgetCustomDialogProgress(Context context, int theme) {
		super(context, theme);
	}

	public WidgetCustomDialogProgress(Context context) {
		super(context);
		this.context = context;
	}

	public static WidgetCustomDialogProgress createDialog(Context context) {
		customProgressDialog = new WidgetCustomDialogProgress(context,
				R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.custom_progress_dialog);
		customProgressDialog.setCanceledOnTouchOutside(false);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}

	/**
	 * The empty body means focus changes trigger nothing here.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
	}

	/**
	 * Takes a String, so it overloads Dialog's CharSequence setTitle; it writes into the tv_title
	 * view, not the window title, and does nothing if that view is absent.
	 */
	public WidgetCustomDialogProgress setTitle(String strTitle) {
		TextView tvTitle = (TextView) customProgressDialog
				.findViewById(R.id.tv_title);
		if (tvTitle != null) {
			tvTitle.setText(strTitle);
		}
		return customProgressDialog;
	}

	public WidgetCustomDialogProgress setMessage(String strMessage) {
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return customProgressDialog;
	}

}
