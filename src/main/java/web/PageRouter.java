package web;

public class PageRouter {

    public String routeIndex(u7.b_2 request) {

        if (AuthManager.getInstance().isAuthenticated(request))
            return "forward:/index.html";
        else
            return "forward:/login.html";
    }

    public String routeLogin(u7.b_2 request) {
        if (AuthManager.getInstance().isAuthenticated(request))
            return "forward:/index.html";
        else
            return "forward:/login.html";
    }
}
