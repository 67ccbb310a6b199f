/*
 * Hosts the app's main screen. Four tab fragments share one container and a bottom navigation bar
 * switches between them; the screen also runs the login check, the user-info refresh, the rating
 * prompt and the exit confirmation. initViews creates and adds the fragments before
 * setupBottomNavigation, and onTabSelected then shows one fragment and hides the other three.
 * EventBus messages hide or show the bar, finish the activity, or set refreshCloudPending, which
 * the cloud tab consumes the next time it is selected. Only the exit dialog sets exitRequested,
 * and onDestroy reads it.
 */
package com.elbetia.monitor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.Utils;
import com.kongzue.dialogx.DialogX;
import com.elbetia.monitor.bean.BaseConfig;
import com.elbetia.monitor.bean.EventWechat;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.bean.VipInfo;
import com.elbetia.monitor.mvp.base.PureActivity;
import com.elbetia.monitor.mvp.fragment.HomeFragment;
import com.elbetia.monitor.mvvm.login.LoginRegisterActivity;
import com.elbetia.monitor.utils.LoginManager;
import com.elbetia.monitor.utils.SignUtils;
import com.elbetia.monitor.utils.updateapp.AppUpdater;

import java.util.List;

import net.HttpClient;

import callback.HttpCallback;

import org.greenrobot.eventbus.ThreadMode;

import store.DialogShownStore;

import app.uvc.ui.ReviewDialog;

import app.filelist.CloudFileFragment;
import app.filelist.FileListFragment;
import app.filelist.SettingsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends PureActivity implements BottomNavigationBar.OnTabSelectedListener, Utils.OnAppStatusChangedListener {
    @BindView(R.id.adlayout)
    LinearLayout mAdlayout;


    private boolean firstLaunch = true;
    private boolean exitRequested = false; // 用户是否明确请求退出（返回键）
    HomeFragment homeFragment;
    FileListFragment fileListFragment;
    CloudFileFragment cloudFileFragment;
    SettingsFragment settingsFragment;


    private HttpClient httpClient = new HttpClient();
    private AlertDialog.Builder dialog;
    private boolean needGood = false;
    private ReviewDialog loadingDialog;
    public static List<String> tagNames;

    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;
    /**
     * When true, onResume reloads user info, and a successful load also dismisses loadingDialog if
     * it is showing.
     */
    boolean reloadOnResume = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
    /**
     * Static, so it is shared by every instance of this activity; initViews sets it to true.
     */
    public static boolean started = false;
    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        // Requests the user profile, signed by SignUtils; on success the profile updates
        // LoginManager and is also stored as a VipInfo record.
        httpClient.request(httpClient.getApi().getUserInfo(SignUtils.getSign()), new HttpCallback<LoginBean.UserBean>() {
            @Override
            public void onSuccess(LoginBean.UserBean data) {
                //保存到本地
                LoginManager.updateUser(data);
                VipInfo userinfoVipInfo = VipInfo.createByUserBean(data);
                userinfoVipInfo.save();
                // All three conditions must hold; otherwise the success path only saves the data
                // and touches no dialog.
                if (reloadOnResume && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }


            }

            @Override
            public void onFailure(int code, String msg) {
                // Every failure first downgrades the loaded VIP record in memory to member type 0
                // and resets the login type to 0; the switch below decides which codes also save
                // the record and clear has_member.
                VipInfo vipInfo = new VipInfo().get();
                vipInfo.setMemberType(0);
                LoginManager.setLoginType(0);
                vipInfo.setMem_time("0000-00-00 00:00:00");
                // Code 10009 also finishes the activity; finish() only schedules the close, so
                // vipInfo.save() after it still runs. 10010 also logs out and posts EventWechat
                // code 14. 10007 and 10008 only clear has_member and save. Any other code saves
                // nothing and leaves has_member as is, though the login type reset above has
                // already taken effect.
                switch (code) {
                    case 10009:
                        App.getInstance().writeBoolean("has_member", false);
                        finish();
                        vipInfo.save();
                        break;
                    case 10010:
                        App.getInstance().writeBoolean("has_member", false);
                        vipInfo.save();
                        LoginManager.logout();
                        EventWechat.post(14);
                        break;
                    case 10008:
                    case 10007:
                        App.getInstance().writeBoolean("has_member", false);
                        vipInfo.save();
                        break;
                }
            }
        });
    }



    @Override
    public void initViews() {
        started = true;
        // The tabs and the screens opened from here show DialogX dialogs, which need it set up.
        DialogX.init(this);

        setStatusBarColor(ContextCompat.getColor(this, R.color.live_status_bar_bg));
        setTransparentStatusBar();
        // Registered here and unregistered in onDestroy, so onEventMainThread receives messages
        // only from this point on.
        EventBus.getDefault().register(this);
        AppUpdater.checkUpdate("https://app.example/api/home/appconfig/appInfo", this);


        BaseConfig config = BaseConfig.getInstance(false);

        // The rating prompt is considered only until DialogShownStore records Dialog_Comment,
        // which happens when the user taps the go button in showGoodDialog. On the oppo and honor
        // channels no dialog is shown; the config flag is only copied into needGood.
        if (!DialogShownStore.isShown(0, "Dialog_Comment")) {
            if (App.getInstance().getChannel().equals("oppo")) {
                needGood = config.isNeedGood();
            } else if (App.getInstance().getChannel().equals("honor")) {
                needGood = config.isNeedGood();
            } else {
                showGoodDialog(config);
            }
        }



        homeFragment = new HomeFragment();

        fileListFragment = new FileListFragment();
        settingsFragment = new SettingsFragment();

        cloudFileFragment = new CloudFileFragment();
        // The last argument hides the fragment, so home is added visible and the other three are
        // added hidden, which matches tab 0 as the default selection.
        FragmentUtils.add(getSupportFragmentManager(), homeFragment, R.id.fl_container, false);

        FragmentUtils.add(getSupportFragmentManager(), fileListFragment, R.id.fl_container, true);
        FragmentUtils.add(getSupportFragmentManager(), cloudFileFragment, R.id.fl_container, true);
        FragmentUtils.add(getSupportFragmentManager(), settingsFragment, R.id.fl_container, true);
        // The fragments must exist before the bar is set up, because onTabSelected uses all four
        // fields.
        setupBottomNavigation();


        // Drives onBackground and onForeground; onDestroy removes the listener again.
        AppUtils.registerAppStatusChangedListener(this);
        // Stays enabled while this activity lives; onDestroy sets it back to false.
        App.getInstance().setBannerEnabled(true);

        //加载用户信息
        if (LoginManager.isLoggedIn()) {
            loadUserInfo();
        }

        if (!LoginManager.isLoggedIn()) {
            Intent loginIntent = new Intent(context, LoginRegisterActivity.class);
            loginIntent.putExtra("buyvip", false);
            startActivity(loginIntent);
        }

    }

    /**
     * Sets the listener, fixed mode and active colour, then rebuilds the bar's four items around
     * the tab that is currently selected.
     */
    private void setupBottomNavigation() {
        bottomNavigationBar.setTabSelectedListener(this)
                .setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_DEFAULT)
                .setActiveColor(ColorUtils.int2ArgbString(getResources().getColor(R.color.colorPrimary)))
                ;

