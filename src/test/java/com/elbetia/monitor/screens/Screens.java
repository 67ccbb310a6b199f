package com.elbetia.monitor.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.user.LoginViewModel;
import backend.BackendServer;

import com.elbetia.monitor.App;
import com.elbetia.monitor.utils.LoginManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kongzue.dialogx.DialogX;

import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.robolectric.shadows.ShadowToast;

/** What the account, cloud and VIP screen tests share: the stand-in, waiting, finding views. */
public final class Screens {
    private static final OkHttpClient http = new OkHttpClient();
    private static final Random random = new Random();

    private Screens() {
    }

    /** Starts the backend stand-in; from @BeforeClass, so that the app is made pointing at it. */
    public static BackendServer start() {
        return BackendServer.startLocal();
    }

    /** Starts the dialog library, which App.onCreate does not start. */
    public static void dialogs() {
        DialogX.init(App.getInstance());
    }

    public static String newMobile() {
        return "139" + (10000000 + random.nextInt(89999999));
    }

    /** Runs the main looper until done holds, while the stand-in answers on its own threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer in time", ok);
    }

    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null; // as a person sees it: hidden tabs left out
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The text of the latest toast, from either kind the app shows (plain or with its own view). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return firstText(t.getView());
    }

    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** An account made on the stand-in directly, as another phone would have made it. */
    public static void register(BackendServer server, String mobile, String password, String... cityAndHospital) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("mobile", mobile).addFormDataPart("password", password)
                .addFormDataPart("nickname", "用户" + mobile.substring(7));
        if (cityAndHospital.length == 2) {
            form.addFormDataPart("city", cityAndHospital[0]).addFormDataPart("hospital", cityAndHospital[1]);
        }
        post(server, "/api/user/register", form.build());
    }

    /** Logs in through the app's own login view model and waits until the login is stored. */
    public static void login(String mobile, String password) {
        LoginManager.logout();
        new LoginViewModel().login(mobile, password);
        await(LoginManager::isLoggedIn);
    }

    /** A file uploaded to the user's cloud space the way the upload flow does it: create, then PUT. */
    public static int upload(BackendServer server, String name, String mime, byte[] bytes) {
        JsonObject oss = post(server, "/api/files", new FormBody.Builder()
                .add("token", LoginManager.getToken()).add("name", name).add("original_name", name)
                .add("mime_type", mime).add("size_bytes", String.valueOf(bytes.length)).build())
                .getAsJsonObject("data");
        Request put = new Request.Builder()
                .url(server.getAddress() + "/" + BackendServer.BUCKET + "/" + oss.get("object_key").getAsString())
                .header("Authorization", "OSS " + oss.get("accessKeyId").getAsString() + ":test")
                .header("x-oss-security-token", oss.get("securityToken").getAsString())
                .put(RequestBody.create(MediaType.parse(mime), bytes)).build();
        try {
            http.newCall(put).execute().close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return oss.get("file_id").getAsInt();
    }

    public static JsonObject get(BackendServer server, String path) {
        return call(new Request.Builder().url(server.getAddress() + path).build());
    }

    private static JsonObject post(BackendServer server, String path, RequestBody body) {
        return call(new Request.Builder().url(server.getAddress() + path).post(body).build());
    }

    private static JsonObject call(Request request) {
        try (okhttp3.Response response = http.newCall(request).execute()) {
            JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
            assertTrue(answer.toString(), answer.get("code").getAsInt() == 1);
            return answer;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
