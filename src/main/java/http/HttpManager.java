package http;

/**
 * Holds what every request builder shares: the provider of the global parameters.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    private ParamsProvider paramsProvider;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public ParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    public void setParamsProvider(ParamsProvider paramsProvider) {
        this.paramsProvider = paramsProvider;
    }
}
