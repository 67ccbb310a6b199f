/*
 * Fetches the app's remote configuration and caches the response. The request goes through one
 * shared HTTP client. A non-empty response is stored under UrlConfig.configKey in App storage, and
 * the caller hears the outcome through an optional ConfigCallback. The single eager instance also
 * keeps hasNetworkError as shared state: a success resets it, and only a 601 failure while mobile
 * data or Wi-Fi is up sets it.
 */
package com.elbetia.monitor.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.elbetia.monitor.App;
import com.elbetia.monitor.bean.BaseConfig;
import com.elbetia.monitor.bean.QueryMap;

import java.util.HashMap;
import java.util.Map;

import callback.HttpCallback;
import config.UrlConfig;
import network.HttpClient;

public class ConfigManager {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same hasNetworkError flag.
     */
    private static ConfigManager instance = new ConfigManager();
    private static final HttpClient httpClient = new HttpClient();

    private ConfigManager() {}

    public static ConfigManager getInstance() {
        return instance;
    }

    // 配置请求返回601且设备仍有网络连接时为true
    public boolean hasNetworkError = false;

    /**
     * On success onConfigLoaded runs. onNetworkError runs only for error 601 with a live
     * connection. Any other failure calls neither method.
     */
    public interface ConfigCallback {
        void onConfigLoaded();
        void onNetworkError();
    }

    public void fetchConfig() {
        // Fire-and-forget variant: the outcome is seen only through hasNetworkError and the stored
        // config.
        fetchConfigWithCallback(null);
    }

    public void fetchConfigWithCallback(ConfigCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("c_number", AppUtils.getUmengChannel());
        params.put("packageName", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        params.put("type", "config");
        // Merged last, so any key the express query map shares with the three entries above
        // overrides them.
        params.putAll(QueryMap.getExpressQueryMap(false));
        httpClient.request(httpClient.getApi().getConfig(params), new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Cleared before the callback runs, so the callback sees false. The callback
                    // fires on any success, even an empty body, once the result is stored.
                    hasNetworkError = false;
                    if (!TextUtils.isEmpty(result)) {
                        App.getInstance().writeString(UrlConfig.configKey, result);
                        // Runs only after the new body has been written, and never for an empty
                        // body.
                        BaseConfig.getInstance(true);
                    }
                    if (callback != null) {
                        callback.onConfigLoaded();
                    }
                } catch (Exception e) {
                    // If storing throws, the exception is printed and onConfigLoaded is skipped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int error, String message) {
                // Runs for every failure code. Codes other than 601 leave hasNetworkError as it
                // was.
                BaseConfig.getInstance(false);
                // 检查是否是网络错误且存在网络连接的情况
                if (error == 601) {
                    try {
                        boolean isMobile = NetworkUtils.isMobileData();
                        boolean wifi = NetworkUtils.isWifiConnected();

                        // For example, 601 with Wi-Fi connected sets the flag and notifies. 601
                        // with neither link up does nothing more.
                        if (isMobile || wifi) {
                            hasNetworkError = true;
                            if(callback!=null){
                                callback.onNetworkError();
                            }
                        }
                    } catch (Exception e) {
                        // 忽略网络检测异常
                    }
                }
            }
        });
    }
}
