package com.elbetia.monitor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elbetia.monitor.bean.CameraRegion;

/**
 * Shows a bitmap fitted and centred, with a region of it outlined and the rest dimmed.
 */
public class RegionPreviewView extends View {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageBounds = new RectF();
    private Bitmap bitmap;
    private CameraRegion region;

    public RegionPreviewView(Context context) {
        this(context, null);
    }

    public RegionPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        maskPaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GREEN);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()));
    }

    public void setPreview(Bitmap bitmap, CameraRegion region) {
        this.bitmap = bitmap;
        this.region = region;
        invalidate();
    }

    public CameraRegion getRegion() {
        return region;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2f;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2f;
        imageBounds.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, imageBounds, bitmapPaint);
        if (region == null) return;
        RectF r = new RectF(
                imageBounds.left + region.getNormalizedLeft() * imageBounds.width(),
                imageBounds.top + region.getNormalizedTop() * imageBounds.height(),
                imageBounds.left + region.getNormalizedRight() * imageBounds.width(),
                imageBounds.top + region.getNormalizedBottom() * imageBounds.height());
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, r.top, maskPaint);
        canvas.drawRect(imageBounds.left, r.bottom, imageBounds.right, imageBounds.bottom, maskPaint);
        canvas.drawRect(imageBounds.left, r.top, r.left, r.bottom, maskPaint);
        canvas.drawRect(r.right, r.top, imageBounds.right, r.bottom, maskPaint);
        canvas.drawRect(r, borderPaint);
    }
}
