/*
 * Drives the home tab of a Robolectric-built MainActivity through its buttons, toolbar menu and
 * bus events, and checks the views, the files written and the MessageEvents posted. setUp replaces
 * the EventBus default instance by reflection, empties the camera helper's output directory and
 * subscribes this test. Each test then calls start() before touching home or camera, and tearDown
 * unregisters and destroys the activity. Photos and videos are found by file suffix in that
 * directory. A video's frame count is the number of JPEG start markers found inside it.
 */
package com.elbetia.monitor.mvp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;


import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.elbetia.monitor.MainActivity;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.AppConfig;
import com.elbetia.monitor.bean.CameraRegion;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.mvvm.region.RegionPreviewActivity;
import com.elbetia.monitor.mvvm.region.RegionSelectActivity;
import com.elbetia.monitor.widget.RegionSelectView;
import com.jiangdg.usbcamera.UVCCameraHelper;
import com.warkiz.widget.IndicatorSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.uvc.ui.CameraSettingsDialog;
import app.uvc.ui.WifiPushDialog;

/**
 * The home tab (MainActivity's tab 0) with the stand-in USB camera: preview and tips, photo,
 * recording, full screen, region, and the camera's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment home;
    private UVCCameraHelper camera;
    private File dir;
    /**
     * Every MessageEvent posted while this test is registered, in posting order; last() searches
     * it.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    private void start() {
        // setup() runs create, start and resume, so the fragments exist once it returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // If MainActivity holds no HomeFragment, home stays null and the first use of it
            // throws.
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        camera = UVCCameraHelper.getInstance();
        // Advances the main looper 200 ms so work posted during setup runs before any assertion.
        idle(Duration.ofMillis(200));
    }

    private static void idle(Duration duration) {
        // Runs every main-looper task due within the duration, moving the shadow clock forward by
        // that much.
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void click(View view) {
        view.performClick();
        // A click handler may post work to the main thread; idling runs it before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private File[] files(String suffix) {
        // listFiles returns null when the directory is missing or unreadable; that is mapped to an
        // empty array so counts read 0.
        File[] found = dir.listFiles((d, name) -> name.endsWith(suffix));
        return found == null ? new File[0] : found;
    }

    private static boolean isJpeg(byte[] bytes, int offset) {
        // Checks for the bytes FF D8 FF at offset, and needs offset + 2 inside the array. Java
        // bytes are signed, so each is masked with 0xff first; otherwise 0xff would read as -1 and
        // never match.
        return bytes.length > offset + 2 && (bytes[offset] & 0xff) == 0xff && (bytes[offset + 1] & 0xff) == 0xd8 && (bytes[offset + 2] & 0xff) == 0xff;
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // A fresh default bus: screens that earlier test classes left alive must not answer this
        // test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field null, the next getDefault() builds a new bus, which no earlier
        // subscriber is on.
        bus.set(null, null);
        dir = new File(UVCCameraHelper.ROOT_PATH + "USBCamera/");
        File[] old = dir.listFiles();
        // Only direct children are deleted, so each test's file counts start at zero.
        if (old != null) for (File f : old) f.delete();
        // Registers on the new bus, after the reset, so onEvent sees this test's posts.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // controller is still null when a test fails before start(); nothing was built then.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void theAttachedCameraShowsItsPreviewWithFpsAndCrosshairAsConfigured() {
        // The config is saved before start() because the screen reads it while it is being set up.
        AppConfig config = new AppConfig().get();
        config.setOpenFps(true);
        config.setOpenCrosshair(true);
        config.save();
        start();
        assertTrue(camera.isCameraOpened());
        assertEquals(View.GONE, home.mLayoutNoDevice.getVisibility());
        assertEquals(View.GONE, home.mTextConnectTip.getVisibility());
        assertEquals(View.VISIBLE, home.imgCrosshair.getVisibility());
        assertEquals(View.VISIBLE, home.mTextFps.getVisibility());
        idle(Duration.ofSeconds(3));
        String text = home.mTextFps.getText().toString();
        // Takes the number after the first colon; for text such as "x: 30.0" it yields 30.0. The
        // 25 to 35 window over three seconds allows for timing jitter around 30.
        float fps = Float.parseFloat(text.substring(text.indexOf(':') + 1).trim());
        assertTrue(text, fps > 25 && fps < 35);

        // the settings tab turns the crosshair off; showing tab 0 again follows it
        config = new AppConfig().get();
        config.setOpenCrosshair(false);
        config.save();
        BottomNavigationBar bar = activity.findViewById(R.id.bottom_navigation_bar);
        // Going to tab 3 and back to 0 makes the fragment show again and pick up the saved
        // crosshair setting.
        bar.selectTab(3);
        bar.selectTab(0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, home.imgCrosshair.getVisibility());
    }

    @Test
    public void withoutACameraTheTipsShowAndNoPhotoIsTaken() {
        start();
        // No idle follows, so the tips must show as soon as the close is requested.
        camera.requestClose();
        assertEquals(View.VISIBLE, home.mLayoutNoDevice.getVisibility());
        assertEquals(View.VISIBLE, home.mTextConnectTip.getVisibility());
        assertEquals(View.GONE, home.mTextFps.getVisibility());
        click(home.fabTakephoto);
        click(home.fabRecord);
        idle(Duration.ofSeconds(1));
        // Neither the photo button nor the record button may write a file without a camera.
        assertEquals(0, files(".jpg").length + files(".mp4").length);
        assertEquals(getString(R.string.camera_record), home.fabRecord.getLabelText());
        home.mToolbar.getMenu().performIdentifierAction(R.id.menu_camera_settings, 0);
        ShadowLooper.idleMainLooper();
        // With no camera, the settings menu item adds no dialog fragment.
        assertNull(home.getChildFragmentManager().findFragmentByTag("camera_settings"));
    }

    @Test
    public void unpluggingWhileRecordingFinishesTheFile() {
        start();
        click(home.fabRecord);
        // Half a second of frames goes into the file before the unplug, so the finished video is
        // not empty.
        idle(Duration.ofMillis(500));
        camera.requestClose();
        ShadowLooper.idleMainLooper();
        assertEquals(getString(R.string.camera_record), home.fabRecord.getLabelText());
        assertEquals(View.VISIBLE, home.mLayoutNoDevice.getVisibility());
        File[] videos = files(".mp4");
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 0);
        // Closing mid-recording still posts the stop event that a normal stop posts.
        assertNotNull(last("even_stop_videorecord"));
    }

    @Test
    public void takePhotoWritesAJpegWhereTheRecordingsTabLooks() throws IOException {
        start();
        click(home.fabTakephoto);
        File[] photos = files(".jpg");
        assertEquals(1, photos.length);
        byte[] bytes = Files.readAllBytes(photos[0].toPath());
        assertTrue(isJpeg(bytes, 0));
        Bitmap photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // 640x480 is the size the camera has before any resolution is chosen.
        assertEquals(640, photo.getWidth());
        assertEquals(480, photo.getHeight());
    }

    @Test
    public void theWebServersPhotoEventTakesAPhoto() {
        start();
        // Posting the event directly, with no click, takes the same photo path as the button.
        EventBus.getDefault().post(new MessageEvent("event_tackphoto", null));
        ShadowLooper.idleMainLooper();
        assertEquals(1, files(".jpg").length);
    }

    @Test
    public void recordThenStopWritesTheFileAndTellsTheRecordingsTab() throws IOException {
        start();
        click(home.fabRecord);
        assertEquals(getString(R.string.camera_stop_record), home.fabRecord.getLabelText());
        assertEquals(View.GONE, home.mRegionRecordingTip.getVisibility());
        // One second at about 30 frames per second gives the 25 to 35 frames checked below.
        idle(Duration.ofSeconds(1));
        click(home.fabRecord);
        assertEquals(getString(R.string.camera_record), home.fabRecord.getLabelText());
        File[] videos = files(".mp4");
        assertEquals(1, videos.length);
        int frames = countJpegs(Files.readAllBytes(videos[0].toPath()));
        assertTrue("frames: " + frames, frames >= 25 && frames <= 35);
        MessageEvent stopped = last("even_stop_videorecord");
        assertNotNull(stopped);
        // The stop event carries the saved file's path as its object.
        assertEquals(videos[0].getPath(), stopped.getObj());
    }

    private String getString(int id) {
        return activity.getString(id);
    }

    private MessageEvent last(String message) {
        // Keeps overwriting the match, so the latest post with that message wins; null when none
        // matched.
        MessageEvent found = null;
        for (MessageEvent e : events) if (message.equals(e.getMessage())) found = e;
        return found;
    }

    private static int countJpegs(byte[] bytes) {
        int count = 0;
        for (int i = 0; i + 2 < bytes.length; i++) {
            // Counts a start marker only at offset 0 or right after a D9 byte, the end of the
            // previous frame. So FF D8 FF ... FF D9 FF D8 FF counts 2, and FF D8 FF bytes inside
            // frame data, not after D9, are not counted.
            if (isJpeg(bytes, i) && (i == 0 || (bytes[i - 1] & 0xff) == 0xd9)) count++;
        }
        return count;
    }

    @Test
    public void fullScreenHidesTheBarsAndBackRestoresThem() {
        start();
        View bottomBar = activity.findViewById(R.id.bottom_navigation_bar);
        click(home.fabMax);
        assertNotNull(last("even_op_tomax"));
        assertEquals(View.GONE, bottomBar.getVisibility());
        assertEquals(View.GONE, home.mAppBar.getVisibility());
        // Back in full screen only leaves full screen; the exit dialog must not appear.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNotNull(last("even_op_toresum"));
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        assertEquals(View.VISIBLE, home.mAppBar.getVisibility());
        Dialog exit = ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog was ever shown, which also passes.
        assertTrue("back left full screen, without the exit dialog", exit == null || !exit.isShowing());
    }

    @Test
    public void aCameraSettingReachesTheCamera() {
        start();
        camera.getUVCControl().setExposureTimeAuto(false);
        // Auto exposure and auto focus are switched off before the dialog opens, so their sliders
        // start enabled.
        camera.getUVCControl().setFocusAuto(false);
        home.mToolbar.getMenu().performIdentifierAction(R.id.menu_camera_settings, 0);
        ShadowLooper.idleMainLooper();
        DialogFragment settings = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("camera_settings");
        assertTrue(settings instanceof CameraSettingsDialog);
        Dialog dialog = settings.getDialog();
        // sliders whose auto mode is off (contrast, hue, exposure, focus) move by hand; auto white balance's does not
        for (int id : new int[]{R.id.seekBar1, R.id.seekBar2, R.id.seekBar9, R.id.seekBar11}) {
            assertTrue(dialog.findViewById(id).isEnabled());
        }
        assertFalse(dialog.findViewById(R.id.seekBar6).isEnabled());
        IndicatorSeekBar brightness = dialog.findViewById(R.id.seekBar);
        // The slider starts at the camera's current value, and moving it writes straight through
        // to the camera.
        assertEquals(camera.getUVCControl().getBrightness(), brightness.getProgress());
        brightness.setProgress(40);
        assertEquals(40, camera.getUVCControl().getBrightness());
        // white balance auto off lets its slider be moved by hand
        assertTrue(camera.getUVCControl().getWhiteBalanceAuto());
        dialog.findViewById(R.id.checkBox2).performClick();
        assertFalse(camera.getUVCControl().getWhiteBalanceAuto());
        assertTrue(dialog.findViewById(R.id.seekBar6).isEnabled());
        // 60Hz power line
        dialog.findViewById(R.id.radioButton2).performClick();
        // The 60Hz button sets the power-line value 2.
        assertEquals(2, camera.getUVCControl().getPowerlineFrequency());
        // reset puts the camera's defaults back and the sliders with them
        dialog.findViewById(R.id.second_button).performClick();
        // Reset sets the camera back to 0 and moves the slider with it.
        assertEquals(0, camera.getUVCControl().getBrightness());
        assertEquals(0, brightness.getProgress());

        // turning the screen with the panel open restores the screen
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void theResolutionChosenReachesTheCameraAndIsKept() throws IOException {
        start();
        home.mToolbar.getMenu().performIdentifierAction(R.id.menu_camera_resolution, 0);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner sizes = dialog.findViewById(R.id.size_spinner);
        // The list starts at 1920x1080; index 1 is the 1280x720 entry asserted below.
        assertEquals("1920x1080", sizes.getItemAtPosition(0));
        sizes.setSelection(1);
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.ok_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1280, camera.getResolution().getWidth());
        assertEquals(720, camera.getResolution().getHeight());
        AppConfig config = new AppConfig().get();
        assertEquals(1280, config.getResolutionW());
        // The choice is persisted as well: width 1280 and frame format 1.
        assertEquals(1, config.getFramformat());
        // Gives the camera 100 ms after the change, so the photo is taken at the new width.
        idle(Duration.ofMillis(100));
        click(home.fabTakephoto);
        byte[] photo = Files.readAllBytes(files(".jpg")[0].toPath());
        assertEquals(1280, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
    }

    @Test
    public void highFrameRateFromTheSettingsTabTakesTheSizesHighestRate() {
        start();
        AppConfig config = new AppConfig().get();
        config.setHighFps(true);
        config.save();
        // The update event makes the screen reapply the resolution with high fps: 60 fps at the
        // unchanged width of 640.
        EventBus.getDefault().post(new MessageEvent("even_op_updateresolution", null));
        ShadowLooper.idleMainLooper();
        assertEquals(60, camera.getResolution().getFps());
        assertEquals(640, camera.getResolution().getWidth());
    }

    /** Draws a region from the lower right up to the upper left and confirms it in both screens. */
    private CameraRegion chooseRegion() {
        click(home.getView().findViewById(R.id.fab_region_home));
        // The region button starts RegionSelectActivity for a result; the test builds that
        // activity from the same intent.
        ShadowActivity.IntentForResult select = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RegionSelectActivity.class.getName(), select.intent.getComponent().getClassName());
        RegionSelectActivity selectActivity = Robolectric.buildActivity(RegionSelectActivity.class, select.intent).setup().get();
        ShadowLooper.idleMainLooper();
        RegionSelectView view = selectActivity.binding.regionSelectView;
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Drags from 60 right and 50 below the centre to 60 left and 50 above it. That is a 120 by
        // 100 pixel box in view coordinates, drawn up and to the left.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + 60, cy + 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, cx, cy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, cx - 60, cy - 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, cx - 60, cy - 50, 0));
        click(selectActivity.binding.subtitleText);
        assertEquals(Activity.RESULT_OK, shadowOf(selectActivity).getResultCode());
        // Handing the select result to MainActivity makes it start the preview screen next.
        shadowOf(activity).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(selectActivity).getResultIntent());

        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RegionPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        RegionPreviewActivity previewActivity = Robolectric.buildActivity(RegionPreviewActivity.class, preview.intent).setup().get();
        click(previewActivity.binding.subtitleText);
        assertEquals(Activity.RESULT_OK, shadowOf(previewActivity).getResultCode());
        Intent result = shadowOf(previewActivity).getResultIntent();
        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        // The region is read from the same intent MainActivity received.
        return CameraRegion.fromIntent(result);
    }

    @Test
    public void aRegionDrawnUpAndLeftComesBackAndShowsOverThePreview() {
        start();
        CameraRegion region = chooseRegion();
        assertNotNull(region);
        assertEquals(640, region.getImageWidth());
        // The box must come back wider than 100 in the 640-wide image coordinates.
        assertTrue(region.getRight() - region.getLeft() > 100);
        assertEquals(View.VISIBLE, home.mRegionOverlay.getVisibility());
        assertEquals(region.getLeft(), home.mRegionOverlay.getRegion().getLeft());
        assertNotNull(home.mRegionOverlay.getRegionRect());
    }

    @Test
    public void theWebServersRecordEventRecordsTheRegionOnly() throws IOException {
        start();
        CameraRegion region = chooseRegion();
        // The true and false payloads start and stop recording; with a region chosen, the tip
        // shows while it runs.
        EventBus.getDefault().post(new MessageEvent("event_recordvideo", true));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.mRegionRecordingTip.getVisibility());
        idle(Duration.ofMillis(500));
        EventBus.getDefault().post(new MessageEvent("event_recordvideo", false));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, home.mRegionRecordingTip.getVisibility());
        File[] videos = files(".mp4");
        assertEquals(1, videos.length);
        byte[] video = Files.readAllBytes(videos[0].toPath());
        // decodeByteArray reads the first JPEG in the file, which is the first frame. Its size
        // must match the region within 2 pixels.
        Bitmap first = BitmapFactory.decodeByteArray(video, 0, video.length);
        assertEquals(region.getRight() - region.getLeft(), first.getWidth(), 2);
        assertEquals(region.getBottom() - region.getTop(), first.getHeight(), 2);
    }

    @Test
    public void thePushButtonOpensTheRemoteViewingDialog() {
        start();
        click(home.fabPush);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WifiPushDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void choosingTheDeviceInTheListReopensIt() {
        start();
        home.mToolbar.getMenu().performIdentifierAction(R.id.menu_camera_devices, 0);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // The device list holds one entry.
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView makes no view holders until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing the device closes the camera and the dialog at once; 1100 ms later it is open
        // again.
        assertFalse(camera.isCameraOpened());
        assertFalse(dialog.isShowing());
        idle(Duration.ofMillis(1100));
        assertTrue(camera.isCameraOpened());
        assertEquals(View.GONE, home.mLayoutNoDevice.getVisibility());
    }
}
