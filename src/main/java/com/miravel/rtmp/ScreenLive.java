/*
 * Streams media packets to an RTMP server through NativeLib on a worker run by StreamManager. A
 * session starts either from startLive, which stores the URL, or from a granted screen-capture
 * request that requestCapture opens and onActivityResult receives. run connects, then sets
 * streaming so enqueue accepts packets, and blocks on the queue, sending each non-empty packet
 * until the STOP packet arrives. The volatile streaming flag is the state shared between producer
 * threads and the worker.
 */
package com.miravel.rtmp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.Log;

import live.MediaPacket;
import live.StreamManager;

import java.util.concurrent.LinkedBlockingQueue;

public class ScreenLive implements Runnable {

    /**
     * Unbounded hand-off from producers calling enqueue to the run thread; take() blocks while it
     * is empty.
     */
    private LinkedBlockingQueue<MediaPacket> packetQueue;

    private String url;

    /**
     * Written by the run thread and by stopLive and read by enqueue on producer threads, hence
     * volatile.
     */
    private volatile boolean streaming;

    /**
     * Links the capture request sent in requestCapture to its answer in onActivityResult.
     */
    public static int requestCode = 100;

    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;

    public ScreenLive() {
        packetQueue = new LinkedBlockingQueue<>();
    }


    public void enqueue(MediaPacket packet) {
        // Packets that arrive before run has connected, or after a stop, are dropped.
        if (!streaming) return;
        packetQueue.add(packet);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A denied request, or a result for another request code, leaves the projection unset and
        // starts nothing.
        if (requestCode == ScreenLive.requestCode && resultCode == Activity.RESULT_OK) {
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
            StreamManager.getInstance().execute(this);
        }
    }


    private final NativeLib nativeLib = new NativeLib();

    private boolean connect(String url) { return nativeLib.connect(url); }

    private boolean sendData(byte[] data, int len, int type, long tms) { return nativeLib.sendData(data, len, type, tms); }

    private void disConnect() { nativeLib.disConnect(); }

    /** Asks for screen capture; the answer comes back to onActivityResult. */
    public void requestCapture(Activity activity) {
        mediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), requestCode);
    }

    public void startLive(String url) {
        this.url = url;
        StreamManager.getInstance().execute(this);
    }

    public void stopLive() {
        // STOP must be queued before streaming goes false, because enqueue drops everything
        // afterwards. It wakes the blocked take(), and run() stops on it.
        enqueue(MediaPacket.STOP);
        streaming = false;
    }

    @Override
    public void run() {
        // If connect fails, streaming stays false, so enqueue keeps dropping packets.
        if (!connect(url)) return;
        streaming = true;

        while (streaming) {

            MediaPacket packet = null;
            try {
                packet = packetQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // STOP ends the loop itself: the flag may still read true when STOP is taken.
            if (packet == MediaPacket.STOP) break;
            // Packets with a missing or empty payload are skipped rather than sent.
            if (packet.getData() == null || packet.getData().length == 0) continue;

            sendData(packet.getData(), packet.getData().length, packet.getType(), packet.getTimestamp());
        }
        // Clearing after the loop discards packets queued behind STOP, so a later session does not
        // send them.
        streaming = false;
        packetQueue.clear();

        disConnect();
        Log.d("RTMP", "disconnect");
    }

}
