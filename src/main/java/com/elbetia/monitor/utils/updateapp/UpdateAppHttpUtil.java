/*
 * download calls onBefore on the caller's thread and then fetches the URL asynchronously. On
 * OkHttp's thread it streams the body into path/fileName in 8 KB reads, posting progress after
 * each read, and finally posts onResponse with the file. A network failure, a non-2xx status or a
 * read or write error posts onError instead; the last two also delete the file. All callbacks
 * except onBefore reach the main thread through the one Handler.
 */
package com.elbetia.monitor.utils.updateapp;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import engine.HttpClientHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file with OkHttp into a folder; the callback hears on the main thread.
 */
public class UpdateAppHttpUtil implements HttpManager {
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void download(String url, String path, String fileName, FileCallback callback) {
        callback.onBefore();
        Request request = new Request.Builder().url(url).build();
        HttpClientHolder.INSTANCE.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path, fileName);
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // The throw goes to the catch below, so an HTTP error takes the same
                        // delete-and-report path as a broken transfer.
                        throw new IOException("HTTP " + r.code());
                    }
                    long total = r.body().contentLength();
                    long done = 0;
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            // contentLength is -1 when the size is unknown, so progress then stays
                            // 0. For example, 4096 of 16384 bytes gives 0.25.
                            final float progress = total > 0 ? (float) done / total : 0f;
                            main.post(() -> callback.onProgress(progress, total));
                        }
                    }
                    main.post(() -> callback.onResponse(file));
                } catch (IOException e) {
                    file.delete();
                    main.post(() -> callback.onError(String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
