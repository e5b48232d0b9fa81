package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.Context;

/**
 * 滚动内容提示框 (版本更新说明): the common dialog (layout common_dialog) holding the view given to setContentView, built without the cancel flag.
 */
public class WidgetCustomDialogScroll extends WidgetCommonDialog {

	public WidgetCustomDialogScroll(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends WidgetCommonDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		protected WidgetCommonDialog newDialog(Context context, int theme) {
			return new WidgetCustomDialogScroll(context, theme);
		}

		public WidgetCustomDialogScroll create() {
			return (WidgetCustomDialogScroll) create(false);
		}
	}
}
