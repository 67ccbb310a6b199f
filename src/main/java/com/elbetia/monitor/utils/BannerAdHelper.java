/*
 * isEnabled returns false for every context, and show leaves the container untouched. hide only
 * sets the given container to GONE.
 */
package com.elbetia.monitor.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

public class BannerAdHelper {
    public static boolean isEnabled(Context context) {
        return false;
    }

    public interface Listener {

    }

    public void show(ComponentActivity activity, ViewGroup adContainer, Listener listener) {

    }

    public void hide(ViewGroup adContainer) {
        adContainer.setVisibility(View.GONE);
    }

}
