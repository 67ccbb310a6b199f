package com.elbetia.monitor.mvp.adapter;

/**
 * Text message body: the text ChatAdapter shows in tv_message_content.
 */
public class TextMsgBody extends MsgBody {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
