package com.elbetia.monitor.bean;

import com.elbetia.monitor.App;
import com.elbetia.monitor.utils.DeviceInfo;
import com.elbetia.monitor.utils.LoginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters that describe this install to the server: device, launch times, version and
 * channel, and the login token when asked for.
 */
public class QueryMap {

    public static Map<String, String> getExpressQueryMap(boolean withToken) {
        Map<String, String> map = new HashMap<>();
        map.put("brand", DeviceInfo.getBrand());
        map.put("model", DeviceInfo.getModel());
        map.put("deviceid", DeviceInfo.getDeviceId());
        map.put("launchtime", DeviceInfo.getLaunchTime());
        map.put("version", App.getInstance().getVersionName());
        map.put("versioncode", String.valueOf(App.getInstance().getVersionCode()));
        map.put("channel", App.getInstance().getChannel());
        if (withToken) {
            map.put("token", LoginManager.getToken());
        }
        return map;
    }
}
