/*
 * checkUpdate resolves the given path through UrlConfig and adds this app's package name, version
 * code and channel. It sends the request on the shared OkHttp client, and the reply is read on
 * OkHttp's thread. The dialog is posted to the main thread only when code is 1, data is present
 * and data's versionCode is above the installed one. Network failures and unreadable replies end
 * with no message.
 */
package com.elbetia.monitor.utils.updateapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.elbetia.monitor.App;

import org.json.JSONObject;

import java.io.IOException;

import config.UrlConfig;
import engine.HttpClientHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the server for the newest version of the app; when it is newer than this one, offers it in
 * a dialog whose confirm opens the download address.
 */
public class AppUpdater {

    public static void checkUpdate(String url, Activity activity) {
        HttpUrl address = HttpUrl.parse(UrlConfig.serverUrl(url));
        // HttpUrl.parse gives null for an address it cannot read, such as one without an http or
        // https scheme; no check is made then.
        if (address == null) return;
        App app = App.getInstance();
        HttpUrl request = address.newBuilder()
                .addQueryParameter("packageName", app.getPackageName())
                .addQueryParameter("versionCode", String.valueOf(app.getVersionCode()))
                .addQueryParameter("channel", app.getChannel())
                .build();
        // The Handler is created here so the callback, which runs off the main thread, can post
        // the dialog to it.
        Handler main = new Handler(Looper.getMainLooper());
        HttpClientHolder.INSTANCE.getClient().newCall(new Request.Builder().url(request).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early return
                // below.
                try (Response r = response) {
                    JSONObject json = new JSONObject(r.body().string());
                    JSONObject data = json.optJSONObject("data");
                    if (json.optInt("code") != 1 || data == null) return;
                    // Installed 12 and server 13 shows the offer; server 12, or a missing field
                    // that optInt reads as 0, shows nothing.
                    if (data.optInt("versionCode") > app.getVersionCode()) {
                        main.post(() -> offer(activity, data.optString("versionName"), data.optString("updateLog"), data.optString("downloadUrl")));
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    private static void offer(Activity activity, String versionName, String log, String downloadUrl) {
        // The activity may have finished while the request ran, and in that case no dialog is
        // shown.
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(log)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (d, w) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))))
                .show();
    }
}
