/*
 * Runs ScreenLive against a loopback ServerSocket and reads the raw bytes it sends, checking FLV
 * framing. That is a 13-byte header starting with 'F', then a tag of type byte, 3-byte size, 4
 * timestamp bytes and 3-byte stream id, followed by the data and a 4-byte previous-tag size.
 */
package com.miravel.rtmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import live.MediaPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Screen live: startLive connects through StreamManager, queued packets go out, stopLive ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreenLiveTest {

    @Test
    public void packetsQueuedWhileLiveReachTheServerUntilStop() throws Exception {
        // Port 0 picks a free port; the 10 s timeouts make a silent sender fail the test instead
        // of hanging it.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            ScreenLive live = new ScreenLive();
            live.enqueue(new MediaPacket(new byte[]{9}, 9, 1));
            live.startLive("rtmp://127.0.0.1:" + server.getLocalPort() + "/live/test");
            try (Socket client = server.accept()) {
                client.setSoTimeout(10000);
                DataInputStream in = new DataInputStream(client.getInputStream());
                byte[] header = new byte[13];
                in.readFully(header);
                assertEquals('F', header[0]);
                // Lets the connection settle so the next packet is queued while live.
                Thread.sleep(200);
                live.enqueue(new MediaPacket(new byte[]{1, 2, 3}, 9, 40));
                assertEquals(9, in.readUnsignedByte());
                byte[] size = new byte[3];
                in.readFully(size);
                assertEquals(3, size[2]);
                byte[] time = new byte[4];
                in.readFully(time);
                // The low byte of the 24-bit timestamp carries 40.
                assertEquals(40, time[2]);
                in.readFully(new byte[3]);
                byte[] data = new byte[3];
                in.readFully(data);
                assertArrayEquals(new byte[]{1, 2, 3}, data);
                // 14 is the 11-byte tag header plus the 3 data bytes.
                assertEquals(14, in.readInt());
                live.stopLive();
                assertEquals("the packet queued before the connection was dropped; stop closes", -1, in.read());
            }
        }
    }
}
