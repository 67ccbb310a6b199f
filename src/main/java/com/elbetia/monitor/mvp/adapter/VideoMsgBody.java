package com.elbetia.monitor.mvp.adapter;

/**
 * Video message body: a file message whose extra holds the preview picture ChatAdapter loads.
 */
public class VideoMsgBody extends FileMsgBody {
}
