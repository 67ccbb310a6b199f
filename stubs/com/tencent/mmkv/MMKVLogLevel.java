package com.tencent.mmkv;

/**
 * Stand-in for MMKV's log level type (see MMKV.java).
 */
public enum MMKVLogLevel {
}
