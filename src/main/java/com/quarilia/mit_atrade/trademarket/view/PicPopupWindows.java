/*
 * Builds and at once shows a full-screen bottom sheet with a capture button, a pick-photo button
 * and a cancel button, using labels the caller passes in. Constructing the object is enough to
 * display it. The capture and photo buttons call the matching PipSectect method and then dismiss
 * the sheet, while cancel only dismisses it.
 */
package com.quarilia.mit_atrade.trademarket.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;

public class PicPopupWindows extends PopupWindow {

    private Context mContext;


    public PicPopupWindows(final AtyBase mContext, View parent, String selectPhoto, String selectCapture, final PipSectect listener) {
        super(mContext);
        this.mContext = mContext;
        // The whole content fades in while the inner ll_popup panel slides up from the bottom with
        // its own animation.
        View view = View.inflate(this.mContext, R.layout.item_popupwindow, null);
        view.startAnimation(AnimationUtils.loadAnimation(this.mContext, R.anim.fade_ins));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this.mContext, R.anim.push_bottom_in_2));
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // A non-null background together with focusable and outside-touchable lets a tap outside
        // the panel, or the back key, close the window.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        // The sheet is shown before the buttons are looked up and wired, so the listeners below
        // attach to a view that is already visible.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The camera button takes the selectCapture label and the photo button the selectPhoto
        // label, matching OnTake and OnSelect below.
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        bt1.setText(selectCapture);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        bt2.setText(selectPhoto);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);

        bt1.setOnClickListener(view1 ->{
            listener.OnTake();
            this.dismiss();
        });
        bt2.setOnClickListener(view1 ->{
            listener.OnSelect();
            this.dismiss();
        });
        bt3.setOnClickListener(view1 ->{
            this.dismiss();
        });

    }


    /**
     * Callback for the sheet's choices: OnTake follows the capture button and OnSelect follows the
     * photo button.
     */
    public interface PipSectect{

        void OnTake();

        void OnSelect();

        void OnCancle();
    }
}
