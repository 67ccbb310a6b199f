/*
 * Shows a bitmap scaled to fit and centred in the view, and lets the user drag out, move or resize
 * a rectangular selection over it, then reports that selection as a CameraRegion in both
 * normalized and bitmap pixel coordinates. On ACTION_DOWN the touch picks a drag mode and saves a
 * snapshot of the selection. Each ACTION_MOVE rebuilds selectionRect from that snapshot plus the
 * finger position, and release clamps it again. imageBounds is shared by drawing, touch handling
 * and conversion, so it is recomputed whenever the bitmap or the view size changes. setBitmap also
 * clears any earlier selection.
 */
package com.elbetia.monitor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.elbetia.monitor.bean.CameraRegion;

public class RegionSelectView extends View {
    /**
     * Drag modes chosen by hitTestHandle on ACTION_DOWN; each corner mode keeps the opposite
     * corner fixed at its snapshot position while the touched corner follows the finger.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_CREATE = 1;
    private static final int DRAG_MOVE = 2;
    private static final int DRAG_LEFT_TOP = 3;
    private static final int DRAG_RIGHT_TOP = 4;
    private static final int DRAG_LEFT_BOTTOM = 5;
    private static final int DRAG_RIGHT_BOTTOM = 6;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Area where the scaled bitmap is drawn, in view pixels; it is empty when there is no bitmap
     * or no view size, and then touches are refused and getSelectedRegion returns null.
     */
    private final RectF imageBounds = new RectF();
    /**
     * Live selection in view pixels; its corners can be unordered mid-gesture, so readers go
     * through getSelectionRect.
     */
    private final RectF selectionRect = new RectF();
    /**
     * Selection as it stood at ACTION_DOWN; moves and corner drags are computed from it plus the
     * total finger offset, not step by step.
     */
    private final RectF selectionSnapshot = new RectF();

    private Bitmap bitmap;
    private int dragMode = DRAG_NONE;
    private float touchStartX;
    private float touchStartY;
    private float minSelectionSize;
    private float handleTouchRadius;
    private float cornerLength;
    private boolean dragging;

    public RegionSelectView(Context context) {
        super(context);
        initPaints();
    }

