/*
 * Caches one SharedPreferences wrapper per file name, so repeated lookups with the same name
 * return the same object. A blank name maps to "spUtils". The context is used only when a wrapper
 * is first created, and a null context falls back to App.appContext.
 */
package com.elbetia.monitor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbetia.monitor.App;

import java.util.HashMap;
import java.util.Map;

public class SpUtils {
    /**
     * Holds one wrapper per normalized file name for the life of the process.
     */
    private static Map<String, SpUtils> instances = new HashMap<>();
    private SharedPreferences prefs;

    private SpUtils(String name, Context context) {
        if (context == null) {
            context = App.appContext;
        }
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(Context context) {
        return getInstance("", context);
    }

    /**
     * For example, "", "  " and null all resolve to the "spUtils" file. A context passed after the
     * first call for a name is ignored.
     */
    public static SpUtils getInstance(String name, Context context) {
        if (isBlank(name)) {
            name = "spUtils";
        }

        SpUtils instance = instances.get(name);
        if (instance == null) {
            instance = new SpUtils(name, context);
            instances.put(name, instance);
        }

        return instance;
    }

    /**
     * True for null, empty or whitespace-only strings.
     */
    private static boolean isBlank(String str) {
        if (str == null)
            return true;
        for (int i = 0, len = str.length(); i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }


    public void putString(String key, String value) {
        // apply() writes asynchronously. The value is visible to later reads at once, but may not
        // be on disk yet.
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
