package com.vector.update_app;

import java.io.File;

/**
 * Stand-in for update_app's HttpManager (com.vector.update_app), the interface through which that
 * library has the app download files; only the download call and its callback are here.
 */
public interface HttpManager {

    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
