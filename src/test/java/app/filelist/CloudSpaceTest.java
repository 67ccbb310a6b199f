/*
 * Drives the cloud-space tab of MainActivity under Robolectric, against a local BackendServer
 * started once for the class. Before each test a new account is registered and logged in, two
 * files are uploaded, the tab is selected, and the test waits for both rows. The tests search,
 * filter, open, rename and delete files through the tab's views and DialogX dialogs. They check
 * the adapter's rows and, where it matters, the server's own file list. Logging out afterwards
 * keeps the login from carrying into the next test.
 */
package app.filelist;

import static com.elbetia.monitor.screens.Screens.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.elbetia.monitor.MainActivity;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.CloudFile;
import com.elbetia.monitor.bean.EventWechat;
import com.elbetia.monitor.mvp.activity.ContentActivity;
import com.elbetia.monitor.screens.Screens;
import com.elbetia.monitor.utils.LoginManager;
import com.google.gson.JsonArray;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cloud-space tab against the backend stand-in, as a logged-in user with uploaded files. */
@RunWith(RobolectricTestRunner.class)
public class CloudSpaceTest {
    /**
     * Six payload bytes. With the ten video bytes, the two uploads total the 16 B that the space
     * line reports, and the download test compares these bytes one for one.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4};
    private static final byte[] VIDEO = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 9, 9};

    /**
     * Shared by every test in the class; each test registers a new mobile number, giving it its
     * own account.
     */
    private static BackendServer server;
    private MainActivity activity;
    private CloudFileFragment tab;

    @BeforeClass
    public static void startBackend() {
        server = Screens.start();
    }

