/*
 * Sets up the process-wide Application object. On creation it initializes helper libraries,
 * publishes itself through static fields, reads the version and channel from package data and
 * builds the dependency component. It then registers activity lifecycle hooks. The MMKV default
 * instance kvStore backs every read*, write* and getPreferences call. When a particular stub
 * activity resumes and the channel matches one of two listed values, an overlay with close and
 * upgrade buttons is added over its window. The upgrade button leads to payment or to login,
 * depending on login state. shouldShowBanner combines member status with a stored flag.
 */
package com.elbetia.monitor;

import store.DialogShownStore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.multidex.MultiDex;

import app.log.ToastUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.elbetia.monitor.bean.VipInfo;
import com.elbetia.monitor.mvvm.login.LoginActivity;
import com.elbetia.monitor.mvvm.pay.MemberPayActivity;
import com.elbetia.monitor.utils.AntiDebugUtils;
import com.elbetia.monitor.utils.LoginManager;

import injection.AppComponent;
import injection.AppComponentBuilder;
import network.HttpClientConfig;

public class App extends Application {
    /**
     * Assigned in onCreate, so it is null for any code that reads it earlier.
     */
    public static Context appContext;
    /**
     * Set in onCreate; getInstance returns null before that point.
     */
    static App instance;

    private static AppComponent appComponent;

    public static App getInstance() {
        return instance;
    }

    /**
     * Starts as the empty string, and loadPackageInfo turns a null versionName into "" as well.
     */
    private String versionName="";
    private int versionCode;
    private MMKV kvStore = null;
    private boolean initialized = false;
    /**
     * Stays empty unless the channel meta-data entry is read successfully in loadPackageInfo.
     */
    private String channel = "";


    public static AppComponent getAppComponent() {
        return appComponent;
    }


