/*
 * A dialog fragment whose title, message, button labels and button visibility are chosen by an
 * integer tag. The constructor stores the tag in the arguments, so a fragment the system
 * re-creates reads it back in onCreateView. onStart then sets the window width to a fraction of
 * the screen width. Touching outside does not cancel the dialog and the back key is consumed, so
 * only its buttons close it. Each button runs its listener, if one is set, and then dismisses the
 * dialog.
 */
package com.pingan.alivedemo.componet;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pingan.alivedemo.R;

public class SimpleDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * 检测超时
     */
    public static final int FACE_DETECT_TIME_OUT = 0;
    /**
     * Each tag value selects one branch in onCreateView. A tag that matches no branch keeps the
     * layout's own texts and visibility.
     */
    public static final int FACE_ATTACK = 1;
    public static final int FACE_DETECT_UNALIVE = 2;
    public static final int FACE_BACK = 4;
    public static final int SDK_AUTH_ILLEGAL_ERROR = 5;
    public static final int SDK_AUTH_FAILED_ERROR = 6;
    public static final int SDK_INIT_FAILED_ERROR = 7;
    public static final int SDK_INIT_TOKEN_UNAVAILABLE = 8;
    /**
     * 获取token超时
     */
    public static final int SDK_TOKEN_TIME_OUT = 9;
    /**
     * biap网络错误
     */
    public static final int SDK_BIAP_NETWORK_ERROR = 10;
    /**
     * 相机打开失败
     */
    public static final int CAMERE_OPEN_ERROR = 11;
    /**
     * 计费网络错误
     */
    public static final int SDK_BILLING_NETWORK_ERROR = 12;
    /**
     * The only tag that gets the wider window (5/6 of the screen width) in onStart. It also uses
     * result-detail strings rather than warning strings.
     */
    public static final int SDK_RESULT_TIPS = 101;
    private View mDialog;
    /**
     * Read back from the arguments at the start of onCreateView, so it is correct even after the
     * no-argument constructor runs.
     */
    private int tag;
    /**
     * tvExit is the left button and tvReStart is the right button. Each branch sets whether each
     * one is shown.
     */
    private TextView tvExit, tvReStart, tvTitle, tvTips;
    /**
     * The listeners live only in fields and are not saved in the arguments, so a re-created dialog
     * starts without them.
     */
    private OnLeftButtonClickListener onLeftButtonClickListener;
    private OnConfirmClickListener onConfirmListener;

    /**
     * The system re-creates the dialog through this constructor; the tag comes back from the
     * arguments.
     */
    public SimpleDialog() {
    }

    /**
     * Use this constructor when showing the dialog. The no-argument one leaves the arguments
     * empty, and requireArguments in onCreateView then throws IllegalStateException.
     */
    public SimpleDialog(int tag) {
        this.tag = tag;
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tag = requireArguments().getInt("tag");
        // A window feature has to be requested before content is set, so this runs before the view
        // is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This works with onKey, which consumes the back key, so the dialog can be closed only
        // through a button.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);
        mDialog = inflater.inflate(R.layout.dialog_simple, container);
        tvExit = mDialog.findViewById(R.id.tv_exit);
        tvTitle = mDialog.findViewById(R.id.tv_title);
        tvTips = mDialog.findViewById(R.id.tv_tips);
        tvReStart = mDialog.findViewById(R.id.tv_re_start);

        // An attack shows a single confirm button on the right. The left button is cleared and
        // hidden.
        if (tag == FACE_ATTACK) {
            tvTitle.setText(R.string.warning_dialog_illegal_title);
            tvTips.setText(R.string.warning_dialog_attack_tips);
            tvExit.setText("");
            tvReStart.setText(R.string.warning_dialog_confirm);
            tvExit.setVisibility(View.GONE);
            tvReStart.setVisibility(View.VISIBLE);
        } else if (tag == FACE_DETECT_TIME_OUT) {
            tvTitle.setText(R.string.warning_dialog_timeout_title);
            tvTips.setText(R.string.warning_dialog_detect_timeout_tips);
            tvExit.setText(R.string.warning_dialog_exit);
            tvReStart.setText(R.string.warning_dialog_retry);
            tvExit.setVisibility(View.VISIBLE);
            tvReStart.setVisibility(View.VISIBLE);
        } else if (tag == FACE_DETECT_UNALIVE) {
            tvTitle.setText(R.string.warning_dialog_illegal_title);
            tvTips.setText(R.string.warning_dialog_unalive_tips);
            tvExit.setText(R.string.warning_dialog_exit);
            tvReStart.setText(R.string.warning_dialog_retry);
            tvExit.setVisibility(View.VISIBLE);
            tvReStart.setVisibility(View.VISIBLE);
        } else if (tag == FACE_BACK) {
            tvTitle.setText(R.string.warning_dialog_exit_title);
            tvTips.setText(R.string.warning_dialog_exit_tips);
            tvExit.setText(R.string.warning_dialog_cancel);
            tvReStart.setText(R.string.warning_dialog_confirm);
            tvExit.setVisibility(View.VISIBLE);
            tvReStart.setVisibility(View.VISIBLE);
        } else if (tag == SDK_AUTH_ILLEGAL_ERROR) {
            tvTitle.setText(R.string.warning_dialog_tips_title);
            tvTips.setText(R.string.warning_dialog_auth_illegal_tips);
            tvExit.setText(R.string.warning_dialog_back_to_retry);
            tvExit.setVisibility(View.VISIBLE);
            tvReStart.setVisibility(View.GONE);
        } else if (tag == SDK_AUTH_FAILED_ERROR) {
            tvTitle.setText(R.string.warning_dialog_tips_title);
            tvTips.setText(R.string.warning_dialog_auth_failed_tips);
            tvExit.setText(R.string.warning_dialog_back_to_retry);
            tvExit.setVisibility(View.VISIBLE);
            tvReStart.setVisibility(View.GONE);
        } else if (tag == SDK_INIT_FAILED_ERROR) {
            tvTitle.setText(R.string.warning_dialog_tips_title);
            tvTips.setText(R.string.warning_dialog_sdk_init_failed_tips);
            tvExit.setText(R.string.warning_dialog_back_to_retry);
            tvExit.setVisibility(View.VISIBLE);
            tvReStart.setVisibility(View.GONE);
        } else if (tag == SDK_INIT_TOKEN_UNAVAILABLE) {
            tvTitle.setText(R.string.warning_dialog_tips_title);
            tvTips.setText(R.string.warning_dialog_token_invaild_tips);
            tvExit.setText(R.string.warning_dialog_back_to_retry);
            tvExit.setVisibility(View.VISIBLE);
            tvReStart.setVisibility(View.GONE);
        } else if (tag == SDK_RESULT_TIPS) {
            tvTitle.setText(R.string.act_result_detail_dialog_title);
            tvTips.setText(R.string.act_result_detail_dialog_tips);
            tvExit.setText(R.string.act_result_detail_dialog_confirm);
            tvExit.setVisibility(View.VISIBLE);
            tvReStart.setVisibility(View.GONE);
        } else if (tag == SDK_TOKEN_TIME_OUT) {
            tvTitle.setText(R.string.warning_dialog_tips_title);
            tvTips.setText(R.string.warning_dialog_token_time_out);
            tvExit.setText(R.string.warning_dialog_back_to_retry);
            tvExit.setVisibility(View.VISIBLE);
            tvReStart.setVisibility(View.GONE);
        } else if (tag == SDK_BIAP_NETWORK_ERROR) {
            tvTitle.setText(R.string.warning_dialog_tips_title);
            tvTips.setText(R.string.warning_dialog_biap_network_error);
            tvExit.setText(R.string.warning_dialog_exit);
            tvReStart.setText(R.string.warning_dialog_retry);
            tvExit.setVisibility(View.VISIBLE);
            tvReStart.setVisibility(View.VISIBLE);
        } else if (tag == SDK_BILLING_NETWORK_ERROR) {
            tvTitle.setText(R.string.warning_dialog_tips_title);
            tvTips.setText(R.string.warning_dialog_billing_network_error);
            tvExit.setText(R.string.warning_dialog_exit);
            tvReStart.setText(R.string.warning_dialog_retry);
            tvExit.setVisibility(View.VISIBLE);
            tvReStart.setVisibility(View.VISIBLE);
        } else if (tag == CAMERE_OPEN_ERROR) {
            tvTitle.setText(R.string.warning_dialog_tips_title);
            tvTips.setText(R.string.warning_dialog_camera_error);
            tvExit.setText(R.string.warning_dialog_back_to_retry);
            tvExit.setVisibility(View.VISIBLE);
            tvReStart.setVisibility(View.GONE);
        }

        // Must run after the findViewById calls, because it attaches listeners to the two buttons.
        initEvent();
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Worked example on a 1080px-wide screen: SDK_RESULT_TIPS gives 1080*5/6 = 900px, and
        // every other tag gives 1080*3/4 = 810px. The multiplication comes first, so the integer
        // division does not cut the ratio to zero. The height keeps the window's current value.
        if (tag == SDK_RESULT_TIPS) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getDialog().getWindow().setLayout(metrics.widthPixels * 5 / 6, getDialog().getWindow().getAttributes().height);
            // A transparent window background leaves only what the inflated layout draws itself.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getDialog().getWindow().setLayout(metrics.widthPixels * 3 / 4, getDialog().getWindow().getAttributes().height);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initEvent() {
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 左边按钮事件
                setOnLeftButtonClickListener(onLeftButtonClickListener);
                // A dialog the system re-created has no listener; the click then only closes it.
                if (onLeftButtonClickListener != null) {
                    onLeftButtonClickListener.onLeftButtonClick();
                }
                // dismiss runs after the listener, and it runs even when no listener is set.
                dismiss();
            }
        });

        tvReStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 右边按钮事件
                setOnConfirmClickListener(onConfirmListener);
                // Same rule as the left button.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirmClick();
                }
                dismiss();
            }
        });
    }

    /**
     * The field is read when the button is clicked, so a listener set at any point before the
     * click still takes effect.
     */
    public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        onLeftButtonClickListener = listener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        onConfirmListener = listener;
    }

    /**
     * 点击左边按钮
     */
    public interface OnLeftButtonClickListener {
        void onLeftButtonClick();
    }

    /**
     * 点击右边按钮
     */
    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * Returns false before the fragment has created its Dialog, while getDialog is still null.
     */
    public boolean isShowing() {
        if (getDialog() != null) {
            return getDialog().isShowing();
        }
        return false;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Both the down and up back events are consumed. Every other key is passed on for normal
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
