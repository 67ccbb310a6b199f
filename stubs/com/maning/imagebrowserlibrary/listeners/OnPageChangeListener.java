/*
 * Stand-in for MNImageBrowser's OnPageChangeListener (com.maning.imagebrowserlibrary.listeners):
 * told the position of each image the user pages to.
 */
package com.maning.imagebrowserlibrary.listeners;

public interface OnPageChangeListener {

    void onPageSelected(int position);
}
