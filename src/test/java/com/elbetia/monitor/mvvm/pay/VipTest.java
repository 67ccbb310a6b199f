/*
 * Runs the VIP screens under Robolectric against one local BackendServer kept for the whole class.
 * Each test uses a freshly registered, logged-in account that is logged out afterwards. The tests
 * cover MemberPayActivity's package choice and pay button, and a pay order whose hand-off fails
 * and whose pay callback still leaves no member. They also cover the PayListActivity history, and
 * a member shown in settings only after the server's user record is changed. Server answers come
 * on other threads, so waits pump the main looper through Screens.await.
 */
package com.elbetia.monitor.mvvm.pay;

import static com.elbetia.monitor.screens.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.filelist.SettingsFragment;
import backend.BackendServer;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.elbetia.monitor.MainActivity;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.VipInfo;
import com.elbetia.monitor.bean.VipType;
import com.elbetia.monitor.screens.Screens;
import com.elbetia.monitor.utils.LoginManager;
import com.elbetia.monitor.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.VipTypeAdapter;

/** VIP packages, a WeChat pay order that stays unpaid, pay history, and the member state. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private static BackendServer server;
    /**
     * A new number per test gives each test its own account on the shared server, and it is kept
     * for findUser.
     */
    private String mobile;

    @BeforeClass
    public static void startBackend() {
        server = Screens.start();
    }

    @Before
    public void loggedIn() {
        Screens.dialogs();
        mobile = Screens.newMobile();
        Screens.register(server, mobile, "secret1");
        Screens.login(mobile, "secret1");
    }

    /** The app's key-value store outlives a test here, so no login is left for the next one. */
    @After
    public void logOut() {
        LoginManager.logout();
    }

    /**
     * Reads the VipInfo the app last stored; get returns a wider type, hence the cast.
     */
    private static VipInfo savedVip() {
        return (VipInfo) new VipInfo().get();
    }

    @Test
    public void thePackagesComeFromTheStandInAndTheFirstIsChosen() {
        MemberPayActivity pay = Robolectric.buildActivity(MemberPayActivity.class).setup().get();
        VipTypeAdapter packages = (VipTypeAdapter) pay.binding.recyclerView1.getAdapter();
        // The packages load from the server, so the count is awaited rather than read at once.
        await(() -> packages.getItemCount() == 3);
        VipType first = packages.getItem(0);
        assertEquals("月度会员", first.getName());
        assertTrue(first.isCheck());
        assertEquals("62%用户选择", first.getTip2());
        assertEquals("9%用户选择", packages.getItem(2).getTip2());
        assertEquals("立即支付18元", pay.binding.textView1.getText().toString());
        await(() -> "暂未开通会员".equals(pay.binding.textView5.getText().toString()));

        // A measure and layout pass lets the list create view holders; without it
        // findViewHolderForAdapterPosition returns null.
        pay.binding.recyclerView1.measure(0, 0);
        pay.binding.recyclerView1.layout(0, 0, 1080, 400);
        pay.binding.recyclerView1.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Choosing the third package moves the check to it, and the button price follows, from 18
        // to 128.
        assertEquals("立即支付128元", pay.binding.textView1.getText().toString());
        assertTrue(packages.getItem(2).isCheck());
        assertFalse(packages.getItem(0).isCheck());
    }

    @Test
    public void withoutALoginThePayScreenOpensAsANonMember() {
        LoginManager.logout();
        MemberPayActivity pay = Robolectric.buildActivity(MemberPayActivity.class).setup().get();
        // Read without waiting: with no login, the label is already set when setup returns.
        assertEquals("暂未开通会员", pay.binding.textView5.getText().toString());
        await(() -> pay.binding.recyclerView1.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aPayOrderIsMadeButTheUserStaysUnpaid() {
        MemberPayActivity pay = Robolectric.buildActivity(MemberPayActivity.class).setup().get();
        await(() -> pay.binding.recyclerView1.getAdapter().getItemCount() == 3);
        pay.binding.checkBox.setChecked(true);
        pay.binding.textView1.performClick();
        // A one-element array lets the lambda store the found view, since a lambda cannot assign a
        // local; the view is looked up in the window's decor view.
        View[] wechat = new View[1];
        await(() -> (wechat[0] = pay.getWindow().getDecorView().findViewById(R.id.wechat)) != null);
        wechat[0].performClick();
        await(() -> "支付失败".equals(Screens.toast()));
        assertEquals("the SDK could not hand the order to WeChat", "支付失败", Screens.toast());

        // WeChat's pay callback, even one reporting success, makes no member: VIP info is reloaded
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        entry.onResp(paid);
        // errCode 0 is the SDK's success code; advancing the main looper's clock two seconds lets
        // work the callback posts with a delay run before the toast and finishing are checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("支付成功", Screens.toast());
        assertTrue(pay.isFinishing());
        // Real time with the looper pumped, so the VIP reload can come back from the server; the
        // saved info still says non-member.
        Screens.idleFor(500);
        assertFalse(savedVip().isMember());

        PayListActivity history = Robolectric.buildActivity(PayListActivity.class).setup().get();
        // One order, from the pay attempt above; its goods name is the default first package, and
        // the empty-state text is hidden.
        await(() -> history.getAdapter().getData().size() == 1);
        assertEquals(View.GONE, history.binding.textView.getVisibility());
        assertEquals("月度会员", history.getAdapter().getData().get(0).getGoods_name());
    }

    @Test
    public void aPaidUserSetByTheTestIsSeenAsAMember() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set after MainActivity is built and before the reload event, with a far-off expiry date.
        server.findUser(mobile).memTime = "2099-12-31 00:00:00"; // test-only: the stand-in never sells
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        SettingsFragment settings = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) settings = (SettingsFragment) f;
        }
        settings.getEvent(new com.elbetia.monitor.bean.EventWechat(15));
        // settings is reassigned in the loop, so the lambda needs this effectively final copy.
        SettingsFragment shown = settings;
        await(() -> shown.binding.labelThree.getVisibility() == View.VISIBLE);
        assertEquals("会员到期时间:2099-12-31 00:00:00", shown.binding.labelThree.getText().toString());
        // For a member, the expiry label shows, rowFourteen is hidden, and the stored VipInfo now
        // says member.
        assertEquals(View.GONE, shown.binding.rowFourteen.getVisibility());
        assertTrue(savedVip().isMember());
    }
}
