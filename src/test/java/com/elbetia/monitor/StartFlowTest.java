/*
 * Drives SplashActivity, PrivacyAgreementActivity and ContentActivity under Robolectric.
 * Robolectric records started intents instead of launching them, so each test builds the next
 * activity itself and hands results back to the splash by hand. ShadowLooper's fake clock pins
 * when the main screen opens: never while the agreement is unanswered, between 1.9 and 2.1 seconds
 * after an agreeing result, and not at all after a refusal or once the splash is destroyed. The
 * flag stored under "ys" in DialogShownStore is what separates a first run from a later one.
 */
package com.elbetia.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elbetia.monitor.mvp.activity.ContentActivity;
import com.elbetia.monitor.mvp.activity.PrivacyAgreementActivity;
import com.elbetia.monitor.mvp.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import config.UrlConfig;
import store.DialogShownStore;

/** The start of the app: splash, privacy agreement on the first run, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Pops the oldest started intent the test has not consumed yet; null when none is left, which
     * the tests use to prove that nothing opened.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The agreement the splash asks a result of (also taken off the list of started screens). */
    private static ShadowActivity.IntentForResult agreementRequest(Activity splash) {
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyAgreementActivity.class.getName(), request.intent.getComponent().getClassName());
        // startActivityForResult also lands on the plain started list; consuming it here keeps
        // later nextStarted calls from returning the agreement instead of the screen under test.
        assertEquals(request.intent, nextStarted(splash));
        return request;
    }

    @Test
    public void firstRunWaitsForTheAgreementAndAgreeingOpensTheMainScreenOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView version = splash.findViewById(R.id.splashTextVer);
        assertEquals("V" + App.getInstance().getVersionName(), version.getText().toString());

        ShadowActivity.IntentForResult request = agreementRequest(splash);
        // Three seconds of fake time, well past the splash delay, show that the delay does not run
        // while the agreement is still open.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull("nothing opens before the agreement is answered", nextStarted(splash));

        // Robolectric never launches the requested activity, so the test builds one itself; the
        // splash only learns the answer through the receiveResult call below.
        PrivacyAgreementActivity agreement = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        agreement.findViewById(R.id.btnSure).performClick();
        assertTrue(agreement.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());

        // After the OK result the shown flag is set, so a later start skips the agreement, as
        // aLaterRunSkipsTheAgreement checks.
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(DialogShownStore.hasShown("ys"));
        // 1900 ms and then 200 ms more bracket the delay: nothing has started at 1.9 s and
        // MainActivity has at 2.1 s, so the delay ends in between.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(nextStarted(splash));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Another 3 s proves a single start rather than a repeating timer, and the splash finishes
        // itself once it has handed over.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull("the main screen opens once only", nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingTheAgreementClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult request = agreementRequest(splash);

        PrivacyAgreementActivity agreement = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        agreement.findViewById(R.id.btnCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(agreement).getResultCode());

        // A refusal finishes the splash at once, leaves the flag unset and starts no delay.
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
        assertFalse(DialogShownStore.hasShown("ys"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(nextStarted(splash));
    }

    @Test
    public void aLaterRunSkipsTheAgreement() {
        // Marking the flag beforehand makes this a later run: no result is asked for and the main
        // screen opens within 2 s of setup.
        DialogShownStore.markShown("ys");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashDuringTheDelayOpensNothing() {
        DialogShownStore.markShown("ys");
        org.robolectric.android.controller.ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class).setup();
        // Tearing the splash down inside the delay must leave the pending start unfired, even
        // after 3 more seconds of fake time.
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(nextStarted(splash.get()));
    }

    @Test
    public void theAgreementLinksOpenTheirWebPages() {
        PrivacyAgreementActivity agreement = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        TextView text = agreement.findViewById(R.id.pro_msg);
        Spanned spanned = (Spanned) text.getText();
        String body = spanned.toString();
        // Exactly two clickable spans: the one covering 《用户协议》 must lead to
        // UrlConfig.userAgreementUrl, the other to UrlConfig.privacyUrl.
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            String linked = body.substring(spanned.getSpanStart(span), spanned.getSpanEnd(span));
            // Each click starts ContentActivity's web page (key_fragment 3); nextStarted pops that
            // intent, so the next round sees only its own.
            span.onClick(text);
            Intent page = nextStarted(agreement);
            assertNotNull(page);
            assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(3, page.getIntExtra("key_fragment", 0));
            String url = linked.equals("《用户协议》") ? UrlConfig.userAgreementUrl : UrlConfig.privacyUrl;
            assertEquals(url, page.getStringExtra("key_url"));
        }
    }
}
