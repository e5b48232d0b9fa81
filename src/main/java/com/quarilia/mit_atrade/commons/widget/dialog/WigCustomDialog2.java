package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.Context;

/**
 * 自定义内容的提示框: the common dialog (layout common_dialog) holding the view given to setContentView, built without the cancel flag.
 */
public class WigCustomDialog2 extends WidgetCommonDialog {

	public WigCustomDialog2(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends WidgetCommonDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		protected WidgetCommonDialog newDialog(Context context, int theme) {
			return new WigCustomDialog2(context, theme);
		}

		public WigCustomDialog2 create() {
			return (WigCustomDialog2) create(false);
		}
	}
}
