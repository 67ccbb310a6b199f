/*
 * Permission groups passed to PermissionHelper. The camera, storage and write-storage arrays are
 * final, while the empty permissions array is a public, non-final field any code can reassign.
 */
package permission;

import android.Manifest;

public class PermissionGroups {


    public static String[] permissions = new String[]{};

    public static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] writeStoragePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };


}
