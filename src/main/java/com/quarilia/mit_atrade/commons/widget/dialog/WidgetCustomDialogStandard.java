/*
 * Standard-message variant of the common dialog. Its Builder only overrides newDialog to make this
 * class, and create() casts the result of the base create(false); the cast holds while the base
 * builder builds through newDialog.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.Context;

/**
 * 标准提示框: the common dialog (layout common_dialog), built without the cancel flag.
 */
public class WidgetCustomDialogStandard extends WidgetCommonDialog {

	public WidgetCustomDialogStandard(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends WidgetCommonDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		protected WidgetCommonDialog newDialog(Context context, int theme) {
			return new WidgetCustomDialogStandard(context, theme);
		}

		public WidgetCustomDialogStandard create() {
			return (WidgetCustomDialogStandard) create(false);
		}
	}
}
