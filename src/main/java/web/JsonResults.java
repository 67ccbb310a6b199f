/*
 * Turns values into JSON with a new Gson on each call; error first wraps a code and message in a
 * ReturnData marked unsuccessful.
 */
package web;

import com.google.gson.Gson;
import com.elbetia.monitor.service.cameraweb.ReturnData;

/**
 * 返回实体
 */
public class JsonResults {
    public static String error(int code, String message) {
        ReturnData data = new ReturnData();
        data.setSuccess(false);
        data.setCode(code);
        data.setMessage(message);

        Gson gson = new Gson();
        return gson.toJson(data);
    }

    public static String toJson(Object data) {
        Gson gson = new Gson();
        return gson.toJson(data);
    }
}
