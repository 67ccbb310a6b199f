/*
 * Checks the overlay App adds to the ad SDK's portrait activity: which channel value turns it on,
 * and where its close and upgrade buttons lead depending on login state. The channel is forced
 * either through App's private channel field or, for the no-channel case, by removing
 * UMENG_CHANNEL from the package meta-data and having App read it again. One backend, started for
 * the whole class, serves registration and login, and every test ends with a logout so that login
 * state does not carry over.
 */
package com.elbetia.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.elbetia.monitor.mvvm.login.LoginActivity;
import com.elbetia.monitor.mvvm.pay.MemberPayActivity;
import com.elbetia.monitor.screens.Screens;
import com.elbetia.monitor.utils.LoginManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The upgrade overlay App puts on the ad activity for the honor and oppo channels. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeOverlayTest {
    /**
     * Shared by all the tests in the class; only the logged-in upgrade test registers an account
     * on it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Screens.start();
    }

    @After
    public void logOut() {
        LoginManager.logout();
    }

    /** The ad activity, resumed on a build whose UMENG_CHANNEL App has read as the given one. */
    private static Activity adOn(String channel) {
        // Setting the field directly skips the manifest lookup, and it is done before the activity
        // is built so the ad activity is created with that channel already in place.
        ReflectionHelpers.setField(App.getInstance(), "channel", channel);
        return Robolectric.buildActivity(Stub_Standard_Portrait_Activity.class).setup().get();
    }

    @Test
    public void aBuildWithoutAChannelShowsTheAdWithoutTheOverlay() {
        App app = App.getInstance();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("UMENG_CHANNEL");
        // Removing the key alone is not enough while App still holds the channel it read earlier,
        // so loadPackageInfo is run again over the now channel-less meta-data.
        ReflectionHelpers.callInstanceMethod(app, "loadPackageInfo");
        Activity ad = Robolectric.buildActivity(Stub_Standard_Portrait_Activity.class).setup().get();
        // Searched from the decor view, so the button would be found wherever in the window the
        // overlay is attached.
        assertNull(ad.getWindow().getDecorView().findViewById(R.id.close_button));
    }

    @Test
    public void closeFinishesTheAdActivity() {
        Activity ad = adOn("honor");
        ad.getWindow().getDecorView().findViewById(R.id.close_button).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void upgradeLoggedOutGoesToLoginForBuyingVip() {
        LoginManager.logout();
        Activity ad = adOn("oppo");
        ad.getWindow().getDecorView().findViewById(R.id.upgrade_button).performClick();
        // Read from the application's shadow: the login screen is started there, not on the ad
        // activity.
        Intent started = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("buyvip", false));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void upgradeLoggedInGoesToPayment() {
        String mobile = Screens.newMobile();
        // Registering and then logging in leaves LoginManager holding a session, which is what
        // sends upgrade to payment instead of to login.
        Screens.register(server, mobile, "secret1");
        Screens.login(mobile, "secret1");
        Activity ad = adOn("honor");
        ad.getWindow().getDecorView().findViewById(R.id.upgrade_button).performClick();
        assertEquals(MemberPayActivity.class.getName(),
                shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }
}
