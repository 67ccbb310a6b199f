/*
 * Stand-in for MNImageBrowser's OnClickListener (com.maning.imagebrowserlibrary.listeners): told of a tap
 * on the image at position, with its url.
 */
package com.maning.imagebrowserlibrary.listeners;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

public interface OnClickListener {

    void onClick(FragmentActivity activity, ImageView imageView, int position, String url);
}
