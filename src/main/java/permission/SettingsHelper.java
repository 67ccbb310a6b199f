/*
 * Opens system settings screens from a fragment and judges permission grant results. The activity
 * is started for a result with the caller's request code, so the reply comes back to that
 * fragment.
 */
package permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import util.SdkVersionUtils;

public class SettingsHelper {

    public static void openSettings(Fragment fragment, int requestCode) {
        startSettingsIntent(fragment, false, requestCode);
    }

    public static void startSettingsIntent(Fragment fragment, boolean isAllFilesAccess, int requestCode) {
        try {
            Intent intent;
            // The all-files-access screen is used only when the platform supports it and the
            // caller asks for it. Otherwise the app-details page for this package opens.
            if (SdkVersionUtils.supportsAllFilesAccess() && isAllFilesAccess) {
                intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
            }
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty array counts as not granted. A non-empty array passes only if every entry is
     * PERMISSION_GRANTED.
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults.length > 0) {
            for (int item : grantResults) {
                if (item != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

}
