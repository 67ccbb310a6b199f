/*
 * Asks for runtime permissions after showing a rationale dialog built from the permissionTips
 * texts. On a confirm, it either opens the all-files-access settings screen or requests the
 * remaining permissions through Acp. The final result goes to a PermissionCallback. Below Android
 * M, or when nothing is missing, onGranted runs at once and no dialog appears. On Android R and
 * later, WRITE_EXTERNAL_STORAGE is judged by all-files access instead of a runtime grant. When the
 * settings screen is opened, neither callback fires from this class.
 */
package com.elbetia.monitor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PermissionUtils {
    /**
     * Keyed by permission name. A permission with no entry adds no line to the dialog text.
     */
    static Map<String, String> permissionTips = new HashMap<>();

    static {
        permissionTips.put(Manifest.permission.RECORD_AUDIO, "·我们需要获取麦克风权限，用于读取OTG外部设备音频。");
        permissionTips.put(Manifest.permission.CAMERA, "·我们需要获取摄像头权限,用于获取外接摄像头图像。");
        permissionTips.put(Manifest.permission.READ_PHONE_STATE, "·我们需要获取获取设备识别码和状态权限,用于识别判断用户机器唯一性。");
        permissionTips.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "·我们需要获取读写文件的权限,用于读取录制与拍摄图片视频文件并加载视频文件列表。");
    }

    /**
     * The callback is called on every path except the settings jump, so it must not be null. With
     * no permissions passed, nothing is missing and onGranted runs straight away.
     */
    public static void requestPermissions(final Activity activity, final PermissionCallback callback,
                                          final String... permissions) {
        // Android 6.0以下直接授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 申请权限
            final List<String> permissionList = new LinkedList<>();
            // Becomes true exactly when permissionList gets at least one entry.
            boolean needRequest = false;
            String tips = "";
            for (String permission : permissions) {
                // 对于Android 11及以上版本的WRITE_EXTERNAL_STORAGE权限特殊处理
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // On R and later, a granted all-files access counts as having storage,
                    // whatever checkSelfPermission says.
                    if (Environment.isExternalStorageManager()) {
                        continue;
                    }
                    // 申请MANAGE_EXTERNAL_STORAGE权限
                    permissionList.add(permission);
                    needRequest = true;
                    // Each missing permission adds its tip plus a newline. For example, missing
                    // CAMERA and RECORD_AUDIO produce two tip lines, followed by a blank line and
                    // the fixed footer.
                    tips += TextUtils.isEmpty(permissionTips.get(permission)) ? "" : permissionTips.get(permission) + "\n";
                } else {
                    // 检查是否已拥有权限
                    if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        continue;
                    }
                    // 将需要申请的权限put进去
                    permissionList.add(permission);
                    needRequest = true;
                    tips += TextUtils.isEmpty(permissionTips.get(permission)) ? "" : permissionTips.get(permission) + "\n";
                }
            }
            if (needRequest) {
                // The dialog cannot be dismissed by back or an outside tap, so the user has to
                // choose one of the two buttons.
                new androidx.appcompat.app.AlertDialog.Builder(activity)
                        .setMessage(tips + "\n·您可以随时前往“设置”>“权限管理”，选择关闭以上权限调用以及撤回您的同意,撤回同意后APP仍然可以继续使用。")
                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 优先跳转到所有文件访问权限页
                                boolean hasStorage = false;
                                // Scans the permissions as requested, not permissionList, so a
                                // storage permission skipped earlier is still detected here.
                                for (String p : permissions) {
                                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)) {
                                        hasStorage = true;
                                        break;
                                    }
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && hasStorage) {
                                    // Checked again at click time. If access is still missing, the
                                    // method leaves without any callback.
                                    if (!Environment.isExternalStorageManager()) {
                                        openAllFilesAccessSettings(activity);
                                        // 跳转后不立即回调
                                        return;
                                    }
                                }
                                // 其他权限走标准动态申请（Android 11及以上排除 WRITE_EXTERNAL_STORAGE）
                                List<String> others = new LinkedList<>(permissionList);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    // On R and later, storage cannot be granted through a runtime
                                    // request. If it got this far, all-files access is already on.
                                    others.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                // For example, on R and later with only storage requested and
                                // access now granted, the list is empty and the result is treated
                                // as granted.
                                if (others.isEmpty()) {
                                    callback.onGranted();
                                    return;
                                }
                                // onGranted and onDenied are handed on.
                                Acp.getInstance(activity).request(new AcpOptions.Builder().setPermissions(others.toArray(new String[0]))
                                        .build(), new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        callback.onGranted();
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermissions) {
                                        // The list of denied permissions is dropped. The caller
                                        // only learns that at least one request was refused.
                                        callback.onDenied();
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancelling counts as a denial, and no system request is made.
                                callback.onDenied();
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                // Every requested permission was already held.
                callback.onGranted();
            }
        } else {
            // Below M, permissions are granted at install time.
            callback.onGranted();
        }
    }

    public static void openAllFilesAccessSettings(Activity activity) {
        // Opens this package's own all-files-access page, with request code 100 for the activity
        // result.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        try {
            activity.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // 保底
            Intent global = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            activity.startActivity(global);
        }
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
