/*
 * Hands each load to Glide, which fetches and decodes in the background. The progress view is
 * hidden at once, not when the image arrives.
 */
package com.elbetia.monitor.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.maning.imagebrowserlibrary.ImageEngine;

/**
 * Loads the image browser's pictures with Glide.
 */
public class GlideImageEngine implements ImageEngine {
    @Override
    public void loadImage(Context context, String url, ImageView imageView, View progressView) {
        Glide.with(context).load(url).into(imageView);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
