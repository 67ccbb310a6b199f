/*
 * Writes a value's text to the info log under one fixed tag, and writes null for a null value.
 */
package web;

import android.util.Log;

public class Logger {

    public static void info(Object o) {
        String msg = o != null ? o.toString() : "null";
        Log.i("SIMPLE_LOGGER", msg);
    }
}
