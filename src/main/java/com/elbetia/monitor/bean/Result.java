package com.elbetia.monitor.bean;

/**
 * The envelope of every answer of the app's server: code (1 is success), msg and data.
 */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
