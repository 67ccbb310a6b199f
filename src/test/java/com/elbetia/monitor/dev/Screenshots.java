/*
 * Renders an activity's window into an ARGB_8888 bitmap, writes it as a PNG named after the given
 * name and returns the file. Pending main-looper work runs first. A decor view that was never laid
 * out is sized to the display, so the bitmap is never zero-sized.
 */
package com.elbetia.monitor.dev;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.robolectric.Shadows;

/** Draws an activity's decor view into a PNG (needs @GraphicsMode(NATIVE)). */
public final class Screenshots {
  private Screenshots() {}

  public static File save(Activity activity, String name) throws IOException {
    // Runs queued layout and posted work so that the drawing matches the current state.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    View decor = activity.getWindow().getDecorView();
    // A zero width means no layout pass has happened, and Bitmap.createBitmap rejects a zero size.
    if (decor.getWidth() == 0) {
      // Under LaunchApp's w360dp-h640dp-xhdpi qualifiers (density 2) this gives 720 by 1280
      // pixels.
      int w = activity.getResources().getDisplayMetrics().widthPixels;
      int h = activity.getResources().getDisplayMetrics().heightPixels;
      decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
      decor.layout(0, 0, w, h);
    }
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    // The screenshots.dir property overrides the folder; a file with the same name is overwritten
    // on each run.
    File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
    dir.mkdirs();
    File file = new File(dir, name + ".png");
    try (OutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality value of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }
}
