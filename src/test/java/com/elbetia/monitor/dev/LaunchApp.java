/*
 * Launches whichever activity the manifest marks as launcher inside the Robolectric sandbox, then
 * moves forward the way a user would. If the splash asks for a result, it builds the agreement,
 * clicks agree and feeds the outcome back. It then lets the splash delay pass and opens
 * MainActivity if that was started. At each stop, show prints the view tree and writes a PNG
 * through Screenshots, and the fixed qualifiers give every run the same screen size.
 */
package com.elbetia.monitor.dev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.elbetia.monitor.MainActivity;
import com.elbetia.monitor.R;
import com.elbetia.monitor.mvp.activity.PrivacyAgreementActivity;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (the name does not match surefire's patterns): StartApp runs it through JUnitCore
 * to start the launcher activity in the Robolectric sandbox, print its views and save a PNG; on a
 * first run it agrees to the privacy agreement and shows the main screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
  @Test
  public void launch() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // Null when no activity has the launcher intent filter; failing here gives a clear message
    // instead of a NullPointerException further down.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (launch == null) throw new IllegalStateException("no launcher activity in the manifest");
    Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // Passing the launch intent gives the activity the same action and category a launcher tap
    // would.
    Activity splash = Robolectric.buildActivity(cls, launch).setup().get();
    System.out.println("Started " + cls.getName() + " in " + app.getClass().getName());
    show(splash, "launch");
    // Non-null only when the splash asked for a result, which the start-flow tests show happens on
    // a first run only.
    ShadowActivity.IntentForResult ask = shadowOf(splash).getNextStartedActivityForResult();
    if (ask != null) {
      // first run: the privacy agreement, answered "agree"
      Activity agreement = Robolectric.buildActivity(PrivacyAgreementActivity.class, ask.intent).setup().get();
      show(agreement, "agreement");
      agreement.findViewById(R.id.btnSure).performClick();
      System.out.println("Agreed.");
      // The agreement's own result code and data are passed on, so a refusal would be replayed as
      // a refusal.
      shadowOf(splash).receiveResult(ask.intent, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
    }
    // 2.5 s covers the splash delay, which the start-flow tests place between 1.9 and 2.1 s after
    // agreeing.
    ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
    // Drains every started intent; only MainActivity is built and shown, and any other intent is
    // skipped.
    for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
      if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // One second lets the work the main screen posts at start-up run before it is drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        show(main, "main");
      }
    }
  }

  private static void show(Activity activity, String name) throws Exception {
    System.out.println("== " + activity.getClass().getSimpleName());
    dump(activity.getWindow().getDecorView(), "");
    File png = Screenshots.save(activity, name);
    System.out.println("Screen: " + png.getAbsolutePath());
  }

  private static void dump(View v, String indent) {
    // A view without an id prints none; any other prints its id's resource entry name, for example
    // #btnSure.
    String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    // Each line holds the class, the id, the quoted text for TextViews, and the bounds as
    // [left,top widthxheight] relative to the parent; children are indented two more spaces.
    System.out.println(indent + v.getClass().getSimpleName() + id + text
        + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }
}