    public RegionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RegionSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        setBackgroundColor(Color.BLACK);
        // Semi-transparent black that dims the image outside the selection.
        maskPaint.setColor(0x99000000);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dpToPx(1.5f));
        borderPaint.setColor(Color.WHITE);

        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(dpToPx(4f));
        cornerPaint.setStrokeCap(Paint.Cap.SQUARE);
        cornerPaint.setColor(Color.WHITE);

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(dpToPx(1f));
        gridPaint.setColor(0x99FFFFFF);

        // Sizes are given in dp and converted to pixels, so the minimum selection, handle hit area
        // and corner arms keep the same physical size on any screen density.
        minSelectionSize = dpToPx(48f);
        handleTouchRadius = dpToPx(28f);
        cornerLength = dpToPx(22f);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        selectionRect.setEmpty();
        // The view size may not change, so the bounds must follow the new bitmap here
        computeImageBounds(getWidth(), getHeight());
        requestLayout();
        invalidate();
    }

    public CameraRegion getSelectedRegion() {
        if (bitmap == null || !hasValidSelection() || imageBounds.isEmpty()) {
            return null;
        }
        RectF rect = getSelectionRect();
        CameraRegion region = new CameraRegion();
        region.setImageWidth(bitmap.getWidth());
        region.setImageHeight(bitmap.getHeight());

        // Each edge becomes a fraction of the displayed image, e.g. imageBounds.left 100 and width
        // 800 with a selection left of 300 gives 0.25, which on a 1920 px wide bitmap becomes
        // pixel left 480.
        float left = clamp((rect.left - imageBounds.left) / imageBounds.width(), 0f, 1f);
        float top = clamp((rect.top - imageBounds.top) / imageBounds.height(), 0f, 1f);
        float right = clamp((rect.right - imageBounds.left) / imageBounds.width(), 0f, 1f);
        float bottom = clamp((rect.bottom - imageBounds.top) / imageBounds.height(), 0f, 1f);

        region.setNormalizedLeft(left);
        region.setNormalizedTop(top);
        region.setNormalizedRight(right);
        region.setNormalizedBottom(bottom);
        region.setLeft(Math.round(left * bitmap.getWidth()));
        region.setTop(Math.round(top * bitmap.getHeight()));
        region.setRight(Math.round(right * bitmap.getWidth()));
        region.setBottom(Math.round(bottom * bitmap.getHeight()));
        region.ensureIdentity();
        return region;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Covers a bitmap set before layout, when computeImageBounds saw a zero size and left the
        // bounds empty.
        if (imageBounds.isEmpty()) {
            computeImageBounds(getWidth(), getHeight());
        }
        canvas.drawBitmap(bitmap, null, imageBounds, bitmapPaint);
        // Mask, border and corners appear only once a selection exists; the thirds grid only while
        // a finger is down.
        if (!selectionRect.isEmpty()) {
            RectF rect = getSelectionRect();
            drawMask(canvas, imageBounds, rect);
            if (dragging) {
                drawGrid(canvas, rect);
            }
            canvas.drawRect(rect, borderPaint);
            drawCorners(canvas, rect);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeImageBounds(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageBounds.isEmpty()) {
            return false;
        }
        // Touch points are clamped into imageBounds, so a finger outside the image acts at the
        // nearest image edge.
        float x = clamp(event.getX(), imageBounds.left, imageBounds.right);
        float y = clamp(event.getY(), imageBounds.top, imageBounds.bottom);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTestHandle(x, y);
                touchStartX = x;
                touchStartY = y;
                selectionSnapshot.set(getSelectionRect());
                dragging = true;
                if (dragMode == DRAG_CREATE) {
                    // Starts a zero-size rect at the touch point; ACTION_MOVE then stretches it
                    // from touchStartX/Y.
                    selectionRect.set(x, y, x, y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragSelection(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that never moved leaves the empty rect from DRAG_CREATE, which
                // applySelectionBounds skips, so tapping outside the selection clears it.
                applySelectionBounds();
                dragging = false;
                dragMode = DRAG_NONE;
                invalidate();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed without changing the
                // selection.
                return true;
        }
    }

    private void computeImageBounds(int viewWidth, int viewHeight) {
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            imageBounds.setEmpty();
            return;
        }
        // The smaller ratio keeps the whole bitmap visible; e.g. a 1080x1920 view and a 1920x1080
        // bitmap give scale 0.5625, an image of 1080x607.5 placed at top 656.25.
        float scale = Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = (viewWidth - width) / 2f;
        float top = (viewHeight - height) / 2f;
        imageBounds.set(left, top, left + width, top + height);
    }

    private void drawCorners(Canvas canvas, RectF rect) {
        // Arms are cornerLength long but shrink to a third of the shorter side, so on small
        // selections the two arms along a side do not meet.
        float length = Math.min(cornerLength, Math.min(rect.width(), rect.height()) / 3f);
        canvas.drawLine(rect.left, rect.top, rect.left + length, rect.top, cornerPaint);
        canvas.drawLine(rect.left, rect.top, rect.left, rect.top + length, cornerPaint);
        canvas.drawLine(rect.right, rect.top, rect.right - length, rect.top, cornerPaint);
        canvas.drawLine(rect.right, rect.top, rect.right, rect.top + length, cornerPaint);
        canvas.drawLine(rect.left, rect.bottom, rect.left + length, rect.bottom, cornerPaint);
        canvas.drawLine(rect.left, rect.bottom, rect.left, rect.bottom - length, cornerPaint);
        canvas.drawLine(rect.right, rect.bottom, rect.right - length, rect.bottom, cornerPaint);
        canvas.drawLine(rect.right, rect.bottom, rect.right, rect.bottom - length, cornerPaint);
    }

    private void drawGrid(Canvas canvas, RectF rect) {
        float width = rect.width() / 3f;
        float height = rect.height() / 3f;
        canvas.drawLine(rect.left + width, rect.top, rect.left + width, rect.bottom, gridPaint);
        canvas.drawLine(rect.left + width * 2f, rect.top, rect.left + width * 2f, rect.bottom, gridPaint);
        canvas.drawLine(rect.left, rect.top + height, rect.right, rect.top + height, gridPaint);
        canvas.drawLine(rect.left, rect.top + height * 2f, rect.right, rect.top + height * 2f, gridPaint);
    }

    /**
     * Bands above and below span the full width, while the side pieces run only between inner top
     * and inner bottom, so no area is dimmed twice.
     */
    private void drawMask(Canvas canvas, RectF outer, RectF inner) {
        canvas.drawRect(outer.left, outer.top, outer.right, inner.top, maskPaint);
        canvas.drawRect(outer.left, inner.bottom, outer.right, outer.bottom, maskPaint);
        canvas.drawRect(outer.left, inner.top, inner.left, inner.bottom, maskPaint);
        canvas.drawRect(inner.right, inner.top, outer.right, inner.bottom, maskPaint);
    }

    private void dragSelection(float x, float y) {
        // A move shifts the snapshot by the finger offset and then pushes it back inside the
        // image, keeping its size, instead of clamping its edges, which would shrink it.
        if (dragMode == DRAG_MOVE) {
            selectionRect.set(selectionSnapshot);
            selectionRect.offset(x - touchStartX, y - touchStartY);
            keepSelectionInImage();
            return;
        }
        if (dragMode == DRAG_CREATE) {
            selectionRect.set(touchStartX, touchStartY, x, y);
        } else if (dragMode == DRAG_LEFT_TOP) {
            selectionRect.set(x, y, selectionSnapshot.right, selectionSnapshot.bottom);
        } else if (dragMode == DRAG_RIGHT_TOP) {
            selectionRect.set(selectionSnapshot.left, y, x, selectionSnapshot.bottom);
        } else if (dragMode == DRAG_LEFT_BOTTOM) {
            selectionRect.set(x, selectionSnapshot.top, selectionSnapshot.right, y);
        } else if (dragMode == DRAG_RIGHT_BOTTOM) {
            selectionRect.set(selectionSnapshot.left, selectionSnapshot.top, x, y);
        } else {
            return;
        }
        // Reorders the edges when the finger crosses the fixed corner, e.g. dragging the left-top
        // handle past the right edge.
        selectionRect.sort();
        // Clamping and the minimum size are applied on every move, so a resize cannot shrink the
        // selection below minSelectionSize even mid-drag.
        applySelectionBounds();
    }

    /**
     * Translates only, never resizes, pushing the rect back from whichever side of the image it
     * crossed on each axis.
     */
    private void keepSelectionInImage() {
        if (selectionRect.left < imageBounds.left) {
            selectionRect.offset(imageBounds.left - selectionRect.left, 0f);
        }
        if (selectionRect.right > imageBounds.right) {
            selectionRect.offset(imageBounds.right - selectionRect.right, 0f);
        }
        if (selectionRect.top < imageBounds.top) {
            selectionRect.offset(0f, imageBounds.top - selectionRect.top);
        }
        if (selectionRect.bottom > imageBounds.bottom) {
            selectionRect.offset(0f, imageBounds.bottom - selectionRect.bottom);
        }
    }

    private void applySelectionBounds() {
        // An empty rect is left alone, so a fresh or cleared selection is not inflated to the
        // minimum size.
        if (selectionRect.isEmpty()) {
            return;
        }
        RectF rect = getSelectionRect();
        rect.left = clamp(rect.left, imageBounds.left, imageBounds.right);
        rect.right = clamp(rect.right, imageBounds.left, imageBounds.right);
        rect.top = clamp(rect.top, imageBounds.top, imageBounds.bottom);
        rect.bottom = clamp(rect.bottom, imageBounds.top, imageBounds.bottom);
        enforceMinSize(rect);
        selectionRect.set(rect);
    }

    /**
     * A side that is too small grows toward the image centre, where there is room; e.g. with
     * minSelectionSize 144 px, edges at 100 and 150 left of centre give right =
     * min(imageBounds.right, 244). The image edge caps the growth, so an image smaller than the
     * minimum yields a smaller rect.
     */
    private void enforceMinSize(RectF rect) {
        if (rect.width() < minSelectionSize) {
            if (rect.centerX() < imageBounds.centerX()) {
                rect.right = Math.min(imageBounds.right, rect.left + minSelectionSize);
            } else {
                rect.left = Math.max(imageBounds.left, rect.right - minSelectionSize);
            }
        }
        if (rect.height() < minSelectionSize) {
            if (rect.centerY() < imageBounds.centerY()) {
                rect.bottom = Math.min(imageBounds.bottom, rect.top + minSelectionSize);
            } else {
                rect.top = Math.max(imageBounds.top, rect.bottom - minSelectionSize);
            }
        }
    }

    /**
     * getSelectedRegion returns null unless this holds: a non-empty selection at least
     * minSelectionSize on both sides.
     */
    private boolean hasValidSelection() {
        RectF rect = getSelectionRect();
        return !selectionRect.isEmpty() && rect.width() >= minSelectionSize && rect.height() >= minSelectionSize;
    }

    /**
     * Corners are tested before the interior in a fixed order, so on a small rect with overlapping
     * hit squares the earlier corner wins; a touch outside every handle and outside the rect
     * starts a new selection.
     */
    private int hitTestHandle(float x, float y) {
        if (selectionRect.isEmpty()) {
            return DRAG_CREATE;
        }
        RectF rect = getSelectionRect();
        if (isNearPoint(x, y, rect.left, rect.top)) {
            return DRAG_LEFT_TOP;
        }
        if (isNearPoint(x, y, rect.right, rect.top)) {
            return DRAG_RIGHT_TOP;
        }
        if (isNearPoint(x, y, rect.left, rect.bottom)) {
            return DRAG_LEFT_BOTTOM;
        }
        if (isNearPoint(x, y, rect.right, rect.bottom)) {
            return DRAG_RIGHT_BOTTOM;
        }
        if (rect.contains(x, y)) {
            return DRAG_MOVE;
        }
        return DRAG_CREATE;
    }

    /**
     * Returns a new rect with ordered edges, which callers may change without touching
     * selectionRect.
     */
    private RectF getSelectionRect() {
        return new RectF(
                Math.min(selectionRect.left, selectionRect.right),
                Math.min(selectionRect.top, selectionRect.bottom),
                Math.max(selectionRect.left, selectionRect.right),
                Math.max(selectionRect.top, selectionRect.bottom));
    }

    /**
     * The hit area is a square reaching handleTouchRadius each way, not a circle.
     */
    private boolean isNearPoint(float x, float y, float pointX, float pointY) {
        return Math.abs(x - pointX) <= handleTouchRadius && Math.abs(y - pointY) <= handleTouchRadius;
    }

    private float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
