/*
 * Derives a fixed app time from the "com.appex.time" manifest meta-data. The stored milliseconds
 * are moved to 22:00 of that day in GMT+8. The time is then pushed to the next day, or to Monday
 * when it falls on a Friday or Saturday. The result is cached in a static field after the first
 * non-empty read.
 */
package com.elbetia.monitor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.elbetia.monitor.App;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeSyncUtils {
    private static long cachedTime;

    public static long getAppTime() {
        // 0 means not yet computed, so an empty meta-data value is read again on every call.
        if (cachedTime == 0) {
            String timeStr = getMetaData(App.getInstance(), "com.appex.time");
            // Quotes are stripped so that a value written as a quoted string still parses as a
            // long.
            timeStr = timeStr.replaceAll("\"", "");
            if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(timeStr)) {
                long timeMillis = TimeUtils.getTodayTenPmMillis(Long.parseLong(timeStr));
                Calendar cl = Calendar.getInstance();
                cl.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                cl.setTimeInMillis(timeMillis);
                int weekday = cl.get(Calendar.DAY_OF_WEEK);
                int addDay = 0;
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). A Friday value gives 22:00
                // Friday plus 3 days, which is 22:00 Monday; Saturday plus 2 also lands on Monday.
                if (weekday >= 1 && weekday <= 5) {
                    //周日到周四：顺延一天
                    addDay = 1;
                } else if (weekday == 6) {
                    //周五到周六：周一时间
                    addDay = 3;
                } else if (weekday == 7) {
                    addDay = 2;
                }

                cl.add(Calendar.DAY_OF_MONTH, addDay);
                timeMillis = cl.getTime().getTime();
                Log.e("HJ", "时间：" + timeMillis);
                cachedTime = timeMillis;
            }
        }
        return cachedTime;
    }


    public static String getMetaData(Context context, String key) {
        String value = null;
        if (context == null || key == null)
            return value;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo != null ? appInfo.metaData : null;
            if (bundle != null) {
                value = bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null when the context or key is null, the key is absent, the package has no
        // meta-data, or the lookup fails.
        return value;
    }
}
