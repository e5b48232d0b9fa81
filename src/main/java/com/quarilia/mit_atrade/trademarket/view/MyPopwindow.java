/*
 * Shows a popup just below an anchor view. From Android N on it places the popup by hand at screen
 * coordinates taken from the anchor. Older releases use the framework's normal drop-down
 * placement.
 */
package com.quarilia.mit_atrade.trademarket.view;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MyPopwindow extends PopupWindow {
    public MyPopwindow(View contentView) {
        super(contentView);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // From N on, the anchor's position on screen fixes the top edge of the popup: the anchor's
        // bottom plus yoff, with xoff used as the absolute x.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // On N_MR1 and newer the height is also set to the space left below that edge. For
            // example, display height 1920, anchor top 300, anchor height 100 and yoff 0 give
            // height 1520, shown at y 400.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
                setHeight(((WindowManager) getContentView().getContext()
                        .getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getHeight()
                        - location[1]
                        - anchor.getHeight()
                        - yoff);
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight()
                    + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

}