    @Before
    public void openTheCloudTab() {
        Screens.dialogs();
        String mobile = Screens.newMobile();
        Screens.register(server, mobile, "secret1");
        Screens.login(mobile, "secret1");
        Screens.upload(server, "clip_0101.mp4", "video/mp4", VIDEO);
        Screens.upload(server, "photo_0102.jpg", "image/jpeg", PHOTO);

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = activity.findViewById(R.id.bottom_navigation_bar);
        // Index 2 selects the cloud tab. The loop then picks its fragment from the manager's
        // fragments, and tab stays null if none matches.
        bar.selectTab(2);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CloudFileFragment) tab = (CloudFileFragment) f;
        }
        assertFalse(tab.isHidden());
        // Both uploads must be listed before any test body runs.
        await(() -> rows().size() == 2);
    }

    /** The app's key-value store outlives a test here, so no login is left for the next one. */
    @After
    public void logOut() {
        LoginManager.logout();
    }

    private List<CloudFile> rows() {
        RecyclerView list = tab.binding.listRecycler;
        return ((com.elbetia.monitor.mvp.adapter.CloudFileListAdapter) list.getAdapter()).getData();
    }

    private View row(int position, int child) {
        RecyclerView list = tab.binding.listRecycler;
        // The RecyclerView must be measured and laid out before it has view holders; without that,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // A child of 0 returns the whole row, and any other value returns the view with that id
        // inside it.
        return child == 0 ? item : item.findViewById(child);
    }

    private JsonArray serverFiles() {
        // Reads the account's files straight from the server, so tests can check the backend side
        // and not only the adapter.
        return Screens.get(server, "/api/files?token=" + com.elbetia.monitor.utils.LoginManager.getToken())
                .getAsJsonArray("data");
    }

    @Test
    public void listsSpaceAndFilesAndSearches() {
        // The subtitle fills in asynchronously, so the wait for its prefix avoids comparing a
        // placeholder. The 16 B is the 6-byte photo plus the 10-byte video.
        await(() -> tab.binding.subtitleText.getText().toString().startsWith("已使用:"));
        assertEquals("已使用:16 B\n总容量:1.0 GB", tab.binding.subtitleText.getText().toString());
        // The later upload, the photo, is listed first.
        assertEquals("photo_0102.jpg", rows().get(0).getName());

        EditText search = tab.binding.searchInput;
        search.setText("clip");
        // The title text acts as the search trigger and reads the input's current text.
        tab.binding.titleText.performClick();
        await(() -> rows().size() == 1);
        assertEquals("clip_0101.mp4", rows().get(0).getName());

        search.setText("nothing-like-this");
        tab.binding.titleText.performClick();
        await(() -> rows().isEmpty());
        // With no rows, itemList, the empty block, shows.
        assertEquals(View.VISIBLE, tab.binding.itemList.getVisibility());

        // a login elsewhere (EventWechat 13) refreshes the list
        search.setText("");
        // The search box was cleared just before, so the refreshed list brings back both files.
        EventWechat.post(13);
        await(() -> rows().size() == 2);
    }

    @Test
    public void theFilterDialogNarrowsToOneType() {
        tab.showFilterDialog();
        View[] chip = new View[1];
        View decor = activity.getWindow().getDecorView();
        await(() -> {
            // Each poll measures and lays out the decor at 1080 by 1920 before searching it. The
            // chip found is kept in chip[0] for use after the wait.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            // the type chips show at once, the tags when the stand-in's answer comes
            return (chip[0] = Screens.findText(decor, "视频")) != null && Screens.findText(decor, "所有标签") != null;
        });
        chip[0].performClick();
        Screens.findText(decor, "确定").performClick();
        // After the chip and the confirm button, only the photo remains.
        await(() -> rows().size() == 1);
        assertEquals("photo_0102.jpg", rows().get(0).getName());
    }

    @Test
    public void tappingAFileDownloadsItAndOpensItsPage() throws Exception {
        row(0, 0).performClick();
        // Opening a cloud file waits on its download, so the intent is awaited rather than read at
        // once.
        Intent image = awaitStarted();
        assertEquals(ContentActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(5, image.getIntExtra("key_fragment", 0));
        File photo = new File(image.getStringExtra("key_path"));
        // The downloaded copy sits in a cloud_downloads directory and must match the uploaded
        // bytes exactly.
        assertEquals("cloud_downloads", photo.getParentFile().getName());
        assertArrayEquals(PHOTO, Files.readAllBytes(photo.toPath()));

        row(1, 0).performClick();
        Intent video = awaitStarted();
        // Videos open fragment 4 with key_isfromfile set, while images open fragment 5.
        assertEquals(4, video.getIntExtra("key_fragment", 0));
        assertTrue(video.getBooleanExtra("key_isfromfile", false));
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(video.getStringExtra("key_path")).toPath()));
    }

    private Intent awaitStarted() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes each intent, so any intent for another activity is
        // dropped while polling for ContentActivity.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && ContentActivity.class.getName().equals(started[0].getComponent().getClassName()));
        return started[0];
    }

    @Test
    public void renameAsksForTheNameAndTheRowFollows() {
        row(0, R.id.tv_rename).performClick();
        EditText input = awaitDialogInput();
        // The rename dialog opens pre-filled with the current name.
        assertEquals("photo_0102.jpg", input.getText().toString());
        input.setText("holiday.jpg");
        clickDialogOk();
        await(() -> "holiday.jpg".equals(rows().get(0).getName()));
        // The server's first file must carry the new name, which shows the rename reached the
        // backend and not only the row.
        assertEquals("holiday.jpg", serverFiles().get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void deleteAsksFirstThenTheRowGoes() {
        row(1, R.id.tv_delete).performClick();
        // Lets pending work run for 200 ms, so a delete that skipped the confirm would already
        // have reached the server.
        Screens.idleFor(200);
        assertEquals("nothing is deleted before the confirm", 2, serverFiles().size());
        clickDialogOk();
        await(() -> rows().size() == 1);
        assertEquals("photo_0102.jpg", rows().get(0).getName());
        assertEquals(1, serverFiles().size());
    }

    private EditText awaitDialogInput() {
        EditText[] input = new EditText[1];
        // DialogX views appear in the activity's decor only after the click, so the input is
        // polled for.
        await(() -> (input[0] = activity.getWindow().getDecorView().findViewById(com.kongzue.dialogx.R.id.txt_input)) != null);
        return input[0];
    }

    private void clickDialogOk() {
        View[] ok = new View[1];
        // Polls the decor for DialogX's positive button, then clicks it once found.
        await(() -> (ok[0] = activity.getWindow().getDecorView().findViewById(com.kongzue.dialogx.R.id.btn_selectPositive)) != null);
        ok[0].performClick();
    }
}
