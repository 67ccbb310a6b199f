package network;

import android.content.Context;

import config.UrlConfig;

/**
 * What the HTTP component is built from: the app's context and the server's base address (the
 * system property server.url stands in for the given address when it is set).
 */
public class HttpClientConfig {
    private final Context context;
    private final String baseUrl;

    public HttpClientConfig(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = UrlConfig.serverUrl(baseUrl);
    }

    public Context getContext() {
        return context;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
