/*
 * Keeps the login tokens and decides whether a request is authenticated. When the stored password
 * is empty, every request passes. Otherwise the request needs an auth cookie whose value is a key
 * that ApiController.login put into the token map. The instance is created on the first
 * getInstance call, and tokens are held only in this in-memory map.
 */
package web;

import android.text.TextUtils;

import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.cookie.Cookie;
import com.elbetia.monitor.bean.WifiPushConfig;

import java.util.HashMap;
import java.util.Map;

public class AuthManager {
    private Map<String, String> tokens = new HashMap<>();

    static AuthManager instance;

    public static AuthManager getInstance() {
        if (null == instance) {
            instance = new AuthManager();
        }
        return instance;
    }

    public boolean isAuthenticated(HttpRequest request) {
        // 如果密码为空
        WifiPushConfig config = new WifiPushConfig().get();
        if (TextUtils.isEmpty(config.getPassword()))
            return true;

        Cookie auth = request.getCookie("auth");
        // A request without the cookie fails; otherwise the cookie value's string form is looked
        // up as a token key.
        return null != auth && tokens.containsKey(auth.getValue().toString());
    }

    public Map<String, String> getTokens() {
        return tokens;
    }
}
