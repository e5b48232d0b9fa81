/*
 * Toggles the `isMove` flag of an attached `MyGraphicalView` each time a double tap completes, and
 * logs the new value; single taps and the events inside a double tap are left unconsumed.
 */
package com.quarilia.mit_atrade.third.achartengine.doubletap;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.third.achartengine.MyGraphicalView;

public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private final static String TAG = Log.makeTag(DefaultOnDoubleTapListener.class, true);

    /**
     * May be null, in which case double taps are ignored.
     */
    private MyGraphicalView mGraphicalViewView;

    public DefaultOnDoubleTapListener(MyGraphicalView newGraphicalViewView) {
        setPhotoViewAttacher(newGraphicalViewView);
    }

    /**
     * Sets the graphical view whose move mode is toggled on double tap.
     *
     * @param newGraphicalViewView the graphical view to attach
     */
    public void setPhotoViewAttacher(MyGraphicalView newGraphicalViewView) {
        mGraphicalViewView = newGraphicalViewView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        // Returning false leaves the double tap unconsumed when no view is attached.
        if (null == mGraphicalViewView)
            return false;
        // Each double tap flips the flag, so two double taps restore the original state.
        mGraphicalViewView.isMove = !mGraphicalViewView.isMove;
        Log.i(TAG, "=======>"+mGraphicalViewView.isMove);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Down, move and up events within the double tap are not consumed here.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

}
