package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;

/**
 * Dialog whose layout and window size are set up only by Builder.create; the constructors add no
 * content.
 */
public class WidgetCommonDialog extends Dialog {

	public WidgetCommonDialog(Context context, int theme) {
		super(context, theme);
	}

	public WidgetCommonDialog(Context context) {
		super(context);
	}

	/**
	 * Collects texts and listeners; nothing is inflated until create. A button whose text stays
	 * null is hidden.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog. If a message is set, the
		 * contentView is not added to the Dialog...
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
										 DialogInterface.OnClickListener listener) {
			// The resource is resolved with the builder's context when this is called, not when
			// the dialog is built.
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
										 DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
										 DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
										 DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * The dialog object that create fills; builders of the same dialog under other names
		 * (WidgetMyDialog, WidgetCustomDialogStandard, WigCustomDialog2) return their own type.
		 */
		protected WidgetCommonDialog newDialog(Context context, int theme) {
			return new WidgetCommonDialog(context, theme);
		}

		/**
		 * Builds a new dialog on each call. isCanceled is unboxed for setCancelable, so null
		 * throws. The message wins over contentView; with neither set, the body keeps the layout's
		 * own content.
		 */
		public WidgetCommonDialog create(Boolean isCanceled) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom theme
			final WidgetCommonDialog dialog = newDialog(context,
					R.style.base_dialog);
			// Inflated without a parent, so the layout params passed when it is added decide its
			// size.
			View layout = inflater.inflate(R.layout.common_dialog, null);
			dialog.addContentView(layout, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// set the dialog title
			if (title != null) {
				// The title view is made visible only when a title is set; otherwise it keeps the
				// visibility defined in the layout.
				layout.findViewById(R.id.common_dialog_title).setVisibility(
						View.VISIBLE);
				((TextView) layout.findViewById(R.id.common_dialog_title))
						.setText(title);
			}
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.common_dialog_positiveButton))
						.setText(positiveButtonText);
				// A button with text but no listener is shown but does nothing. A listener is not
				// followed by a dismiss here, so it must dismiss the dialog itself if needed.
				if (positiveButtonClickListener != null) {
					layout.findViewById(R.id.common_dialog_positiveButton)
							.setOnClickListener(v -> {
								positiveButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.common_dialog_positiveButton)
						.setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.common_dialog_negativeButton))
						.setText(negativeButtonText);
				// Same rule as the positive button: no listener means a visible button with no
				// action.
				if (negativeButtonClickListener != null) {
					layout.findViewById(R.id.common_dialog_negativeButton)
							.setOnClickListener(v -> {
								negativeButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.common_dialog_negativeButton)
						.setVisibility(View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.common_dialog_message))
						.setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout
						.findViewById(R.id.common_dialog_content_view))
						.removeAllViews();
				((LinearLayout) layout
						.findViewById(R.id.common_dialog_content_view))
						.addView(contentView, new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
			}
			// Only the back key can cancel, and only when isCanceled is true; outside touches
			// never do.
			dialog.setCancelable(isCanceled);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(layout);
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			// Width is 80% of the screen width, e.g. 1080 px gives 864 px; height follows the
			// content.
			dialog.getWindow().setLayout(
					(int) (UtilScreen.getScreenWidth() * 0.8),
					LayoutParams.WRAP_CONTENT);
			return dialog;
		}
	}
}
