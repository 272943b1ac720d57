/*
 * Picks one permission helper when the class loads, based on the SDK level, and sends permission
 * checks, group label and icon lookups, and storage-permission lists through it. Notification and
 * audio permission lists go straight to PermissionCompatImpl. The shown helpers form a chain:
 * ImplLessThanQ is the base, ImplQ adds ACCESS_MEDIA_LOCATION and looks up groups in a fixed
 * table, and ImplR adds all-files access. The TYPE_ constants are the only input that
 * getStoragePermissions reads to choose a permission set.
 */
package com.samsung.android.support.senl.cm.base.framework.os;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.ArrayMap;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.samsung.android.support.senl.cm.base.common.util.EnvironmentUtils;
import com.samsung.android.support.senl.cm.base.framework.sem.os.PermissionCompatImpl;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionCompat {

    private static final String TAG = "PermissionUtils";

    /**
     * Values 1 to 8 choose a storage permission set in getStoragePermissions; in the
     * implementations shown, any other value gives an empty array.
     */
    public static final int TYPE_READ_EXTERNAL_STORAGE_IMAGES = 1;
    public static final int TYPE_READ_EXTERNAL_STORAGE_AUDIO = 2;
    public static final int TYPE_READ_EXTERNAL_STORAGE_FILE = 3;
    public static final int TYPE_WRITE_EXTERNAL_STORAGE = 4;
    public static final int TYPE_ALL_FILES_ACCESS_PERMISSION = 5;
    public static final int TYPE_WRITE_EXTERNAL_IMAGES = 6;
    public static final int TYPE_WRITE_EXTERNAL_AUDIO = 7;
    public static final int TYPE_CAMERA = 8;

    public static boolean FEATURE_ENABLED_MANAGE_EXTERNAL_STORAGE = true;

    /**
     * Set once in the static block and shared by every static method for the life of the process.
     */
    private static final UtilImpl impl;

    static {
        // Tiers: up to P uses ImplLessThanQ, Q uses ImplQ, R through S_V2 uses ImplR, TIRAMISU
        // uses getImplT and anything newer uses getImplU; for example API 31 lands on ImplR.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            impl = new ImplLessThanQ();
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            impl = new ImplQ();
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            impl = new ImplR();
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            impl = PermissionCompatImpl.getImplT();
        } else {
            impl = PermissionCompatImpl.getImplU();
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        return impl.checkPermission(context, permission);
    }

    public static String getPermissionGroupName(Context context, String permission) {
        return impl.getPermissionGroupName(context, permission);
    }

    public static Drawable getPermissionIcon(Context context, String permission) {
        return impl.getPermissionIcon(context, permission);
    }

    public static String[] getPermissionsForPostNotification() {
        return PermissionCompatImpl.getPermissionsForPostNotification();
    }

    public static String[] getPermissionsForRecordAudio() {
        return PermissionCompatImpl.getPermissionsForRecordAudio();
    }

    public static String[] getStoragePermissions(int type) {
        return impl.getStoragePermissions(type);
    }

    public static void putPostNotificationPermission(ArrayMap<String, String> map) {
        PermissionCompatImpl.putPostNotificationPermission(map);
    }

    public interface UtilImpl {

        boolean checkPermission(Context context, String permission);

        String getPermissionGroupName(Context context, String permission);

        Drawable getPermissionIcon(Context context, String permission);

        String[] getStoragePermissions(int type);
    }

    public static class ImplLessThanQ implements UtilImpl {

        @Override
        public boolean checkPermission(Context context, String permission) {
            // Returns true only for PERMISSION_GRANTED; a denied result of any kind gives false.
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public String getPermissionGroupName(Context context, String permission) {
            // With no context there is nothing to query, so the method returns null instead of
            // throwing.
            if (context == null) {
                return null;
            }

            String groupName = null;
            try {
                PackageManager pm = context.getApplicationContext().getPackageManager();
                // The permission is first turned into its group name through getPermissionName,
                // which ImplQ overrides with a table lookup, and the group info is then loaded for
                // that name.
                PermissionGroupInfo pgi = pm.getPermissionGroupInfo(getPermissionName(permission, pm), PackageManager.GET_PERMISSIONS);
                // The label id is resolved through the caller's resources; if it is missing, the
                // NotFoundException is caught below and null is returned.
                groupName = context.getResources().getString(pgi.labelRes);
            } catch (Resources.NotFoundException | PackageManager.NameNotFoundException ex) {
                LoggerBase.e(TAG, "NameNotFoundException : getPermissionGroupName() Failed");
            }

            return groupName;
        }

        @Override
        public Drawable getPermissionIcon(Context context, String permission) {
            if (context == null) {
                return null;
            }

            Drawable iconDrawable = null;
            try {
                final PackageManager pm = context.getApplicationContext().getPackageManager();
                PermissionGroupInfo pgi = pm.getPermissionGroupInfo(getPermissionName(permission, pm), PackageManager.GET_PERMISSIONS);

                String message;
                // An icon id of 0 means the group has no icon resource, so the method logs and
                // returns null.
                if (pgi.icon != 0) {
                    // Under Android for Work the icon is loaded unbadged through the
                    // PackageManager; otherwise it is loaded by id from the context's drawables.
                    if (EnvironmentUtils.isRunningUnderAndroidForWork(context)) {
                        iconDrawable = pgi.loadUnbadgedIcon(pm);
                        message = "getPermissionIcon : iconID = pgi.icon [AFW Mode]";
                    } else {
                        iconDrawable = context.getDrawable(pgi.icon);
                        message = "getPermissionIcon : iconID = pgi.loadIcon(pm)";
                    }
                } else {
                    message = "getPermissionIcon : iconID = null;";
                }
                LoggerBase.d(TAG, message);
            } catch (Resources.NotFoundException | PackageManager.NameNotFoundException ex) {
                LoggerBase.d(TAG, "getPermissionIcon() Failed");
            }

            return iconDrawable;
        }

        /**
         * The base lookup asks the PackageManager for the permission's group and throws
         * NameNotFoundException for an unknown permission; the callers above catch it.
         */
        public String getPermissionName(String permission, PackageManager pm) throws PackageManager.NameNotFoundException {
            return pm.getPermissionInfo(permission, PackageManager.GET_PERMISSIONS).group;
        }

        @Override
        public String[] getStoragePermissions(int type) {
            // Read types 1 to 3 map to READ_EXTERNAL_STORAGE, write types 4 to 7 map to
            // WRITE_EXTERNAL_STORAGE, camera 8 is the write-images set plus CAMERA, and anything
            // else gives an empty array.
            if (isReadExternalStorage(type)) {
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            } else if (isWriteExternalStorage(type)) {
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (TYPE_CAMERA == type) {
                // This is a virtual call, so subclasses change the camera set too: on Q, type 8
                // gives WRITE_EXTERNAL_STORAGE, ACCESS_MEDIA_LOCATION and CAMERA.
                String[] writePermissions = getStoragePermissions(TYPE_WRITE_EXTERNAL_IMAGES);
                ArrayList<String> newList = new ArrayList<>(Arrays.asList(writePermissions));
                newList.add(Manifest.permission.CAMERA);
                // The list holds one more element than writePermissions, so toArray allocates a
                // new array and leaves writePermissions unchanged.
                return newList.toArray(writePermissions);
            }
            return new String[0];
        }

        public boolean isReadExternalStorage(int type) {
            return (TYPE_READ_EXTERNAL_STORAGE_IMAGES == type ||
                    TYPE_READ_EXTERNAL_STORAGE_AUDIO == type ||
                    TYPE_READ_EXTERNAL_STORAGE_FILE == type);
        }

        public boolean isWriteExternalStorage(int type) {
            // All-files access counts as a write type here; ImplR catches type 5 earlier and
            // returns MANAGE_EXTERNAL_STORAGE instead.
            return (TYPE_WRITE_EXTERNAL_STORAGE == type ||
                    TYPE_ALL_FILES_ACCESS_PERMISSION == type ||
                    TYPE_WRITE_EXTERNAL_IMAGES == type ||
                    TYPE_WRITE_EXTERNAL_AUDIO == type);
        }
    }

    public static class ImplQ extends ImplLessThanQ {

        /**
         * Maps a permission to its platform group and replaces the PackageManager lookup; a
         * permission not in the table gives null.
         */
        private static final ArrayMap<String, String> PLATFORM_PERMISSIONS;

        static {
            PLATFORM_PERMISSIONS = new ArrayMap<>();
            PLATFORM_PERMISSIONS.put(Manifest.permission.CAMERA, Manifest.permission_group.CAMERA);
            PLATFORM_PERMISSIONS.put(Manifest.permission.GET_ACCOUNTS, Manifest.permission_group.CONTACTS);
            PLATFORM_PERMISSIONS.put(Manifest.permission.RECORD_AUDIO, Manifest.permission_group.MICROPHONE);
            PLATFORM_PERMISSIONS.put(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
            PLATFORM_PERMISSIONS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
            PLATFORM_PERMISSIONS.put(Manifest.permission.READ_PHONE_STATE, Manifest.permission_group.PHONE);

            // The table is passed to PermissionCompatImpl so that it can add its own notification
            // entry while the class loads.
            PermissionCompat.putPostNotificationPermission(PLATFORM_PERMISSIONS);
        }

        @Override
        public String getPermissionName(String permission, PackageManager pm) {
            // Unlike the base version, this never throws; an unlisted permission simply gives
            // null.
            return PLATFORM_PERMISSIONS.get(permission);
        }

        @RequiresApi(api = Build.VERSION_CODES.Q)
        @Override
        public String[] getStoragePermissions(int type) {
            if (isReadExternalStorage(type)) {
                // Both the read and write sets add ACCESS_MEDIA_LOCATION; the camera type and
                // unknown types fall through to the base version.
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION};
            } else if (isWriteExternalStorage(type)) {
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION};
            }
            return super.getStoragePermissions(type);
        }
    }

    public static class ImplR extends ImplQ {

        @RequiresApi(api = Build.VERSION_CODES.R)
        @Override
        public boolean checkPermission(Context context, String permission) {
            // All-files access is not a runtime grant, so it is checked through
            // Environment.isExternalStorageManager.
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                return Environment.isExternalStorageManager();
            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) ||
                    Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) ||
                    Manifest.permission.ACCESS_MEDIA_LOCATION.equals(permission)) {
                // All-files access is treated as covering read, write and media location; without
                // it, the normal grant check below decides.
                if (Environment.isExternalStorageManager()) {
                    return true;
                }
            }
            return super.checkPermission(context, permission);
        }

        @RequiresApi(api = Build.VERSION_CODES.R)
        @Override
        public String[] getStoragePermissions(int type) {
            // Checked before ImplQ, which would otherwise treat type 5 as a plain write request.
            if (TYPE_ALL_FILES_ACCESS_PERMISSION == type) {
                return new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE};
            }
            return super.getStoragePermissions(type);
        }
    }
}
