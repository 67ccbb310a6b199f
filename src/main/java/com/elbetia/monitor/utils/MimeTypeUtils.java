package com.elbetia.monitor.utils;

import android.webkit.MimeTypeMap;

import java.net.URLConnection;
import java.util.Locale;

/**
 * MIME type of a file from its name's extension, or null when it is not known.
 */
public class MimeTypeUtils {

    public static String getMimeType(String path) {
        if (path == null) return null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) return null;
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(name.toLowerCase(Locale.ROOT));
        }
        if (type == null && ext.equals("mp4")) {
            type = "video/mp4";
        }
        return type;
    }
}
