// Stand-in for youth banner (com.youth.banner.loader.ImageLoader): how a banner puts an image into a view.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
