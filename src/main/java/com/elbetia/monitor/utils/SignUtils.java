package com.elbetia.monitor.utils;

import com.elbetia.monitor.bean.QueryMap;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signed parameters of the requests that act for the logged-in user: the install's parameters,
 * the token and a timestamp, and "sign", the MD5 of all of them as "k=v" pairs sorted by key and
 * joined with "&".
 */
public class SignUtils {

    public static Map<String, String> getSign() {
        Map<String, String> params = QueryMap.getExpressQueryMap(true);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("sign", sign(params));
        return params;
    }

    public static Map<String, Object> buildCommonParams() {
        return new HashMap<>(getSign());
    }

    public static String sign(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return Md5Utils.md5(sb.toString());
    }
}
