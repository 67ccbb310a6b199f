package http;

/**
 * 构建url请求
 *
 */
public class UrlRequestBuilder extends RequestBuilder<UrlRequestBuilder> {
    /**
     * Stored as given; this builder appends no query parameters.
     */
    private String url;

    public UrlRequestBuilder(String url) {
        this.url = url;
    }
}
