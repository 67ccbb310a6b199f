/*
 * Ends the app when it detects a debugger or a tracing process. startAntiDebugGuard first checks
 * the manifest's debuggable flag. It then starts a background thread that polls every 300 ms for a
 * connected Java debugger and for a nonzero TracerPid in this process's /proc status file. It also
 * checks for a tracer once on the calling thread. Each detection shows a short toast before
 * exiting.
 */
package com.elbetia.monitor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.Process;

import com.blankj.utilcode.util.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class AntiDebugUtils {

    /**
     * 反调试
     */
    public static void startAntiDebugGuard(final Context context) {
        // This reflects how the app was built, not whether a debugger is attached right now.
        if (AntiDebugUtils.isDebuggable(context)) {
            ToastUtils.showShort("已被动态调试");
            com.blankj.utilcode.util.AppUtils.exitApp();
        }
        // 开启线程定时查询是否有在被调试
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop has no exit condition. An interrupt during sleep is printed, and
                // polling carries on.
                while (true) {
                    try {
                        Thread.sleep(300);
                        if (Debug.isDebuggerConnected()) {
                            ToastUtils.showShort("已被动态调试");
                            com.blankj.utilcode.util.AppUtils.exitApp();
                        }
                        //如果发现被调试，直接退出软件
                        if (isTracerAttached()) {
                            ToastUtils.showShort("已被其他恶意进程跟踪");
                            com.blankj.utilcode.util.AppUtils.exitApp();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "SafeGuardThread").start();
        if (isTracerAttached()) {
            ToastUtils.showShort("已被其他恶意进程跟踪");
            com.blankj.utilcode.util.AppUtils.exitApp();
        }
    }

    //利用ApplicationInfo的FLAG_DEBUGGABLE进行判断，若不为0，则是可调试的程序
    public static boolean isDebuggable(Context context) {
        // 判断是否被调试
        try {
            // Any exception while reading the flags counts as not debuggable.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


    //判断是否被跟踪即被调试
    private static boolean isTracerAttached() {
        String statusPath = String.format(Locale.US, "/proc/%d/status", Process.myPid());
        File statusFile = new File(statusPath);
        try (BufferedReader buf = new BufferedReader(new FileReader(statusFile))) {
            String s;
            while ((s = buf.readLine()) != null) {
                if (s.contains("TracerPid")) {
                    // A line such as "TracerPid:\t1234" splits into two parts. Lines with any
                    // other number of colons are skipped, and a value of 0 means no process is
                    // tracing.
                    String[] bits = s.split(":");
                    if (bits.length == 2) {
                        int tracerPid = Integer.parseInt(bits[1].trim());
                        if (tracerPid != 0)
                            return true;
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This is reached only when reading or parsing throws, so an unreadable status file counts
        // as not traced.
        return false;
    }


}
