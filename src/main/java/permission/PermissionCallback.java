package permission;

import com.luck.picture.lib.permissions.PermissionResultCallback;

/**
 * Told whether a permission request was granted; PictureCommonFragment hands the request's result
 * to it.
 */
public interface PermissionCallback extends PermissionResultCallback {
}
