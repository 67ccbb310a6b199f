/*
 * Kinds of change event a ListLiveData sends to its observers.
 */
package com.elbetia.monitor.mvvm.base.livedata;

public enum ListLiveDataState{
    CHANGED,    // List长度发生变化
    STOP_REFRESH,   // 停止刷新
}
