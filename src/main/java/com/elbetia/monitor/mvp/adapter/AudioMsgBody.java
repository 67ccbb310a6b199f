package com.elbetia.monitor.mvp.adapter;

/**
 * Audio message body: a file message; ChatAdapter shows no preview for it.
 */
public class AudioMsgBody extends FileMsgBody {
}
