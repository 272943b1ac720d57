/*
 * Keeps a pinned screen-off note on storage: a preview bitmap, plus entries in the
 * "_save_screenoffmemo_v0" preferences that link the image location to the note's uuid and note
 * path. init must run first, because it sets the image directory, content resolver, uuid and note
 * path that the other methods read. makePinData writes the bitmap through a content URI when
 * scoped storage is in use, or otherwise as a JPEG in the hidden directory, and savePinnedNoteData
 * then records matching preference entries for the same mode. The load, replace and delete methods
 * find a pin by image path or URI and read its stored "uuid|notePath" value, while the legacy
 * methods search a hidden directory under a caller-supplied save directory.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.controller.pin;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.UriUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PinData {
    private static final String TAG = SOLogger.createTag("PinData");

    private static final String PIN_IMAGE_HIDDEN_DIRECTORY = ".screenoff_pin";
    private static final String PIN_LEGACY_SAVE_HIDDEN_DIRECTORY = ".screenoff_pin";
    private static final String PIN_IMAGE_FILE_EXTENSION = ".jpg";

    /**
     * Set only by init, and ends with a separator so that a file name can be appended directly, as
     * makePinData does; it is null until init runs.
     */
    private String PIN_IMAGE_DIRECTORY;

    private ContentResolver mContentResolver;
    /**
     * Starts as Uri.EMPTY rather than null, so mPinUri.toString() in the logging and in
     * savePinnedNoteUriData works even before any bitmap has been saved.
     */
    private Uri mPinUri = Uri.EMPTY;
    private String mPinUuid;
    private String mPinImagePath;
    private String mPinNotePath;
    /**
     * Set by makePinData and only returned by getEdited; nothing else in this class reads it.
     */
    private boolean mEdited;

    /**
     * Null or recycled bitmaps are skipped silently, and exceptions are logged rather than thrown,
     * so a caller cannot tell whether the file was written.
     */
    private void saveBitmapToFile(Bitmap bm, String pinImagePath) {
        LoggerBase.d(TAG, "saveBitmapToFile# " + LoggerBase.getEncode(pinImagePath));

        if (bm == null || bm.isRecycled()) {
            return;
        }

        File file = new File(pinImagePath);
        FileOutputStream fos = null;
        try {
            // createNewFile returns false when the file already exists, which leaves fos null and
            // writes nothing; this is why makePinData deletes the old image first.
            if (file.createNewFile()) {
                fos = new FileOutputStream(file);
            }

            if (fos != null) {
                // JPEG at quality 50; the stream is closed in the finally block whether compress
                // succeeds or throws.
                bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                LoggerBase.d(TAG, "saveBitmapToFile# success");
            }
        } catch (Exception e) {
            LoggerBase.d(TAG, "saveBitmapToFile# getMessage " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LoggerBase.e(TAG, "saveBitmapToFile# IOException " + e.getMessage());
                }
            }
        }
    }

    private void saveBitmapToUri(Bitmap bm) {
        // Replaces mPinUri with whatever UriUtils returns for this uuid; savePinnedNoteUriData
        // later keys the preference entries by this URI's string.
        mPinUri = UriUtils.saveBitmapToUri(mContentResolver, mPinUuid, bm);
        LoggerBase.d(TAG, "saveBitmapToUri# mPinUuid/mPinUri " + LoggerBase.getEncode(mPinUuid) + "/"
                + LoggerBase.getEncode(mPinUri.toString()));
    }

    /**
     * Writes two entries: image path to "uuid|notePath", which loadPinnedNoteUuidByUri and
     * loadPinnedNotePathByUri split on "|", and uuid to note path. For example, uuid "a1" and note
     * "/n/x.sdoc" store "a1|/n/x.sdoc" under the image path. mPinImagePath is set by makePinData,
     * so makePinData must come first.
     */
    private void savePinnedNotePathData() {
        String pinnedNoteData = mPinUuid + "|" + mPinNotePath;

        LoggerBase.d(TAG, "savePinnedNotePathData# pinImagePath/pinUuid/pinNotePath "
                + LoggerBase.getEncode(mPinImagePath) + "/"
                + LoggerBase.getEncode(mPinUuid) + "/"
                + LoggerBase.getEncode(mPinNotePath));

        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").putString(mPinImagePath, pinnedNoteData);
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").putString(mPinUuid, mPinNotePath);
    }

    /**
     * Writes the same two entries as the path mode, but keyed by the URI string, and also records
     * "pinned_uri" and the scroll offset. The URI lookup and delete methods read "pinned_uri" to
     * find the current pin.
     */
    private void savePinnedNoteUriData(float scrollPanY) {
        String pinnedNoteData = mPinUuid + "|" + mPinNotePath;

        LoggerBase.d(TAG, "savePinnedNoteUriData# pinUri/pinUuid/pinNotePath/scrollPanY "
                + LoggerBase.getEncode(mPinUri.toString()) + "/"
                + LoggerBase.getEncode(mPinUuid) + "/"
                + LoggerBase.getEncode(mPinNotePath) + "/"
                + scrollPanY);

        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").putString(mPinUri.toString(), pinnedNoteData);
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").putString(mPinUuid, mPinNotePath);
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").putString("pinned_uri", mPinUri.toString());
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").putFloat("pinned_note_scroll_pan_y", scrollPanY);
    }


    // legacy save

    public void deleteExistingPinnedLegacyNoteByExceptedPath(String saveDir, String exceptedPath) {
        // Built from saveDir, not from the directory set in init, so legacy notes may sit
        // somewhere other than the current pin images.
        String pinLegacySavePath = saveDir + File.separator + PIN_LEGACY_SAVE_HIDDEN_DIRECTORY + File.separator;

        // The image search uses PIN_IMAGE_DIRECTORY, so init must have run, and the note search
        // uses the legacy directory; both lookups receive only the file name of exceptedPath, not
        // its full path.
        String legacyImagePath = FileUtils.findFileExcept(PIN_IMAGE_DIRECTORY, FileUtils.extractFileName(exceptedPath));
        String legacyNotePath = FileUtils.findFileExcept(pinLegacySavePath, FileUtils.extractFileName(exceptedPath));

        LoggerBase.d(TAG, "deleteExistingPinnedLegacyNoteByExceptedPath# path/pinLegacySavePath/legacyImagePath/legacyNotePath "
                + LoggerBase.getEncode(exceptedPath) + "/"
                + LoggerBase.getEncode(pinLegacySavePath) + "/"
                + LoggerBase.getEncode(legacyImagePath) + "/"
                + LoggerBase.getEncode(legacyNotePath));

        FileUtils.deleteFile(legacyImagePath);
        FileUtils.deleteFile(legacyNotePath);
    }

    public void deleteExistingPinnedLegacyNoteByPath(String saveDir, String path) {
        String pinLegacySavePath = saveDir + File.separator + PIN_LEGACY_SAVE_HIDDEN_DIRECTORY + File.separator;
        String legacyNotePath = FileUtils.findFile(pinLegacySavePath, FileUtils.extractFileName(path));

        LoggerBase.d(TAG, "deleteExistingPinnedLegacyNoteByPath# path/pinLegacySavePath/legacyNotePath "
                + LoggerBase.getEncode(path) + "/"
                + LoggerBase.getEncode(pinLegacySavePath) + "/"
                + LoggerBase.getEncode(legacyNotePath));

        // protect to delete user level files
        try {
            File file = new File(path);

            // The prefix test compares the resolved path with saveDir exactly as it was passed, so
            // ".." segments or links in path cannot reach outside that directory. A saveDir that
            // is itself not canonical fails the test, and path is then kept.
            String canonicalPath = file.getCanonicalPath();
            if (!TextUtils.isEmpty(canonicalPath) && canonicalPath.startsWith(pinLegacySavePath)) {
                FileUtils.deleteFile(path);
            } else {
                LoggerBase.d(TAG, "deleteExistingPinnedLegacyNoteByPath# invalid path !!!");
            }

            // If getCanonicalPath throws, the catch below logs the error and this delete of the
            // matching legacy note is skipped as well.
            FileUtils.deleteFile(legacyNotePath);
        } catch (Exception e) {
            LoggerBase.e(TAG, "deleteExistingPinnedLegacyNoteByPath# getMessage " + e.getMessage());
        }
    }

    /**
     * Differs from loadPinnedLegacyNotePathByPath only in using findFileExcept instead of findFile
     * on the same file name.
     */
    public String loadExistingPinnedLegacyNotePathByPath(String saveDir, String exceptedPath) {
        String pinLegacySavePath = saveDir + File.separator + PIN_LEGACY_SAVE_HIDDEN_DIRECTORY + File.separator;
        String legacyNotePath = FileUtils.findFileExcept(pinLegacySavePath, FileUtils.extractFileName(exceptedPath));

        LoggerBase.d(TAG, "loadExistingPinnedLegacyNotePathByPath# path/pinLegacySavePath/legacyNotePath "
                + LoggerBase.getEncode(exceptedPath) + "/"
                + LoggerBase.getEncode(pinLegacySavePath) + "/"
                + LoggerBase.getEncode(legacyNotePath));

        return legacyNotePath;
    }

    /**
     * Searches the legacy directory with findFile and the file name of path, then returns the
     * result unchanged after logging it.
     */
    public String loadPinnedLegacyNotePathByPath(String saveDir, String path) {
        String pinLegacySavePath = saveDir + File.separator + PIN_LEGACY_SAVE_HIDDEN_DIRECTORY + File.separator;
        String legacyNotePath = FileUtils.findFile(pinLegacySavePath, FileUtils.extractFileName(path));

        LoggerBase.d(TAG, "loadPinnedLegacyNotePathByPath# path/pinLegacySavePath/legacyNotePath "
                + LoggerBase.getEncode(path) + "/"
                + LoggerBase.getEncode(pinLegacySavePath) + "/"
                + LoggerBase.getEncode(legacyNotePath));

        return legacyNotePath;
    }


    public void init(ContentResolver contentResolver, String sourcePath, String path, String uuid, String notePath) {
        mContentResolver = contentResolver;

        // Every later use of PIN_IMAGE_DIRECTORY depends on this assignment, and the directory is
        // created here so that file writes under it can succeed.
        PIN_IMAGE_DIRECTORY = path + File.separator + PIN_IMAGE_HIDDEN_DIRECTORY + File.separator;
        FileUtils.makeDirectory(PIN_IMAGE_DIRECTORY);
        mPinUuid = uuid;
        mPinNotePath = notePath;

        LoggerBase.d(TAG, "init# path/pinUuid/pinNotePath "
                + LoggerBase.getEncode(PIN_IMAGE_DIRECTORY) + "/"
                + LoggerBase.getEncode(mPinUuid) + "/"
                + LoggerBase.getEncode(mPinNotePath));

        // sourcePath is used only for this debug listing, which is skipped in user builds or when
        // sourcePath is null.
        if (!DeviceInfo.isUserMode() && sourcePath != null) {
            FileUtils.printDirectory(PIN_IMAGE_DIRECTORY, "_screenoff");
            FileUtils.printDirectory(sourcePath + File.separator + "sdocservice", "_screenoff");
        }
    }

    /**
     * For URI-form input, the path-style lookup runs first, which can find an image file left in
     * the pin directory; only if it yields nothing does the stored "pinned_uri" get checked. Other
     * input uses the path lookup alone. An empty result means no other pin was found.
     */
    public String loadExistingPinnedNoteUuidByUri(String uri) {
        String uuid;

        if (UriUtils.isUriForm(uri)) {
            uuid = loadExistingPinnedNoteUuidByPath(uri);
            if (uuid == null || uuid.isEmpty()) {
                uuid = loadExistingPinnedNoteUuidByUriInner(uri);
            }
        } else {
            uuid = loadExistingPinnedNoteUuidByPath(uri);
        }

        LoggerBase.d(TAG, "loadExistingPinnedNoteUuidByUri# uuid " + LoggerBase.getEncode(uuid));
        return uuid;
    }

    /**
     * Looks in the pin directory for an image using uri as the exclusion, then maps that image to
     * its uuid. The mapping call may delete files as a side effect.
     */
    private String loadExistingPinnedNoteUuidByPath(String uri) {
        String existingPinnedUri = FileUtils.findFileExcept(PIN_IMAGE_DIRECTORY, uri);
        String existingPinnedNoteUuid = loadPinnedNoteUuidByUri(existingPinnedUri);
        LoggerBase.d(TAG, "loadExistingPinnedNoteUuidByPath# path/existingPinnedPath/existingPinnedNoteUuid "
                + LoggerBase.getEncode(uri) + "/"
                + LoggerBase.getEncode(existingPinnedUri) + "/"
                + LoggerBase.getEncode(existingPinnedNoteUuid));

        return existingPinnedNoteUuid;
    }

    private String loadExistingPinnedNoteUuidByUriInner(String uri) {
        String pinnedUri = SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").getString("pinned_uri", "");
        String existingPinnedNoteUuid = "";
        // When the stored pin is the same URI as the one given, there is no other pin, and "" is
        // returned.
        if (!uri.equals(pinnedUri)) {
            existingPinnedNoteUuid = loadPinnedNoteUuidByUri(pinnedUri);
        }

        LoggerBase.d(TAG, "loadExistingPinnedNoteUuidByUriInner# uri/pinnedUri/existingPinnedNoteUuid "
                + LoggerBase.getEncode(uri) + "/"
                + LoggerBase.getEncode(pinnedUri) + "/"
                + LoggerBase.getEncode(existingPinnedNoteUuid));

        return existingPinnedNoteUuid;
    }

    /**
     * Removes the other image file, its "uuid|path" entry and its uuid-to-path entry, but leaves
     * "pinned_uri" and the scroll offset alone.
     */
    public void deleteExistingPinnedDataByExceptedPath(String path) {
        String existingPinnedUri = FileUtils.findFileExcept(PIN_IMAGE_DIRECTORY, path);
        String pinUuid = loadPinnedNoteUuidByUri(existingPinnedUri);

        LoggerBase.d(TAG, "deleteExistingPinnedDataByExceptedPath# uri/exceptedPath/pinUuid "
                + LoggerBase.getEncode(path) + "/"
                + LoggerBase.getEncode(existingPinnedUri) + "/"
                + LoggerBase.getEncode(pinUuid));

        FileUtils.deleteFile(existingPinnedUri);
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").remove(existingPinnedUri);
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").remove(pinUuid);
    }

    public void deleteExistingPinnedDataByExceptedUri(String uri) {
        LoggerBase.d(TAG, "deleteExistingPinnedDataByExceptedUri# uri " + LoggerBase.getEncode(uri));

        // Picks the same mode split as loadExistingPinnedNoteUuidByUri: URI input goes through the
        // stored "pinned_uri", and a plain path goes through a search of the pin directory.
        if (UriUtils.isUriForm(uri)) {
            deleteExistingPinnedDataByExceptedUriInner(uri);
        } else {
            deleteExistingPinnedDataByExceptedPath(uri);
        }
    }

    public void deleteExistingPinnedDataByExceptedUriInner(String uri) {
        String pinnedUri = SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").getString("pinned_uri", "");

        String pinUuid = "";
        // Acts only when the stored pin differs from uri. It then deletes that content item and
        // all four kinds of entry the URI save writes, so saving the new pin afterwards leaves a
        // single pin recorded.
        if (!uri.equals(pinnedUri)) {
            pinUuid = loadPinnedNoteUuidByUri(pinnedUri);

            UriUtils.deleteUri(mContentResolver, pinnedUri);

            SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").remove(pinnedUri);
            SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").remove(pinUuid);
            SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").remove("pinned_uri");
            SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").remove("pinned_note_scroll_pan_y");
        }

        LoggerBase.f(TAG, "deleteExistingPinnedDataByExceptedUriInner# uri/pinUuid/pinnedUri "
                + LoggerBase.getEncode(uri) + "/"
                + LoggerBase.getEncode(pinUuid) + "/"
                + LoggerBase.getEncode(pinnedUri));
    }

    public void deleteExistingPinnedDataByUri(ContentResolver contentResolver, String pinUri) {
        // Also serves as the validity check: without a stored uuid the method returns before
        // deleting anything, although the lookup itself may already have removed the orphan image
        // file.
        String pinUuid = loadPinnedNoteUuidByUri(pinUri);

        LoggerBase.d(TAG, "deleteExistingPinnedDataByUri# uri/pinUuid "
                + LoggerBase.getEncode(pinUri) + "/"
                + LoggerBase.getEncode(pinUuid));

        if (TextUtils.isEmpty(pinUuid)) {
            LoggerBase.d(TAG, "deleteExistingPinnedDataByUri# invalid uri!!!");
            return;
        }

        // Deletes through the given resolver for URIs and as a file otherwise, then removes the
        // same four entries as the URI-mode cleanup.
        if (UriUtils.isUriForm(pinUri)) {
            UriUtils.deleteUri(contentResolver, pinUri);
        } else {
            FileUtils.deleteFile(pinUri);
        }

        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").remove(pinUri);
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").remove(pinUuid);
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").remove("pinned_uri");
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").remove("pinned_note_scroll_pan_y");
    }

    /**
     * Returns "" when no pin has been saved in URI mode or after it was deleted.
     */
    public String getCurrentPinnedNoteUri() {
        return SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").getString("pinned_uri", "");
    }

    public boolean getEdited() {
        return mEdited;
    }

    public String getPinImagePath() {
        return mPinImagePath;
    }

    public Uri getPinUri() {
        return mPinUri;
    }

    public String loadPinnedNotePathByUri(String uri) {
        String pinnedNoteData = SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").getString(uri, "");
        if (pinnedNoteData.isEmpty()) {
            return "";
        }

        // Relies on the value having been written as "uuid|path" by this class; only the segment
        // after the first "|" is returned.
        String path = pinnedNoteData.split("\\|")[1];

        LoggerBase.d(TAG, "loadPinnedNotePathByUri# uri/pinnedNoteData/pinnedNotePath "
                + LoggerBase.getEncode(uri) + "/"
                + LoggerBase.getEncode(pinnedNoteData)
                + LoggerBase.getEncode(path));
        return path;
    }

    public float loadPinnedNoteScrollPanY() {
        // Returns 0 when no offset was saved, for example in path mode or after a delete.
        float scrollPanY = SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").getFloat("pinned_note_scroll_pan_y", 0);

        LoggerBase.d(TAG, "loadPinnedNoteScrollPanY# scrollPanY "
                + scrollPanY);
        return scrollPanY;
    }


    /**
     * Returns the uuid part of the stored "uuid|path" value, or "" when nothing is stored under
     * pinUri.
     */
    public String loadPinnedNoteUuidByUri(String pinUri) {
        String pinnedNoteData = SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").getString(pinUri, "");

        if (pinnedNoteData.isEmpty()) { // this is invalid status.
            LoggerBase.d(TAG, "loadPinnedNoteUuidByUri# SharedPreferences is empty, delete PIN_IMAGE_DIRECTORY!!!");
            // An image with no preference entry is treated as an orphan, so it is deleted from the
            // pin directory before returning "".
            FileUtils.deleteFile(PIN_IMAGE_DIRECTORY, pinUri);
            return "";
        } else if (ConfigurationModel.isUseScopedStorage() && !UriUtils.isUriForm(pinUri)) { // this is invalid status.
            LoggerBase.d(TAG, "loadPinnedNoteUuidByUri# pin image file is remained, delete PIN_IMAGE_DIRECTORY!!!");

            try {
                File file = new File(PIN_IMAGE_DIRECTORY);
                FileUtils.deleteFile(file);
            } catch (Exception e) {
                LoggerBase.e(TAG, "loadPinnedNoteUuidByUri# getMessage " + e.getMessage());
            }
        }

        // If the stored value has no "|", split returns the whole string, so the full value is
        // returned as the uuid.
        String pinnedUuid = pinnedNoteData.split("\\|")[0];
        LoggerBase.d(TAG, "loadPinnedNoteUuidByUri# uri/pinnedNoteData/pinnedUuid "
                + LoggerBase.getEncode(pinUri) + "/"
                + LoggerBase.getEncode(pinnedNoteData) + "/"
                + LoggerBase.getEncode(pinnedUuid));
        return pinnedUuid;
    }

    public void makePinData(Bitmap bm, boolean edited) {
        LoggerBase.d(TAG, "makePinData#");
        mEdited = edited;
        // In URI mode mPinImagePath is not touched, so getPinImagePath keeps any earlier value or
        // null.
        if (ConfigurationModel.isUseScopedStorage()) {
            saveBitmapToUri(bm);
        } else {
            // For example, uuid "a1" gives "<path>/.screenoff_pin/a1.jpg"; the old file is deleted
            // first because saveBitmapToFile will not overwrite it.
            mPinImagePath = PIN_IMAGE_DIRECTORY + mPinUuid + PIN_IMAGE_FILE_EXTENSION;
            FileUtils.deleteFile(mPinImagePath);
            saveBitmapToFile(bm, mPinImagePath);
        }
    }

    public void replacePinnedNoteData(String pinUri, String uuid, String path) {
        // The old uuid is read before the removals below so that its uuid-to-path entry can be
        // removed too; this lookup may also delete files as a side effect.
        String pinnedUuid = loadPinnedNoteUuidByUri(pinUri);
        String pinnedNotePath = loadPinnedNotePathByUri(pinUri);
        String replacePinnedNoteData = uuid + "|" + path;

        LoggerBase.d(TAG, "replacePinnedNoteData# uri/uuid/path/pinnedUuid/pinnedNotePath/replacePinnedNoteData "
                + LoggerBase.getEncode(pinUri) + "/"
                + LoggerBase.getEncode(uuid) + "/"
                + LoggerBase.getEncode(path) + "/"
                + LoggerBase.getEncode(pinnedUuid) + "/"
                + LoggerBase.getEncode(pinnedNotePath) + "/"
                + LoggerBase.getEncode(replacePinnedNoteData));

        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").remove(pinUri);
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").remove(pinnedUuid);
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").remove("pinned_uri");

        // Points pinUri at the new note and makes it "pinned_uri" even for path keys, while the
        // saved scroll offset is left unchanged.
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").putString(pinUri, replacePinnedNoteData);
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").putString(uuid, path);
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").putString("pinned_uri", pinUri);
    }

    public void savePinnedNoteData(float scrollPanY) {
        LoggerBase.d(TAG, "savePinnedNoteData#");

        // Must follow makePinData in the same storage mode, so that mPinUri or mPinImagePath
        // already refers to the saved image; scrollPanY is dropped in path mode.
        if (ConfigurationModel.isUseScopedStorage()) {
            savePinnedNoteUriData(scrollPanY);
        } else {
            savePinnedNotePathData();
        }
    }
}
