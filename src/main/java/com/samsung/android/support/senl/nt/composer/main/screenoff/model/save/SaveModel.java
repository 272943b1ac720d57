/*
 * Saves the screen-off memo being composed in one of three ways: as a full note, as a cache that
 * can be restored later, or as a copy of its first page. init must run first. It binds the
 * presenter and the composer model and records the note's uuid and path. When the primitive start
 * command is LoadNoteByDoubleTapOnAOD, it also copies page 0 into a separate primitive document.
 * Most save methods mark the composer's document state or a clone of it dirty, attach adjust data
 * from createAdjustData and pass one of the strategy constants on. The uuid and path of cached
 * notes are kept in the preferences file "_save_screenoffmemo_v0". Every save entry point returns
 * early when the model or its document state is missing.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.save;

import androidx.activity.result.MessageLogUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.StartCommandFactory;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.IStartCommand;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.LoadNoteByDoubleTapOnAOD;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.PenConvertingColorModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.PenInfoModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentFileUtils;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentAdjustData;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentServiceIntent;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;
import com.samsung.android.support.senl.nt.model.utils.SpenDocumentDisplayUtils;

import java.io.File;
import java.io.IOException;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class SaveModel {
    private static final String TAG = SOLogger.createTag(SaveModel.class.getSimpleName());
    public static final int DEFAULT_SCREEN_OFF_CLOSE_STRATEGY = 3136;

    /**
     * Cache strategy, used by saveCache and set on the repository of the cloned documents in both
     * saveCache...Document methods.
     */
    public static final int DEFAULT_SCREEN_OFF_SAVE_CACHE_STRATEGY = 1088;

    /**
     * Full-save strategy, used by save, saveChanged and savePrimitiveDocument.
     */
    public static final int DEFAULT_SCREEN_OFF_SAVE_STRATEGY = 67592;

    private ComposerViewPresenter mComposerViewPresenter;
    private ComposerModel mComposerModel;

    /**
     * ARGB colour from init; it is read only by createAdjustData and the init log.
     */
    private int mDefaultBackgroundColor;
    /**
     * Result of the last save() call. It stays false until save runs, and saveChanged does not
     * update it.
     */
    private boolean mSaveResult;
    /**
     * mUuid and mNotePath are captured from the doc info in init, so saveCache stores the note
     * that was open when init ran.
     */
    private String mUuid;
    private String mNotePath;
    /**
     * Copy of page 0 taken in init. It is null unless the start command is
     * LoadNoteByDoubleTapOnAOD and SpenWordDocument.create succeeded. saveCachePrimitiveDocument
     * and savePrimitiveDocument close it, so one call uses it up.
     */
    private SpenWordDocument mPrimitiveDocument;

    /**
     * composerModel must be non-null and hold a loaded doc and doc info, because both are
     * dereferenced here without checks. Call this before any other method.
     */
    public void init(ComposerViewPresenter composerViewPresenter, ComposerModel composerModel, int defaultBGColor) {
        mComposerViewPresenter = composerViewPresenter;
        mComposerModel = composerModel;

        IStartCommand startMode = StartCommandFactory.getInstance().getPrimitiveStartCommand();
        LoggerBase.d(TAG, "init# primitiveStartCommand " + startMode.getClass().getSimpleName());
        // Only a double-tap start copies page 0, the default page height and the last pen info
        // into a new .sdocx document. This keeps the page as it stood at init apart from later
        // edits.
        if (startMode instanceof LoadNoteByDoubleTapOnAOD) {
            try {
                mPrimitiveDocument = SpenWordDocument.create(BaseUtils.getApplicationContext(),
                        NotesDocumentFileUtils.createSavedPath(BaseUtils.getApplicationContext(), ".sdocx"), mComposerModel.getDoc().getOrientation(),
                        mComposerModel.getDoc().getWidth(), mComposerModel.getDoc().getPageMode(), false);
                mPrimitiveDocument.setPageDefaultHeight(mComposerModel.getDoc().getPageDefaultHeight());
                mPrimitiveDocument.copyPage(mComposerModel.getDoc().getPage(0), 0);
                SpenSettingUIPenInfo lastPenInfo = mComposerModel.getDoc().getLastPenInfo();
                // A doc with no stored pen info takes the pen settings from PenInfoModel, so the
                // copy always carries pen info.
                if(lastPenInfo == null) {
                    lastPenInfo = PenInfoModel.getSpenSettingPenInfo();
                }
                mPrimitiveDocument.setLastPenInfo(lastPenInfo);
                LoggerBase.d(TAG, "init# primitiveDocument " + mPrimitiveDocument.hashCode());
            } catch (IOException e) {
                ExceptionLogger.logException(e, new StringBuilder("init# "), TAG);
            }
        }
        mUuid = mComposerModel.getDocInfo().getUuid();
        mNotePath = mComposerModel.getDocInfo().getDocPath();
        mDefaultBackgroundColor = defaultBGColor;
        // The colour is logged as six hex digits with alpha masked off; for example, 0xFF1A2B3C
        // prints as #1A2B3C.
        LoggerBase.d(TAG, "init# uuid/defaultBackgroundColor " + mUuid + "/"
                + String.format("#%06X", (0xFFFFFF & mDefaultBackgroundColor)));
    }

    public boolean isEmpty() {
        // Returns false instead of throwing when init has not run.
        boolean result = mComposerModel != null && mComposerModel.isEmpty();
        ComposerLogger.logBoolean("isEmpty# ", result, TAG);
        return result;
    }

    public String loadCacheNotePath() {
        // Returns "" when the key was never written. removeCachedNotePath also writes "", so the
        // two cases look the same to callers.
        String notePath = SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").getString("PREF_KEY_CACHED_NOTE_PATH", "");
        ComposerLogger.logBuilder(notePath, new StringBuilder().append("loadCacheNotePath# notPath "), TAG);
        return notePath;
    }

    public String loadCachedNoteUuid() {
        String uuid = SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").getString("PREF_KEY_CACHED_NOTE_UUID", "");
        ComposerLogger.logString("loadCachedNoteUuid# uuid ", uuid, TAG);
        return uuid;
    }

    /**
     * Builds a new single-page document from the current page 0 and saves it as a note with the
     * given uuid in the screen-off memo category, then writes a service cache for it. The uuid and
     * path go into preferences before the document is built, so they stay recorded even if
     * building or saving fails.
     */
    public void saveCacheEditedPinDocument(String uuid, String path) {
        if(!isValidDocState()) return;

        ComposerLogger.logBuilder(path, MessageLogUtils.builder("saveCacheEditedPinDocument# uuid/path ", uuid, "/"), TAG);
        saveCachedNoteUuid(uuid);
        saveCachedNotePath(path);

        SpenWordDocument editedPrimitiveDocument = null;
        try {
            editedPrimitiveDocument = SpenWordDocument.create(BaseUtils.getApplicationContext(),
                    NotesDocumentFileUtils.createSavedPath(BaseUtils.getApplicationContext(), ".sdocx"), mComposerModel.getDoc().getOrientation(),
                    mComposerModel.getDoc().getWidth(), mComposerModel.getDoc().getPageMode(), false);
            editedPrimitiveDocument.setPageDefaultHeight(mComposerModel.getDoc().getPageDefaultHeight());
            editedPrimitiveDocument.copyPage(mComposerModel.getDoc().getPage(0), 0);
            SpenSettingUIPenInfo lastPenInfo = mComposerModel.getDoc().getLastPenInfo();
            if(lastPenInfo == null) {
                lastPenInfo = PenInfoModel.getSpenSettingPenInfo();
            }
            editedPrimitiveDocument.setLastPenInfo(lastPenInfo);

            // The clone starts from the composer's state; the lines below swap in the new
            // document, uuid, paths, adjust data and cache strategy so it describes the copy at
            // path.
            NotesDocument<SpenWordDocument> editedDocument = mComposerModel.getDocState().cloneDocument(
                    DocumentSubscriptionId.create("ScreenOffMemo", null), BaseUtils.getApplicationContext());
            editedDocument.setDirty(true);
            editedDocument.setDoc(editedPrimitiveDocument);
            editedDocument.getDocumentRepository().setNewDocument(true);
            editedDocument.getDocumentRepository().setUuid(uuid);
            editedDocument.getDocumentRepository().savePath(path);
            editedDocument.getDocumentRepository().loadPath(path);
            editedDocument.getDocumentRepository().setAdjustData(createAdjustData());
            editedDocument.getDocumentRepository().setSaveStrategy(DEFAULT_SCREEN_OFF_SAVE_CACHE_STRATEGY);

            // The uuid is set on the entity as well as on the repository so both carry the
            // caller's uuid.
            editedDocument.getDocumentRepository().getDocumentEntity().getEntity().setUuid(uuid);
            editedDocument.getDocumentRepository().getDocumentEntity().getEntity().setCategoryUuid(PredefinedCategory.SCREEN_OFF_MEMO.getUuid());

            // quickSave writes the .sdocx at path, then createServiceCache writes the .dat cache
            // for the clone. An exception from quickSave is logged and skips the cache.
            editedPrimitiveDocument.quickSave(path);
            createServiceCache(editedDocument);
        } catch (Exception e) {
            LoggerBase.e(TAG, "saveCacheEditedPinDocument# " + e.getMessage());
        } finally {
            // Runs whatever happened above, so the temporary document is closed before this method
            // returns.
            try{
                if (editedPrimitiveDocument!=null && !editedPrimitiveDocument.isClosed()) {
                    editedPrimitiveDocument.close(true);
                }
            } catch (IOException ie) {
                ExceptionLogger.logException(ie, new StringBuilder().append("saveCacheEditedPinDocument#, fail to close : "), TAG);
            }
        }
    }

    /**
     * Caches the init-time copy under the given uuid and path, in the same way as
     * saveCacheEditedPinDocument, but it does not record the uuid or path in preferences. It does
     * nothing when init made no copy.
     */
    public void saveCachePrimitiveDocument(String uuid, String path) {
        if(!isValidDocState()) return;

        if(mPrimitiveDocument!=null) {
            ComposerLogger.logBuilder(path, new StringBuilder().append("saveCachePrimitiveDocument# primitiveDocument/uuid/path ").append(mPrimitiveDocument.hashCode()).append("/").append(uuid).append("/"), TAG);

            try {
                NotesDocument<SpenWordDocument> primitiveDocument = mComposerModel.getDocState().cloneDocument(
                        DocumentSubscriptionId.create("ScreenOffMemo", null), BaseUtils.getApplicationContext());
                primitiveDocument.setDirty(true);
                primitiveDocument.setDoc(mPrimitiveDocument);
                primitiveDocument.getDocumentRepository().setNewDocument(true);
                primitiveDocument.getDocumentRepository().setUuid(uuid);
                primitiveDocument.getDocumentRepository().savePath(path);
                primitiveDocument.getDocumentRepository().loadPath(path);
                primitiveDocument.getDocumentRepository().setAdjustData(createAdjustData());
                primitiveDocument.getDocumentRepository().setSaveStrategy(DEFAULT_SCREEN_OFF_SAVE_CACHE_STRATEGY);

                primitiveDocument.getDocumentRepository().getDocumentEntity().getEntity().setUuid(uuid);
                primitiveDocument.getDocumentRepository().getDocumentEntity().getEntity().setCategoryUuid(PredefinedCategory.SCREEN_OFF_MEMO.getUuid());

                mPrimitiveDocument.quickSave(path);
                createServiceCache(primitiveDocument);
            } catch (Exception e) {
                LoggerBase.e(TAG, "saveCachePrimitiveDocument# " + e.getMessage());
            } finally {
                try{
                    // Closes the shared copy even on success, so it serves one call only.
                    if (mPrimitiveDocument!=null && !mPrimitiveDocument.isClosed()) {
                        mPrimitiveDocument.close(true);
                    }
                } catch (IOException ie) {
                    ExceptionLogger.logException(ie, new StringBuilder().append("saveCachePrimitiveDocument#, fail to close : "), TAG);
                }
            }
        }
    }

    /**
     * Saves the init-time copy as a separate note at a newly generated .sdocx path with the
     * full-save strategy. Unlike the cache variants, it sets no uuid and writes no service cache.
     */
    public void savePrimitiveDocument() {
        if(!isValidDocState()) return;

        if(mPrimitiveDocument!=null) {
            LoggerBase.d(TAG, "savePrimitiveDocument# primitiveDocument " + mPrimitiveDocument.hashCode());

            try {
                String path = NotesDocumentFileUtils.createSavedPath(BaseUtils.getApplicationContext(), ".sdocx");
                NotesDocument<SpenWordDocument> primitiveDocument = mComposerModel.getDocState().cloneDocument(
                        DocumentSubscriptionId.create("ScreenOffMemo", null), BaseUtils.getApplicationContext());
                primitiveDocument.setDirty(true);
                primitiveDocument.setDoc(mPrimitiveDocument);
                primitiveDocument.getDocumentRepository().setNewDocument(true);
                primitiveDocument.getDocumentRepository().savePath(path);
                primitiveDocument.getDocumentRepository().loadPath(path);
                primitiveDocument.getDocumentRepository().setSaveStrategy(DEFAULT_SCREEN_OFF_SAVE_STRATEGY);
                primitiveDocument.getDocumentRepository().getDocumentEntity().getEntity().setCategoryUuid(PredefinedCategory.SCREEN_OFF_MEMO.getUuid());

                // adjust page size and colors
                DocumentAdjustData documentAdjustData = createAdjustData();
                // Both adjustments act on the page index from createAdjustData, which is always 0.
                // The last pen info is converted with the same colour type and colour set, so it
                // matches the converted page.
                SpenDocumentDisplayUtils.adjustSize(mPrimitiveDocument.getPage(documentAdjustData.getPageIndex()), documentAdjustData.getDefaultPageHeight(), documentAdjustData.getPageDefaultNumber());
                SpenDocumentDisplayUtils.convertColors(documentAdjustData.getPenColorType(), mPrimitiveDocument.getPage(documentAdjustData.getPageIndex()), documentAdjustData.getDefaultBackgroundColor(), documentAdjustData.getColorSet());
                SpenDocumentDisplayUtils.convertLastPenInfo(mPrimitiveDocument, documentAdjustData.getPenColorType(), documentAdjustData.getColorSet());

                // A full save through the document wrapper, not the quickSave used by the cache
                // methods.
                primitiveDocument.save(BaseUtils.getApplicationContext());
            } catch (Exception e) {
                LoggerBase.e(TAG, "savePrimitiveDocument# : " + e.getMessage());
            } finally {
                try{
                    if (mPrimitiveDocument!=null && !mPrimitiveDocument.isClosed()) {
                        mPrimitiveDocument.close(true);
                    }
                } catch (IOException ie) {
                    ExceptionLogger.logException(ie, new StringBuilder().append("savePrimitiveDocument#, fail to close : "), TAG);
                }
            }
        }
    }

    /**
     * Guard for every save entry point. It is false before init, or while the model has no
     * document state.
     */
    private boolean isValidDocState() {
        return (mComposerModel != null && mComposerModel.getDocState()!=null);
    }

    private void saveCachedNotePath(String notePath) {
        // The path is encoded for the log, while saveCachedNoteUuid logs the uuid as it is.
        LoggerBase.d(TAG, "saveCachedNotePath# notePath " + LoggerBase.getEncode(notePath));
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").putString("PREF_KEY_CACHED_NOTE_PATH", notePath);
    }

    private void saveCachedNoteUuid(String uuid) {
        LoggerBase.d(TAG, "saveCacheNoteUuid# uuid " + uuid);
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").putString("PREF_KEY_CACHED_NOTE_UUID", uuid);
    }

    /**
     * Adjust data always targets page 0 with a 2 dp page interval. The pen colour type comes from
     * the Settings preference settings_pen_color_for_saved_notes, or 0 when unset. Page sizes come
     * from the composer's current doc, so init must have run.
     */
    public DocumentAdjustData createAdjustData() {
        int pageIndex = 0;
        int pageIntervalSizeDP = 2;
        int penColorType = SharedPreferencesCompat.getInstance("Settings")
                .getInt("settings_pen_color_for_saved_notes", 0);
        return new DocumentAdjustData(mComposerModel.getDoc().getPageDefaultWidth(), mComposerModel.getDoc().getPageDefaultHeight(),
                mDefaultBackgroundColor, pageIndex, pageIntervalSizeDP, penColorType, PenConvertingColorModel.getConvertingColorSet());
    }

    private void createServiceCache(NotesDocument<SpenWordDocument> primitiveDocument) {
        try {
            // The cache file is keyed by the document's uuid. Any exception, including a null file
            // reaching getCanonicalPath, is only logged, so callers carry on.
            File dataFile = DocumentCacheUtils.saveDocumentDat(BaseUtils.getApplicationContext(), primitiveDocument.getUuid(), primitiveDocument);
            LoggerBase.d(TAG, "createServiceCache# : " + LoggerBase.getEncode(dataFile.getCanonicalPath()));
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("createServiceCache# : "), TAG);
        }
    }

    /**
     * Calls discard(false) on the composer model without a null check, so init must run first.
     */
    public void discard() {
        LoggerBase.d(TAG, "discard");
        mComposerModel.discard(false);
    }

    public boolean getSaveResult() {
        return mSaveResult;
    }

    public String getUuid() {
        return mUuid;
    }

    /**
     * Writes "" rather than removing the key; loadCacheNotePath returns the same value for a
     * cleared key and an unset one.
     */
    public void removeCachedNotePath() {
        LoggerBase.d(TAG, "removeCachedNotePath#");
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").putString("PREF_KEY_CACHED_NOTE_PATH", "");
    }

    /**
     * Same as removeCachedNotePath, for the uuid key that loadCachedNoteUuid reads.
     */
    public void removeCachedNoteUuid() {
        LoggerBase.d(TAG, "removeCachedNoteUuid#");
        SharedPreferencesCompat.getInstance("_save_screenoffmemo_v0").putString("PREF_KEY_CACHED_NOTE_UUID", "");
    }

    /**
     * Forwards only when init supplied a presenter; saveCache calls this before it writes the
     * cache.
     */
    public void requestReadyForSave() {
        if (mComposerViewPresenter != null) {
            LoggerBase.d(TAG, "requestReadyForSave#");
            mComposerViewPresenter.requestReadyForSave();
        }
    }

    /**
     * Releases the presenter's view first, then marks the state dirty and attaches fresh adjust
     * data before the composer model saves. The boolean outcome is kept for getSaveResult.
     */
    public void save() {
        if(!isValidDocState()) return;

        if (mComposerViewPresenter != null) {
            mComposerViewPresenter.releaseView(false, false);
        }

        mComposerModel.getDocState().setDirty(true);
        mComposerModel.getDocState().getDocumentRepository().setAdjustData(createAdjustData());

        LoggerBase.d(TAG, "save# start entity : " + mComposerModel.getDocState().getDocumentEntityContainer().getEntity());
        mSaveResult = mComposerModel.save(false, true, false,
                DEFAULT_SCREEN_OFF_SAVE_STRATEGY, true);
        LoggerBase.d(TAG, "save# end entity : " + mComposerModel.getDocState().getDocumentEntityContainer().getEntity());
    }

    /**
     * Records the uuid and path captured at init in preferences, lets the presenter prepare, then
     * asks the composer model for a cache save with the cache strategy.
     */
    public void saveCache() {
        if(!isValidDocState()) return;

        LoggerBase.d(TAG, "saveCache#");

        saveCachedNoteUuid(mUuid);
        saveCachedNotePath(mNotePath);

        requestReadyForSave();
        mComposerModel.getDocState().setDirty(true);
        mComposerModel.getDocState().getDocumentRepository().setAdjustData(createAdjustData());
        mComposerModel.saveCache(false, DEFAULT_SCREEN_OFF_SAVE_CACHE_STRATEGY);
    }

    /**
     * Same save as save(), but it keeps the presenter's view and does not store the result.
     */
    public void saveChanged() {
        if(!isValidDocState()) return;

        mComposerModel.getDocState().setDirty(true);
        mComposerModel.getDocState().getDocumentRepository().setAdjustData(createAdjustData());

        LoggerBase.d(TAG, "saveChanged# start entity : " + mComposerModel.getDocState().getDocumentEntityContainer().getEntity());
        mComposerModel.save(false, true, false,
                SaveModel.DEFAULT_SCREEN_OFF_SAVE_STRATEGY, true);
        LoggerBase.d(TAG, "saveChanged# end entity : " + mComposerModel.getDocState().getDocumentEntityContainer().getEntity());
    }

    /**
     * Asks the word document service to restore caches for notePath in the screen-off memo
     * category under the composer's subscription id. No document is written here.
     */
    public void savePinCache(String notePath) {
        if(!isValidDocState()) return;

        LoggerBase.d(TAG, "savePinCache# " + notePath);
        NotesWordDocumentServiceIntent.restoreCaches(BaseUtils.getApplicationContext(),
                notePath, PredefinedCategory.SCREEN_OFF_MEMO.getUuid(), mComposerModel.getDocState().getSubscriptionId());
    }
}
