/*
 * Fluent builder whose last httpClientConfig call wins; build() hands that config to AppComponent,
 * whose constructor reads its base address.
 */
package injection;

import network.HttpClientConfig;

/**
 * Builds the AppComponent: AppComponentBuilder.builder().httpClientConfig(config).build().
 */
public class AppComponentBuilder {
    private HttpClientConfig httpClientConfig;

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    public AppComponentBuilder httpClientConfig(HttpClientConfig config) {
        this.httpClientConfig = config;
        return this;
    }

    /**
     * If httpClientConfig was never called, config is null and AppComponent's constructor throws
     * NullPointerException on getBaseUrl.
     */
    public AppComponent build() {
        return new AppComponent(httpClientConfig);
    }
}
