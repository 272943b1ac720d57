/*
 * Handles pinning the current note's image to AOD and removing pinned data. Most methods delegate
 * to a PinData object that keeps the pin records, while the controller supplies the activity,
 * composer model and save model. onAttachView must run before init, pinToAOD and the
 * document-deletion branch of unPinFromAOD, since each of these dereferences mActivity. init must
 * also run before savePinCache, which uses both models. pinToAOD prepares pin data, sends a PIN
 * intent and remembers the scroll offset, and savePinCache later stores that offset with the pin
 * record. The edited and discarded flags are plain state that callers set and read.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.controller;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.controller.pin.PinData;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.save.SaveModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.ExecutorFactory;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentDeleteUtils;

import java.io.File;

public class PinController {
    private final static String TAG = SOLogger.createTag(PinController.class.getSimpleName());

    private final PinData mPinData = new PinData();
    private Activity mActivity;
    private ComposerModel mComposerModel;
    private SaveModel mSaveModel;
    private boolean mEdited;
    private boolean mDiscarded;
    /**
     * Set by pinToAOD and written out by savePinCache. If no pin has happened yet, it stays 0.
     */
    private float mScrollPanY;

    public void deleteExistingPinnedDataByExceptedUri(String exceptUri) {
        mPinData.deleteExistingPinnedDataByExceptedUri(exceptUri);
    }

    public void deleteExistingPinnedDataByUri(ContentResolver contentResolver, String uriString) {
        mPinData.deleteExistingPinnedDataByUri(contentResolver, uriString);
    }

    public void deleteExistingPinnedLegacyNoteByExceptedPath(String pinnedLegacyNotePath, String exceptedPinnedNoteUri) {
        mPinData.deleteExistingPinnedLegacyNoteByExceptedPath(pinnedLegacyNotePath, exceptedPinnedNoteUri);
    }

    public void deleteExistingPinnedLegacyNoteByPath(String legacyNotePath, String uriString) {
        mPinData.deleteExistingPinnedLegacyNoteByPath(legacyNotePath, uriString);
    }

    /**
     * Reads the string column from the first row of the AOD settings provider. If the cursor is
     * null or empty, the result stays "". A missing column makes getString throw, and that
     * exception is caught and logged, which also leaves "". The finally block closes every cursor
     * that was returned.
     */
    public String getAODPinnedContent(ContentResolver contentResolver) {
        String returnString = "";
        Uri uri = Uri.parse("content://com.samsung.android.app.aodservice.provider/settings/aod_pinned_content_info");
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    returnString = cursor.getString(cursor.getColumnIndex("AOD_PINNED_CONTENT_INFO_STR_DATA"));
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "getAODPinnedContent# ", e);
            } finally {
                cursor.close();
            }
        }
        return returnString;
    }

    public String getCurrentPinnedNoteUri() {
        return mPinData.getCurrentPinnedNoteUri();
    }

    public boolean getDiscarded() {
        return mDiscarded;
    }

    public boolean getEdited() {
        return mEdited;
    }

    public void init(ComposerModel composerModel, SaveModel saveModel) {
        mComposerModel = composerModel;
        mSaveModel = saveModel;

        // Either directory may be unavailable, in which case null is passed for its path instead
        // of calling getAbsolutePath.
        File cacheDir = mActivity.getCacheDir();
        File externalFile = mActivity.getExternalFilesDir(null);
        mPinData.init(mActivity.getContentResolver(),
                cacheDir != null ? cacheDir.getAbsolutePath() : null,
                externalFile != null ? externalFile.getAbsolutePath() : null,
                mComposerModel.getDocInfo().getUuid(), mComposerModel.getDocInfo().getDocPath());
    }

    public String loadExistingPinnedLegacyNotePathByPath(String legacyNotePath, String uriString) {
        return mPinData.loadExistingPinnedLegacyNotePathByPath(legacyNotePath, uriString);
    }

    public String loadExistingPinnedNoteUuidByUri(String currentNoteUri) {
        return mPinData.loadExistingPinnedNoteUuidByUri(currentNoteUri);
    }

    public String loadPinnedNoteUuidByUri(String noteUri) {
        return mPinData.loadPinnedNoteUuidByUri(noteUri);
    }

    public void onAttachView(Activity activity) {
        mActivity = activity;
    }

    public void pinToAOD(Bitmap imageBitmap, boolean isEdited, float scrollPanY) {
        LoggerBase.d(TAG, "pinToAOD# execute AODPinExecutor, edited/scrollPanY " +
                isEdited + "/" + scrollPanY);
        // Must run before the intent is built, because the extras read the image path, uri and
        // edited flag that this call prepares.
        mPinData.makePinData(imageBitmap, isEdited);
        mScrollPanY = scrollPanY;
        Intent intent = new Intent();
        intent.setAction("PIN");
        intent.putExtra("pinImagePath", mPinData.getPinImagePath());
        intent.putExtra("pinUri", mPinData.getPinUri());
        intent.putExtra("isEdited", mPinData.getEdited());
        // The executor is picked from the intent, whose action here is PIN.
        ExecutorFactory.createExecutor(intent).execute(mActivity, intent);
    }

    public void replacePinnedNoteData(String uuid, String uri, String path) {
        mPinData.replacePinnedNoteData(uuid, uri, path);
    }

    public void savePinCache() {
        // The pin record is saved with the remembered scroll offset before the save model is
        // prepared.
        mPinData.savePinnedNoteData(mScrollPanY);
        mSaveModel.requestReadyForSave();
        // Adjust data is created after requestReadyForSave and set on the repository before the
        // cache save, which uses strategy value 1088.
        mComposerModel.getDocState().getDocumentRepository().setAdjustData(mSaveModel.createAdjustData());
        mComposerModel.saveCache(false, 1088);
    }

    public void setDiscarded(boolean discarded) {
        // The log runs before the assignment, so it shows the previous value, not the new one.
        LoggerBase.e(TAG, "setDiscarded# mDiscarded " + mDiscarded);
        mDiscarded = discarded;
    }

    public void setEdited(boolean isEdited) {
        mEdited = isEdited;
    }

    public void unPinFromAOD(ContentResolver contentResolver, String legacyNotePath, String uriString) {
        // Looks up the legacy path through a new PinData instance. A non-empty path means the pin
        // is a legacy note, which is removed by path. Otherwise the note's document file is
        // deleted using the uuid and path recorded for the uri, and only after that is the uri's
        // pin data removed.
        String legacyPinPath = (new PinData()).loadExistingPinnedLegacyNotePathByPath(legacyNotePath, uriString);
        LoggerBase.d(TAG, "unPinFromAOD# uri/legacyPinPath " + LoggerBase.getEncode(uriString) + "/" + LoggerBase.getEncode(legacyPinPath));
        if (!legacyPinPath.isEmpty()) {
            deleteExistingPinnedLegacyNoteByPath(legacyNotePath, uriString);
        } else {
            NotesDocumentDeleteUtils.deleteDocumentFile(mActivity, mPinData.loadPinnedNoteUuidByUri(uriString), mPinData.loadPinnedNotePathByUri(uriString), null, null);
            deleteExistingPinnedDataByUri(contentResolver, uriString);
        }
    }
}
