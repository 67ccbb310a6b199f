package request;

import java.io.IOException;

import engine.HttpClientHolder;
import okhttp3.Response;

/**
 * A built request, sent with the shared OkHttp client of engine.HttpClientHolder.
 */
public class ExecutableRequest {
    private final UrlRequest request;

    ExecutableRequest(UrlRequest request) {
        this.request = request;
    }

    public Response execute() throws IOException {
        return HttpClientHolder.INSTANCE.getClient().newCall(request.createRequest()).execute();
    }
}
