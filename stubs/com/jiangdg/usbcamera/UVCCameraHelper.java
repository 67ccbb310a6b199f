package com.jiangdg.usbcamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.serenegiant.usb.Resolution;
import com.serenegiant.usb.UVCControl;
import com.serenegiant.usb.widget.UVCCameraGLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Device stand-in: stands for the AndroidUSBCamera library's UVCCameraHelper together with the USB
 * (UVC) camera behind it. It reports one camera device; once permission is asked for it the camera
 * opens and makes preview frames at the chosen size and rate: a test pattern (eight colour bars and
 * a band that moves one step a frame) as NV21, with the brightness, contrast and saturation of its
 * UVCControl applied. It shows the frames in the preview view (or draws them into the preview
 * SurfaceTexture where GL runs), hands them to the frame listener, writes a JPEG photo where asked,
 * and records: each frame, as a JPEG, appended to the file it is given (the plain file with the
 * frames, where no MediaCodec encoder can make an .mp4).
 */
public class UVCCameraHelper {
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    public static final String SUFFIX_JPEG = ".jpg";
    public static final String SUFFIX_MP4 = ".mp4";
    public static final int FRAME_FORMAT_YUYV = 0;
    public static final int FRAME_FORMAT_MJPEG = 1;

    public interface OnMyDevConnectListener {
        void onAttachDev(UsbDevice device);

        void onDettachDev(UsbDevice device);

        void onConnectDev(UsbDevice device, boolean isConnected);

        void onDisConnectDev(UsbDevice device);
    }

    public interface OnPreviewFrameListener {
        void onPreviewResult(byte[] nv21, int width, int height);
    }

    public interface OnCaptureListener {
        /** The written file's path, or null when no photo could be taken. */
        void onCaptureResult(String path);
    }

    public interface OnRecordListener {
        /** The finished file's path, or null when recording failed. */
        void onRecordResult(String path);
    }

    private static final int[] BARS = {Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN,
            Color.MAGENTA, Color.RED, Color.BLUE, Color.BLACK};

