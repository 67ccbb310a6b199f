/*
 * Opens ContentActivity with different key_fragment values and checks which fragment fills
 * fl_content, the toolbar title, and what the share, save and link actions start or write. Test
 * files are 512 zero bytes under the app's external files folder. Video saves go to DCIM on
 * external storage from a background thread, so those tests mix real sleeps with idling
 * Robolectric's main looper. Settings rows are clicked on a real MainActivity, and the intent it
 * starts is replayed into a new ContentActivity.
 */
package com.elbetia.monitor.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.elbetia.monitor.R;
import com.elbetia.monitor.mvp.fragment.ImageFragment;
import com.elbetia.monitor.mvp.fragment.VideoShareFragment;
import com.elbetia.monitor.mvp.fragment.WebFragment;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** ContentActivity's pages by key_fragment: 3 web, 4 video, 5 image, 6 常见问题, 8 the agreements. */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {

    /**
     * key_path names the file for the image and video pages; key_isfromfile true hides the video
     * page's save card.
     */
    private static ContentActivity open(int page, String path, boolean fromFile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("key_fragment", page).putExtra("key_path", path).putExtra("key_isfromfile", fromFile);
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    /** A click on a view bound by ButterKnife, whose listener takes clicks again on the next frame. */
    private static void click(View view) {
        view.performClick();
        // Idling runs the frame that re-enables the listener, so a second click in the same test
        // is not swallowed.
        ShadowLooper.idleMainLooper();
    }

    private static Fragment page(ContentActivity activity) {
        // The fragment currently hosted in fl_content, or null if none was added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private static File file(String name) throws IOException {
        // Reusing a name overwrites the file; the 512-byte size is what the self-save check
        // compares against.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[512]);
        }
        return f;
    }

    @Test
    public void theImagePageShowsTheFileAndSharesIt() throws IOException {
        File photo = file("shot.jpg");
        ContentActivity activity = open(5, photo.getAbsolutePath(), false);
        assertTrue(page(activity) instanceof ImageFragment);
        // The title is the file's name, not its full path.
        assertEquals("shot.jpg", activity.getSupportActionBar().getTitle().toString());

        click(activity.findViewById(R.id.cardview_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void theVideoPagePlaysALocalFileWithoutTheSaveCard() throws IOException {
        File clip = file("clip.mp4");
        ContentActivity activity = open(4, clip.getAbsolutePath(), true);
        assertTrue(page(activity) instanceof VideoShareFragment);
        PlayerView player = activity.findViewById(R.id.playerView);
        // The player view already has a player bound once setup has finished.
        assertNotNull(player.getPlayer());
        // With isfromfile true the save card is hidden; the cloud-file test below shows it visible
        // when the flag is false.
        assertEquals(View.GONE, activity.findViewById(R.id.cardview_save).getVisibility());

        click(activity.findViewById(R.id.cardview_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void theImageAndVideoPagesKeepTheirFileWhenRecreated() throws IOException {
        String photo = file("shot.jpg").getAbsolutePath(), clip = file("clip.mp4").getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("key_fragment", 5).putExtra("key_path", photo);
        // recreate() destroys the activity and creates it again from saved state; the file-name
        // title shows that the path survived.
        ContentActivity image = Robolectric.buildActivity(ContentActivity.class, intent).setup().recreate().get();
        assertEquals("shot.jpg", image.getSupportActionBar().getTitle().toString());

        intent.putExtra("key_fragment", 4).putExtra("key_path", clip).putExtra("key_isfromfile", true);
        // The same intent object is switched to the video page before a new controller reads it;
        // the hidden save card shows that isfromfile survived recreation too.
        ContentActivity video = Robolectric.buildActivity(ContentActivity.class, intent).setup().recreate().get();
        assertEquals(View.GONE, video.findViewById(R.id.cardview_save).getVisibility());
    }

    /** Real time for the background threads (SystemClock.sleep only moves Robolectric's clock). */
    private static void sleep10() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitUntil(String what, java.util.function.BooleanSupplier condition) {
        // At most 1000 rounds of an idle plus a 10 ms real sleep, so a failing wait takes at least
        // about 10 s.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            sleep10();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static int latestToastIcon() {
        // The toast's custom view carries the icon, and the resource id the drawable was created
        // from tells success from failure.
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        android.widget.ImageView icon = toast.getView().findViewById(R.id.toast_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theVideoPageSavesToTheGalleryAndReportsAFailedSaveAsAFailure() throws IOException {
        File clip = file("cloud.mp4");
        // isfromfile false leaves the save card visible.
        ContentActivity activity = open(4, clip.getAbsolutePath(), false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardview_save).getVisibility());

        // no DCIM folder on this device yet: the copy fails
        click(activity.findViewById(R.id.cardview_save));
        waitUntil("failure shown", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        // The error icon marks the failure, and the page stays open after a failed save.
        assertEquals(R.mipmap.toast_error, latestToastIcon());
        assertTrue(!activity.isFinishing());

        File dcim = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
        // mkdirs returns true only when it creates the folder, which proves the folder was missing
        // at the first click.
        assertTrue(dcim.mkdirs());
        click(activity.findViewById(R.id.cardview_save));
        // A successful save closes the page and leaves the copy at DCIM/cloud.mp4.
        waitUntil("saved and closed", activity::isFinishing);
        assertEquals(R.mipmap.toast_success, latestToastIcon());
        File saved = new File(dcim, "cloud.mp4");
        assertTrue(saved.exists());

        // the saved copy's own page saves it onto itself: it keeps its bytes
        ContentActivity again = open(4, saved.getAbsolutePath(), false);
        click(again.findViewById(R.id.cardview_save));
        waitUntil("saved again and closed", again::isFinishing);
        // Still 512 bytes: saving a file onto itself, as both source and target, did not truncate
        // it.
        assertEquals(512, saved.length());
    }

    @Test
    public void aSaveFinishingAfterThePageClosedIsDropped() throws IOException {
        File clip = file("late.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("key_fragment", 4).putExtra("key_path", clip.getAbsolutePath());
        org.robolectric.android.controller.ActivityController<ContentActivity> page =
                Robolectric.buildActivity(ContentActivity.class, intent).setup();
        File dcim = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
        assertTrue(dcim.mkdirs());
        // Clicked without idling and destroyed at once, so the background copy finishes after the
        // page is gone.
        page.get().findViewById(R.id.cardview_save).performClick();
        page.pause().stop().destroy();
        File saved = new File(dcim, "late.mp4");
        // Waits up to about 10 s of real time for the copy to appear.
        for (int i = 0; i < 1000 && !saved.exists(); i++) sleep10();
        // About 100 ms more lets the worker post its completion before the main looper runs it
        // against the destroyed activity; reaching the assert means that late result did not
        // crash.
        for (int i = 0; i < 10; i++) sleep10();
        ShadowLooper.idleMainLooper();
        assertTrue(saved.exists());
    }

    @Test
    public void theWebPageLoadsTheUrlUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("key_fragment", 3).putExtra("key_title", "用户协议").putExtra("key_url", "http://127.0.0.1:9/agreement.html");
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        assertTrue(page(activity) instanceof WebFragment);
        assertEquals("用户协议", activity.getSupportActionBar().getTitle().toString());
        WebView web = activity.findViewById(R.id.webView);
        // ShadowWebView only records the URL and makes no request.
        assertEquals("http://127.0.0.1:9/agreement.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The page a settings row opens, started from MainActivity's settings tab as the app does it. */
    private static ContentActivity openFromSettings(int row) {
        com.elbetia.monitor.MainActivity main = Robolectric.buildActivity(com.elbetia.monitor.MainActivity.class).setup().get();
        ((com.ashokvarma.bottomnavigation.BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        ShadowLooper.idleMainLooper();
        main.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Replays the intent MainActivity started; a page ContentActivity cannot handle would
        // finish at once, which the next assert rules out.
        ContentActivity page = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        assertTrue(!page.isFinishing());
        return page;
    }

    @Test
    public void theSettingsRowsOpenTheFaqAndTheAgreementsPage() {
        // Starts the local backend before MainActivity is built; the returned server is not needed
        // here.
        com.elbetia.monitor.screens.Screens.start();
        ContentActivity faq = openFromSettings(R.id.rowContentPage);
        assertEquals("常见问题", faq.getSupportActionBar().getTitle().toString());
        assertEquals(config.UrlConfig.faqUrl, shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl());

        // rowSeven and rowEight both lead to the same agreements page.
        for (int row : new int[]{R.id.rowSeven, R.id.rowEight}) {
            ContentActivity agreements = openFromSettings(row);
            assertEquals("用户协议与隐私政策", agreements.getSupportActionBar().getTitle().toString());
            android.widget.TextView text = agreements.findViewById(R.id.tv_agreements);
            android.text.Spanned body = (android.text.Spanned) text.getText();
            String[] titles = {"用户协议", "隐私政策"};
            String[] urls = {config.UrlConfig.userAgreementUrl, config.UrlConfig.privacyUrl};
            for (int i = 0; i < titles.length; i++) {
                // The +1 steps past the opening 《 into the title: a bracket at index 20 gives 21,
                // and getSpans(21, 21) returns the span covering that character.
                int at = body.toString().indexOf("《" + titles[i] + "》") + 1;
                body.getSpans(at, at, android.text.style.ClickableSpan.class)[0].onClick(text);
                Intent document = shadowOf(agreements).getNextStartedActivity();
                assertEquals(3, document.getIntExtra("key_fragment", 0));
                assertEquals(titles[i], document.getStringExtra("key_title"));
                // Each link opens web page 3 with its own title and URL.
                assertEquals(urls[i], document.getStringExtra("key_url"));
            }
        }
    }

    @Test
    public void anUnknownPageClosesTheHost() {
        // 7 is not one of the handled pages, so the activity finishes right after setup.
        assertTrue(open(7, null, false).isFinishing());
    }
}
