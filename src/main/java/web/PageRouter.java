/*
 * Picks the page the site root forwards to: index.html once AuthManager accepts the request,
 * otherwise login.html. Both methods run the same test and return the same result for the same
 * request.
 */
package web;

import com.yanzhenjie.andserver.http.HttpRequest;

public class PageRouter {

    public String routeIndex(HttpRequest request) {

        if (AuthManager.getInstance().isAuthenticated(request))
            return "forward:/index.html";
        else
            return "forward:/login.html";
    }

    public String routeLogin(HttpRequest request) {
        if (AuthManager.getInstance().isAuthenticated(request))
            return "forward:/index.html";
        else
            return "forward:/login.html";
    }
}