    /**
     * Fills the version fields first and the channel last, so a failure while reading meta-data
     * still leaves the version values set. NameNotFoundException is handled here; other exceptions
     * reach the catch in onCreate.
     */
    private void loadPackageInfo() {

        try {
            PackageInfo pi = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
            // TextUtils.isEmpty is also true for null, so a package without a versionName yields
            // "" rather than null.
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data makes this line throw; onCreate catches it and channel stays
            // empty. A missing key gives empty too.
            channel = appInfo.metaData.getString("UMENG_CHANNEL", "");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void registerLifecycleCallbacks() {
        // Of all the callbacks, only onActivityResumed does any work; the others are left empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

                // Class.toString returns "class " followed by the full name, so the match uses
                // contains rather than equals.
                if (activity.getClass().toString().contains("com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity")) {
                    // The channel is "" by default, and Bundle.getString with a default never
                    // returns null, so equals is called on a real string here.
                    if (getChannel().equals("honor") || getChannel().equals("oppo")) {
                        View rootView = activity.getWindow().getDecorView();

                        // Ensure the root view is a ViewGroup
                        if (rootView instanceof ViewGroup) {
                            addUpgradeOverlay(activity, rootView);
                        }
                    }
                }
            }

            private void addUpgradeOverlay(Activity activity, View rootView) {
                // Returns without adding anything when the activity is gone or about to close.
                if (activity == null || activity.isFinishing()) return;
                try {
                    // The cast holds because the caller checked instanceof ViewGroup before
                    // calling.
                    ViewGroup decorView = (ViewGroup) rootView;

                    // Create an overlay container
                    FrameLayout overlayContainer = new FrameLayout(activity);
                    FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    );
                    containerParams.gravity = Gravity.TOP | Gravity.END; // Align top right corner
                    overlayContainer.setLayoutParams(containerParams);
                    // The full-size container is added as the last child of the decor view, so it
                    // is drawn above the activity's own content.
                    decorView.addView(overlayContainer);

                    // Inflate the overlay layout
                    View overlayView = LayoutInflater.from(activity).inflate(R.layout.upgrade_overlay_layout, null);
                    Button closeButton = overlayView.findViewById(R.id.close_button);
                    Button upgradeButton = overlayView.findViewById(R.id.upgrade_button);

                    // Define overlay layout params
                    FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    overlayParams.gravity = Gravity.TOP | Gravity.END; // Align top right corner

                    // Add overlay view to container
                    overlayContainer.addView(overlayView, overlayParams);

                    // Close button action
                    closeButton.setOnClickListener(v -> activity.finish());

                    // Upgrade button action
                    upgradeButton.setOnClickListener(v -> {
                        Intent intent;
                        // Both branches set FLAG_ACTIVITY_NEW_TASK because the intent is started
                        // from the Application context, not from an Activity.
                        if (LoginManager.isLoggedIn()) {
                            intent = new Intent(App.getInstance(), MemberPayActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            ToastUtils.showShort("请先登录");
                            intent = new Intent(App.getInstance(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Logged-out users see a toast and reach login with the boolean extra
                            // "buyvip" set to true.
                            intent.putExtra("buyvip", true);
                        }
                        App.this.startActivity(intent);
                        // Runs after startActivity, so the stub activity closes once the payment
                        // or login screen has been requested.
                        activity.finish();
                    });
                } catch (Exception e) {

                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * kvStore is null until onCreate runs, so this reader and the ones below must not be called
     * earlier.
     */
    public boolean readBoolean(String key, boolean defaultValue) {
        return kvStore.getBoolean(key, defaultValue);
    }

    public String getChannel() {
        return channel;
    }

    public long readLong(String key, long defaultValue) {
        return kvStore.getLong(key, defaultValue);
    }
    /**
     * Kept in memory only and not persisted; shouldShowBanner does not read it.
     */
    private boolean bannerEnabled = false;

    /**
     * Returns the MMKV instance itself, which can be passed wherever a SharedPreferences is
     * expected.
     */
    public SharedPreferences getPreferences() {
        return kvStore;
    }

    public String readString(String key, String defaultValue) {
        return kvStore.getString(key, defaultValue);
    }


    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    /**
     * Masks uiMode down to its night bits; only UI_MODE_NIGHT_YES gives true, and undefined or
     * unknown values give false.
     */
    public boolean isDarkMode() {
        int currentNightMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                return false;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                return true;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return false;
        }
        return false;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        DialogShownStore.init(this);
        // MMKV.initialize must run before defaultMMKV, and instance must be set before anything
        // calls getInstance.
        MultiDex.install(this);
        Utils.init(this);
        appContext = getApplicationContext();
        instance = this;
        MMKV.initialize(this);
        kvStore = MMKV.defaultMMKV();

        AntiDebugUtils.startAntiDebugGuard(getApplicationContext());
        // Any other exception from loadPackageInfo is dropped here, so startup continues with the
        // defaults that are already set.
        try {
            loadPackageInfo();
        } catch (Exception e) {
        }

        ToastUtil.getInstance().init(this);

        // Built once here; getAppComponent returns null before onCreate.
        appComponent = AppComponentBuilder
                .builder()
                .httpClientConfig(new HttpClientConfig(this, "http://server.example"))
                .build();
        // Registered last, after the component is built.
        registerLifecycleCallbacks();

    }

    /**
     * commit writes synchronously; its boolean result is discarded, so a failed write goes
     * unnoticed.
     */
    public void writeBoolean(String key, boolean value) {
        kvStore.edit().putBoolean(key, value).commit();
    }

    public void writeLong(String key, long value) {
        kvStore.edit().putLong(key, value).commit();
    }

    public void writeString(String key, String value) {
        kvStore.edit().putString(key, value).commit();
    }


    public void setBannerEnabled(boolean bannerEnabled) {
        this.bannerEnabled = bannerEnabled;
    }

    private boolean vipChecked = false;

    /**
     * Members never get a banner. For everyone else the stored "banner" flag decides, and it is
     * false when it was never written.
     */
    public boolean shouldShowBanner() {
        if (((VipInfo) new VipInfo().get()).isMember()) {
            return false;
        }
        return getInstance().readBoolean("banner", false);
    }
}
