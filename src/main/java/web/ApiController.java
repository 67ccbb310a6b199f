/*
 * Builds the JSON replies for the HTTP API: stream settings, login check, login, and photo and
 * video commands. login compares the given password with the stored WifiPushConfig password. On a
 * match it puts a random UUID into AuthManager's token map and returns it as key, and AuthManager
 * later looks for that value in the auth cookie. The photo and video methods post a MessageEvent
 * on the default EventBus and then reply with a fixed code and message.
 */
package web;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.yanzhenjie.andserver.framework.body.StringBody;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.ResponseBody;
import com.elbetia.monitor.bean.AppConfig;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.bean.WifiPushConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApiController {

    public String getWifiConfig(HttpRequest request) {
        Map<String, Object> maps = new HashMap<>();

        AppConfig appConfig = new AppConfig().get();
        WifiPushConfig wifiPushConfig = new WifiPushConfig().get();
        // getIPAddress(true) asks for the device's IPv4 address, and the stream port is fixed at
        // 8887.
        maps.put("url", "ws://" + NetworkUtils.getIPAddress(true) + ":8887");
        // code is set from the audio source setting first, then overwritten when audio push is
        // off; for example, audio source on with audio push off gives -1, not 1.
        maps.put("code", appConfig.isAudioSource() ? "1" : "0");
        if (!wifiPushConfig.isAudio())
            maps.put("code", "-1");
        return JsonResults.toJson(maps);
    }

    public String checkAuth(HttpRequest request) {
        Map<String, Object> maps = new HashMap<>();

        maps.put("code", AuthManager.getInstance().isAuthenticated(request) ? "0" : "-1");
        return JsonResults.toJson(maps);
    }

    public String login(String password) {
        WifiPushConfig wifiPushConfig = new WifiPushConfig().get();
        Map<String, Object> maps = new HashMap<>();

        if (password.equals(wifiPushConfig.getPassword())) {
            String uuid = UUID.randomUUID().toString();
            // Only the key matters for authentication; the stored value is a fixed marker.
            AuthManager.getInstance().getTokens().put(uuid, "ok");

            maps.put("code", "0");
            maps.put("msg", "登录成功!");
            maps.put("key", uuid);
        } else {
            maps.put("code", "-1");
            maps.put("msg", "密码错误!");
        }

        return JsonResults.toJson(maps);
    }

    public ResponseBody setServerAddress(HttpResponse response) {
        // Redirects to the same device address on port 8886.
        response.sendRedirect("http://" + NetworkUtils.getIPAddress(true) + ":8886");
        return new StringBody("success");
    }

    /**
     * 录制视频
     */
    public String recordVideo(boolean isRecordVideo) {
        EventBus.getDefault().post(new MessageEvent("event_recordvideo", isRecordVideo));
        Gson gson = new Gson();
        Map<String, Object> maps = new HashMap<>();

        // Here code is a number, while the other methods use string codes.
        maps.put("code", isRecordVideo?1:0);
        maps.put("message", isRecordVideo?"视频录制已开始":"视频录制已停止");
        return gson.toJson(maps);
    }

    /**
     * 拍照
     */
    public String takePhoto() {
        EventBus.getDefault().post(new MessageEvent("event_tackphoto", null));
        Gson gson = new Gson();
        Map<String, Object> maps = new HashMap<>();

        maps.put("code", 0);
        maps.put("message", "拍照成功！");
        return gson.toJson(maps);
    }
}
