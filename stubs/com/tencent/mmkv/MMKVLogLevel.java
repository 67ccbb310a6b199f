package com.tencent.mmkv;

/**
 * Stand-in for MMKV's log level type (see MMKV.java); the app names the type only.
 */
public enum MMKVLogLevel {
}
