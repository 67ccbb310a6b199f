/*
 * Checks the region screens under Robolectric with native graphics, so a real 640x480 JPEG frame
 * can be written to the cache directory before each test and opened by RegionSelectActivity.
 * select builds the screen for a path and runs the main looper, and drag sends one touch gesture
 * to RegionSelectView. The tests confirm with no drag, drag a corner past the opposite one and
 * confirm, and open both screens without a usable frame or region.
 */
package com.elbetia.monitor.mvvm.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.elbetia.monitor.bean.CameraRegion;
import com.elbetia.monitor.widget.RegionSelectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The region screens' rules: what a drag selects, and what happens without a selection or image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegionScreensTest {
    private File image;

    @Before
    public void writeFrame() throws IOException {
        image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame.jpg");
        // A blank frame at quality 90; native graphics mode makes compress write real JPEG bytes.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private RegionSelectActivity select(String path) {
        RegionSelectActivity activity = Robolectric.buildActivity(RegionSelectActivity.class,
                RegionSelectActivity.newIntent(RuntimeEnvironment.getApplication(), path)).setup().get();
        // Runs what setup left queued on the main looper before the test inspects the screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void drag(RegionSelectView view, float fromX, float fromY, float toX, float toY) {
        // All three events share down time t and come 0, 50 and 100 ms after it; the single move
        // jumps straight to the end point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void confirmingWithoutARectangleKeepsTheScreenOpen() {
        RegionSelectActivity activity = select(image.getPath());
        // subtitleText is the confirm control here; with no drag the region is null, so the screen
        // stays open.
        activity.binding.subtitleText.performClick();
        assertFalse(activity.isFinishing());
        assertNull(activity.binding.regionSelectView.getSelectedRegion());
    }

    @Test
    public void aCornerDraggedPastTheOppositeOneStillSelects() {
        RegionSelectActivity activity = select(image.getPath());
        RegionSelectView view = activity.binding.regionSelectView;
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // A 120 by 100 rectangle around the centre.
        drag(view, cx - 60, cy - 50, cx + 60, cy + 50);
        CameraRegion first = view.getSelectedRegion();
        assertNotNull(first);
        // the top-left corner pulled past the bottom-right one: the rectangle flips, it does not vanish
        drag(view, cx - 60, cy - 50, cx + 150, cy + 110);
        CameraRegion flipped = view.getSelectedRegion();
        assertNotNull(flipped);
        // The new left edge sits at the first right edge, cx + 60, since that corner stayed put;
        // 0.01 allows for rounding of normalized values.
        assertTrue(flipped.getNormalizedLeft() >= first.getNormalizedRight() - 0.01f);
        activity.binding.subtitleText.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Confirming returns RESULT_OK with the flipped region in the result intent.
        assertEquals(flipped.getLeft(), CameraRegion.fromIntent(shadowOf(activity).getResultIntent()).getLeft());
    }

    @Test
    public void aMissingFrameCancelsBothScreens() {
        // none.jpg is never written, so the select screen finishes at once with RESULT_CANCELED;
        // the preview with a null region finishes too.
        RegionSelectActivity select = select(new File(image.getParentFile(), "none.jpg").getPath());
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
        Intent noRegion = RegionPreviewActivity.newIntent(RuntimeEnvironment.getApplication(), image.getPath(), null);
        RegionPreviewActivity preview = Robolectric.buildActivity(RegionPreviewActivity.class, noRegion).setup().get();
        assertTrue(preview.isFinishing());
    }
}
