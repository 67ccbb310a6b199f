/*
 * Plain holder for the three values of the server's error reply; it is filled through its setters
 * and turned into JSON from its fields.
 */
package com.elbetia.monitor.service.cameraweb;

/**
 * The web server's error answer, sent as JSON.
 */
public class ReturnData {
    private boolean success;
    private int code;
    private String message;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
