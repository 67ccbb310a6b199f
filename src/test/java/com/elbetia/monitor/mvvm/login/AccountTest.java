/*
 * Tests the settings tab, the login gate, phone login, registration, the user centre and WeChat
 * login, all through Robolectric against a BackendServer started once per class. Every test begins
 * and ends logged out, since the login is stored beyond a single test. Screens helpers register
 * and log in accounts on the server, read the latest toast and poll with await for results that
 * arrive asynchronously. Each test takes fresh mobile numbers from Screens.newMobile, so accounts
 * made on the shared server do not collide. Bus messages are gathered by a Posted instance only
 * while it is registered.
 */
package com.elbetia.monitor.mvvm.login;

import static com.elbetia.monitor.screens.Screens.await;
import static com.elbetia.monitor.screens.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.filelist.SettingsFragment;
import backend.BackendServer;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.elbetia.monitor.MainActivity;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.AppConfig;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.screens.Screens;
import com.elbetia.monitor.utils.LoginManager;
import com.elbetia.monitor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings tab and the account screens it and the login gate open, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Shared by all tests; it is created once in startBackend and reused.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Screens.start();
    }

    @Before
    public void loggedOut() {
        Screens.dialogs();
        LoginManager.logout();
    }

    /** The app's key-value store outlives a test here, so no login is left for the next one. */
    @After
    public void logOut() {
        LoginManager.logout();
    }

    /** Collects the messages posted on the bus. */
    public static class Posted {
        /**
         * Message strings in the order they were posted; the objects are dropped.
         */
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            messages.add(e.getMessage());
        }
    }

    private static AppConfig config() {
        // Reads the saved config again on each call, so assertions see what the screens persisted.
        return (AppConfig) new AppConfig().get();
    }

    private static void clickDialogOk(Activity activity) {
        View[] ok = new View[1];
        // The DialogX dialog's positive button appears in the decor view some time after the
        // click, so await polls for it. The one-element array lets the lambda hand back the view
        // it found.
        await(() -> (ok[0] = activity.getWindow().getDecorView().findViewById(com.kongzue.dialogx.R.id.btn_selectPositive)) != null);
        ok[0].performClick();
    }

    @Test
    public void settingsSwitchesAndRecordingQualityAreKept() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        SettingsFragment settings = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) settings = (SettingsFragment) f;
        }
        boolean fps = config().isOpenFps();
        settings.binding.switchThree.performClick();
        assertEquals(!fps, config().isOpenFps());

        Posted listener = new Posted();
        List<String> posted = listener.messages;
        // Registered only around the high-fps switch, so posted holds just that switch's messages.
        EventBus.getDefault().register(listener);
        boolean highFps = config().isHighFps();
        settings.binding.switchFour.performClick();
        EventBus.getDefault().unregister(listener);
        assertEquals(!highFps, config().isHighFps());
        assertTrue(posted.contains("even_op_updateresolution"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        settings.binding.rowTwelve.performClick();
        android.app.AlertDialog quality = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the default 2.5 is the third choice", ((RadioButton) quality.findViewById(R.id.rb_quality3)).isChecked());
        ((RadioButton) quality.findViewById(R.id.rb_quality2)).setChecked(true);
        quality.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleFor(50);
        // The second quality choice stores 1.5 as bpp and 30 as the frame rate.
        assertEquals(1.5f, config().getBpp(), 0f);
        assertEquals(30, config().getFrame_rate());

        // the rate row on a device with no app store to open it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.onViewClicked(settings.binding.rowNine);
        assertFalse(main.isFinishing());
    }

    @Test
    public void phoneLoginChecksThenABadAndAGoodLogin() {
        String mobile = Screens.newMobile();
        Screens.register(server, mobile, "right1");
        LoginRegisterActivity gate = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        View login = findText(gate.getWindow().getDecorView(), "登录");
        login.performClick();
        // Three checks come before any request: an empty phone, a short number, then a missing
        // password, each with its own toast.
        assertEquals("请输入手机号", Screens.toast());
        gate.binding.includedLoginBar.etPhone.setText("1380000");
        login.performClick();
        assertEquals("请输入正确的手机号", Screens.toast());
        gate.binding.includedLoginBar.etPhone.setText(mobile);
        login.performClick();
        assertEquals("请输入密码", Screens.toast());

        gate.binding.includedLoginBar.etPassword.setText("wrong1");
        login.performClick();
        // The login button hides while the request runs and returns after the error toast.
        assertEquals(View.INVISIBLE, gate.binding.includedLoginBar.btnLogin.getVisibility());
        await(() -> "账号或密码错误".equals(Screens.toast()));
        assertEquals("the form comes back", View.VISIBLE, gate.binding.includedLoginBar.btnLogin.getVisibility());
        assertFalse(LoginManager.isLoggedIn());

        gate.binding.includedLoginBar.etPassword.setText("right1");
        login.performClick();
        // A successful login finishes the gate, and the stored user has the typed mobile.
        await(gate::isFinishing);
        assertEquals(mobile, LoginManager.getLoginBean().getUser().getMobile());
    }

    @Test
    public void leavingTheGateLoggedOutAsksAndThenExitsTheApp() {
        LoginRegisterActivity gate = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        Posted listener = new Posted();
        List<String> posted = listener.messages;
        EventBus.getDefault().register(listener);
        gate.binding.includedFooter.btnBack.performClick();
        // Back asks first with a dialog; only confirming finishes the gate and posts
        // even_finish_all.
        assertFalse("it asks first", gate.isFinishing());
        assertNotNull(findText(gate.getWindow().getDecorView(), "我要登陆"));
        clickDialogOk(gate);
        EventBus.getDefault().unregister(listener);
        assertTrue(gate.isFinishing());
        assertTrue(posted.contains("even_finish_all"));
    }

    @Test
    public void registrationThenTheNewAccountLogsIn() throws Exception {
        // An account registered with this city and hospital makes the hospital list for that city
        // non-empty.
        Screens.register(server, Screens.newMobile(), "other1", "北京市", "协和医院");
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        avatarAndCity(form, 0);
        assertEquals("所在城市:北京市", form.binding.loginLinkText.getText().toString());

        // clearIcon opens the hospital list; await waits for the first AdapterView in the window
        // to hold items.
        form.binding.clearIcon.performClick();
        AdapterView<?>[] menu = new AdapterView<?>[1];
        await(() -> (menu[0] = find(form.getWindow().getDecorView(), AdapterView.class)) != null && menu[0].getCount() > 0);
        assertEquals("the stand-in's hospitals of that city", 1, menu[0].getCount());
        assertEquals("协和医院", menu[0].getItemAtPosition(0));
        String mobile = fill(form, "协和医院", "pass12");
        // sendCodeText submits the form, and the form finishes once the server has stored the
        // user.
        form.binding.sendCodeText.performClick();
        await(form::isFinishing);
        BackendServer.User made = server.findUser(mobile);
        assertEquals("协和医院", made.hospital);
        assertEquals("北京市", made.city);

        Screens.login(mobile, "pass12");
        // The nickname comes from the value fill() puts in codeInput.
        assertEquals("小王", LoginManager.getLoginBean().getUser().getUser_nickname());
    }

    /** A new user, from MainActivity's login gate and its buttons: registers with a typed hospital, then logs in. */
    @Test
    public void aNewUserRegistersWithATypedHospitalAndLogsInThroughTheFormsButtons() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, MainActivity starts the login gate; the test builds the gate from that
        // intent.
        LoginRegisterActivity gate = Robolectric.buildActivity(LoginRegisterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        View screen = main.getWindow().getDecorView();
        assertNotNull(findText(screen, "登录 / 注册"));
        assertNull("no user centre while logged out", findText(screen, "用户中心"));

        gate.binding.includedLoginBar.btnRegister.performClick();
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(gate).getNextStartedActivity()).setup().get();
        assertTrue(form.binding.inviteInput.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(form.binding.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Gives the first city a hospital so its list loads before the city is switched.
        Screens.register(server, Screens.newMobile(), "other1", "北京市", "协和医院");
        avatarAndCity(form, 0);
        form.binding.clearIcon.performClick();
        await(() -> hospitals(form) != null && !hospitals(form).isEmpty());
        avatarAndCity(form, 2);
        assertEquals("所在城市:广州市", form.binding.loginLinkText.getText().toString());
        form.binding.clearIcon.performClick();
        // Province index 2's city has no hospitals: a toast shows and the earlier city's list is
        // cleared, leaving the hospital to be typed.
        await(() -> "所选城市下没有找到任何医院信息".equals(Screens.toast()));
        assertTrue("the last city's hospitals are not kept", hospitals(form).isEmpty());
        assertTrue("the hospital is typed", form.binding.nicknameInput.requestFocus());
        String mobile = fill(form, "越秀社区医院", "pass13");
        form.binding.sendCodeText.performClick();
        // The repeat pass13 differs from pass12, so submitting is refused until the repeat is
        // corrected.
        assertEquals("两次输入的密码不一致", Screens.toast());
        form.binding.passwordInput.setText("pass12");
        form.binding.sendCodeText.performClick();
        await(form::isFinishing);
        assertEquals("越秀社区医院", server.findUser(mobile).hospital);

        gate.binding.includedLoginBar.etPhone.setText(mobile);
        gate.binding.includedLoginBar.btnLogin.performClick();
        // The mobile alone is not enough; the password check runs first.
        assertEquals("请输入密码", Screens.toast());
        gate.binding.includedLoginBar.etPassword.setText("pass12");
        gate.binding.includedLoginBar.btnLogin.performClick();
        await(gate::isFinishing);
        assertEquals(mobile, LoginManager.getLoginBean().getUser().getMobile());
        // After login the settings tab swaps its login entry for the user centre.
        await(() -> findText(screen, "用户中心") != null && findText(screen, "登录 / 注册") == null);
    }

    /** Picks a photo as the avatar, then the first city of the picker's province at that index. */
    private static void avatarAndCity(RegisterActivity form, int province) throws Exception {
        form.binding.eyeIconTwo.performClick();
        // The avatar button asks for content; the reply is a 200x200 JPEG written to the cache
        // directory and passed back as a file Uri.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(form.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The avatar reaches the view model asynchronously, so the city picker is opened only
        // after it is set.
        await(() -> form.getViewModel(app.user.RegisterViewModel.class).avatar.getValue() != null);

        form.binding.loginLinkText.performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first NumberPicker in the dialog is set to the province index, and OK is found by
        // its text.
        find(picker, NumberPicker.class).setValue(province);
        findText(picker, form.getString(android.R.string.ok)).performClick();
    }

    private static java.util.List<String> hospitals(RegisterActivity form) {
        // Null until the view model has loaded a list.
        return form.getViewModel(app.user.RegisterViewModel.class).hospitals.getValue();
    }

    /** Fills the form for a new phone number with password pass12 and the given repeat; returns the number. */
    private static String fill(RegisterActivity form, String hospital, String repeat) {
        // The binding names do not match what each field takes here: nicknameInput takes the
        // hospital, inviteInput the password, passwordInput the repeat, and codeInput the
        // nickname.
        String mobile = Screens.newMobile();
        form.binding.nicknameInput.setText(hospital);
        form.binding.accountInput.setText(mobile);
        form.binding.inviteInput.setText("pass12");
        form.binding.passwordInput.setText(repeat);
        form.binding.codeInput.setText("小王");
        form.binding.phoneInput.setText("INVITE");
        form.binding.confirmInput.setText("医生");
        return mobile;
    }

    private static <T> T find(View v, Class<T> type) {
        // Depth-first and pre-order: v itself is checked first, the first match wins, and null
        // means no match.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T a = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (a != null) return a;
            }
        }
        return null;
    }

    @Test
    public void userCentreLogoutGoesBackToTheLoginGate() {
        String mobile = Screens.newMobile();
        Screens.register(server, mobile, "secret1");
        Screens.login(mobile, "secret1");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // Waits for the membership text, which shows the user's data has loaded, before logging
        // out.
        await(() -> "开通会员".equals(centre.binding.tvMemberStatus.getText().toString()));
        centre.binding.btnSave.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleFor(50);
        assertFalse(LoginManager.isLoggedIn());
        // The confirmed logout clears the login, finishes the centre and starts the login gate.
        assertTrue(centre.isFinishing());
        assertEquals(LoginRegisterActivity.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingTheAccountShowsTheServiceTextThenLogsOut() {
        String mobile = Screens.newMobile();
        Screens.register(server, mobile, "secret1");
        Screens.login(mobile, "secret1");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.binding.btnCancel.performClick();
        // The first dialog is only a warning, and the login stays until it is confirmed.
        assertTrue("nothing happens before the warning is confirmed", LoginManager.isLoggedIn());
        clickDialogOk(centre);
        View decor = centre.getWindow().getDecorView();
        // The warning is replaced by the server's service text; the second OK then logs out and
        // finishes the screen.
        await(() -> findText(decor, server.serviceText) != null
                && findText(decor, "注意：注销账号后，我们将在14个工作日内从服务器中移除您的所有信息。") == null);
        clickDialogOk(centre);
        assertFalse(LoginManager.isLoggedIn());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void weChatLoginChecksConsentAndTheMissingAppAndTheEntryPathReachesTheServer() {
        LoginActivity wechat = Robolectric.buildActivity(LoginActivity.class).setup().get();
        wechat.binding.imageView.performClick();
        // Without the privacy checkbox ticked the button only warns; with it ticked, the missing
        // WeChat app is reported.
        assertEquals(wechat.getString(R.string.warn_check_privacy), Screens.toast());
        wechat.binding.checkBox.setChecked(true);
        wechat.binding.imageView.performClick();
        assertEquals(wechat.getString(R.string.wechat_app_not_installed), Screens.toast());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = "code-from-wechat";
        granted.state = "test";
        // A granted response with a code finishes the entry activity at once. The server then
        // refuses the code, so after a second there is still no login and the login screen stays
        // open.
        entry.onResp(granted);
        assertTrue(entry.isFinishing());
        Screens.idleFor(1000);
        assertFalse("the stand-in refuses third-party login", LoginManager.isLoggedIn());
        assertFalse(wechat.isFinishing());
    }
}
