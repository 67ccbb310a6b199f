package injection;

import http.RequestManager;
import network.HttpClientConfig;

/**
 * The app's HTTP component: built once in App.onCreate from an HttpClientConfig, it holds the
 * RequestManager that every HttpClient sends through.
 */
public class AppComponent implements di.AppComponent {
    private final HttpClientConfig config;
    private final RequestManager requestManager;

    AppComponent(HttpClientConfig config) {
        this.config = config;
        this.requestManager = new RequestManager(config.getBaseUrl());
    }

    public HttpClientConfig getHttpClientConfig() {
        return config;
    }

    @Override
    public RequestManager getRequestManager() {
        return requestManager;
    }
}
