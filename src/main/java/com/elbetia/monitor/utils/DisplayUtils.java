package com.elbetia.monitor.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.elbetia.monitor.App;

public class DisplayUtils {

    public static int dp2px(float dpVal) {
        // Adding 0.5f rounds positive results to the nearest pixel. At density 2.75, 10dp gives
        // 27.5 + 0.5, which truncates to 28.
        return (int) (dpVal * App.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Point getScreenSize() {
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        return size;
    }

    /**
     * Builds new Resources only when the scale differs. Otherwise it returns the same object. A
     * copy of the configuration read from resources is changed, so resources keep their own.
     */
    public static Resources getResources(Context context, Resources resources, float fontScale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale;
            Context updatedContext = context.createConfigurationContext(configuration);
            return updatedContext.getResources();
        }
        return resources;
    }

}
