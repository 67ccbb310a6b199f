/*
 * Tests the App that Robolectric creates from the manifest and the helpers that rely on it:
 * sharing a file through the app's FileProvider, font-scaled resources, and the values and
 * services onCreate prepares. Each test takes the application from RuntimeEnvironment and checks
 * results through MMKV, ShadowToast or started intents.
 */
package com.elbetia.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.TextView;
import android.widget.Toast;

import com.elbetia.monitor.bean.VipInfo;
import com.elbetia.monitor.utils.DisplayUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.log.ToastUtil;

/** App.onCreate as the manifest starts it: key-value store, package info, toasts, HTTP component. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

  @Test
  public void shareFileHandsOnTheFileThroughTheAppsProvider() throws Exception {
    App app = (App) RuntimeEnvironment.getApplication();
    java.io.File file = new java.io.File(app.getExternalFilesDir(null), "clip.mp4");
    file.getParentFile().mkdirs();
    // Creates an empty file, so the file exists when shareFile looks it up.
    new java.io.FileOutputStream(file).close();
    android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
    com.elbetia.monitor.utils.ShareUtils.shareFile(activity, file);
    // shareFile starts a chooser that wraps the send intent, so the stream URI is read from the
    // inner intent.
    android.content.Intent chooser = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
    android.net.Uri uri = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
    // The shared file must go out as a content URI under the app's fileprovider authority.
    assertEquals("content", uri.getScheme());
    assertEquals("com.elbetia.monitor.fileprovider", uri.getAuthority());
  }

  @Test
  public void fontScaledResourcesLeaveTheBaseOnesAsTheyWere() {
    App app = (App) RuntimeEnvironment.getApplication();
    android.content.res.Resources base = app.getResources();
    float scale = base.getConfiguration().fontScale;
    // The first result is discarded. The base configuration's fontScale must be unchanged, so the
    // scaled resources use their own configuration.
    DisplayUtils.getResources(app, base, 1.5f);
    assertEquals(scale, base.getConfiguration().fontScale, 0f);
    assertEquals(1.5f, DisplayUtils.getResources(app, base, 1.5f).getConfiguration().fontScale, 0f);
  }

  @Test
  public void onCreateSetsUpStoreVersionChannelToastsAndHttp() {
    App app = (App) RuntimeEnvironment.getApplication();
    assertSame(app, App.getInstance());
    // Version name and channel as the test build sets them.
    assertEquals("1.0.0", app.getVersionName());
    assertEquals("official", app.getChannel());
    assertNotNull(App.getAppComponent().getRequestManager().getApi());

    // the key-value store keeps what is written, also as Config beans and through a new MMKV handle
    app.writeString("k", "v");
    app.writeLong("n", 7L);
    VipInfo info = new VipInfo();
    info.setMemberType(1);
    info.save();
    assertEquals("v", MMKV.defaultMMKV().getString("k", null));
    assertEquals(7L, app.readLong("n", 0L));
    assertEquals(1, ((VipInfo) new VipInfo().get()).getMemberType());

    ToastUtil.showWarning("w");
    Toast toast = ShadowToast.getLatestToast();
    // The toast uses a custom layout whose toast_message view shows the text.
    assertEquals("w", ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString());
  }
}
