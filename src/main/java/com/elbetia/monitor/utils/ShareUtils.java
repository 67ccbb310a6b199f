/*
 * Shares a local file through the system share chooser, with its MIME type guessed from the file
 * extension. On Android N and later the Uri comes from FileProvider, using the authority package
 * name plus ".fileprovider". That authority must match the provider declared in the manifest, and
 * older versions use a plain file Uri.
 */
package com.elbetia.monitor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.net.URLEncoder;

import app.log.ToastUtil;

public class ShareUtils {

    private static String getMimeType(String url) {
        String mimeType = "*/*";
        try {
            String extension = MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode(url.replace(" ", "")));
            if (!TextUtils.isEmpty(extension)) {
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                if (type != null) {
                    mimeType = type;
                }
            }
        } catch (Exception e) {
        }
        return mimeType;
    }

    public static void shareFile(Context context, File file) {
        // A null or missing file only shows an error toast, and nothing is launched.
        if (file == null || !file.exists()) {
            ToastUtil.showError("分享文件不存在");
            return;
        }

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(getMimeType(file.getAbsolutePath()));
        // NEW_TASK lets a non-Activity context start the chooser. The read grant lets the
        // receiving app open the content Uri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享到:"));
    }
}
