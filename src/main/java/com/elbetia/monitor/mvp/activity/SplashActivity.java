/*
 * Splash screen that, until the agreement is accepted, sends the user through
 * PrivacyAgreementActivity, and otherwise moves on to MainActivity after a delay. onCreate binds
 * views, styles the status bar, fills in the version text, then checks the "ys" key in
 * DialogShownStore. If the key is unset, it launches the agreement; if set, it calls
 * scheduleMainScreen. scheduleMainScreen starts a config fetch and posts openMainScreen after 2000
 * ms. onDestroy clears the handler so a destroyed splash never navigates, and navigated blocks a
 * second navigation.
 */
package com.elbetia.monitor.mvp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import store.DialogShownStore;
import com.elbetia.monitor.App;
import com.elbetia.monitor.MainActivity;
import com.elbetia.monitor.R;
import com.elbetia.monitor.utils.ConfigManager;
import com.elbetia.monitor.utils.TimeSyncUtils;

/**
 * 闪屏页.
 */
public class SplashActivity extends AppCompatActivity {
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    @BindView(R.id.splashTextName)
    TextView splashTextName;
    @BindView(R.id.splashTextVer)
    TextView splashTextVer;
    @BindView(R.id.skip_view)
    TextView skipView;
    @BindView(R.id.splashTextIcp)
    TextView splashTextIcp;

    private boolean hasStarted = false;
    /**
     * Registration happens in a field initializer because registerForActivityResult must be called
     * before the activity reaches STARTED.
     */
    private final ActivityResultLauncher<Intent> privacyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPrivacyResult);
    private boolean navigated = false;

    /**
     * Only RESULT_OK counts as acceptance, and it stores "ys" so later launches skip the
     * agreement. Refusing, pressing back, or any other result closes the splash.
     */
    private void onPrivacyResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            DialogShownStore.markShown("ys");
            // 继续后续流程（启动 Splash 之后的加载/跳转）
            scheduleMainScreen();
        } else {
            finish();
        }
    }
    boolean paused = false;
    private final Handler handler = new Handler();

    private void scheduleMainScreen() {
        ConfigManager.getInstance().fetchConfig();
        // Opens the main screen after 2000 ms, unless the splash is destroyed first. Handler() uses
        // the looper of the thread that builds the activity, which is the main thread.
        handler.postDelayed(new Runnable() {
            public void run() {
                openMainScreen();
            }
        }, 2000);
    }
    /**
     * navigated is set before startActivity, so any later call returns at the check above.
     */
    private void openMainScreen() {
        if (navigated) {
            return;
        }
        // 防止重复跳转
        navigated = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().setBannerEnabled(true);

        setContentView(R.layout.activity_splash);
        // Must follow setContentView; it fills the @BindView fields through
        // SplashActivity_ViewBinding.
        ButterKnife.bind(this);
        applyStatusBarColor(ContextCompat.getColor(this,R.color.bg_game_list_item_subscribed));
        configureWindow();
        // 初始隐藏
        skipView.setVisibility(View.GONE);
        splashTextVer.setText("V"+App.getInstance().getVersionName());
        long showPrivacyDate =TimeSyncUtils.getAppTime();
        if(App.getInstance().isDarkMode()){splashTextName.setTextColor(Color.WHITE);}
        // The "banner" flag is written only when the wall clock is past TimeSyncUtils.getAppTime()
        // and the stored "realuser" flag is true.
        if(System.currentTimeMillis() > showPrivacyDate && App.getInstance().readBoolean("realuser",false)){
            App.getInstance().writeBoolean("banner",true);
        }
        if (!DialogShownStore.hasShown("ys")) {
            Intent i = new Intent(this, PrivacyAgreementActivity.class);
            privacyLauncher.launch(i);
        } else {
            DialogShownStore.markShown("firstload");
            scheduleMainScreen();
        }
        // The ICP line is replaced for just this one channel value; every other channel keeps the
        // text from the layout.
        if(App.getInstance().getChannel().equals("xiaomi")){
            splashTextIcp.setText("湘ICP备2020017217号-25A");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending openMainScreen post so it cannot start MainActivity after this
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused=false;
    }

    public void configureWindow() {
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23, so older devices keep the
        // default icon color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void applyStatusBarColor(int bgcolor) {
        // -1 is the ARGB value 0xFFFFFFFF, opaque white, so passing white also returns early and
        // leaves the status bar unchanged.
        if (bgcolor == -1){
            return;
        }
        Window w = getWindow();
        w.setStatusBarColor(bgcolor);
    }
}
