/*
 * Registers the site root, mapping GET / and POST / to two handlers over one shared PageRouter,
 * kept in insertion order by a LinkedHashMap. Neither root mapping declares a produced content
 * type, because both handlers return forward: targets rather than JSON. getHost exposes the router
 * the same way ApiRoutes exposes its controller.
 */
package web;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RootRoutes extends MappingAdapter {
    private PageRouter router = new PageRouter();
    private Map<Mapping, RequestHandler> handlers = new LinkedHashMap<>();

    public RootRoutes() {
        Mapping _RootGetHandler = new Mapping();
        Path _RootGetHandler_path = new Path();
        // Both root mappings use this single path and differ only by method rule, so the method
        // decides which handler runs.
        _RootGetHandler_path.addRule("/");
        _RootGetHandler.setPath(_RootGetHandler_path);
        Method _RootGetHandler_method = new Method();
        _RootGetHandler_method.addRule("GET");
        _RootGetHandler.setMethod(_RootGetHandler_method);
        Addition _RootGetHandler_condition = new Addition();
        handlers.put(_RootGetHandler, new RootGetHandler(router, _RootGetHandler, _RootGetHandler_condition, null));

        Mapping _RootPostHandler = new Mapping();
        Path _RootPostHandler_path = new Path();
        _RootPostHandler_path.addRule("/");
        _RootPostHandler.setPath(_RootPostHandler_path);
        Method _RootPostHandler_method = new Method();
        _RootPostHandler_method.addRule("POST");
        _RootPostHandler.setMethod(_RootPostHandler_method);
        Addition _RootPostHandler_condition = new Addition();
        // The GET handler calls routeLogin and the POST handler calls routeIndex; the two give the
        // same page for the same request.
        handlers.put(_RootPostHandler, new RootPostHandler(router, _RootPostHandler, _RootPostHandler_condition, null));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return handlers;
    }

    @Override
    protected Object getHost() {
        // The same PageRouter instance that both root handlers were built with.
        return router;
    }
}
