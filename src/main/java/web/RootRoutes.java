package web;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RootRoutes extends q7.b_2 {
    private PageRouter router = new PageRouter();
    private Map<r7.b_2, q7.f_2> handlers = new LinkedHashMap<>();

    public RootRoutes() {
        r7.b_2 _RootGetHandler = new r7.b_2();
        r7.e_2 _RootGetHandler_path = new r7.e_2();
        _RootGetHandler_path.a("/");
        _RootGetHandler.h(_RootGetHandler_path);
        r7.c_2 _RootGetHandler_method = new r7.c_2();
        _RootGetHandler_method.a("GET");
        _RootGetHandler.g(_RootGetHandler_method);
        r7.a_2 _RootGetHandler_condition = new r7.a_2();
        handlers.put(_RootGetHandler, new RootGetHandler(router, _RootGetHandler, _RootGetHandler_condition, null));

        r7.b_2 _RootPostHandler = new r7.b_2();
        r7.e_2 _RootPostHandler_path = new r7.e_2();
        _RootPostHandler_path.a("/");
        _RootPostHandler.h(_RootPostHandler_path);
        r7.c_2 _RootPostHandler_method = new r7.c_2();
        _RootPostHandler_method.a("POST");
        _RootPostHandler.g(_RootPostHandler_method);
        r7.a_2 _RootPostHandler_condition = new r7.a_2();
        handlers.put(_RootPostHandler, new RootPostHandler(router, _RootPostHandler, _RootPostHandler_condition, null));
    }

    @Override
    protected Map<r7.b_2, q7.f_2> g() {
        return handlers;
    }
}
