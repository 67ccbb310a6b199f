/*
 * Tests AudioStreamer's batching and per-listener fan-out over real sockets on 127.0.0.1. Each
 * test starts a streamer on a free port, waits for it to accept, and connects Clients.Listener
 * clients. It then pushes chunks through offer, which waits until audioQueue is empty so the
 * sender takes each chunk before the next. Sixteen chunks go out as one message; the second test
 * checks that chunks buffered for a listener that has left are not sent to the next one.
 */
package camera.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import web.Clients;

@RunWith(RobolectricTestRunner.class)
public class AudioStreamerTest {

    @Test
    public void offeredChunksReachEveryListenerOnceMoreThanFifteenAreBuffered() throws Exception {
        int port = Clients.freePort();
        AudioStreamer streamer = new AudioStreamer("127.0.0.1", port);
        streamer.start();
        try {
            // Waits until the server accepts connections, so the listeners do not connect too
            // early.
            assertTrue(Clients.awaitPort(port, true));
            Clients.Listener a = new Clients.Listener(port);
            Clients.Listener b = new Clients.Listener(port);
            assertTrue(a.connectBlocking(5, TimeUnit.SECONDS));
            assertTrue(b.connectBlocking(5, TimeUnit.SECONDS));

            // Chunk i is filled with byte i. After each of the first 15, a has nothing yet; the
            // 16th releases one message of 16 × 1920 = 30720 bytes.
            for (int i = 0; i < 16; i++) {
                offer(streamer, i);
                if (i < 15) assertNull("15 chunks are still buffered", a.messages.poll());
            }
            byte[] got = a.messages.poll(5, TimeUnit.SECONDS);
            assertEquals(16 * 1920, got.length);
            // The first byte of each 1920-byte slice equals its index, so the chunks arrive in the
            // order they were offered.
            for (int i = 0; i < 16; i++) assertEquals(i, got[i * 1920]);
            // The second listener must get exactly the same bytes.
            assertArrayEquals(got, b.messages.poll(5, TimeUnit.SECONDS));
        } finally {
            streamer.stop();
        }
    }

    @Test
    public void aListenerThatComesAfterTheLastOneLeftHearsNoAudioFromBefore() throws Exception {
        int port = Clients.freePort();
        AudioStreamer streamer = new AudioStreamer("127.0.0.1", port);
        streamer.start();
        try {
            assertTrue(Clients.awaitPort(port, true));
            Clients.Listener a = new Clients.Listener(port);
            assertTrue(a.connectBlocking(5, TimeUnit.SECONDS));
            // Eleven chunks are buffered while a is connected, then a leaves. The 200 ms sleep
            // gives the server time to see the close before the twelfth chunk.
            for (int i = 0; i < 11; i++) offer(streamer, 1);
            a.closeBlocking();
            Thread.sleep(200);
            offer(streamer, 1);

            Clients.Listener b = new Clients.Listener(port);
            assertTrue(b.connectBlocking(5, TimeUnit.SECONDS));
            for (int i = 0; i < 16; i++) offer(streamer, 2);
            // If the twelve earlier chunks had stayed buffered, b's message would come after four
            // more chunks and start with 1. A first byte of 2 and the full 16-chunk length show
            // the buffer started empty.
            byte[] got = b.messages.poll(5, TimeUnit.SECONDS);
            assertEquals("only what was offered since it connected", 2, got[0]);
            assertEquals(16 * 1920, got.length);
        } finally {
            streamer.stop();
        }
    }

    /** Offers one 10 ms chunk filled with value and waits until the sender has taken it. */
    private static void offer(AudioStreamer streamer, int value) throws InterruptedException {
        // 1920 bytes is 10 ms of 16-bit stereo at 48 kHz: 48000 × 2 channels × 2 bytes / 100.
        byte[] chunk = new byte[1920];
        Arrays.fill(chunk, (byte) value);
        streamer.offerAudio(chunk);
        // Waits at most 300 × 10 ms = 3 s, then goes on even if the queue is still not empty.
        for (int t = 0; t < 300 && !streamer.audioQueue.isEmpty(); t++) Thread.sleep(10);
    }
}
