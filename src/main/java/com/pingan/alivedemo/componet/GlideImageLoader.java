/*
 * Adapts the banner library's ImageLoader to Glide, loading whatever path object it receives into
 * the target ImageView.
 */
package com.pingan.alivedemo.componet;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        Glide.with(context).load(path).into(imageView);
    }
}
