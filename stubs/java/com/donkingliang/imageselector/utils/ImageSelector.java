// Stand-in for ImageSelector (com.donkingliang.imageselector.utils.ImageSelector): starts
// ImageSelectActivity, which hands the system's picker (and camera) over and returns the chosen
// files' paths in the extra "select_result".
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean useCamera;
        private boolean single = true;

        public Builder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** The system picker shows its own previews. */
        public Builder canPreview(boolean canPreview) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, ImageSelectActivity.class)
                    .putExtra(ImageSelectActivity.EXTRA_CAMERA, useCamera)
                    .putExtra(ImageSelectActivity.EXTRA_SINGLE, single), requestCode);
        }
    }
}
