/*
 * Shows a centered loading dialog with an animated image and optional text. Each theme-taking
 * constructor inflates the progress layout, starts the loading animation on its image and sets
 * that view as content; the string constructor also shows and fills the text view. createDialog
 * builds a dialog through the themed constructor, replaces its content with a second layout, sizes
 * the window and keeps it in a static field. setMessage and setTitile act on and return that
 * stored dialog, not necessarily the one they are called on.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;

public class WidgetCommonProgressDialog extends Dialog {
	private Context context = null;
	/**
	 * Shared by every instance and overwritten by each createDialog call, so setMessage needs
	 * createDialog to have run first.
	 */
	private static WidgetCommonProgressDialog customProgressDialog = null;

	public WidgetCommonProgressDialog(Context context, int theme) {
		super(context, theme);

		View v = LayoutInflater.from(context).inflate(R.layout.common_progress_diaog, null);
		ImageView iv = (ImageView) v.findViewById(R.id.dialog_loading_img);
		TextView txt = (TextView) v.findViewById(R.id.dialog_txt);

		// 加载动画
		Animation pro_anim = AnimationUtils.loadAnimation(context,R.anim.common_progress_loading);
		iv.startAnimation(pro_anim);

		setContentView(v); // setContentView(),在对话框中添加视图
	}

	public WidgetCommonProgressDialog(Context context, String str, int theme) {
		super(context, theme);

		View v = LayoutInflater.from(context).inflate(R.layout.common_progress_diaog, null);
		ImageView iv = (ImageView) v.findViewById(R.id.dialog_loading_img);
		TextView txt = (TextView) v.findViewById(R.id.dialog_txt);
		// The text view is made visible only in this constructor.
		txt.setVisibility(View.VISIBLE);
		txt.setText(str);

		// 加载动画
		Animation pro_anim = AnimationUtils.loadAnimation(context,R.anim.common_progress_loading);
		iv.startAnimation(pro_anim);

		setContentView(v);
	}

	public WidgetCommonProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public static WidgetCommonProgressDialog createDialog(Context context) {
		customProgressDialog = new WidgetCommonProgressDialog(context, R.style.base_dialog);
		// Replaces the content the constructor set with the common_progress_dialog layout;
		// setMessage looks for its message view in this layout.
		customProgressDialog.setContentView(R.layout.common_progress_dialog);
		customProgressDialog.setCanceledOnTouchOutside(false);
		// Width is half the screen width, e.g. a 1080 px screen gives 540 px, and the height wraps
		// the content.
		customProgressDialog.getWindow().setLayout((int) (UtilScreen.getScreenWidth() * 0.5), LayoutParams.WRAP_CONTENT);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return customProgressDialog;
	}

	public WidgetCommonProgressDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	public WidgetCommonProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) customProgressDialog.findViewById(R.id.common_progress_dialog_msg);
		// If the current layout has no such view, the message is skipped.
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return customProgressDialog;
	}

}
