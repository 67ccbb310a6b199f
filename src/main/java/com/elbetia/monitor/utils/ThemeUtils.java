package com.elbetia.monitor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Theme utilities
 */
public class ThemeUtils {
    /**
     * Get theme SharedPreferences
     *
     * @param context context
     * @return Theme SharedPreferences
     */
    public static SharedPreferences getThemePrefs(Context context) {
        return context.getSharedPreferences("multiple_theme", Context.MODE_PRIVATE);
    }

    /**
     * Get current theme
     *
     * @param context context
     * @return current theme
     */
    public static int getCurrentTheme(Context context) {
        // Returns 3 until a theme is stored under "theme_current" in "multiple_theme".
        return getThemePrefs(context).getInt("theme_current", 3);
    }
}
