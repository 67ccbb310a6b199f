package com.elbetia.monitor.mvp.adapter;

/**
 * LOCATION has no view type pair in ChatAdapter and maps to 0 there.
 */
public enum MsgType {
    /**
     * 文本消息
     */
    TEXT,
    /**
     * 语音消息
     */
    AUDIO,
    /**
     * 视频消息
     */
    VIDEO,
    /**
     * 图片消息
     */
    IMAGE,
    /**
     * 文件消息
     */
    FILE,
    /**
     * 位置消息
     */
    LOCATION,

}
