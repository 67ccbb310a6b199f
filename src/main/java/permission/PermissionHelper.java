/*
 * Asks for Android runtime permissions and checks whether they are already granted. A lazily
 * created singleton serves the request methods. The public overloads wrap a single group in a list
 * and share the fixed request code 10086. The private method collects every permission still
 * missing across the groups, stores the callback on the PictureCommonFragment and asks the system
 * through that fragment. onRequestResult turns a grant-result array into onGranted or onDenied
 * using SettingsHelper.allGranted. The static checks all go through hasPermissions and need no
 * instance.
 */
package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.basic.PictureCommonFragment;

import java.util.ArrayList;
import java.util.List;

import util.ActivityUtils;

public  class PermissionHelper {

    private static PermissionHelper instance;

    private PermissionHelper() {
    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null, and the second
     * check stops two threads that both passed the first check from each creating an instance.
     */
    public static PermissionHelper getInstance() {
        if (null == instance) {
            synchronized (PermissionHelper.class) {
                if (null == instance) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    public void requestPermissions(Fragment fragment, List<String[]> permissions, PermissionCallback callback) {
        requestPermissions(fragment, permissions,10086, callback);
    }

    /**
     * Wraps the single group in a one-element list so both public overloads share the same path.
     */
    public void requestPermissions(Fragment fragment, String[] permission, PermissionCallback callback) {
        List<String[]> permissions = new ArrayList<>();
        permissions.add(permission);
        requestPermissions(fragment, permissions,10086, callback);
    }

    private void requestPermissions(Fragment fragment, List<String[]> permissions, int requestCode, PermissionCallback callback) {
        FragmentActivity context = fragment.getActivity();
        // No callback fires when the host activity is destroyed, or when the fragment is not a
        // PictureCommonFragment.
        if (ActivityUtils.isDestroyed(context)) {
            return;
        }
        if (fragment instanceof PictureCommonFragment) {
            // Below API 23 permissions are granted at install time, so the callback is told
            // onGranted without any check or dialog.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (null != callback) {
                    callback.onGranted();
                }
                return;
            }
            List<String> permissionList = new ArrayList<>();
            // Flattens all groups without removing duplicates, e.g. storagePermissions plus
            // writeStoragePermissions lists WRITE_EXTERNAL_STORAGE twice when it is missing.
            for (String[] group : permissions) {
                for (String permission : group) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permission);
                    }
                }
            }

            if (permissionList.size() > 0) {
                ((PictureCommonFragment) fragment).setPermissionsResultAction(callback);
                // The callback is stored on the fragment before the request is made, so it is in
                // place when the fragment receives the result for this request code.
                String[] permissionArray = new String[permissionList.size()];
                permissionList.toArray(permissionArray);
                fragment.requestPermissions(permissionArray, requestCode);
            } else {
                if (null != callback) {
                    callback.onGranted();
                }
            }
        }
    }

    /**
     * Unlike requestPermissions, this method does not check callback for null, so callers must
     * pass a non-null callback.
     */
    public void onRequestResult(int[] grantResults,PermissionCallback callback) {
        if (SettingsHelper.allGranted(grantResults)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermissions(context, PermissionGroups.cameraPermissions);
    }

    public static boolean hasReadStoragePermission(Context context) {
        return hasPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return hasPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Returns true for a null or empty array and false at the first permission not granted. The
     * check uses the application context, so any live Context works.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (null != permissions) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

}
