/*
 * Serves camera frames over plain HTTP as a multipart MJPEG stream. Producers pass NV21 frames to
 * offerFrame. The frame thread compresses each one to JPEG at the quality chosen in start from
 * WifiPushConfig, then leaves the result in a one-slot JPEG queue. The listener thread accepts one
 * client at a time. For that client it writes the HTTP header with the first frame, then one
 * multipart part per frame, until the socket closes or running is cleared. Both queues keep only
 * the newest item, so a slow client loses frames instead of falling behind. stop clears running,
 * closes the server socket and interrupts both threads.
 */
package camera.stream;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import com.elbetia.monitor.bean.WifiPushConfig;
import com.elbetia.monitor.bean.YuvData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 通过HTTP以multipart方式推送JPEG帧的简易服务器
 */
public class MjpegServer {

    StreamListener listener;
    /**
     * JPEG the listener thread is currently writing; cleared after it is sent.
     */
    byte[] jpegFrame;
    private ServerSocket serverSocket;
    private boolean running = false;
    private final String host;
    private final int port;
    private Thread listenerThread;
    private Thread frameThread;


    private boolean started = false;
    /**
     * Holds at most one YUV frame; a newer frame replaces one that has not been compressed yet.
     */
    BlockingQueue<YuvData> yuvQueue = new ArrayBlockingQueue<>(1);
    /**
     * Holds at most one compressed frame, so the client always gets the latest image.
     */
    BlockingQueue<byte[]> jpegQueue = new ArrayBlockingQueue<>(1);
    Lock lock;
    /**
     * Default used when the configured quality level is not one of 0 to 4.
     */
    int jpegQuality = 80;


    public MjpegServer(String host, int port) {
        this.host = host;
        this.port = port;
        lock = new ReentrantLock();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
            listenerThread.interrupt();
            frameThread.interrupt();
        } catch (Exception e) {

        }
    }


    public boolean offerFrame(YuvData frame) {
        try {
            // Discards the waiting frame so put finds the slot free.
            yuvQueue.poll();
            yuvQueue.put(frame);

        } catch (Exception e) {

        }
        return false;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket();
        running = true;

        // A null host binds the wildcard address, so the server accepts on every local interface.
        InetSocketAddress socketAddress =  host != null ? new InetSocketAddress(host,this.port): new InetSocketAddress(this.port);
        serverSocket.bind(socketAddress);

        //获取画质
        WifiPushConfig pushConfig =  new WifiPushConfig().get();
        // Quality levels map to JPEG quality: 0→100, 1→80, 2→60, 3→50, 4→40. Any other level
        // leaves the current value.
        if (pushConfig.getQxd() == 0) {
            jpegQuality = 100;
        }else if(pushConfig.getQxd() == 1){
            jpegQuality = 80;
        } else if(pushConfig.getQxd() == 2){
            jpegQuality = 60;
        } else if(pushConfig.getQxd() == 3){
            jpegQuality = 50;
        }else if(pushConfig.getQxd() == 4){
            jpegQuality = 40;
        }


        listenerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                do {
                    try {
                        // Blocks until a client connects. Closing the server socket in stop makes
                        // accept throw; the exception is caught and the do-while condition then
                        // ends the loop.
                        Socket socket = serverSocket.accept();
                        Log.i("NanoHTTPD", "accept request from " + socket.getInetAddress());
                        socket.getInputStream();
                        OutputStream os = socket.getOutputStream();

                        boolean firstFrame = true;
                        if(listener != null) {
                            listener.onClientConnected();
                        }
                        while (running && !socket.isClosed()) {

                            try {
                                // Each JPEG is taken by only the one client being served; clients
                                // are handled one after another, not in parallel.
                                jpegFrame = jpegQueue.take();
                                int length = jpegFrame.length;
                                String headerStr;
                                if (firstFrame) {
                                    firstFrame = false;
                                    headerStr = "HTTP/1.1 200 OK\r\n" +
                                            "Connection: close\r\n" +
                                            "Server: Net-camera-1-0\r\n" +
                                            "Cache-Control: no-store, no-cache, must-revalidate, pre-check=0,post-check=0, max-age=0\r\n" +
                                            "Pragma: no-cache\r\n" +
                                            "Content-Type:multipart/x-mixed-replace;boundary=www.shutup.com\r\n" +
                                            "\r\n" +
                                            "--www.shutup.com\r\n" +
                                            "Content-Type: image/jpeg\r\n" +
                                            "Content-Length: " + length + "\r\n" +
                                            "\r\n";
                                } else {

                                    headerStr = "--www.shutup.com\r\n" +
                                            "Content-Type: image/jpeg\r\n" +
                                            "Content-Length: " + length + "\r\n" +
                                            "\r\n";
                                }
                                os.write(headerStr.getBytes());
                                os.write(jpegFrame);
                                // A CRLF after each image body separates it from the next boundary
                                // line.
                                os.write("\r\n".getBytes());
                                jpegFrame = null;
                            } catch (Exception e) {


                                e.printStackTrace();
                                // Closing the socket ends the while loop, so the thread goes back
                                // to accept for the next client.
                                if (!socket.isClosed())
                                    socket.close();
                                if(listener != null) {
                                    listener.onClientError();
                                }
                            }
                        }
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                while (!serverSocket.isClosed());
            }
        });

        listenerThread.setDaemon(true);
        listenerThread.setName("NanoHttpd Main Listener");
        listenerThread.start();


        frameThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        // Blocks for the next frame. An interrupt from stop is caught, and the
                        // while condition then sees running is false.
                        YuvData yuvFrame = yuvQueue.take();
                        // Strides are null, so the data must be tightly packed NV21 of exactly
                        // width by height.
                        YuvImage yuvimage = new YuvImage(yuvFrame.getData(), ImageFormat.NV21, yuvFrame.getWidth(), yuvFrame.getHeight(), null);
                        // Presized to the YUV length, which is normally larger than the JPEG it
                        // will hold.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream(yuvFrame.getData().length);
                        // When compressToJpeg returns false, the frame is dropped and nothing is
                        // queued.
                        if (yuvimage.compressToJpeg(new Rect(0, 0, yuvFrame.getWidth(), yuvFrame.getHeight()), jpegQuality, baos)) {
                            jpegQueue.poll();
                            jpegQueue.put(baos.toByteArray());

                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        frameThread.setDaemon(true);
        frameThread.start();
    }


    /**
     * Both callbacks run on the listener thread: onClientConnected once per accepted socket,
     * onClientError once per failed write.
     */
    public interface StreamListener {

        void onClientConnected();

        void onClientError();
    }

}
