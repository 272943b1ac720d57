/*
 * Holds one mounted volume's path and file system, fixed at construction, plus flags and a type
 * that callers set later; StorageHelperConfig.addVolume, for one, fills in removable and type.
 */
package app.sync.util;

import com.samsung.android.app.notes.sync.utils.StorageHelper$StorageVolume$Type;

import java.io.File;

/**
 * One mounted storage volume as /proc/mounts lists it.
 */
public class StorageVolumeInfo {
    public final File file;
    public final String filesystem;
    public boolean readOnly;
    public boolean emulated;
    public boolean removable;
    public StorageHelper$StorageVolume$Type type;

    public StorageVolumeInfo(File file, String filesystem) {
        this.file = file;
        this.filesystem = filesystem;
    }

    public boolean isRemovable() {
        return removable;
    }
}
