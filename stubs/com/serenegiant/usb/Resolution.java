package com.serenegiant.usb;

/**
 * Device stand-in: stands for the UVC camera library's Resolution (a preview size with its frame
 * format and frame rates), as the app and the stand-in camera use it. Format 0 is YUV, 1 is MJPEG.
 */
public class Resolution {
    private int width;
    private int height;
    private float[] fpss;
    private int fps = 30;
    private int format = 1;

    public Resolution(int width, int height, float[] fpss) {
        this.width = width;
        this.height = height;
        this.fpss = fpss;
    }

    public Resolution(int width, int height) {
        this(width, height, new float[]{30});
    }

    public float[] getFpss() {
        return fpss;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
