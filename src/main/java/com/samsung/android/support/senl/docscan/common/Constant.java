/*
 * Shared constants for the document-scan feature: cache directory and file naming pieces, fragment
 * and intent keys, preference keys, rotation degrees, bitmap quality and sampling values, timing
 * values and a scan count limit.
 */
package com.samsung.android.support.senl.docscan.common;

import java.io.File;

public class Constant {

    /**
     * Ends with a separator so callers can append a uuid directly, as DocScanUtils does to build
     * docScanCache/<uuid>/edit.
     */
    public static final String DOC_SCAN_CACHE_DIR = "docScanCache" + File.separator;
    public static final String DOC_SCAN_THUMBNAIL_PATH = "thumbnail";
    public static final String DOC_SCAN_EDIT_PATH = "edit";
    public static final String DOC_SCAN_FILE_PREFIX = "scan_";
    public static final String JPEG_EXTENSION = ".jpg";
    public static final String CAMERA_FRAGMENT = "CameraFragment";
    public static final String RECTIFY_LIST_FRAGMENT = "RectifyListFragment";

    public static final String INTENT_SDOC_UUID = "INTENT_SDOC_UUID";
    public static final String INTENT_PATH_TO_SAVE = "INTENT_PATH_TO_SAVE";
    /**
     * Rotation degrees that MainLayout assigns with setRotation; reverse landscape is stored as
     * -90 rather than 270.
     */
    public static int PORTRAIT = 0;
    public static int LANDSCAPE = 90;
    public static int REVERSE_LANDSCAPE = -90;
    public static int REVERSE_PORTRAIT = 180;

    public static final String PREF_KEY_CAMERA_FLASH_MODE = "pref_camera_flash_mode";

    public static final int THUMBNAIL_COMPRESS_QUALITY = 95;
    public static final int DOC_SCAN_COMPRESS_QUALITY = 100;
    public static final int BITMAP_SAMPLE_SIZE_RECTIFIED_IMAGE = 1;
    /**
     * As a BitmapFactory inSampleSize, 4 decodes at a quarter of each dimension.
     */
    public static final int BITMAP_SAMPLE_SIZE_THUMBNAIL = 4;

    public static final int MENU_SELECT_SKIP_TIME = 1000;
    public static final int MENU_SELECT_SKIP_SHORT_TIME = 300;
    public static final int FOCUSING_SKIP_TIME = 500;

    public static final int MAX_DOC_SCAN = 50;

    public static final String PREF_DOCUMENT_SCAN = "PREF_DOCUMENT_SCAN";
    public static final String KEY_DOC_SCAN_DATA_LIST = "doc_scan_data_list";
}
