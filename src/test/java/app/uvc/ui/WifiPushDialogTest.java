/*
 * Drives the push dialog from MainActivity's home push button through a whole remote session, with
 * a fake microphone source, a JVM JPEG encoder and a local backend server. The first test fills in
 * the port, password and quality, then clicks the button. It checks the started service intent and
 * the saved WifiPushConfig, then creates RemoteCameraService itself. It then acts as the browser:
 * HTTP login and page, an MJPEG reader, a Clients.Listener for sound, and the photo request. The
 * second test turns the audio switch off and checks that no audio source is ever requested. The
 * idle helper keeps the paused main looper and the real server threads moving together.
 */
package app.uvc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elbetia.monitor.MainActivity;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.bean.WifiPushConfig;
import com.elbetia.monitor.service.RemoteCameraService;
import com.google.gson.JsonParser;
import com.jiangdg.usbcamera.UVCCameraHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import camera.stream.ShadowJpegYuvImage;
import web.Clients;

/**
 * Remote viewing from the home tab's push button: the dialog saves its fields and starts the
 * service, shows the address, and a browser on 127.0.0.1 logs in, watches the camera, hears the
 * microphone and takes a photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJpegYuvImage.class)
public class WifiPushDialogTest {
    @Test
    public void fromThePushButtonABrowserLogsInWatchesAndTakesAPhoto() throws Exception {
        BackendServer.startLocal(); // the app's own server calls go to the stand-in
        AtomicReference<AudioRecord> mic = new AtomicReference<>();
        // The provider runs for each AudioRecord the service builds, and mic keeps the record so
        // the rate, channels, format and final state can be checked later. Each read fills the
        // requested span with 7, so every byte at the listener must be 7.
        ShadowAudioRecord.setSourceProvider(record -> {
            mic.set(record);
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                    Arrays.fill(audio, offset, offset + size, (byte) 7);
                    try {
                        Thread.sleep(10); // as long as a microphone takes
                    } catch (InterruptedException e) {
                        // On interrupt the read reports zero bytes instead of throwing, since the
                        // source method returns a count.
                        return 0;
                    }
                    return size;
                }
            };
        });
        Application app = RuntimeEnvironment.getApplication();
        // Photos are counted in this folder before and after /tackphoto, so the check compares
        // counts rather than file names.
        File photos = new File(UVCCameraHelper.ROOT_PATH + "USBCamera/");
        UVCCameraHelper.getInstance().release(); // a camera left open by an earlier test runs no frames
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        host.get().findViewById(R.id.fab_push_home).performClick();
        // Lets the click's dialog show before getLatestDialog picks it up.
        idle(100);
        WifiPushDialog dialog = (WifiPushDialog) ShadowDialog.getLatestDialog();
        EditText port = dialog.findViewById(R.id.editText1);
        EditText password = dialog.findViewById(R.id.editText);
        Spinner quality = dialog.findViewById(R.id.spinner);
        TextView address = dialog.findViewById(R.id.textView);
        Button button = dialog.findViewById(R.id.button);

        // The same number is typed into the dialog and is later the suffix the shown address must
        // end with.
        int freePort = Clients.freePort();
        port.setText(String.valueOf(freePort));
        password.setText("pw");
        // Spinner position 2 must come back as getQxd() == 2 and, further down, as JPEG quality
        // 60.
        quality.setSelection(2);
        // Runs anything the spinner posted to the main looper before the button reads the fields.
        idle(100);
        button.performClick();
        // Robolectric only records the start request, so the test checks the intent's component
        // and creates the service itself below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RemoteCameraService.class.getName(), started.getComponent().getClassName());
        // A new WifiPushConfig reads back what the click stored, so this proves the port, password
        // and quality were saved as typed.
        WifiPushConfig saved = new WifiPushConfig().get();
        assertEquals(String.valueOf(freePort), saved.getPort());
        assertEquals("pw", saved.getPassword());
        assertEquals(2, saved.getQxd());
        // The password stays locked while pushing; the second click further down must unlock it
        // again.
        assertFalse(password.isEnabled());

        // Only create() is called here. The finally block destroys the service, so its servers and
        // microphone shut down even when an assertion fails.
        ServiceController<RemoteCameraService> service = Robolectric.buildService(RemoteCameraService.class).create();
        try {
            // Polls at most 100 × 50 ms, about 5 s of looper and real time, until the service has
            // reported its address to the dialog.
            for (int i = 0; i < 100 && !address.getText().toString().endsWith(":" + freePort); i++) idle(50);
            assertEquals(RemoteCameraService.getInstance().getUrl(), address.getText().toString());

            // the browser
            String key = JsonParser.parseString(Clients.get(freePort, "/login?password=pw", null).body)
                    .getAsJsonObject().get("key").getAsString();
            // The page served at / must embed /ipcamera as its image source.
            assertTrue(Clients.get(freePort, "/", key).body.contains("src=\"/ipcamera\""));
            AtomicReference<Object> stream = new AtomicReference<>();
            // Reading frames blocks, so it runs on its own thread while this thread keeps idling
            // the main looper that produces camera frames. stream holds either "3 frames" or the
            // Throwable, so a failure shows up in the assertEquals message.
            Thread viewer = new Thread(() -> {
                try (Clients.MjpegReader reader = new Clients.MjpegReader(8886)) {
                    for (int i = 0; i < 3; i++) reader.nextFrame();
                    stream.set("3 frames");
                } catch (Throwable e) {
                    stream.set(e);
                }
            });
            viewer.start();
            for (int i = 0; i < 100 && stream.get() == null; i++) idle(50); // the camera runs on the main looper
            assertEquals("3 frames", stream.get());
            // Spinner level 2 must reach YuvImage.compressToJpeg as quality 60, which the shadow
            // records.
            assertEquals("quality level 2", 60, ShadowJpegYuvImage.lastQuality);

            Clients.Listener listener = new Clients.Listener(8887);
            assertTrue(listener.connectBlocking(5, TimeUnit.SECONDS));
            // Waits up to 5 s for the first message from port 8887, which must contain only bytes
            // the fake source wrote.
            byte[] sound = listener.messages.poll(5, TimeUnit.SECONDS);
            assertNotNull(sound);
            for (byte b : sound) assertEquals(7, b);
            assertEquals(48000, mic.get().getSampleRate()); // what the page plays: 16-bit stereo at 48 kHz
            assertEquals(2, mic.get().getChannelCount());
            assertEquals(AudioFormat.ENCODING_PCM_16BIT, mic.get().getAudioFormat());
            listener.closeBlocking();

            // Counts photos before the request, so an existing folder with older photos does not
            // matter.
            int before = count(photos);
            assertEquals(0, JsonParser.parseString(Clients.get(freePort, "/tackphoto", key).body)
                    .getAsJsonObject().get("code").getAsInt());
            // The photo is written after the JSON reply, so the count is polled for up to about 5
            // s.
            for (int i = 0; i < 100 && count(photos) == before; i++) idle(50);
            assertTrue(count(photos) > before); // home tabs other tests left open take one too

            // shown again, the dialog still follows the service's start event
            dialog.dismiss();
            idle(50);
            dialog.show();
            idle(50);
            EventBus.getDefault().post(new MessageEvent("event_onwifipushstart", "http://192.0.2.1:" + freePort));
            idle(50);
            assertEquals("http://192.0.2.1:" + freePort, address.getText().toString());

            // A second click while pushing stops the service and unlocks the password.
            button.performClick();
            assertEquals(RemoteCameraService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertTrue(password.isEnabled());
        } finally {
            service.destroy();
            dialog.dismiss();
            host.pause().stop().destroy();
            // Clearing the audio source last means later tests do not read from this one.
            ShadowAudioRecord.clearSource();
        }
        // After destroy the service has cleared its static instance and released the AudioRecord,
        // so the record reports STATE_UNINITIALIZED.
        assertNull(RemoteCameraService.getInstance());
        assertEquals("microphone released", AudioRecord.STATE_UNINITIALIZED, mic.get().getState());
    }

    @Test
    public void withAudioOffNothingIsRecorded() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        // reads counts each time a source is requested. The source overrides nothing, so any read
        // would use the interface defaults.
        ShadowAudioRecord.setSourceProvider(record -> {
            reads.incrementAndGet();
            return new ShadowAudioRecord.AudioRecordSource() {
            };
        });
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        host.get().findViewById(R.id.fab_push_home).performClick();
        idle(100);
        WifiPushDialog dialog = (WifiPushDialog) ShadowDialog.getLatestDialog();
        ((CompoundButton) dialog.findViewById(R.id.switchButton)).setChecked(false);
        dialog.findViewById(R.id.button).performClick();
        assertFalse(new WifiPushConfig().<WifiPushConfig>get().isAudio());
        ServiceController<RemoteCameraService> service = Robolectric.buildService(RemoteCameraService.class).create();
        try {
            Clients.Listener listener = new Clients.Listener(8887);
            assertTrue(listener.connectBlocking(5, TimeUnit.SECONDS));
            // No message arrives within 2 s and no source was ever requested, so nothing was
            // recorded at all, not merely silence.
            assertNull(listener.messages.poll(2, TimeUnit.SECONDS));
            assertEquals(0, reads.get());
            listener.closeBlocking();
        } finally {
            service.destroy();
            dialog.dismiss();
            host.pause().stop().destroy();
            ShadowAudioRecord.clearSource();
        }
    }

    /**
     * listFiles returns null for a missing folder, which counts as 0; only names ending in .jpg
     * are counted.
     */
    private static int count(File dir) {
        File[] jpegs = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        return jpegs == null ? 0 : jpegs.length;
    }

    /** Runs the main looper's next ms and gives the server threads the same time for real. */
    private static void idle(long ms) throws InterruptedException {
        // Looper time is virtual, so the real sleep is what gives the server threads the same
        // time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        Thread.sleep(ms);
    }
}
