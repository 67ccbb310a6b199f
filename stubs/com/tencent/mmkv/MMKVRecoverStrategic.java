package com.tencent.mmkv;

/**
 * Stand-in for MMKV's recovery strategy type (see MMKV.java); the app names the type only.
 */
public enum MMKVRecoverStrategic {
}
