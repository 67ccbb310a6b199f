package com.serenegiant.usb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Device stand-in: stands for the UVC camera library's GL preview view. It is a GLSurfaceView, so
 * the app's GlPreviewRenderer draws the camera's SurfaceTexture into it where GL runs. Where no GL
 * surface is ever made (a host without a display), the stand-in camera hands each frame here and
 * the view draws it itself, fitted and centred.
 */
public class UVCCameraGLSurfaceView extends GLSurfaceView {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;

    public UVCCameraGLSurfaceView(Context context) {
        this(context, null);
    }

    public UVCCameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** The latest frame to show; null clears the view. */
    public void showFrame(Bitmap bitmap) {
        frame = bitmap;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = frame;
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), paint);
    }
}
