/*
 * Gives tests small loopback clients and two port helpers. get sends one GET through
 * HttpURLConnection without following redirects, then folds the status, Location, content type and
 * body into a Reply. MjpegReader writes a raw HTTP/1.1 request on a socket, checks the 200 status
 * and the multipart content type, and keeps the boundary; each nextFrame call then reads one part
 * using its Content-Length. Listener puts binary WebSocket messages on a queue that a test thread
 * can wait on. freePort and awaitPort let a test pick a port and wait for a server to open or
 * release it.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Test helpers: a browser-like HTTP client, an MJPEG reader and a WebSocket listener, all on
 * 127.0.0.1.
 */
public final class Clients {

    /**
     * Filled by get; location and contentType stay null when the reply lacks those headers.
     */
    public static final class Reply {
        public int status;
        public String body;
        public String location;
        public String contentType;
    }

    /**
     * Binding port 0 lets the OS choose an unused port; the socket is closed before returning, so
     * another socket may take the port before the caller binds it.
     */
    public static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Waits up to 2 s for the port on 127.0.0.1 to be open (or closed); true when it is. */
    public static boolean awaitPort(int port, boolean open) throws InterruptedException {
        // A connect that succeeds counts as open and a refused one as closed; 100 tries with 20 ms
        // sleeps give roughly 2 s plus the time the connects take.
        for (int i = 0; i < 100; i++) {
            boolean listening;
            try (Socket s = new Socket("127.0.0.1", port)) {
                listening = true;
            } catch (IOException e) {
                listening = false;
            }
            if (listening == open) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** GET http://127.0.0.1:port/path with an optional auth cookie; redirects are not followed. */
    public static Reply get(int port, String path, String authCookie) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        // Keeps a 3xx reply as the answer, so a test can assert on its status and Location instead
        // of on the target page.
        c.setInstanceFollowRedirects(false);
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        if (authCookie != null) c.setRequestProperty("Cookie", "auth=" + authCookie);
        Reply r = new Reply();
        r.status = c.getResponseCode();
        r.location = c.getHeaderField("Location");
        r.contentType = c.getContentType();
        // HttpURLConnection throws from getInputStream on 4xx and 5xx codes, so those bodies come
        // from getErrorStream; when that is null the body becomes "".
        InputStream in = r.status < 400 ? c.getInputStream() : c.getErrorStream();
        r.body = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
        c.disconnect();
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Reads a multipart/x-mixed-replace stream the way RFC 2046 frames it. */
    public static final class MjpegReader implements AutoCloseable {
        private final Socket socket;
        private final DataInputStream in;
        private final String delimiter;

        public MjpegReader(int port) throws IOException {
            socket = new Socket("127.0.0.1", port);
            // A 10 s read timeout makes a stalled stream fail the test with a
            // SocketTimeoutException instead of hanging it.
            socket.setSoTimeout(10000);
            OutputStream os = socket.getOutputStream();
            os.write("GET / HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            in = new DataInputStream(socket.getInputStream());
            String status = line();
            assertTrue(status, status.startsWith("HTTP/1.1 200"));
            String boundary = null;
            // Header lines run until the first empty one; line() has already removed the CR.
            for (String h; !(h = line()).isEmpty(); ) {
                if (h.toLowerCase().startsWith("content-type:")) {
                    assertTrue(h, h.contains("multipart/x-mixed-replace"));
                    // Takes the rest of the header after "boundary=", so
                    // "multipart/x-mixed-replace; boundary=frame" gives "frame".
                    boundary = h.substring(h.indexOf("boundary=") + 9).trim();
                }
            }
            // RFC 2046 puts two hyphens before the boundary, so "frame" becomes "--frame".
            delimiter = "--" + boundary;
        }

        /** The next part's JPEG bytes; the part must open with the delimiter line. */
        public byte[] nextFrame() throws IOException {
            // The previous call has to have consumed the part's trailing CRLF; otherwise this line
            // would be empty and the assert would fail.
            assertEquals(delimiter, line());
            int length = -1;
            for (String h; !(h = line()).isEmpty(); ) {
                // "content-length:" is 15 characters long, so "Content-Length: 5120" gives 5120.
                // Without that header length stays -1, and the array allocation below throws.
                if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
                else if (h.toLowerCase().startsWith("content-type:")) assertEquals("image/jpeg", h.substring(13).trim());
            }
            byte[] jpeg = new byte[length];
            // Blocks until exactly length bytes have arrived, or throws EOFException when the
            // stream ends first.
            in.readFully(jpeg);
            assertEquals("", line()); // the CRLF that belongs to the next delimiter
            return jpeg;
        }

        /**
         * Decodes as ISO-8859-1 so each byte maps to one char, and drops a trailing CR so CRLF and
         * bare LF both end a line. An end of stream before the LF throws.
         */
        private String line() throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int c; (c = in.read()) != '\n'; ) {
                if (c < 0) throw new IOException("stream closed");
                b.write(c);
            }
            String s = b.toString("ISO-8859-1");
            return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    /** A WebSocket client that queues the binary messages it gets. */
    public static final class Listener extends WebSocketClient {
        /**
         * Filled on the WebSocket client's own thread; tests wait with poll or take.
         */
        public final BlockingQueue<byte[]> messages = new LinkedBlockingQueue<>();

        public Listener(int port) {
            // Only stores the URI; the caller must still call connect or connectBlocking.
            super(URI.create("ws://127.0.0.1:" + port));
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        /**
         * Text frames are dropped, so only binary frames ever reach the queue.
         */
        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            // Copies just the bytes from the buffer's position to its limit, so the queued array
            // does not share the library's buffer.
            byte[] b = new byte[bytes.remaining()];
            bytes.get(b);
            messages.add(b);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        /**
         * Errors are not recorded; a failed connection shows up only as connectBlocking returning
         * false.
         */
        @Override
        public void onError(Exception ex) {
        }
    }

    private Clients() {
    }
}
