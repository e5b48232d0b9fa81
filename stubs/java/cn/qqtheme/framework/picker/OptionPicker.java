// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.OptionPicker): a dialog listing the options;
// the one tapped is reported with its index.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

/**
 * AndroidPicker uses a scroll wheel and confirm button; here one tap in a list picks at once.
 */
public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final Activity activity;
    private final List<String> items;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    if (listener != null) {
                        listener.onOptionPicked(which, items.get(which));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
