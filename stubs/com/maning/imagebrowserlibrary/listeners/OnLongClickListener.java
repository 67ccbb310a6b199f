/*
 * Stand-in for MNImageBrowser's OnLongClickListener (com.maning.imagebrowserlibrary.listeners): told of a long
 * press on the image at position, with its url.
 */
package com.maning.imagebrowserlibrary.listeners;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

public interface OnLongClickListener {

    void onLongClick(FragmentActivity activity, ImageView imageView, int position, String url);
}
