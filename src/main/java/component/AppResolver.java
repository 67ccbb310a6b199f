package component;

import com.yanzhenjie.andserver.error.HttpException;
import com.yanzhenjie.andserver.framework.ExceptionResolver;
import com.yanzhenjie.andserver.framework.body.JsonBody;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;

import web.JsonResults;

/**
 * Answers a failed request with its status and the error as JSON.
 */
public class AppResolver implements ExceptionResolver {

    @Override
    public void onResolve(HttpRequest request, HttpResponse response, Throwable e) {
        int code = e instanceof HttpException ? ((HttpException) e).getStatusCode() : 500;
        response.setStatus(code);
        response.setBody(new JsonBody(JsonResults.error(code, e.getMessage())));
    }
}
