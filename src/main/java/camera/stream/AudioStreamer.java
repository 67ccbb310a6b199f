/*
 * Streams raw audio bytes to every connected WebSocket client. start reads AppConfig to pick a
 * batch size, starts the WebSocket server and starts a daemon sender thread. Producers hand chunks
 * to offerAudio, which keeps only the newest one in a one-slot queue. While a connection is open,
 * the sender takes chunks, appends them to a local buffer and broadcasts the buffer once it grows
 * past maxChunkSize. The open flag is set by onOpen, recomputed by onClose and cleared by stop,
 * which also clears running and interrupts the sender.
 */
package camera.stream;

import android.util.Log;

import com.elbetia.monitor.bean.AppConfig;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class AudioStreamer {

    /**
     * Chunk the sender thread last took from the queue; set to null after each pass that reaches
     * the end of the inner loop.
     */
    byte[] pendingAudio;
    /**
     * Notified on each new connection, from the WebSocket server's callback.
     */
    AudioListener listener;
    WebSocketServer server;
    private volatile boolean running = false;
    private final String host;
    private final int port;
    private Thread thread;


    private boolean ready = false;
    /**
     * Capacity 1, so at most one chunk waits; offerAudio replaces it rather than letting chunks
     * pile up.
     */
    BlockingQueue<byte[]> audioQueue = new ArrayBlockingQueue<>(1);
    /**
     * Volatile because WebSocket callbacks and stop write it while the sender thread reads it.
     */
    private volatile boolean open = false;
    boolean audioSource = false;
    /**
     * Default only; start overwrites it with 57600 bytes when audioSource is set and 28800
     * otherwise.
     */
    int maxChunkSize =1920;

    public AudioStreamer(String host, int port) {
        this.host = host;
        this.port = port;

    }

    public void stop() {
        open =false;
        running = false;
        if (thread != null) {
            thread.interrupt();
        }
        try {
            server.stop();
        } catch (Exception e) {

        }
    }


    /**
     * Returns true once the chunk is queued and false if the put fails or is interrupted.
     */
    public boolean offerAudio(byte[] audio) {
        try {
            // Drops any chunk the sender has not taken yet. With a single producer the slot is
            // then free, so put does not block.
            audioQueue.poll();
            audioQueue.put(audio);
            return true;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's thread still sees the interruption.
            Thread.currentThread().interrupt();
        } catch (Exception e) {

        }
        return false;
    }

    public void start() throws IOException {
        //获取配置
        AppConfig appConfig = new AppConfig().get();
        audioSource = appConfig.isAudioSource();
        // A larger threshold means fewer, bigger broadcasts and more delay: 30 or 15 multiples of
        // 1920 bytes.
        if(audioSource){
            maxChunkSize = 1920 * 30;
        }else{
            maxChunkSize = 1920 * 15;
        }
        InetSocketAddress address = new InetSocketAddress(host, port);
        server = new WebSocketServer(address) {
            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                Log.d("zbx", "onClose");
                // With no listener left the sender goes back to waiting and drops what it buffered.
                open = !getConnections().isEmpty();
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                Log.d("zbx", "onError: " + ex.getMessage());
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                Log.d("zbx", "onMessage");
            }

            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                Log.d("zbx", "onOpen");
                // Any one connection enables sending; the sender notices within its next
                // one-second wake-up.
                open = true;
                if (listener != null) {
                    listener.onOpen();
                }
            }

            @Override
            public void onStart() {
                Log.d("zbx", "onStart ");
            }

        };
        // Lets a restarted server bind the port again while the previous socket is still closing.
        server.setReuseAddr(true);
        server.start();

        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits in one-second steps for a connection. An interrupt from stop makes sleep
                // throw, and continue jumps to the running check, so the thread ends.
                do {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    byte[] unsent = {};

                    // 连接断开时回到外层循环，重新等待并清空缓存
                    while (open) {
                        byte[] merged;
                        try {
                            // Blocks until a chunk arrives, even after open turns false. An
                            // interrupt makes it throw, and the loop then re-checks open.
                            pendingAudio = audioQueue.take();
                            //合并数据
                            merged = new byte[unsent.length + pendingAudio.length];
                            System.arraycopy(unsent,0,merged,0,unsent.length);
                            System.arraycopy(pendingAudio,0,merged,unsent.length,pendingAudio.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }

                        try {
                            // Example: with threshold 28800 and 1920-byte chunks, 15 chunks make
                            // exactly 28800, which is not greater, so the 16th chunk (30720 bytes)
                            // triggers the broadcast.
                            if(merged.length > maxChunkSize){//缓存越多数据发送出去就会越延迟

                                server.broadcast(merged);//转发
                                unsent = new byte[]{};

                            }else{

                                unsent = merged;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Keeps the merged bytes so a failed broadcast is retried together
                            // with the next chunk.
                            unsent = merged;
                            continue;
                        }
                        pendingAudio = null;
                    }
                } while (running);
            }
        });
        // Daemon, so this thread alone does not keep the process alive.
        thread.setDaemon(true);
        thread.setName("NanoHttpd Main Listener");
        thread.start();
    }

    public interface AudioListener {

        void onOpen();
    }
}
