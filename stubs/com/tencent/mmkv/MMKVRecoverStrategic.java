package com.tencent.mmkv;

/**
 * Stand-in for MMKV's recovery strategy type (see MMKV.java).
 */
public enum MMKVRecoverStrategic {
}
