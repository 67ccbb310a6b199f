/*
 * Carries a selected region between components as Intent extras: putInto writes every field under
 * the EXTRA_ keys and fromIntent reads them back. ensureIdentity gives a region a random UUID and
 * a creation time when they are absent, and both directions call it, so a region keeps a stable id
 * through a round trip. fromIntent returns null instead of a region that fails isValid, so
 * receivers need only a null check.
 */
package com.elbetia.monitor.bean;

import android.content.Intent;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * Region passed through an {@link Intent}: a rectangle in image pixels and in
 * normalized coordinates, together with the size of the source image.
 */
public class CameraRegion {

    /**
     * putInto and fromIntent share these keys, so renaming one stops regions written under the old
     * key from being read.
     */
    public static final String EXTRA_ID = "camera_region_id";
    public static final String EXTRA_CREATED_AT = "camera_region_created_at";
    public static final String EXTRA_IMAGE_WIDTH = "camera_region_image_width";
    public static final String EXTRA_IMAGE_HEIGHT = "camera_region_image_height";
    public static final String EXTRA_LEFT = "camera_region_left";
    public static final String EXTRA_TOP = "camera_region_top";
    public static final String EXTRA_RIGHT = "camera_region_right";
    public static final String EXTRA_BOTTOM = "camera_region_bottom";
    public static final String EXTRA_NORMALIZED_LEFT = "camera_region_normalized_left";
    public static final String EXTRA_NORMALIZED_TOP = "camera_region_normalized_top";
    public static final String EXTRA_NORMALIZED_RIGHT = "camera_region_normalized_right";
    public static final String EXTRA_NORMALIZED_BOTTOM = "camera_region_normalized_bottom";

    private String id;
    private long createdAt;
    private int imageWidth;
    private int imageHeight;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private float normalizedLeft;
    private float normalizedTop;
    private float normalizedRight;
    private float normalizedBottom;

    public static CameraRegion fromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        CameraRegion region = new CameraRegion();
        region.id = data.getStringExtra(EXTRA_ID);
        // A missing creation time falls back to the current time. Missing int and float extras
        // become 0, and a zero image size or an all-zero normalized box then fails isValid.
        region.createdAt = data.getLongExtra(EXTRA_CREATED_AT, System.currentTimeMillis());
        region.imageWidth = data.getIntExtra(EXTRA_IMAGE_WIDTH, 0);
        region.imageHeight = data.getIntExtra(EXTRA_IMAGE_HEIGHT, 0);
        region.left = data.getIntExtra(EXTRA_LEFT, 0);
        region.top = data.getIntExtra(EXTRA_TOP, 0);
        region.right = data.getIntExtra(EXTRA_RIGHT, 0);
        region.bottom = data.getIntExtra(EXTRA_BOTTOM, 0);
        region.normalizedLeft = data.getFloatExtra(EXTRA_NORMALIZED_LEFT, 0f);
        region.normalizedTop = data.getFloatExtra(EXTRA_NORMALIZED_TOP, 0f);
        region.normalizedRight = data.getFloatExtra(EXTRA_NORMALIZED_RIGHT, 0f);
        region.normalizedBottom = data.getFloatExtra(EXTRA_NORMALIZED_BOTTOM, 0f);
        // Called here because the sender may omit the id; the new UUID lives only on this object
        // and is not written back into data.
        region.ensureIdentity();
        // For example, a normalized left of 0.6 with a right of 0.4 gives null, and so does an
        // image width of 0.
        return region.isValid() ? region : null;
    }

    public void ensureIdentity() {
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        // A timestamp of zero or below counts as missing.
        if (createdAt <= 0) {
            createdAt = System.currentTimeMillis();
        }
    }

    public int getBottom() {
        return bottom;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getLeft() {
        return left;
    }

    /**
     * Formats with the default locale, which decides the digits; index 2 with corners (10,20) and
     * (110,220) gives "区域 2  (10,20)-(110,220)" in an English locale.
     */
    public String getListLabel(int index) {
        return String.format(Locale.getDefault(),
                           "区域 %d  (%d,%d)-(%d,%d)",
                             index,
                             left,
                             top,
                             right,
                             bottom);
    }

    public float getNormalizedBottom() {
        return normalizedBottom;
    }

    public float getNormalizedLeft() {
        return normalizedLeft;
    }

    public float getNormalizedRight() {
        return normalizedRight;
    }

    public float getNormalizedTop() {
        return normalizedTop;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    /**
     * Checks only the image size and that the normalized box has positive width and height. The
     * pixel fields are not examined, so left, top, right and bottom can be zero or out of order in
     * a valid region.
     */
    public boolean isValid() {
        return imageWidth > 0 && imageHeight > 0 && normalizedRight > normalizedLeft && normalizedBottom > normalizedTop;
    }

    public void putInto(Intent intent) {
        // Fills in id and createdAt on this object before writing, so the sender and the receiver
        // hold the same id.
        ensureIdentity();
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_CREATED_AT, createdAt);
        intent.putExtra(EXTRA_IMAGE_WIDTH, imageWidth);
        intent.putExtra(EXTRA_IMAGE_HEIGHT, imageHeight);
        intent.putExtra(EXTRA_LEFT, left);
        intent.putExtra(EXTRA_TOP, top);
        intent.putExtra(EXTRA_RIGHT, right);
        intent.putExtra(EXTRA_BOTTOM, bottom);
        intent.putExtra(EXTRA_NORMALIZED_LEFT, normalizedLeft);
        intent.putExtra(EXTRA_NORMALIZED_TOP, normalizedTop);
        intent.putExtra(EXTRA_NORMALIZED_RIGHT, normalizedRight);
        intent.putExtra(EXTRA_NORMALIZED_BOTTOM, normalizedBottom);
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setNormalizedBottom(float normalizedBottom) {
        this.normalizedBottom = normalizedBottom;
    }

    public void setNormalizedLeft(float normalizedLeft) {
        this.normalizedLeft = normalizedLeft;
    }

    public void setNormalizedRight(float normalizedRight) {
        this.normalizedRight = normalizedRight;
    }

    public void setNormalizedTop(float normalizedTop) {
        this.normalizedTop = normalizedTop;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
