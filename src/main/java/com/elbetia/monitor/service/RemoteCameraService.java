package com.elbetia.monitor.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.bean.WifiPushConfig;
import com.elbetia.monitor.bean.YuvData;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import camera.stream.AudioStreamer;
import camera.stream.MjpegServer;

/**
 * Remote viewing over Wi-Fi: the web server (AndServer) on WifiPushConfig's port, the MJPEG stream
 * on 8886 and the audio WebSocket on 8887, fed from the microphone while WifiPushConfig has audio on.
 * The running instance is reachable through
 * {@link #getInstance()}, which is how the camera hands it its frames.
 */
public class RemoteCameraService extends Service {
    private static final String TAG = "RemoteCameraService";

    private static RemoteCameraService instance;

    private Server server;
    private MjpegServer mjpegServer;
    private AudioStreamer audioStreamer;
    private Thread recorder;
    private volatile boolean recording;
    private String url;

    public static RemoteCameraService getInstance() {
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        WifiPushConfig config = new WifiPushConfig().get();
        int port = Integer.parseInt(config.getPort());
        url = "http://" + NetworkUtils.getIPAddress(true) + ":" + port;

        server = AndServer.webServer(this)
                .port(port)
                .timeout(10, TimeUnit.SECONDS)
                .listener(new Server.ServerListener() {
                    @Override
                    public void onStarted() {
                        EventBus.getDefault().post(new MessageEvent("event_onwifipushstart", url));
                    }

                    @Override
                    public void onStopped() {
                    }

                    @Override
                    public void onException(Exception e) {
                        Log.e(TAG, "web server", e);
                    }
                })
                .build();
        server.startup();

        mjpegServer = new MjpegServer(null, 8886);
        audioStreamer = new AudioStreamer("0.0.0.0", 8887);
        try {
            mjpegServer.start();
            audioStreamer.start();
        } catch (IOException e) {
            Log.e(TAG, "stream server", e);
        }
        if (config.isAudio()) {
            recording = true;
            recorder = new Thread(this::recordAudio, "RemoteCameraService audio");
            recorder.start();
        }
    }

    /**
     * The microphone as the web page plays it: 16-bit little-endian stereo PCM at 48 kHz, in 10 ms
     * (1920-byte) chunks, until the service stops.
     */
    private void recordAudio() {
        int minSize = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 48000,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 1920));
        try {
            record.startRecording();
            byte[] chunk = new byte[1920];
            for (int n; recording && (n = record.read(chunk, 0, chunk.length)) >= 0; ) {
                if (n > 0) audioStreamer.offerAudio(Arrays.copyOf(chunk, n));
            }
            record.stop();
        } catch (IllegalStateException e) {
            Log.e(TAG, "microphone", e); // not initialized: no RECORD_AUDIO grant, or the microphone is taken
        } finally {
            record.release();
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * A camera frame (NV21) for the MJPEG stream.
     */
    public void offerFrame(YuvData frame) {
        mjpegServer.offerFrame(frame);
    }

    @Override
    public void onDestroy() {
        instance = null;
        server.shutdown();
        mjpegServer.stop();
        audioStreamer.stop();
        recording = false;
        if (recorder != null) {
            try {
                recorder.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        super.onDestroy();
    }
}
