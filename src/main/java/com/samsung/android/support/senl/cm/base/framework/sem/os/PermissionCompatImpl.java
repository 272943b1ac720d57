/*
 * Maps permission-type codes to the runtime permissions requested for media access on Android 13
 * and 14, and builds the permission lists for notifications and audio recording. ImplT overrides
 * the storage lookup of PermissionCompat.ImplR for the codes it knows and otherwise defers to it.
 * ImplU narrows that further and defers to ImplT. Both constructors are private, so callers get
 * instances through getImplT and getImplU.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.os;

import android.Manifest;
import android.os.Build;
import android.util.ArrayMap;

import androidx.annotation.RequiresApi;

import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;

public class PermissionCompatImpl {
    public static PermissionCompat.UtilImpl getImplT() {
        return new ImplT();
    }

    public static PermissionCompat.UtilImpl getImplU() {
        return new ImplU();
    }

    public static class ImplT extends PermissionCompat.ImplR {
        private ImplT() {
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
        public String[] getStoragePermissions(int permissionType) {
            // Codes 1, 3 and 6 map to image access, 2 and 7 to audio, 4 to both, and 8 to the
            // camera. Any other code gets the ImplR answer.
            if (1 == permissionType) {
                return new String[] { Manifest.permission.READ_MEDIA_IMAGES };
            } else if (2 == permissionType) {
                return new String[] { Manifest.permission.READ_MEDIA_AUDIO };
            } else if (3 == permissionType) {
                return new String[] { Manifest.permission.READ_MEDIA_IMAGES };
            } else if (8 == permissionType) {
                return new String[] { Manifest.permission.CAMERA };
            } else if (4 == permissionType) {
                return new String[] { Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO };
            } else if (6 == permissionType) {
                return new String[] { Manifest.permission.READ_MEDIA_IMAGES };
            } else if (7 == permissionType) {
                return new String[] { Manifest.permission.READ_MEDIA_AUDIO };
            }
            return super.getStoragePermissions(permissionType);
        }
    }

    public static class ImplU extends ImplT {
        private ImplU() {
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        public String[] getStoragePermissions(int permissionType) {
            // Codes 7 and 8 still reach ImplT, so 7 yields READ_MEDIA_AUDIO and 8 yields CAMERA.
            // Unlisted codes such as 5 pass through ImplT to ImplR.
            if (1 == permissionType || 2 == permissionType
                    || 3 == permissionType || 4 == permissionType
                    || 6 == permissionType) {
                // No storage permission is requested for these types.
                return new String[]{};
            }
            return super.getStoragePermissions(permissionType);
        }
    }

    public static String[] getPermissionsForPostNotification() {
        return new String[] {
                Manifest.permission.POST_NOTIFICATIONS
        };
    }

    public static String[] getPermissionsForRecordAudio() {
        // From Android 13 on, the audio request also asks for POST_NOTIFICATIONS, giving two
        // entries instead of one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[] {
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.POST_NOTIFICATIONS
            };
        }
        return new String[] {
                Manifest.permission.RECORD_AUDIO
        };
    }

    public static void putPostNotificationPermission(
            ArrayMap<String /* permission */,String /* group */> permissionMap) {
        // ArrayMap.put replaces any group already stored for this permission key.
        permissionMap.put(Manifest.permission.POST_NOTIFICATIONS,
                "android.permission-group.NOTIFICATIONS");
    }
}
