package com.elbetia.monitor.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Registers a saved file with the system's media store, so the gallery shows it.
 */
public class MediaStoreUtils {

    public static void insertMedia(Context context, String filePath, long createTime, int width, int height, long duration) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }
}
