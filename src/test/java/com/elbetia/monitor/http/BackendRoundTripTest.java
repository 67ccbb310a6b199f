/*
 * Exercises the app's HTTP layer against the local BackendServer: the config fetch through
 * ConfigManager, and the register, login and user-info calls through HttpClient's API, with the
 * result code each case yields. Every call is asynchronous. call turns the callback into an
 * Answer, and await idles the main looper and sleeps until that answer arrives, for up to 20
 * seconds. The server's user records are edited directly to put an account into each membership
 * state.
 */
package com.elbetia.monitor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.elbetia.monitor.App;
import com.elbetia.monitor.bean.BaseConfig;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.utils.ConfigManager;
import com.elbetia.monitor.utils.LoginManager;
import com.elbetia.monitor.utils.SignUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import callback.HttpCallback;
import config.UrlConfig;
import http.RequestManager;
import io.reactivex.Observable;
import com.elbetia.monitor.bean.Result;
import net.HttpClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The app's HTTP layer against the backend stand-in that server.url points it at. */
@RunWith(RobolectricTestRunner.class)
public class BackendRoundTripTest {
  /**
   * Started once for the class; the tests read its address and edit its user records.
   */
  private static BackendServer server;

  @BeforeClass
  public static void startBackend() {
    server = BackendServer.startLocal();
  }

  @Test
  public void configFetchStoresTheServersConfig() {
    BaseConfig.getInstance(true); // nothing stored yet: the defaults, with no hprat
    // the callback sees the config the fetch stored
    AtomicReference<BaseConfig> loaded = new AtomicReference<>();
    // The callback runs after the fetch has stored the config, so BaseConfig.getInstance() there
    // returns the server's values. onNetworkError leaves loaded null, and await then fails on its
    // timeout.
    ConfigManager.getInstance().fetchConfigWithCallback(new ConfigManager.ConfigCallback() {
      @Override
      public void onConfigLoaded() {
        loaded.set(BaseConfig.getInstance());
      }

      @Override
      public void onNetworkError() {
      }
    });
    await(() -> loaded.get() != null);
    BaseConfig config = loaded.get();
    assertEquals("0", config.getHprat());
    assertEquals(App.getInstance().getPackageName(), config.getPackgeName());
    assertEquals("前往商店评论", config.getGoodMessge());
    // The low-version link points under the local server's own address, with an /app/ path.
    assertTrue(config.getLowver_url().startsWith(server.getAddress() + "/app/"));
  }

  @Test
  public void configFetchWorksOnABuildWithoutAChannel() {
    App app = App.getInstance();
    // Drops UMENG_CHANNEL from the package meta-data; the fetch must still finish and store a
    // non-empty config.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData.remove("UMENG_CHANNEL");
    ConfigManager.getInstance().fetchConfig();
    await(() -> !app.readString(UrlConfig.configKey, "").isEmpty());
  }

  @Test
  public void registerLoginAndUserInfoCodes() throws Exception {
    HttpClient client = new HttpClient();
    // Adds the low 24 bits of nanoTime, 0 to 16,777,215, so the numbers run from 13800000000 to
    // 13816777215 and repeated runs on one server rarely clash.
    String mobile = String.valueOf(13800000000L + (System.nanoTime() & 0xffffff));
    Map<String, RequestBody> form = new HashMap<>();
    form.put("mobile", text(mobile));
    form.put("password", text("secret"));
    form.put("nickname", text("Li"));
    assertEquals(1, call(client.getApi().register(form, null)).code);

    Map<String, String> login = new HashMap<>();
    login.put("logintype", "acc");
    login.put("mobile", mobile);
    login.put("password", "wrong");
    // A wrong password comes back as code 0 through onError, not as a success.
    assertEquals(0, call(client.getApi().loginByAccount(login)).code);
    login.put("password", "secret");
    Answer<LoginBean> ok = call(client.getApi().loginByAccount(login));
    assertEquals(1, ok.code);
    // The login is stored both ways, and getToken then returns the token from the login answer.
    assertTrue(LoginManager.saveLoginIfValid(new Gson().toJson(ok.data)));
    LoginManager.saveLoginKey(new Gson().toJson(ok.data));
    assertEquals(ok.data.getToken(), LoginManager.getToken());

    // a new account was never a member; one whose membership ran out is expired; a member gets the info
    assertEquals(10007, call(client.getApi().getUserInfo(SignUtils.getSign())).code);
    // Writing memTime on the server's record changes the answer without any app call; a past date
    // gives 10008.
    server.findUser(mobile).memTime = "2000-01-01 00:00:00";
    assertEquals(10008, call(client.getApi().getUserInfo(SignUtils.getSign())).code);
    // Locale.ROOT keeps the digits ASCII whatever the machine's locale; one day ahead makes the
    // account a member.
    String future = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(System.currentTimeMillis() + 86_400_000L));
    server.findUser(mobile).memTime = future;
    Answer<LoginBean.UserBean> info = call(client.getApi().getUserInfo(SignUtils.getSign()));
    assertEquals(1, info.code);
    assertTrue(info.data.isMember());

    // Cancelled through a direct POST, after which the same signed call answers 10009.
    com.elbetia.monitor.dev.BackendAccounts.cancel(ok.data.getToken());
    assertEquals(10009, call(client.getApi().getUserInfo(SignUtils.getSign())).code);

    Map<String, String> other = new HashMap<>();
    other.put("token", "not-a-token");
    // An unknown token, passed as a bare map instead of the signed one, answers 10010.
    assertEquals(10010, call(client.getApi().getUserInfo(other)).code);
  }

  @Test
  public void unreachableServerIsCode601() {
    // A client aimed at port 1 of the loopback address cannot connect, and the layer reports that
    // as code 601.
    http.HttpClient client = new http.HttpClient(new RequestManager("http://127.0.0.1:1/"));
    assertEquals(601, call(client, client.getApi().getConfig(new HashMap<>())).code);
  }

  private static RequestBody text(String s) {
    return RequestBody.create(MediaType.parse("text/plain"), s);
  }

  /**
   * code is 1 on success and the error code otherwise; data is set only on success.
   */
  static class Answer<T> {
    int code;
    T data;
  }

  /**
   * Sends the call through a newly created client with its default settings.
   */
  private static <T> Answer<T> call(Observable<Result<T>> call) {
    return call(new HttpClient(), call);
  }

  private static <T> Answer<T> call(http.HttpClient client, Observable<Result<T>> call) {
    AtomicReference<Answer<T>> answer = new AtomicReference<>();
    // Whichever callback fires fills answer; await keeps idling the main looper so that callbacks
    // posted there can run.
    client.request(call, new HttpCallback<T>() {
      @Override
      public void onSuccess(T data) {
        Answer<T> a = new Answer<>();
        a.code = 1;
        a.data = data;
        answer.set(a);
      }

      @Override
      public void onError(int code, String msg) {
        Answer<T> a = new Answer<>();
        a.code = code;
        answer.set(a);
      }
    });
    await(() -> answer.get() != null);
    assertNotNull(answer.get());
    return answer.get();
  }

  static void await(java.util.function.BooleanSupplier done) {
    // Polls every 20 ms for at most 20 s, about 1000 rounds, and idling the main looper each round
    // lets posted callbacks land.
    long end = System.currentTimeMillis() + 20_000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    // Checked again after the loop, so a timeout fails with this message instead of returning a
    // missing answer.
    assertTrue("no answer in time", done.getAsBoolean());
  }
}