// 保留当前选中页的 index（如果已有 bar，保持当前位置而不是强制 0）
        int preferIndex = bottomNavigationBar.getCurrentSelectedPosition();
        // Any negative position falls back to tab 0, the home tab.
        if (preferIndex < 0) preferIndex = 0;

        // Removes existing items so that calling this again does not append a second set of four.
        bottomNavigationBar.clearAll();
        // Item order fixes the positions 0 to 3 that onTabSelected switches on: home, video play,
        // cloud space, settings.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.icon_translate_zoom, getString(R.string.home))) // 首页
                .addItem(new BottomNavigationItem(R.drawable.icon_play, getString(R.string.video_play))) // 视频播放
                .addItem(new BottomNavigationItem(R.drawable.icon_cloud, "云空间")) // 云空间
                .addItem(new BottomNavigationItem(R.drawable.icon_setting, getString(R.string.settings))) // 设置
                .setFirstSelectedPosition(preferIndex)
                .initialise();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind runs right after super.onCreate and fills mAdlayout and
        // bottomNavigationBar through MainActivity_ViewBinding; the rest of the class relies on
        // bottomNavigationBar being set.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        // The home fragment gets the back press first; if it handles it, no exit dialog appears.
        if (homeFragment.handleBackPressed()) return;
        // handleBackPress() is evaluated before the tab check, so the file list fragment receives
        // the call on every tab, but its result only consumes the back press while tab 1 is
        // selected.
        if (fileListFragment.handleBackPress()&&bottomNavigationBar.getCurrentSelectedPosition()==1) {
            return;
        }


        // 普通退出处理
        new AlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.exit_title)
                .setMessage(getString(R.string.exit_message, getString(R.string.app_name)))
                .setPositiveButton(R.string.exit_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    // Set before finish() so onDestroy calls AppUtils.exitApp(); cancelling leaves
                    // it false.
                    exitRequested = true;
                    finish();
                })
                .setNegativeButton(R.string.exit_cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();

    }






    @Override
    protected void onDestroy() {
        // Pairs with the registration in initViews.
        AppUtils.unregisterAppStatusChangedListener(this);
        super.onDestroy();

        // 释放其他资源（如 EventBus）
        EventBus.getDefault().unregister(this);
        App.getInstance().setBannerEnabled(false);
        // Only a confirmed exit from the back dialog reaches AppUtils.exitApp(). Finishing through
        // even_finish_all or failure code 10009 does not.
        if (exitRequested) {
            AppUtils.exitApp();
        }
    }

    /**
     * 消息事件处理
     *
     * @param event messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {

        // Messages are matched by exact string and any other message is ignored; even_op_tomax
        // hides the bottom bar and even_op_toresum shows it again.
        if(event.getMessage().equals("even_op_tomax")){
            bottomNavigationBar.setVisibility(View.GONE);
        }else if(event.getMessage().equals("even_op_toresum")){
            bottomNavigationBar.setVisibility(View.VISIBLE);
        }else if (event.getMessage().equals("event_refreshcloudlist")) {
            // The cloud list is not refreshed here; the flag waits for the next selection of tab 2
            // in onTabSelected.
            refreshCloudPending = true;
        }else if(event.getMessage().equals("even_finish_all")){
            finish();
        }
    }


    @Override
    public void onTabSelected(int position) {
        // FragmentUtils.showHide shows its first argument and hides the rest, so each case lists
        // all four fragments with the chosen one first.
        switch (position) {
            case 0:
                // 首页
                homeFragment.refreshCrosshair(); // 直接调用刷新方法

                FragmentUtils.showHide( homeFragment,settingsFragment, fileListFragment, cloudFileFragment);
                break;
            case 1:
                // 视频播放
                FragmentUtils.showHide( fileListFragment,settingsFragment, homeFragment, cloudFileFragment);
                break;
            case 2:
                // 云空间
                FragmentUtils.showHide(cloudFileFragment,fileListFragment,settingsFragment,  homeFragment);
                // 如果有标记，刷新
                if (refreshCloudPending) {
                    // Cleared before onRefresh, so one pending flag yields one refresh, and
                    // several events before the tab opens still cause a single refresh.
                    // Reselecting tab 2 goes to onTabReselected, which does nothing, so a flag set
                    // while tab 2 is showing waits until the user leaves the tab and returns.
                    refreshCloudPending = false;
                    cloudFileFragment.onRefresh();
                }
                break;
            case 3:
                // 设置
                FragmentUtils.showHide( settingsFragment,fileListFragment, homeFragment,cloudFileFragment);
                break;

        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the home fragment, whatever its request code.
        homeFragment.handleActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onResume() {
        super.onResume();


        // The first load comes from initViews; this only reloads when reloadOnResume is set.
        if (reloadOnResume) {

            loadUserInfo();
        }
    }

    boolean hidden = false;

    boolean wasHidden = false;

    /**
     * Set by the event_refreshcloudlist message and cleared when tab 2 consumes it.
     */
    private boolean refreshCloudPending = false;





    // 记录进入后台的时间
    long lastBackgroundTime = 0;

    @Override
    public void onBackground(Activity activity) {

        // Stamps the moment the app goes to the background, for onForeground to measure against.
        lastBackgroundTime = System.currentTimeMillis();

    }

    @Override
    public void onForeground(Activity activity) {
        // Zero means no stamp yet, so the first foreground event skips the duration check.
        if (lastBackgroundTime > 0) {
            long backgroundDuration = System.currentTimeMillis() - lastBackgroundTime;
            // getBacktime() counts seconds and is scaled to milliseconds: with 30, only a stay in
            // the background longer than 30000 ms passes.
            if (backgroundDuration > (BaseConfig.getInstance().getBacktime() * 1000)) {
                App.getInstance().readBoolean("banner", false);


            }
        }

        // Reset to now even without an onBackground call, so a later foreground event measures
        // from this moment.
        lastBackgroundTime = System.currentTimeMillis(); // 记录回到前台的时间
    }



    public void showGoodDialog(BaseConfig config) {
        // Nothing is shown when the config does not ask for a rating.
        if (config.isNeedGood()) {
            dialog=new AlertDialog.Builder(MainActivity.this)
                    .setIcon(R.drawable.ic_dialog_good)
                    .setTitle("提示")
                    .setMessage(config.getGoodMessge())
                    .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            try {
                                // Opens the store details page for the package name that config
                                // supplies.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + config.getPackgeName())));
                            } catch (ActivityNotFoundException e) {
                                // No app store is installed to open the address
                            }
                            // Marked shown whether or not a store opened, so initViews will not
                            // offer the prompt again; cancelling leaves it unmarked, and the
                            // prompt returns on the next initViews.
                            DialogShownStore.markShown("Dialog_Comment");
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    });
            dialog.create().show();
        }
    }
    int counter=0;
    boolean locked=false;
    boolean initFlag=false;


}
