/*
 * Builds a title-less dialog holding a white-on-dark text view and shows it. It then posts a
 * main-looper callback that dismisses the dialog after DISMISS_DELAY milliseconds if it is still
 * showing. The mask type decides whether touches reach the screen below.
 */
package com.quarilia.mit_atrade.third;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * 提示框: shows a status text in the middle of the screen for a moment.
 */
public class SVProgressHUD {

    private static final long DISMISS_DELAY = 1500;

    public enum SVProgressHUDMaskType {
        None,       // 不遮挡, 可以操作下面的界面
        ClearCancel // 透明遮挡, 点击外部消失
    }

    public static void showErrorWithStatus(Context context, String status, SVProgressHUDMaskType maskType) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView tv = new TextView(context);
        tv.setText(status);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels, so at density 2.0 each side gets 32 px of padding.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        // A translucent black: alpha 0xCC over black, behind the white text.
        tv.setBackgroundColor(0xCC000000);
        dialog.setContentView(tv);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clears the dim that a dialog window applies to the screen behind it by default.
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (maskType == SVProgressHUDMaskType.None) {
            // NOT_TOUCH_MODAL lets touches outside the dialog go to the window behind it, and
            // NOT_FOCUSABLE leaves key focus with the underlying screen.
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        dialog.setCanceledOnTouchOutside(maskType == SVProgressHUDMaskType.ClearCancel);
        dialog.show();
        // The isShowing check skips a dialog that has already been closed, for example by an
        // outside tap under ClearCancel.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }, DISMISS_DELAY);
    }
}
