package com.samsung.android.app.notes.sync.utils;

/**
 * Where a storage volume is: the device's own storage, an SD card, or a USB drive.
 */
public enum StorageHelper$StorageVolume$Type {
    INTERNAL,
    EXTERNAL,
    USB_DEVICE
}
