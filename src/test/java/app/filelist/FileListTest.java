/*
 * Drives the local recordings tab of MainActivity under Robolectric, on files each test writes
 * into the camera directory before the activity starts. setUp writes a video dated the first of
 * the month, a photo dated now and an empty video. It then grants storage access, selects tab 1
 * and waits until the two non-empty files are listed. tearDown deletes every file in the
 * directory. The tests cover ordering and type tabs, the storage-permission view, the calendar
 * filter, rename, delete, batch delete, opening rows, and an upload that must then appear in the
 * cloud tab.
 */
package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.elbetia.monitor.MainActivity;
import com.elbetia.monitor.R;
import com.elbetia.monitor.mvp.activity.ContentActivity;
import com.elbetia.monitor.mvp.adapter.FileListAdapter;
import com.elbetia.monitor.widget.ncalendar.calendar.MonthCalendar;
import com.jiangdg.usbcamera.UVCCameraHelper;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The local recordings tab (tab 1 of MainActivity) on files the test writes. */
@RunWith(RobolectricTestRunner.class)
public class FileListTest {
    /**
     * setUp reads the running test's name from this rule to decide whether to log in first.
     */
    @org.junit.Rule
    public final org.junit.rules.TestName name = new org.junit.rules.TestName();
    /**
     * The recordings directory, whose files tearDown deletes after every test.
     */
    private File dir;
    private File video;
    private File photo;
    private MainActivity activity;

