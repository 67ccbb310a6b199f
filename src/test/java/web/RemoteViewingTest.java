/*
 * Before each test, saves a random HTTP port, password 1234 and audio on in WifiPushConfig,
 * creates RemoteCameraService under Robolectric, and waits for the start event on EventBus. The
 * tests then drive the running servers over real loopback sockets through Clients. Events reach
 * the test thread through onEvent and a blocking queue. awaitEvent runs the main looper's queued
 * work between polls so that work can proceed while the test waits. After each test the service is
 * destroyed if an instance is still present, and the subscriber is unregistered.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.bean.WifiPushConfig;
import com.elbetia.monitor.service.RemoteCameraService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;


/**
 * RemoteCameraService run for real on 127.0.0.1: AndServer on a free port, MJPEG on 8886, audio on
 * 8887, used the way the web pages use them (the stream and the photo from the home tab are in
 * WifiPushDialogTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteViewingTest {
    /**
     * Written by onEvent on whatever thread EventBus delivers on; the blocking queue lets the test
     * thread wait for those events.
     */
    private final BlockingQueue<MessageEvent> events = new LinkedBlockingQueue<>();
    private ServiceController<RemoteCameraService> service;
    private int port;

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @Before
    public void startService() throws Exception {
        port = Clients.freePort();
        WifiPushConfig config = new WifiPushConfig().get();
        config.setPort(String.valueOf(port));
        config.setPassword("1234");
        config.setAudio(true);
        // Saved before create; the start event's URL is later checked to end with this port.
        config.save();
        // Registered before the service is created, because EventBus does not replay an ordinary
        // event posted before a subscriber registers, and the start event would be lost.
        EventBus.getDefault().register(this);
        service = Robolectric.buildService(RemoteCameraService.class).create();
        MessageEvent started = awaitEvent();
        assertEquals("event_onwifipushstart", started.getMessage());
        assertEquals(RemoteCameraService.getInstance().getUrl(), started.getObj());
        assertTrue(started.getObj().toString().endsWith(":" + port));
    }

    @After
    public void stopService() {
        // Skips destroy when no instance remains, for example when
        // stopClosesEveryPortAndStartsAgain fails after its destroy but before it re-creates the
        // service.
        if (RemoteCameraService.getInstance() != null) service.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void loginGatesThePagesAndTheAddressesPointAtTheStreams() throws Exception {
        // Without a cookie, / serves the login page, recognised here by its password field.
        Clients.Reply login = Clients.get(port, "/", null);
        assertEquals(200, login.status);
        assertTrue(login.body, login.body.contains("id=\"password\""));

        // A wrong password gives code "-1" and no key. The right one gives "0" and a key, which
        // the later requests send as the auth cookie.
        JsonObject wrong = json(Clients.get(port, "/login?password=nope", null));
        assertEquals("-1", wrong.get("code").getAsString());
        assertFalse(wrong.has("key"));
        JsonObject ok = json(Clients.get(port, "/login?password=1234", null));
        assertEquals("0", ok.get("code").getAsString());
        String key = ok.get("key").getAsString();

        // checkLogin rejects a missing cookie and an unknown value, and accepts only the key from
        // login.
        assertEquals("-1", json(Clients.get(port, "/checkLogin", null)).get("code").getAsString());
        assertEquals("-1", json(Clients.get(port, "/checkLogin", "forged")).get("code").getAsString());
        assertEquals("0", json(Clients.get(port, "/checkLogin", key)).get("code").getAsString());

        Clients.Reply index = Clients.get(port, "/", key);
        assertTrue(index.body, index.body.contains("src=\"/ipcamera\""));

        // Because get does not follow redirects, the 302 and its Location on port 8886 stay
        // visible.
        Clients.Reply camera = Clients.get(port, "/ipcamera", key);
        assertEquals(302, camera.status);
        assertTrue(camera.location, camera.location.matches("http://.*:8886"));

        JsonObject audio = json(Clients.get(port, "/checkAudio", key));
        assertEquals("0", audio.get("code").getAsString());
        assertTrue(audio.get("url").getAsString().matches("ws://.*:8887"));
        // Shows that port 8887 accepts a WebSocket connection; no audio data is checked.
        Clients.Listener listener = new Clients.Listener(8887);
        assertTrue(listener.connectBlocking(5, TimeUnit.SECONDS));
        listener.closeBlocking();
    }

    @Test
    public void recordingAndMissingParametersAndUnknownPaths() throws Exception {
        // Sent without a cookie: starting answers code 1 and stopping 0. Each toggle also posts
        // event_recordvideo carrying the requested Boolean.
        JsonObject start = json(Clients.get(port, "/recordvideo?isRecordVideo=true", null));
        assertEquals(1, start.get("code").getAsInt());
        MessageEvent event = awaitEvent();
        assertEquals("event_recordvideo", event.getMessage());
        assertEquals(true, event.getObj());
        assertEquals(0, json(Clients.get(port, "/recordvideo?isRecordVideo=false", null)).get("code").getAsInt());
        assertEquals(false, awaitEvent().getObj());

        // A missing required parameter gives HTTP 400 with 400 in the JSON code as well; an
        // unknown path gives 404.
        Clients.Reply missing = Clients.get(port, "/recordvideo", null);
        assertEquals(400, missing.status);
        assertEquals(400, JsonParser.parseString(missing.body).getAsJsonObject().get("code").getAsInt());
        assertEquals(400, Clients.get(port, "/login", null).status);
        assertEquals(404, Clients.get(port, "/nothing-here", null).status);
        // None of the rejected requests posted an event.
        assertTrue(events.isEmpty());
    }

    @Test
    public void emptyPasswordOpensTheIndexWithoutLogin() throws Exception {
        // Changes the saved config while the service runs; the following assertions show the
        // server picks up the new password and audio settings without a restart.
        WifiPushConfig config = new WifiPushConfig().get();
        config.setPassword("");
        config.save();
        assertTrue(Clients.get(port, "/", null).body.contains("src=\"/ipcamera\""));
        assertEquals("0", json(Clients.get(port, "/checkLogin", null)).get("code").getAsString());
        config.setAudio(false);
        config.save();
        assertEquals("-1", json(Clients.get(port, "/checkAudio", null)).get("code").getAsString());
    }

    @Test
    public void stopClosesEveryPortAndStartsAgain() throws Exception {
        // After destroy, the instance is cleared and all three ports must close within awaitPort's
        // roughly 2 s each.
        service.destroy();
        assertNull(RemoteCameraService.getInstance());
        for (int p : new int[]{port, 8886, 8887}) assertTrue("port " + p, Clients.awaitPort(p, false));

        // A new controller creates the service again; the ports must open once more, which shows
        // they were released.
        service = Robolectric.buildService(RemoteCameraService.class).create();
        assertEquals("event_onwifipushstart", awaitEvent().getMessage());
        for (int p : new int[]{port, 8886, 8887}) assertTrue("port " + p, Clients.awaitPort(p, true));
    }

    /**
     * 500 rounds of idling plus a 20 ms poll give about 10 s before the test fails.
     */
    private MessageEvent awaitEvent() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            MessageEvent e = events.poll(20, TimeUnit.MILLISECONDS);
            if (e != null) return e;
        }
        fail("no event");
        // Never reached, because fail throws an AssertionError; the return only satisfies the
        // compiler.
        return null;
    }

    private static JsonObject json(Clients.Reply reply) {
        // Checks for status 200 first, with the body as the failure message, before parsing the
        // body as a JSON object.
        assertEquals(reply.body, 200, reply.status);
        return JsonParser.parseString(reply.body).getAsJsonObject();
    }
}
