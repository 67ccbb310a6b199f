/*
 * Holds one finished request and turns it into an OkHttp GET: build() wraps it in an
 * ExecutableRequest, whose execute() calls createRequest and sends the result on the shared
 * client.
 */
package request;

import java.util.Map;

import okhttp3.Request;

/**
 * A GET request to a finished address (parameters already in the query), with its tag, headers
 * and id.
 */
public class UrlRequest {
    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final int id;

    public UrlRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    public ExecutableRequest build() {
        return new ExecutableRequest(this);
    }

    Request createRequest() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        // Null headers add nothing; each map entry becomes one header, added with addHeader so it
        // does not replace one of the same name.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        // get() sets the method to GET, so no request body is sent.
        return builder.get().build();
    }
}
