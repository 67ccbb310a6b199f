/*
 * Send states of a chat message; ChatAdapter sets indicators only for SENDING, FAILED and SENT.
 */
package com.elbetia.monitor.mvp.adapter;

public enum MsgSendStatus {
    /**
     * 默认
     */
    DEFAULT,
    /**
     * 发送中
     */
    SENDING,
    /**
     * 发送失败
     */
    FAILED,
    /**
     * 发送成功
     */
    SENT,

}
