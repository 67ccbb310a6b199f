package component;

import com.yanzhenjie.andserver.framework.HandlerInterceptor;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;

import web.Logger;

/**
 * Logs each request and lets it through: the pages and routes check the login themselves.
 */
public class AppInterceptor implements HandlerInterceptor {

    @Override
    public boolean onIntercept(HttpRequest request, HttpResponse response, RequestHandler handler) {
        Logger.info(request.getMethod() + " " + request.getPath());
        return false;
    }
}
