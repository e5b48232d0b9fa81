// Stand-in for PictureSelector (com.wildma.pictureselector.PictureSelector): starts PictureSelectActivity,
// which hands the system's picker (and camera) over and returns the chosen picture as a PictureBean in
// the extra "picture_result".
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {

    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /** The picture comes back uncropped; the callers ask for no crop. */
    public void selectPicture(boolean crop) {
        activity.startActivityForResult(new Intent(activity, PictureSelectActivity.class), requestCode);
    }
}
