/*
 * Supplies device identity: brand and model from Build, plus a persistent unique id kept in the
 * "uniqueid" string setting. It also builds a launch-time pair from the "launchtime" setting and
 * the current time in seconds. The id is derived once and then read back from storage on later
 * calls.
 */
package com.elbetia.monitor.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.elbetia.monitor.App;

import java.util.UUID;

public class DeviceInfo {

    public static String getBrand() {
        return Build.BRAND;// 手机品牌
    }

    public static String getModel() {
        return Build.MODEL; // 手机型号
    }

    public static String getDeviceId() {
        return getUniqueId();
    }

    public static String getLaunchTime(){
        // Times are in seconds. A stored "100,200" with now 300 gives "200,300". A missing value,
        // or one that does not split into exactly two parts, gives "300,300". The setting is only
        // read here, never written.
        String now = ""+System.currentTimeMillis()/1000;
        String time = App.getInstance().readString("launchtime","");
        if(!TextUtils.isEmpty(time)){
            try {
                String[] arr = time.split(",");
                if(arr.length == 2){
                    return arr[1]+","+now;
                }
            }catch (Exception e){

                return now+","+now;
            }
        }
        return now+","+now;
    }

    public static String getUniqueId() {
        String uniqueId = App.getInstance().readString("uniqueid", "1");
        try {
            // Two fixed stored values are treated as invalid. Each is replaced with a fresh random
            // hash, which is saved at once.
            if (uniqueId.equals("c8a2143b6d49ad2b3b3ad585d67cd67f")) {
                uniqueId = Md5Utils.md5("" + UUID.randomUUID());
                App.getInstance().writeString("uniqueid", uniqueId);
            }
            if (uniqueId.equals("734b11a49cc0d0e4a6d50dd6ca71e169")) {
                uniqueId = Md5Utils.md5("" + UUID.randomUUID());
                App.getInstance().writeString("uniqueid", uniqueId);
            }
            // The default "1" marks that no id has been stored yet.
            if (!TextUtils.isEmpty(uniqueId) && !uniqueId.equals("1")) {
                return uniqueId;
            } else {
                String android_id = Settings.Secure.getString(App.getInstance().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                String clientid = "";
                // An ANDROID_ID that is empty, equals one fixed value, or contains "000000" is not
                // used. A hash of a random UUID is used in its place.
                if (TextUtils.isEmpty(android_id) || android_id.equals("9774d56d682e549c") || android_id.indexOf("000000") > -1) {
                    clientid = Md5Utils.md5("" + UUID.randomUUID());
                } else {
                    clientid = android_id;
                }
                // Hashing with Build.SERIAL gives a 32-character hex id. It is stored, so later
                // calls return it directly.
                clientid = Md5Utils.md5(clientid + Build.SERIAL);
                App.getInstance().writeString("uniqueid", clientid);
                return clientid;
            }
        } catch (Exception e) {
            // On any failure a random id is stored, so the next call returns that same id.
            String clientid = Md5Utils.md5("" + UUID.randomUUID());
            App.getInstance().writeString("uniqueid", clientid);
            return clientid;
        }
    }

}
