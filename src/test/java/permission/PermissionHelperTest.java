/*
 * Drives PermissionHelper.requestPermissions from a fragment added to a plain FragmentActivity.
 * Through the shadow activity, it checks whether a system request was made and which callback
 * fired. A missing camera permission yields one request whose denied answer, fed back through the
 * activity, reaches onDenied. A permission granted beforehand makes onGranted run at once with no
 * request.
 */
package permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.basic.PictureCommonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionHelperTest {

    /**
     * An empty public static subclass gives the tests a PictureCommonFragment they can instantiate
     * and add.
     */
    public static class PickerFragment extends PictureCommonFragment {
    }

    @Test
    public void missingPermissionIsRequestedOnceAndItsResultReachesTheCallback() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PickerFragment fragment = new PickerFragment();
        // commitNow attaches the fragment synchronously, so it can make the request straight away.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();
        // A one-element array lets the anonymous callback record its result in a local.
        final String[] result = {null};
        PermissionHelper.getInstance().requestPermissions(fragment, PermissionGroups.cameraPermissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                result[0] = "granted";
            }

            @Override
            public void onDenied() {
                result[0] = "denied";
            }
        });
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // cameraPermissions asks for CAMERA alone.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The answer comes back through the request the fragment made, and only that one.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied", result[0]);
    }

    @Test
    public void heldPermissionsAreGrantedWithoutARequest() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Granted before the fragment exists, so the helper finds it already held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PickerFragment fragment = new PickerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();
        final boolean[] granted = {false};
        PermissionHelper.getInstance().requestPermissions(fragment, PermissionGroups.cameraPermissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                granted[0] = true;
            }

            @Override
            public void onDenied() {
            }
        });
        // onGranted has run synchronously, inside requestPermissions.
        assertTrue(granted[0]);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
