/*
 * Confirmation variant of the common dialog. The Builder's newDialog hook supplies this class, so
 * create() can cast what the base create(false) returns.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.Context;

/**
 * 确认提示框: the common dialog (layout common_dialog), built without the cancel flag.
 */
public class WidgetMyDialog extends WidgetCommonDialog {

	public WidgetMyDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends WidgetCommonDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		protected WidgetCommonDialog newDialog(Context context, int theme) {
			return new WidgetMyDialog(context, theme);
		}

		public WidgetMyDialog create() {
			return (WidgetMyDialog) create(false);
		}
	}
}
