package com.elbetia.monitor.utils;

import app.log.ToastUtil;

/**
 * The icon toasts under the name ToastUtils2; see app.log.ToastUtil.
 */
public class ToastUtils2 extends ToastUtil {
}
