/*
 * Integer request codes, one per feature that asks for a permission; the class holds only these
 * values and no logic.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

public class PermissionCode {
    /**
     * Constants are grouped by feature, not sorted by value, and every value here is distinct, so
     * a new code must not reuse one already taken. Within the 100 range, 101 to 104, 106 and 117
     * to 120 are not used by this class.
     */
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE = 100;
    public static final int PERMISSION_REQUEST_SAVE_IN_GALLERY = 107;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_TO_SHARE = 108;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_TO_EXPORT = 109;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_TO_SHARE_IN_CONTEXTMENU = 110;
    public static final int PERMISSION_REQUEST_ATTACH_SHEET = 105;
    public static final int PERMISSION_REQUEST_CAMERA_TO_USE_SCAN = 116;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_TO_PICK = 111;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_TO_RECEIVE_IMAGE_LIVE_GIF = 112;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_TO_IMAGE = 114;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_TO_GET_AUDIO = 121;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_TO_GET_PDF = 122;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_TO_DRAG_AND_DROP = 123;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_TO_DOP_DROP = 124;
    public static final int PERMISSION_REQUEST_CREATE_LOCK = 125;
    public static final int PERMISSION_REQUEST_PHOTO_EDITOR = 126;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_TO_GET_TEXT = 127;
    public static final int PERMISSION_REQUEST_RECORD_AUDIO = 113;
    public static final int PERMISSION_REQUEST_PLAY_VOICE_DATA = 128;
    public static final int PERMISSION_REQUEST_PLAY_VOICE_ITEM = 129;
    public static final int PERMISSION_REQUEST_PLAY_VOICE_OBJECT = 130;
    public static final int PERMISSION_REQUEST_FOR_COEDIT_SHARE_WITH_COLLABORATORS = 131;
    public static final int PERMISSION_REQUEST_FOR_COEDIT_ADD_TO_SHARED_NOTEBOOK = 132;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_TO_GET_STT_AUDIO = 133;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE_AND_CAMERA_TO_CAMERA = 115;

    /**
     * Codes from 200 up form a range separate from the 100-range codes above.
     */
    public static final int PERMISSION_REQUEST_MESSAGE_LINK_CARD_FOR_QUICK_NOTE = 200;

    public static final int PERMISSION_REQUEST_MESSAGE_LINK_CARD_FOR_ACTION_SEND = 201;

    public static final int PERMISSION_REQUEST_SYNC_FOR_HANDOFF = 202;
}
