package com.elbetia.monitor.mvp.adapter;

/**
 * Base of every message body; ChatAdapter picks the row's content by the body's class.
 */
public class MsgBody {
}
