/*
 * Tests MainActivity: the login redirect, the four bottom tabs, the rating prompt, the review
 * dialog, the exit dialog, the reaction to loadUserInfo failure codes, and the bus events it
 * handles. The backend server is started once for the class. The default EventBus, the login and
 * the stored config are process-wide and outlive each test, so the After method resets them
 * through forgetScreens, which other test classes can call too. The shown helper checks that
 * exactly one tab fragment is visible.
 */
package com.elbetia.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.mvvm.login.LoginRegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.filelist.CloudFileFragment;
import app.filelist.FileListFragment;
import app.filelist.SettingsFragment;

/** MainActivity: its four tabs, the login gate, the exit dialog and the bus events it acts on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** All-files access granted, on a device with a shared storage volume (Robolectric starts with none). */
    static void storageManagerAllowed() {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("shared");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * Returns the only fragment that is not hidden, or null if all are hidden, and fails if two
     * are visible.
     */
    private static Fragment shown(MainActivity activity) {
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertEquals("one tab shows at a time", null, visible);
                visible = f;
            }
        }
        return visible;
    }

    /**
     * The bus and the login cache are process-wide: forget this test's screens (never destroyed, as a
     * confirmed exit would end the process) and its login, so later tests start clean.
     */
    @org.junit.After
    public void tearDown() {
        forgetScreens();
    }

    public static void forgetScreens() {
        try {
            // Setting EventBus's private static defaultInstance to null makes the next
            // getDefault() build a new bus. This drops subscriptions from activities that were
            // never destroyed.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so a changed EventBus fails the test
            // instead of being ignored.
            throw new AssertionError(e);
        }
        com.elbetia.monitor.utils.LoginManager.logout();
        // An empty config string followed by getInstance(true) reloads BaseConfig, undoing any
        // config a test wrote, such as hprat.
        App.getInstance().writeString(config.UrlConfig.configKey, "");
        com.elbetia.monitor.bean.BaseConfig.getInstance(true);
    }

    @Test
    public void theRatingPromptIsMarkedShownOnlyOnGo() {
        // a config whose rating rate always hits, on a channel that gets the prompt
        App.getInstance().writeString(config.UrlConfig.configKey, "{\"hprat\":\"100\"}");
        com.elbetia.monitor.bean.BaseConfig.getInstance(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining must leave the prompt unmarked, so the next MainActivity asks again.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(store.DialogShownStore.hasShown("Dialog_Comment"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second activity shows a new dialog of its own.
        assertTrue(second != first && second.isShowing());
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(store.DialogShownStore.hasShown("Dialog_Comment"));
        Intent market = null;
        // Drains every started activity and keeps the last ACTION_VIEW one, skipping all other
        // starts.
        for (Intent i; (i = shadowOf(again).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) market = i;
        }
        assertEquals("market://details?id=" + App.getInstance().getPackageName(), market.getDataString());

        Robolectric.buildActivity(MainActivity.class).setup();
        // The third activity shows no new dialog, so the latest is still the second one.
        assertTrue("not asked again", ShadowDialog.getLatestDialog() == second);
    }

    @Test
    public void theRatingPromptsGoOnADeviceWithNoAppStoreKeepsTheMainScreen() {
        App.getInstance().writeString(config.UrlConfig.configKey, "{\"hprat\":\"100\"}");
        com.elbetia.monitor.bean.BaseConfig.getInstance(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With checkActivities(true), startActivity throws when nothing resolves the intent. The
        // positive click must cope with that and not finish the activity.
        shadowOf(App.getInstance()).checkActivities(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
    }

    @Test
    public void theReviewDialogShowsOverTheMainScreenAndItsCloseButtonDismissesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.uvc.ui.ReviewDialog review = new app.uvc.ui.ReviewDialog(main);
        review.show();
        assertTrue(review.isShowing());
        review.findViewById(R.id.close_button).performClick();
        assertFalse(review.isShowing());
    }

    @org.junit.BeforeClass
    public static void startBackend() {
        // Runs once for the class, so every test's backend calls have a server to answer them.
        backend.BackendServer.startLocal();
    }

    /** Collects the EventWechat types posted while it is registered. */
    public static class WechatEvents {
        final java.util.List<Integer> types = new java.util.ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(com.elbetia.monitor.bean.EventWechat e) {
            types.add(e.getType());
        }
    }

    @Test
    public void loadUserInfoFailureCodes() {
        // 10007, not a member: the member flag is cleared and the activity stays
        app.filelist.FileListTest.logIn("13700000001");
        // The flag is set to true first, so its clearing by the activity can be observed.
        App.getInstance().writeBoolean("has_member", true);
        MainActivity member = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.filelist.FileListTest.waitUntil("has_member cleared", () -> !App.getInstance().readBoolean("has_member", true));
        assertEquals(0, new com.elbetia.monitor.bean.VipInfo().<com.elbetia.monitor.bean.VipInfo>get().getMemberType());
        assertFalse(member.isFinishing());

        // 10009, account cancelled: the main screen closes
        com.elbetia.monitor.utils.LoginManager.logout();
        app.filelist.FileListTest.logIn("13700000002");
        // startLocal returns the running server here, and its user record is marked cancelled
        // before the activity loads.
        backend.BackendServer.startLocal().findUser("13700000002").cancelled = true;
        MainActivity cancelled = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.filelist.FileListTest.waitUntil("finished", cancelled::isFinishing);

        // 10010, login no longer valid: logged out and the logout event posted
        com.elbetia.monitor.utils.LoginManager.logout();
        com.elbetia.monitor.utils.LoginManager.saveLoginKey("{\"token\":\"stale\",\"user\":{\"id\":99}}");
        // Registered before the activity starts, so an event posted while the user info loads is
        // collected.
        WechatEvents events = new WechatEvents();
        EventBus.getDefault().register(events);
        MainActivity stale = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.filelist.FileListTest.waitUntil("logged out", () -> !com.elbetia.monitor.utils.LoginManager.isLoggedIn());
        assertTrue(events.types.contains(14));
        assertFalse(stale.isFinishing());
        // Unregistered here; forgetScreens also replaces the bus after the test.
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void aUserWhoIsNotLoggedInIsSentToLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first activity started is the login screen, with buyvip set to false.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("buyvip", true));
    }

    @Test
    public void theFourTabsShowTheirFragmentInOrder() {
        storageManagerAllowed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = activity.findViewById(R.id.bottom_navigation_bar);
        // All four fragments are added at once and switched by hiding; home is the one shown at
        // start.
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(activity) instanceof com.elbetia.monitor.mvp.fragment.HomeFragment);
        Class<?>[] tabs = {FileListFragment.class, CloudFileFragment.class, SettingsFragment.class,
                com.elbetia.monitor.mvp.fragment.HomeFragment.class};
        // Tab positions pair with tabs by index: 1 files, 2 cloud, 3 settings, then 0 back to
        // home, which checks returning to the first tab.
        int[] positions = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            bar.selectTab(positions[i]);
            // Lets the fragment transaction run before the visible fragment is checked.
            ShadowLooper.idleMainLooper();
            assertTrue(tabs[i].getSimpleName(), tabs[i].isInstance(shown(activity)));
        }
    }

    @Test
    public void backAsksToExitAndConfirmFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Declining dismisses the dialog and keeps the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void busEventsHideAndShowTheBarAndFinishAll() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View bar = activity.findViewById(R.id.bottom_navigation_bar);
        // Each assertion follows its post directly, so the activity must act while the event is
        // being posted.
        EventBus.getDefault().post(new MessageEvent("even_op_tomax", null));
        assertEquals(View.GONE, bar.getVisibility());
        EventBus.getDefault().post(new MessageEvent("even_op_toresum", null));
        assertEquals(View.VISIBLE, bar.getVisibility());
        EventBus.getDefault().post(new MessageEvent("even_finish_all", null));
        assertTrue(activity.isFinishing());
        // Destroying the activity must unregister it from the bus.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
