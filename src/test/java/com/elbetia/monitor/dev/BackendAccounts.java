package com.elbetia.monitor.dev;

import backend.BackendServer;

import com.elbetia.monitor.App;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.bean.Result;
import com.elbetia.monitor.utils.LoginManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test helper: accounts on the backend stand-in (start it with BackendServer.startLocal() before
 * the app is created, e.g. in @BeforeClass). Registers and logs in through the app's own API and
 * keeps the login in LoginManager, as the login screen does; logout and cancel are posted as the
 * server takes them (the app sends neither).
 */
public final class BackendAccounts {
  private BackendAccounts() {}

  /** Registers the phone number (if new), logs in and stores the login; returns the token. */
  public static String loginNewUser(String mobile, String password) {
    Map<String, RequestBody> form = new HashMap<>();
    form.put("mobile", RequestBody.create(MediaType.parse("text/plain"), mobile));
    form.put("password", RequestBody.create(MediaType.parse("text/plain"), password));
    App.getAppComponent().getRequestManager().getApi().register(form, null).blockingFirst();
    Map<String, String> login = new HashMap<>();
    login.put("logintype", "acc");
    login.put("mobile", mobile);
    login.put("password", password);
    Result<LoginBean> result = App.getAppComponent().getRequestManager().getApi().loginByAccount(login).blockingFirst();
    if (result.getCode() != 1) throw new IllegalStateException(result.getMsg());
    String json = new Gson().toJson(result.getData());
    LoginManager.saveLoginIfValid(json);
    return result.getData().getToken();
  }

  /** Ends the session on the server: later calls with the token answer 10010. */
  public static void logout(String token) throws IOException {
    post("/api/user/logout", token);
  }

  /** Cancels the account on the server: later calls with the token, and a new login, answer 10009. */
  public static void cancel(String token) throws IOException {
    post("/api/user/cancel", token);
  }

  private static void post(String path, String token) throws IOException {
    Request request = new Request.Builder().url(System.getProperty("server.url") + path)
        .post(new FormBody.Builder().add("token", token).build()).build();
    try (Response ignored = new OkHttpClient().newCall(request).execute()) {
      // the answer is the usual envelope; the state change is what counts
    }
  }

  /** The stand-in's record of an account, for a test to set e.g. its membership end. */
  public static BackendServer.User user(String mobile) {
    return BackendServer.startLocal().findUser(mobile);
  }
}
