/*
 * Stand-in for MNImageBrowser's ImageEngine (com.maning.imagebrowserlibrary): the app's image
 * loader, asked to load one url into the browser's ImageView (progressView, when the browser has
 * one, is for the loader to hide when done).
 */
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView, View progressView);
}
