package common;

import com.elbetia.monitor.mvp.adapter.MsgBody;
import com.elbetia.monitor.mvp.adapter.MsgSendStatus;
import com.elbetia.monitor.mvp.adapter.MsgType;

/**
 * One chat message as ChatAdapter shows it: side "right" for a sent message (any other for a
 * received one), its type, its body (whose class must agree with the type) and its send status.
 */
public class ChatMessage {

    private String side;
    private MsgType type;
    private MsgBody body;
    private MsgSendStatus sendStatus;

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public MsgType getType() {
        return type;
    }

    public void setType(MsgType type) {
        this.type = type;
    }

    public MsgBody getBody() {
        return body;
    }

    public void setBody(MsgBody body) {
        this.body = body;
    }

    public MsgSendStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(MsgSendStatus sendStatus) {
        this.sendStatus = sendStatus;
    }
}
