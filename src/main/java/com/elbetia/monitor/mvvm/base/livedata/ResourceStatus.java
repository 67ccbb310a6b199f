/*
 * Plain constants with no fields, compared by identity where used.
 */
package com.elbetia.monitor.mvvm.base.livedata;

/**
 * 数据请求状态，成功，失败，加载中
 */
public enum ResourceStatus {
    SUCCESS,
    ERROR,
    LOADING
}
