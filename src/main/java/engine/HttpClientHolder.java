/*
 * Holds one OkHttpClient, created on the first getClient call and returned again on every later
 * call.
 */
package engine;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

    public static final HttpClientHolder INSTANCE = new HttpClientHolder();

    private OkHttpClient client;

    private HttpClientHolder() {
    }

    public OkHttpClient getClient() {
        if (null == client)
            client = new OkHttpClient();

        return client;
    }

}
