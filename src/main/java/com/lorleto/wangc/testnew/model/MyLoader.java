/*
 * Lets the banner widget load its images through Glide; each path is cast to String, so any other
 * type throws ClassCastException.
 */
package com.lorleto.wangc.testnew.model;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class MyLoader extends ImageLoader{
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load((String) path).into(imageView);
    }
}
