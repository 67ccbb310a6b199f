package com.elbetia.monitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elbetia.monitor.bean.CameraRegion;

/**
 * Lies over the camera preview and outlines the chosen region on it. The preview shows the frame
 * fitted and centred, so the region is placed on that same fitted area (from the region's image
 * size). Shows nothing while no region is set.
 */
public class RegionOverlayView extends View {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraRegion region;

    public RegionOverlayView(Context context) {
        this(context, null);
    }

    public RegionOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.RED);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()));
    }

    /** The region to outline; null removes it. */
    public void setRegion(CameraRegion region) {
        this.region = region;
        setVisibility(region == null ? GONE : VISIBLE);
        invalidate();
    }

    public CameraRegion getRegion() {
        return region;
    }

    /** Where the region lies in this view, or null without one. */
    public RectF getRegionRect() {
        if (region == null || getWidth() == 0 || getHeight() == 0) return null;
        float scale = Math.min((float) getWidth() / region.getImageWidth(), (float) getHeight() / region.getImageHeight());
        float width = region.getImageWidth() * scale;
        float height = region.getImageHeight() * scale;
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        return new RectF(left + region.getNormalizedLeft() * width, top + region.getNormalizedTop() * height,
                left + region.getNormalizedRight() * width, top + region.getNormalizedBottom() * height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = getRegionRect();
        if (rect != null) canvas.drawRect(rect, borderPaint);
    }
}