    /** Real time for the background threads (SystemClock.sleep only moves Robolectric's clock). */
    private static void sleep10() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupt is rethrown as AssertionError so the waiting test fails instead of
            // carrying on.
            throw new AssertionError(e);
        }
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        // Runs up to 1000 rounds of idling the main looper and then sleeping 10 ms, so a wait can
        // last about 10 s of real time, and stops as soon as the condition holds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            sleep10();
        }
        // One more idle and check after the loop, so a condition met during the last sleep still
        // passes; otherwise the assertion fails with the given description.
        ShadowLooper.idleMainLooper();
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Writes size zero bytes under name and sets the modification time, which decides list order
     * and calendar day. setLastModified reports failure by returning false, so the result is
     * asserted.
     */
    static File write(File dir, String name, int size, long modified) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        assertTrue(f.setLastModified(modified));
        return f;
    }

    /**
     * One server per class, started before any test.
     */
    private static backend.BackendServer server;

    @org.junit.BeforeClass
    public static void startBackend() {
        server = backend.BackendServer.startLocal();
    }

    /** Registers and logs in an account on the backend stand-in through the app's API, as login does. */
    public static void logIn(String mobile) {
        // Uses the app's own HTTP client. blockingFirst waits for each reply, so the account
        // exists before the login call.
        http.ApiService api = new net.HttpClient().getApi();
        java.util.Map<String, okhttp3.RequestBody> form = new java.util.HashMap<>();
        form.put("mobile", okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), mobile));
        // Every account created here uses the fixed password secret, which the login below
        // repeats.
        form.put("password", okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), "secret"));
        api.register(form, null).blockingFirst();
        java.util.Map<String, String> login = new java.util.HashMap<>();
        login.put("logintype", "acc");
        login.put("mobile", mobile);
        login.put("password", "secret");
        com.elbetia.monitor.bean.LoginBean bean = api.loginByAccount(login).blockingFirst().getData();
        // The login is stored as the returned bean's Gson JSON, and saveLoginIfValid must accept
        // it or the test fails here.
        assertTrue(com.elbetia.monitor.utils.LoginManager.saveLoginIfValid(new com.google.gson.Gson().toJson(bean)));
    }

    @Before
    public void setUp() throws IOException {
        // Only tests whose names start with upload log in, each with a new mobile number; all
        // others run logged out.
        if (name.getMethodName().startsWith("upload")) {
            logIn(com.elbetia.monitor.screens.Screens.newMobile());
        }
        dir = new File(UVCCameraHelper.ROOT_PATH + "USBCamera/");
        // The directory is created if absent, and setUp fails if it neither exists nor can be
        // made.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        long now = System.currentTimeMillis();
        // The video is dated one minute past midnight on the first of the current month, so its
        // calendar day is always the 1st; any run in March, for example, dates it March 1.
        video = write(dir, "clip.mp4", 2048, new LocalDate().withDayOfMonth(1).toDate().getTime() + 60_000);
        photo = write(dir, "shot.jpg", 1024, now);
        // A zero-byte video is written too, and only two files are expected in the list, so empty
        // files are left out.
        write(dir, "empty.mp4", 0, now);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("shared");
        // Storage is registered and MANAGE_EXTERNAL_STORAGE granted before the activity is built,
        // so the tab lists files on its first show.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        waitUntil("the tab lists the files", () -> adapter().getData().size() == 2);
    }

    @After
    public void tearDown() {
        com.elbetia.monitor.MainScreenTest.forgetScreens();
        File[] files = dir.listFiles();
        // listFiles returns null if the directory is gone, hence the guard; only files directly
        // inside it are deleted.
        if (files != null) for (File f : files) f.delete();
    }

    private View find(int id) {
        // Searches the whole decor, so views of dialogs attached to the activity's window are
        // found too.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private RecyclerView list() {
        return (RecyclerView) find(R.id.itemList);
    }

    private FileListAdapter adapter() {
        return (FileListAdapter) list().getAdapter();
    }

    private View row(int position) {
        RecyclerView list = list();
        // An exact 1080 by 1920 measure and layout give the RecyclerView its view holders. A
        // position that is not laid out still yields null and fails with NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapDay(MonthCalendar calendar, LocalDate day) {
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 600);
        // The grid is seven 100-px columns (700/7) and 100-px rows (600/6), with weeks starting on
        // Sunday. Joda numbers Monday 1 to Sunday 7, and % 7 turns Sunday into 0. For a month
        // starting on a Wednesday (3), day 10 gives cell 9 + 3 = 12, which is column 5, row 1,
        // tapped at x 550 and y 150.
        int cell = day.getDayOfMonth() - 1 + day.withDayOfMonth(1).getDayOfWeek() % 7;
        float x = (cell % 7 + 0.5f) * 100, y = (cell / 7 + 0.5f) * 100;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, and the looper idle then runs
        // what the tap posted.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private MonthCalendar openCalendar() {
        // tv_menu opens the date picker, which is waited for before the calendar is returned.
        find(R.id.tv_menu).performClick();
        waitUntil("the date picker shows", () -> find(R.id.calendar) != null);
        return (MonthCalendar) find(R.id.calendar);
    }

    @Test
    public void listsNonEmptyRecordingsNewestFirstAndFiltersByTab() {
        // The photo, written now, comes before the video dated the 1st, and the empty file is
        // absent.
        assertEquals(photo, adapter().getData().get(0));
        assertEquals(video, adapter().getData().get(1));

        // tabCloud narrows the list to the video, tabLocal to the photo, and tabAll brings back
        // both; each switch is waited for.
        find(R.id.tabCloud).performClick();
        waitUntil("video tab", () -> adapter().getData().size() == 1 && adapter().getData().get(0).equals(video));
        find(R.id.tabLocal).performClick();
        waitUntil("photo tab", () -> adapter().getData().size() == 1 && adapter().getData().get(0).equals(photo));
        find(R.id.tabAll).performClick();
        waitUntil("all tab", () -> adapter().getData().size() == 2);
    }

    @Test
    public void withoutStorageAccessALaterVisitShowsThePermissionViewUntilGranted() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.AppOpsManager appOps = app.getSystemService(android.app.AppOpsManager.class);
        int op = android.app.AppOpsManager.strOpToOp(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE);
        // Sets the storage op to errored for this app, taking away the access that setUp granted.
        shadowOf(appOps).setMode(op, app.getApplicationInfo().uid, app.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        BottomNavigationBar bar = activity.findViewById(R.id.bottom_navigation_bar);
        // Leaving tab 1 and coming back shows the tab again, which is when it checks access.
        bar.selectTab(0);
        bar.selectTab(1);
        ShadowLooper.idleMainLooper();
        // Without access, tabGroupLayout shows the permission hint and the action button, and the
        // list is hidden.
        assertEquals(View.VISIBLE, find(R.id.tabGroupLayout).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(activity.getString(R.string.storage_permission_hint), ((TextView) find(R.id.emptyText)).getText().toString());
        View grant = fragment(FileListFragment.class).binding.actionButton;
        assertEquals(View.VISIBLE, grant.getVisibility());

        shadowOf(appOps).setMode(op, app.getApplicationInfo().uid, app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        // With access allowed again, the action button brings the list back and hides
        // tabGroupLayout.
        grant.performClick();
        waitUntil("listed again", () -> list().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(R.id.tabGroupLayout).getVisibility());
        assertEquals(2, adapter().getData().size());
    }

    @Test
    public void theCalendarMarksRecordingDaysAndFiltersByTheTappedDay() {
        LocalDate videoDay = new LocalDate(video.lastModified());
        MonthCalendar calendar = openCalendar();
        // Only the video's day is marked in the calendar.
        assertEquals(1, calendar.getTotalCheckedDateList().size());
        assertEquals(videoDay, calendar.getTotalCheckedDateList().get(0));

        tapDay(calendar, videoDay);
        waitUntil("that day's recordings", () -> adapter().getData().size() == 1);
        assertEquals(video, adapter().getData().get(0));

        // Moves ten days in whichever direction stays inside the month: a day before the 15th goes
        // forward and any other goes back, so the video's day 1 gives the 11th.
        LocalDate emptyDay = videoDay.plusDays(videoDay.getDayOfMonth() < 15 ? 10 : -10);
        tapDay(openCalendar(), emptyDay);
        waitUntil("no recordings that day", () -> adapter().getData().isEmpty());
        // An empty day shows tabGroupLayout in place of rows.
        assertEquals(View.VISIBLE, find(R.id.tabGroupLayout).getVisibility());

        openCalendar();
        // tv_cal_month drops the day filter, listing both files and hiding tabGroupLayout again.
        find(R.id.tv_cal_month).performClick();
        waitUntil("view all", () -> adapter().getData().size() == 2);
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(View.GONE, find(R.id.tabGroupLayout).getVisibility());
    }

    @Test
    public void renameThenDeleteARecording() {
        // Row 1 is the video. The rename replaces the file within the same directory, so the old
        // path no longer exists.
        row(1).findViewById(R.id.renameButton).performClick();
        waitUntil("rename dialog", () -> find(com.kongzue.dialogx.R.id.txt_input) != null);
        ((EditText) find(com.kongzue.dialogx.R.id.txt_input)).setText("renamed.mp4");
        find(com.kongzue.dialogx.R.id.btn_selectPositive).performClick();
        File renamed = new File(dir, "renamed.mp4");
        waitUntil("renamed and listed", () -> adapter().getData().contains(renamed));
        assertFalse(video.exists());

        // The renamed file's position is looked up, since the rename may move it in the list.
        int position = adapter().getData().indexOf(renamed);
        row(position).findViewById(R.id.deleteButton).performClick();
        waitUntil("delete dialog", () -> find(com.kongzue.dialogx.R.id.btn_selectPositive) != null);
        find(com.kongzue.dialogx.R.id.btn_selectPositive).performClick();
        // The delete must remove the file from disk and leave only the photo listed.
        waitUntil("deleted", () -> !renamed.exists() && adapter().getData().size() == 1);
    }

    @Test
    public void batchDeleteRemovesTheCheckedFiles() {
        // A long press opens a menu, and tapping the title text then enters edit mode, where row
        // taps select rows instead of opening them.
        row(0).performLongClick();
        waitUntil("long-press menu", () -> findText("批量删除操作") != null);
        fragment(FileListFragment.class).binding.titleText.performClick();
        waitUntil("edit mode", () -> adapter().isEditMode());
        row(0).performClick();
        row(1).performClick();
        assertEquals(2, adapter().getSelectedFiles().size());
        fragment(FileListFragment.class).binding.titleText.performClick();
        // The second title tap asks for confirmation in a platform AlertDialog rather than a
        // DialogX one, so the dialog is fetched through ShadowDialog.
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Both files must be gone from disk and from the list.
        waitUntil("both deleted", () -> !video.exists() && !photo.exists() && adapter().getData().isEmpty());
    }

    /** Taps the row's upload button, confirms the prompt and answers the tag picker with the button given. */
    private void uploadPhoto(String tag, int button) {
        // The photo's row is found by its current position in the adapter data.
        row(adapter().getData().indexOf(photo)).findViewById(R.id.btn_upload_cloud).performClick();
        waitUntil("upload prompt", () -> find(com.kongzue.dialogx.R.id.btn_selectPositive) != null);
        find(com.kongzue.dialogx.R.id.btn_selectPositive).performClick();
        // The tags come from the new account on the server, so the wait lasts until the given tag
        // appears in the picker.
        waitUntil("tag picker with the new account's tags", () -> findText(tag) != null);
        findText(tag).performClick();
        // The button is looked up from the root of the view holding the prompt text, so it belongs
        // to the tag picker and not to another dialog still on screen.
        findText("请给待上传文件添加一个标签").getRootView().findViewById(button).performClick();
    }

    @Test
    public void uploadFromANewAccountShowsInTheCloudTab() {
        // abandoned at the tag step: no bytes reach the bucket, so it uses no space
        uploadPhoto("工作", com.kongzue.dialogx.R.id.btn_selectNegative);
        // The second attempt starts only after the first picker has closed.
        waitUntil("tag picker closed", () -> findText("请给待上传文件添加一个标签") == null);
        uploadPhoto("工作", com.kongzue.dialogx.R.id.btn_selectPositive);
        // The upload tracker lists the photo's absolute path once the upload is marked.
        waitUntil("uploaded and marked", () -> new com.elbetia.monitor.bean.LocalFileUploadStatusTracker()
                .<com.elbetia.monitor.bean.LocalFileUploadStatusTracker>get().getFileTracker().contains(photo.getAbsolutePath()));
        // The photo's row shows its progress bar once the upload is marked.
        assertEquals(View.VISIBLE, row(adapter().getData().indexOf(photo)).findViewById(R.id.sb_progressing).getVisibility());

        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        CloudFileFragment cloud = fragment(CloudFileFragment.class);
        com.elbetia.monitor.mvp.adapter.CloudFileListAdapter rows =
                (com.elbetia.monitor.mvp.adapter.CloudFileListAdapter) cloud.binding.listRecycler.getAdapter();
        TextView space = cloud.binding.subtitleText;
        // Only the completed upload counts: the 1024-byte photo is 1.0 KB, with nothing added by
        // the abandoned try.
        waitUntil("listed with the space it uses", () -> rows.getData().size() == 1 && space.getText().toString().startsWith("已使用:1"));
        assertEquals("shot.jpg", rows.getData().get(0).getName());
        // The tag chosen in the picker becomes the file's first tag in the cloud list.
        assertEquals("工作", rows.getData().get(0).getTags().get(0).getName());
        assertEquals("已使用:1.0 KB\n总容量:1.0 GB", space.getText().toString());
    }

    private <T> T fragment(Class<T> type) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first attached fragment of the type; an absent one fails the test with
            // the type's simple name.
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private View findText(String text) {
        java.util.ArrayList<View> out = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case. The
        // first match is returned, or null when there is none.
        activity.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.isEmpty() ? null : out.get(0);
    }

    @Test
    public void aRowOpensTheImageOrTheVideoPage() {
        row(0).performClick();
        // Local rows open at once, so the intent is read without waiting; row 0 is the photo,
        // which opens fragment 5 with its path.
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(5, image.getIntExtra("key_fragment", 0));
        assertEquals(photo.getAbsolutePath(), image.getStringExtra("key_path"));

        row(1).performClick();
        Intent videoPage = shadowOf(activity).getNextStartedActivity();
        // The video opens fragment 4 with its own path and key_isfromfile set.
        assertEquals(4, videoPage.getIntExtra("key_fragment", 0));
        assertEquals(video.getAbsolutePath(), videoPage.getStringExtra("key_path"));
        assertTrue(videoPage.getBooleanExtra("key_isfromfile", false));
    }
}
