package com.miravel.rtmp;

import android.net.Uri;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Native stand-in: stands for ScreenLive's JNI library "native-lib" (an RTMP client: connect,
 * sendData, disConnect), which is not in the tree. It does no RTMP handshake or chunking: connect
 * opens a TCP connection to the rtmp:// URL's host and port (1935 by default) and writes an FLV
 * header; sendData writes each packet as one FLV tag (type, size, timestamp, bytes, tag size);
 * disConnect closes the connection.
 */
public class NativeLib {
    private Socket socket;
    private DataOutputStream out;

    public boolean connect(String url) {
        if (url == null) return false;
        Uri uri = Uri.parse(url);
        if (!"rtmp".equals(uri.getScheme()) || uri.getHost() == null) return false;
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), 5000);
            out = new DataOutputStream(socket.getOutputStream());
            out.write(new byte[]{'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0});
            out.flush();
            return true;
        } catch (IOException e) {
            disConnect();
            return false;
        }
    }

    public boolean sendData(byte[] data, int len, int type, long tms) {
        if (out == null) return false;
        try {
            out.writeByte(type);
            out.write(new byte[]{(byte) (len >> 16), (byte) (len >> 8), (byte) len});
            out.write(new byte[]{(byte) (tms >> 16), (byte) (tms >> 8), (byte) tms, (byte) (tms >> 24)});
            out.write(new byte[]{0, 0, 0});
            out.write(data, 0, len);
            out.writeInt(11 + len);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void disConnect() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
        out = null;
    }
}
