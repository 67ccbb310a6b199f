/*
 * Keeps the signed-in session as a JSON LoginBean in the "login_key" string setting, with a parsed
 * copy cached in a static field. getLoginBean and getToken read through the cache, while
 * isLoggedIn checks the setting directly. setMemberTime and updateUser change the cached bean and
 * write it back as JSON. logout empties the setting, clears has_member, saves a fresh VipInfo and
 * drops the cache.
 */
package com.elbetia.monitor.utils;

import com.elbetia.monitor.App;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.bean.VipInfo;

public class LoginManager {
    /**
     * Null until first read from storage, and again after logout. saveLoginKey and
     * saveLoginIfValid write the setting but do not refresh this field.
     */
    private static LoginBean loginBean;

    public static void logout() {
        App.getInstance().writeString("login_key", "");
        App.getInstance().writeBoolean("has_member", false);
        new VipInfo().save();
        loginBean = null;
    }

    private static int loginType = 0;


    public static LoginBean getLoginBean() {
        if(loginBean==null){
            // A missing or empty setting leaves the cache null, so the next call reads storage
            // again.
            String login = App.getInstance().readString("login_key", null);
            if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(login)) {
                loginBean = com.blankj.utilcode.util.GsonUtils.fromJson(login, LoginBean.class);
            }
        }
        return loginBean;
    }

    public static String getToken(){
        LoginBean loginBean = getLoginBean();
        if(loginBean!=null){
            return loginBean.getToken();
        }
        // Returns an empty string, not null, when no session is stored.
        return "";
    }

    public static boolean isLoggedIn() {
        return com.blankj.utilcode.util.ObjectUtils.isNotEmpty(App.getInstance().readString("login_key", null));
    }

    /**
     * Parses before storing, so text that GsonUtils.fromJson turns into null is never saved. The cached
     * loginBean is not replaced here.
     */
    public static boolean saveLoginIfValid(String loginkey) {
        if (!com.blankj.utilcode.util.ObjectUtils.isNotEmpty(loginkey)) return false;

        LoginBean bean = com.blankj.utilcode.util.GsonUtils.fromJson(loginkey, LoginBean.class);
        if (bean == null) return false;

        App.getInstance().writeString("login_key", loginkey);
        return true;
    }
    public static void setLoginType(int type) {
        loginType = type;
    }

    public static void saveLoginKey(String loginkey){
        App.getInstance().writeString("login_key", loginkey);
    }
    public static void setMemberTime(String memtime) {


        LoginBean bean = getLoginBean();
        if (bean == null) {
            return;
        }
        // The cached object is changed in place before saving, so the cache and the stored JSON
        // match afterwards.
        bean.getUser().setMem_time(memtime);

        saveLoginKey(com.blankj.utilcode.util.GsonUtils.toJson(bean));




    }

    public static void updateUser(LoginBean.UserBean user) {
        LoginBean bean = getLoginBean();
        if (bean == null) {
            return;
        }
        bean.setUser(user);
        saveLoginKey(com.blankj.utilcode.util.GsonUtils.toJson(bean));
    }
}
