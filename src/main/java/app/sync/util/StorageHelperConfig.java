package app.sync.util;

import com.samsung.android.app.notes.sync.utils.StorageHelper$StorageVolume$Type;

import java.util.List;

/**
 * Which mounts count as storage volumes: those under /storage that are not system devices, system
 * mount points or system file systems; and how a found volume is typed.
 */
public final class StorageHelperConfig {
    public static final String STORAGE_ROOT = "/storage";
    public static final String[] IGNORED_DEVICES = {"tmpfs", "rootfs", "proc", "sysfs", "devpts", "none"};
    public static final String[] IGNORED_MOUNT_PATHS = {"/storage/emulated", "/storage/self", "/storage/knox-emulated"};
    public static final String[] IGNORED_FS_TYPES = {"tmpfs", "rootfs", "proc", "sysfs", "devpts", "cgroup", "debugfs", "selinuxfs"};

    private StorageHelperConfig() {
    }

    public static boolean isExcludedPath(String path, String[] excludedPaths) {
        for (String excluded : excludedPaths) {
            if (path.equals(excluded) || path.startsWith(excluded + "/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The primary volume is the device's own storage; any other is removable, an SD card, or a USB
     * drive when its path says so. The primary one goes first.
     */
    public static void addVolume(List<StorageVolumeInfo> volumes, StorageVolumeInfo volume, boolean isPrimary) {
        if (isPrimary) {
            volume.type = StorageHelper$StorageVolume$Type.INTERNAL;
            volumes.add(0, volume);
            return;
        }
        volume.removable = true;
        volume.type = volume.file.getPath().toLowerCase().contains("usb")
                ? StorageHelper$StorageVolume$Type.USB_DEVICE : StorageHelper$StorageVolume$Type.EXTERNAL;
        volumes.add(volume);
    }
}
