package com.elbetia.monitor.bean;

/**
 * One camera preview frame: NV21 bytes and their size. The home screen makes one from each frame
 * the camera gives, and the MJPEG server turns it into a JPEG.
 */
public class YuvData {
    private final byte[] data;
    private final int width;
    private final int height;

    public YuvData(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