    private static UVCCameraHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UsbDevice device = createDevice();
    private final UVCControl control = new UVCControl();
    private UVCCameraGLSurfaceView cameraView;
    private OnMyDevConnectListener connectListener;
    private OnPreviewFrameListener frameListener;
    private boolean registered;
    private UsbDevice opened;
    private Resolution resolution = new Resolution(640, 480);
    private SurfaceTexture previewTexture;
    private long frameIndex;
    private Bitmap lastFrame;
    private OutputStream recordStream;
    private String recordPath;
    private Rect recordCrop;
    private OnRecordListener recordListener;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (opened == null) return;
            produceFrame();
            handler.postDelayed(this, 1000L / Math.max(1, resolution.getFps()));
        }
    };

    public static synchronized UVCCameraHelper getInstance() {
        if (instance == null) {
            instance = new UVCCameraHelper();
        }
        return instance;
    }

    private static UsbDevice createDevice() {
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0c45, 0x6366, 0xef, 0x02, 0x01,
                "Stand-in", "USB Camera", "1.00", new UsbConfiguration[0], "0001",
                false, false, false, false, true).build(new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "0001";
            }
        });
    }

    /** Starts a new session for a screen: a camera left open by an earlier one is closed first. */
    public void initUSBMonitor(Activity activity, UVCCameraGLSurfaceView cameraView, OnMyDevConnectListener listener) {
        requestClose();
        this.cameraView = cameraView;
        this.connectListener = listener;
    }

    /** Starts watching USB: the attached camera is reported to the listener. */
    public void registerUSB() {
        registered = true;
        handler.post(() -> {
            if (registered && connectListener != null) connectListener.onAttachDev(device);
        });
    }

    public void unregisterUSB() {
        requestClose();
        registered = false;
    }

    public void release() {
        unregisterUSB();
        connectListener = null;
        frameListener = null;
        cameraView = null;
        previewTexture = null;
    }

    public List<UsbDevice> getUsbDeviceList() {
        List<UsbDevice> list = new ArrayList<>();
        if (registered) list.add(device);
        return list;
    }

    /** The open camera's device, or null. */
    public UsbDevice getUsbDevice() {
        return opened;
    }

    public boolean isCameraOpened() {
        return opened != null;
    }

    /** Permission is granted at once; the camera opens and its preview starts. */
    public void requestPermission(UsbDevice usbDevice) {
        if (!registered || usbDevice == null || !usbDevice.equals(device) || opened != null) return;
        opened = device;
        if (connectListener != null) connectListener.onConnectDev(device, true);
        handler.post(frameTask);
    }

    public void requestClose() {
        if (opened == null) return;
        stopRecording();
        handler.removeCallbacks(frameTask);
        opened = null;
        lastFrame = null;
        if (cameraView != null) cameraView.showFrame(null);
        if (connectListener != null) connectListener.onDisConnectDev(device);
    }

    public UVCControl getUVCControl() {
        return opened == null ? null : control;
    }

    public List<Resolution> getSupportedPreviewSizes(int format) {
        List<Resolution> sizes = new ArrayList<>();
        if (format == FRAME_FORMAT_MJPEG) {
            sizes.add(new Resolution(1920, 1080, new float[]{30, 15}));
            sizes.add(new Resolution(1280, 720, new float[]{60, 30, 15}));
            sizes.add(new Resolution(640, 480, new float[]{60, 30, 15}));
        } else {
            sizes.add(new Resolution(640, 480, new float[]{30, 15}));
            sizes.add(new Resolution(320, 240, new float[]{30}));
        }
        for (Resolution r : sizes) r.setFormat(format);
        return Collections.unmodifiableList(sizes);
    }

    /** Switches format, size and rate; a size or rate the camera lacks is refused. */
    public boolean updateResolution(Resolution wanted) {
        for (Resolution r : getSupportedPreviewSizes(wanted.getFormat())) {
            if (r.getWidth() == wanted.getWidth() && r.getHeight() == wanted.getHeight()) {
                for (float f : r.getFpss()) {
                    if ((int) f == wanted.getFps()) {
                        Resolution chosen = new Resolution(r.getWidth(), r.getHeight(), r.getFpss());
                        chosen.setFormat(wanted.getFormat());
                        chosen.setFps(wanted.getFps());
                        resolution = chosen;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public Resolution getResolution() {
        return resolution;
    }

    public void setOnPreviewFrameListener(OnPreviewFrameListener listener) {
        this.frameListener = listener;
    }

    /** Where GL runs, the camera draws its frames into this texture instead of the view. */
    public void setPreviewTexture(SurfaceTexture texture) {
        this.previewTexture = texture;
    }

    public void capturePicture(String savePath, OnCaptureListener listener) {
        Bitmap frame = lastFrame;
        String result = null;
        if (frame != null) {
            File file = new File(savePath);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                result = savePath;
            } catch (IOException e) {
                result = null;
            }
        }
        final String path = result;
        if (listener != null) handler.post(() -> listener.onCaptureResult(path));
    }

    /**
     * Records the frames from now on into savePath; crop, when given, is the part of each frame
     * (in frame pixels) that is kept.
     */
    public boolean startRecording(String savePath, Rect crop, OnRecordListener listener) {
        if (opened == null || recordStream != null) return false;
        File file = new File(savePath);
        file.getParentFile().mkdirs();
        try {
            recordStream = new FileOutputStream(file);
        } catch (IOException e) {
            return false;
        }
        recordPath = savePath;
        recordCrop = crop;
        recordListener = listener;
        return true;
    }

    public void stopRecording() {
        if (recordStream == null) return;
        String path = recordPath;
        try {
            recordStream.close();
        } catch (IOException e) {
            path = null;
        }
        recordStream = null;
        final OnRecordListener listener = recordListener;
        recordListener = null;
        final String result = path;
        if (listener != null) handler.post(() -> listener.onRecordResult(result));
    }

    private void produceFrame() {
        final int w = resolution.getWidth();
        final int h = resolution.getHeight();
        int brightness = control.getBrightness() - control.getDefault("Brightness");
        float contrast = control.getContrast() / (float) control.getDefault("Contrast");
        float saturation = control.getSaturation() / (float) control.getDefault("Saturation");
        int bands = BARS.length;
        int[] ys = new int[bands + 1];
        int[] us = new int[bands + 1];
        int[] vs = new int[bands + 1];
        int[] argb = new int[bands + 1];
        for (int i = 0; i <= bands; i++) {
            int c = i == bands ? Color.GRAY : BARS[i];
            int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            float y = 0.299f * r + 0.587f * g + 0.114f * b;
            float u = (b - y) * 0.564f * saturation;
            float v = (r - y) * 0.713f * saturation;
            y = (y - 128) * contrast + 128 + brightness * 2;
            ys[i] = clamp(y);
            us[i] = clamp(u + 128);
            vs[i] = clamp(v + 128);
            argb[i] = Color.rgb(clamp(y + 1.403f * v), clamp(y - 0.344f * u - 0.714f * v), clamp(y + 1.773f * u));
        }
        int bandTop = (int) (frameIndex * 4 % h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        int[] pixels = new int[w * h];
        for (int row = 0; row < h; row++) {
            boolean band = row >= bandTop && row < bandTop + 16;
            for (int col = 0; col < w; col++) {
                int k = band ? bands : col * bands / w;
                nv21[row * w + col] = (byte) ys[k];
                pixels[row * w + col] = argb[k];
                if ((row & 1) == 0 && (col & 1) == 0) {
                    int uv = w * h + (row / 2) * w + col;
                    nv21[uv] = (byte) vs[k];
                    nv21[uv + 1] = (byte) us[k];
                }
            }
        }
        frameIndex++;
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        lastFrame = bitmap;
        if (previewTexture != null) {
            drawInto(previewTexture, bitmap);
        } else if (cameraView != null) {
            cameraView.showFrame(bitmap);
        }
        if (recordStream != null) {
            Bitmap part = recordCrop == null ? bitmap
                    : Bitmap.createBitmap(bitmap, recordCrop.left, recordCrop.top, recordCrop.width(), recordCrop.height());
            if (!part.compress(Bitmap.CompressFormat.JPEG, 80, recordStream)) stopRecording();
        }
        if (frameListener != null) frameListener.onPreviewResult(nv21, w, h);
    }

    private static void drawInto(SurfaceTexture texture, Bitmap bitmap) {
        texture.setDefaultBufferSize(bitmap.getWidth(), bitmap.getHeight());
        Surface surface = new Surface(texture);
        try {
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawBitmap(bitmap, 0, 0, null);
            surface.unlockCanvasAndPost(canvas);
        } finally {
            surface.release();
        }
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
