package http;

import java.util.Map;

/**
 * Base of the request builders: the address, tag, parameters, headers and id of one request.
 */
public class RequestBuilder<T extends RequestBuilder> {
    protected String requestUrl;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;
}
