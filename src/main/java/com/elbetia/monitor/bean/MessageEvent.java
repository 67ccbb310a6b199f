package com.elbetia.monitor.bean;

/**
 * An event posted on the EventBus: a message name and an optional object.
 */
public class MessageEvent {
    private final String message;
    private final Object obj;

    public MessageEvent(String message, Object obj) {
        this.message = message;
        this.obj = obj;
    }

    public String getMessage() {
        return message;
    }

    public Object getObj() {
        return obj;
    }
}
