/*
 * Decides whether the open note may be saved and, if so, sets save-strategy flags on the document
 * repository and hands the request to a DocContract. save, saveCache and snapSave each pass a gate
 * that checks editability, conflict blocking, discard, the scheduler working state supplied
 * through setDocServiceWorkingState, and whether anything changed. setContract must be called
 * before any method that reaches mDocContract. The auto-save option is read once from the settings
 * preferences and can be kept across instance state.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.data;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.common.ExecuteCallback;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

import java.io.File;

public class ComposerSaveModel {

    private static final String TAG = Logger.createTag("ComposerSaveModel");

    private DocContract mDocContract;
    /**
     * Null means the preference has not been read yet; isAutoSaveOptionEnabled loads it once and
     * then returns the cached value.
     */
    private Boolean mIsAutoSaveOptionEnabled = null;
    private static final String KEY_AUTO_SAVE_OPTION = "key_auto_save_option";
    /**
     * Starts null, so isIdleWorkingState is false and save, saveCache, snapSave, saveCacheForced
     * and saveForOnlyHyperLink all refuse until a state is supplied.
     */
    private SchedulerDataSource.WorkingState mWorkingState;
    private boolean mIsHyperLinkChanged = false;
    private boolean mIsEditable = true;
    private boolean mIsBlockedSave = false;
    private boolean mIsDiscard = false;
    /**
     * Set through setAllPageDeleted and consumed by the cache gate, which lets exactly one empty
     * document through and then resets it.
     */
    private boolean mIsAllPageDeleted = false;

    /**
     * Full-save gate, returning true to refuse; checks run in order: null, editability, conflict
     * or discard, working state. The last test refuses when the scheduler is not idle, or when a
     * save is already running and neither the change flags nor snap-saved data show changes, so a
     * document with new changes may still save while another save runs.
     */
    private boolean isNotAvailableToSave(NotesDocument<SpenWordDocument> docState, String type) {
        if (docState == null) {
            LoggerBase.e(TAG, type + " docState is null");
            return true;
        }

        if (!mIsEditable) {
            LoggerBase.i(TAG, type + " not editable note can't save");
            return true;
        }

        if (mIsBlockedSave || mIsDiscard) {
            LoggerBase.i(TAG, type + " blocking by conflict or mIsDiscard");
            return true;
        }

        if (!isIdleWorkingState() || (isSavingState() && !hasChangesToSave(docState))) {
            LoggerBase.e(TAG, type + " fail # mWorkingState " + mWorkingState + " / " + isSavingState());
            return true;
        }

        return false;
    }

    /**
     * Cache and snapshot gate; unlike the full-save gate it refuses whenever any save is running.
     * An empty document passes only once after all pages were deleted. When isSync is true and
     * snap-saved data exists, the change test is skipped. Otherwise it refuses if neither real
     * content nor the entity changed, unless this is a cache save and the tags or cover changed.
     */
    private boolean isNotAvailableToSaveCache(NotesDocument<SpenWordDocument> docState, boolean isSync, boolean isSnapSave) {
        String type = (isSnapSave ? "snapSave#" : "saveCache#");
        if (!mIsEditable) {
            LoggerBase.i(TAG, type + " not editable note can't save");
            return true;
        }

        if (mIsBlockedSave || mIsDiscard) {
            LoggerBase.i(TAG, type + " blocking by conflict or mIsDiscard");
            return true;
        }

        if (!isIdleWorkingState() || isSavingState()) {
            LoggerBase.e(TAG, type + " fail # mWorkingState " + mWorkingState + " / " + isSavingState());
            return true;
        }

        if (isEmpty(docState)) {
            if (!mIsAllPageDeleted) {
                LoggerBase.i(TAG, type + " empty");
                return true;
            } else {
                mIsAllPageDeleted = false;
                LoggerBase.i(TAG, type + " empty because all of pages were deleted");
            }
        }

        if (isSync && hasSnapSavedData(docState)) {
            return false;
        }

        // Example: a tag-only edit passes for saveCache but is refused for snapSave, because the
        // exception clause holds only when isSnapSave is false.
        if ((!isChangedRealContent(docState) && !docState.isEntityChanged()) &&
                !(!isSnapSave && (docState.isTagChanged() || docState.isCoverChanged()))) {
            LoggerBase.i(TAG, type + " no change");
            return true;
        }

        return false;
    }

    /**
     * Returns true once the request is handed to the contract. isForcedSilent skips the
     * empty-new-note and no-change tests but not the gate, so a forced save still needs an
     * editable, unblocked document and an idle scheduler.
     */
    public boolean save(NotesDocument<SpenWordDocument> docState, boolean isSync, boolean isAutoUpdateTitle, boolean isUserAction, int saveStrategy, boolean isForcedSilent) {
        String type = "save#";

        if (isNotAvailableToSave(docState, type)) {
            return false;
        }

        if (!isForcedSilent && (isEmptyOnNewNote(docState) || !hasChangesToSave(docState))) {
            LoggerBase.i(TAG, type + " empty or no change");
            return false;
        }

        LoggerBase.i(TAG, "requestSave# sync=" + isSync + " autoTitle=" + isAutoUpdateTitle + " saveStrategy=" + saveStrategy);

        // The strategy flags are set on the repository before requestSave hands the document over.
        applySaveStrategy(docState, saveStrategy, isAutoUpdateTitle);

        mDocContract.requestSave(docState, isSync, isUserAction);

        Logger.printFileLog(TAG + "#save :" + getLogDocContentInfo(docState));

        return true;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * A non-zero strategy is set as a whole through setSaveStrategy; zero removes flags 2048 and
     * 1024 and clears the hyperlink flag.
     */
    private void applySaveCacheStrategy(NotesDocument<SpenWordDocument> docState, int saveStrategy) {
        if (saveStrategy != 0) {
            docState.getDocumentRepository().setSaveStrategy(saveStrategy);
        } else {
            docState.getDocumentRepository().removeSaveStrategy(2048);
            docState.getDocumentRepository().removeSaveStrategy(1024);
            setHyperLinkChanged(false);
        }
    }

    /**
     * Same split as the cache variant, but zero adds 2048 instead of removing it, also removes
     * 4096, and adds 8 for a new document when isAutoUpdateTitle is set.
     */
    private void applySaveStrategy(NotesDocument<SpenWordDocument> docState, int saveStrategy, boolean isAutoUpdateTitle) {
        if (saveStrategy != 0) {
            docState.getDocumentRepository().setSaveStrategy(saveStrategy);
        } else {
            // 0 means a regular save
            docState.getDocumentRepository().addSaveStrategy(2048);
            docState.getDocumentRepository().removeSaveStrategy(1024);
            docState.getDocumentRepository().removeSaveStrategy(4096);
            if (isAutoUpdateTitle && docState.getDocumentRepository().isNewDocument()) {
                docState.getDocumentRepository().addSaveStrategy(8);
            }
            setHyperLinkChanged(false);
        }
    }

    /**
     * Even if the document state isn't changed, have changes to save with snap save data.
     *
     * @param docState NotesDocument
     * @return have changes when do save
     */
    private boolean hasChangesToSave(NotesDocument<SpenWordDocument> docState) {
        // Snap-saved data counts as a change, so a document whose change flags are clear still
        // saves when its doc reports snap-saved data.
        return isChangedDocState(docState) || hasSnapSavedData(docState);
    }

    public void addSaveListener(DocContract.SavedListener listener) {
        mDocContract.addSavedListener(listener);
    }

    /**
     * Change the doc path to data manager
     *
     * @param oldPath originPath before editing
     * @param newPath newPath after editing with doc path
     */
    public void changeDocument(String oldPath, String newPath) {
        mDocContract.changeDocument(oldPath, newPath);
    }

    /**
     * The flag is set before the discard request, and while it is true both gates refuse every
     * later save.
     */
    public void discard(boolean isDiscard) {
        LoggerBase.i(TAG, "discard#");
        mIsDiscard = isDiscard;
        mDocContract.requestDiscard();
    }

    /**
     * This method is received document state
     * Builds any doc content info. It includes page count, Bodytextlength, object count
     * For example
     * PC: 3, BTL: 54, Obj: 46
     *
     * @param docState notes doc state
     */
    public String getLogDocContentInfo(NotesDocument<SpenWordDocument> docState) {
        // Returns null for a null state; BTL is added only for non-empty body text, so a blank
        // one-page note gives "PC: 1, Obj: 0".
        String docLogStr = null;
        if (docState == null) {
            return docLogStr;
        }
        SpenWNote doc = docState.getDoc();
        StringBuilder docLogBuilder = new StringBuilder();
        docLogBuilder.append("PC: ").append(doc.getPageCount());

        SpenObjectShape bodyText = doc.getBodyText();
        if (bodyText != null) {
            String text = bodyText.getText();
            if (!TextUtils.isEmpty(text)) {
                docLogBuilder.append(", BTL: ").append(text.length());
            }
        }

        docLogBuilder.append(", Obj: ").append(doc.getAllObjectCount());
        return docLogBuilder.toString();
    }

    public boolean hasSnapSavedData(NotesDocument<SpenWordDocument> docState) {
        return docState != null && docState.getDoc() != null && docState.getDoc().hasSnapSavedData();
    }

    /**
     * Defaults to true when the preference is absent; once cached, later preference changes are
     * not seen unless setAutoSaveOptionEnabled resets the field.
     */
    public boolean isAutoSaveOptionEnabled() {
        if (mIsAutoSaveOptionEnabled == null) {
            SharedPreferencesCompat spc = SharedPreferencesCompat.getInstance("Settings");
            mIsAutoSaveOptionEnabled = spc.getBoolean("settings_auto_save_notes", true);
        }
        return mIsAutoSaveOptionEnabled;
    }

    public boolean isChangedDocState(NotesDocument<SpenWordDocument> docState) {
        if (docState == null) {
            return false;
        }

        return isChangedRealContent(docState) || docState.isEntityChanged() ||
                docState.isTagChanged() || docState.isCoverChanged();
    }

    public boolean isChangedRealContent(NotesDocument<SpenWordDocument> docState) {
        if (docState == null) {
            return false;
        }

        // A change that touched only the thumbnail does not count as real content.
        return docState.isContentChanged() && !docState.isChangedOnlyThumbnail();
    }

    /**
     * Returns true if the document state is null, has no doc, or its content is empty.
     *
     * @return if document is null or empty
     */
    public boolean isEmpty(NotesDocument<SpenWordDocument> docState) {
        return docState == null || docState.getDoc() == null || docState.getDoc().isContentEmpty();
    }

    public boolean isEmptyOnNewNote(NotesDocument<SpenWordDocument> docState) {
        // A null state yields false here, whereas isEmpty treats null as empty.
        return docState != null && docState.getDocumentRepository().isNewDocument() && isEmpty(docState);
    }

    public boolean isHyperLinkChanged() {
        return mIsHyperLinkChanged;
    }

    public boolean isIdleWorkingState() {
        return mWorkingState == SchedulerDataSource.WorkingState.IDLE;
    }

    public boolean isInitialCoeditNote(NotesDocument<SpenWordDocument> docState) {
        // Same test as isEmptyOnNewNote but without the null check on docState.
        return docState.getDocumentRepository().isNewDocument() && isEmpty(docState);
    }

    public boolean isReloadingWorkingState() {
        return mWorkingState == SchedulerDataSource.WorkingState.RELOADING;
    }

    public boolean isSavingState() {
        return mDocContract.isSavingState();
    }

    public boolean isSavingWorkingState() {
        return mWorkingState == SchedulerDataSource.WorkingState.SAVING ||
                mWorkingState == SchedulerDataSource.WorkingState.SAVING_CACHE ||
                mWorkingState == SchedulerDataSource.WorkingState.SNAP_SAVE;
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(KEY_AUTO_SAVE_OPTION, isAutoSaveOptionEnabled());
    }

    public void restoreState(@NonNull Bundle savedInstanceState) {
        // The saved value wins; the current setting is only the fallback. It is computed before
        // the lookup, so the preferences may be read even when the key exists.
        mIsAutoSaveOptionEnabled = savedInstanceState.getBoolean(KEY_AUTO_SAVE_OPTION, isAutoSaveOptionEnabled());
    }

    public boolean saveCache(NotesDocument<SpenWordDocument> docState, boolean isSync, int saveStrategy, boolean skipLastModifyUpdate) {
        if (docState == null) {
            LoggerBase.e(TAG, "saveCache# docState is null");
            return false;
        }
        // The gate receives skipLastModifyUpdate as its isSync argument, so snap-saved data skips
        // the change test only when that flag is set.
        if (isNotAvailableToSaveCache(docState, skipLastModifyUpdate, false)) {
            return false;
        }

        LoggerBase.i(TAG, "saveCache# " + isSync + " saveStrategy=" + saveStrategy);

        applySaveCacheStrategy(docState, saveStrategy);

        // The contract receives isSync and its inverse as resetMetadata, so an asynchronous cache
        // save asks for a metadata reset.
        boolean resetMeta = !isSync;
        mDocContract.requestSaveCache(docState, isSync, resetMeta);

        Logger.printFileLog(TAG + "#saveCache :" + getLogDocContentInfo(docState));

        return true;
    }

    /**
     * Bypasses every gate except the idle check, so it proceeds even when the note is not
     * editable, blocked or discarded; the document is marked dirty before the request.
     */
    public boolean saveCacheForced(NotesDocument<SpenWordDocument> docState, boolean isSync) {
        if (docState == null) {
            LoggerBase.e(TAG, "saveCache# docState is null");
            return false;
        }

        if (mWorkingState != SchedulerDataSource.WorkingState.IDLE) {
            LoggerBase.i(TAG, "saveCacheForced fail # mWorkingState " + mWorkingState);
            return false;
        }

        docState.setDirty(true);
        boolean resetMeta = !isSync;
        mDocContract.requestSaveCache(docState, isSync, resetMeta);

        Logger.printFileLog(TAG + "#saveCacheForced");

        return true;
    }

    /**
     * It requests only hyperlink updating, no content change.
     *
     * @param docState doc state
     */
    public void saveForOnlyHyperLink(NotesDocument<SpenWordDocument> docState) {
        // Uses the full-save gate, but unlike save it never checks for changes, only for an empty
        // document.
        if (isNotAvailableToSave(docState, "saveForOnlyHyperLink#")) {
            return;
        }

        if (isEmpty(docState)) {
            LoggerBase.i(TAG, "saveForOnlyHyperLink# empty or no change");
            return;
        }

        // The write runs on the scheduler's executor, so this method returns before it finishes
        // and clears the hyperlink flag without waiting for the write's outcome.
        docState.getScheduler().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                String docPath = docState.getPath();
                if (TextUtils.isEmpty(docPath)) {
                    LoggerBase.f(TAG, "saveForOnlyHyperLink, path is empty");
                } else {
                    // A mismatch between the in-memory path and the path stored for the uuid is
                    // only logged; the write still targets the document's own path.
                    String dbPath = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentDataRepository().getPath(docState.getUuid());
                    if (!docPath.equals(dbPath)) {
                        LoggerBase.f(TAG, "saveForOnlyHyperLink, docPath: " + LoggerBase.getEncode(docPath));
                        LoggerBase.f(TAG, "saveForOnlyHyperLink, dbPath: " + LoggerBase.getEncode(dbPath));
                    }
                    File file = new File(docPath);
                    // Writes only when the path already exists; an exception is logged and
                    // swallowed, and the path is checked again afterwards.
                    if (file.exists()) {
                        try {
                            docState.getDoc().saveAsDirectory(docState.getPath());
                        } catch (Exception e) {
                            LoggerBase.e(TAG, "save failed# requestSaveForOnlyHyperlink");
                        }

                        if (!file.exists()) {
                            LoggerBase.f(TAG, "saveForOnlyHyperLink, file does not exist after Save");
                        }
                    } else {
                        LoggerBase.f(TAG, "saveForOnlyHyperLink, file does not exist before Save");
                    }
                }
            }
        });

        setHyperLinkChanged(false);
        LoggerBase.i(TAG, "saveForOnlyHyperLink# " + true);
        Logger.mustAddFileLog(TAG, "HyperLink");
    }

    // Save To Device
    public void saveToDevice(ExecuteCallback saveStrategyCallback, String filePath) {
        mDocContract.requestSaveToDevice(saveStrategyCallback, filePath);
    }

    public void setAllPageDeleted(boolean isAllPageDeleted) {
        this.mIsAllPageDeleted = isAllPageDeleted;
    }

    public void setAutoSaveOptionEnabled(Boolean isAutoSaveOptionEnabled) {
        this.mIsAutoSaveOptionEnabled = isAutoSaveOptionEnabled;
    }

    /**
     * With conflict status, the data saving will be disabled.
     *
     * @param isBlockedSave true is conflict  status.
     */
    public void setBlockedSave(boolean isBlockedSave) {
        LoggerBase.w(TAG, "setBlockedSave# " + isBlockedSave);
        mIsBlockedSave = isBlockedSave;
    }

    public void setContract(DocContract contract) {
        this.mDocContract = contract;
    }

    public void setDocServiceWorkingState(SchedulerDataSource.WorkingState workingState) {
        mWorkingState = workingState;
    }

    public void setEditable(boolean isEditable) {
        this.mIsEditable = isEditable;
    }

    public void setHyperLinkChanged(boolean isHyperLinkChanged) {
        this.mIsHyperLinkChanged = isHyperLinkChanged;
    }

    /**
     * Adds flag 1024 and removes 128; a later zero-strategy save or cache save removes 1024 again.
     */
    public void setNotSave(NotesDocument<SpenWordDocument> docState) {
        docState.getDoc().clearChangedFlag();
        docState.setDirty(false);
        docState.getDocumentRepository().addSaveStrategy(1024);
        docState.getDocumentRepository().removeSaveStrategy(128);
    }

    public void setRunnableAfterCompletedSave(Runnable runnable) {
        mDocContract.setRunnableAfterCompletedSave(runnable);
    }

    /**
     * Uses the cache gate with isSync false and isSnapSave true, so tag or cover changes alone
     * never pass; resetMeta is the inverse of skipLastModifyUpdate.
     */
    public boolean snapSave(NotesDocument<SpenWordDocument> docState, boolean skipLastModifyUpdate, int saveStrategy) {
        if (docState == null) {
            LoggerBase.e(TAG, "snapSave# docState is null");
            return false;
        }

        if (isNotAvailableToSaveCache(docState, false, true)) {
            return false;
        }

        LoggerBase.i(TAG, "snapSave# " + skipLastModifyUpdate + " saveStrategy=" + saveStrategy);

        applySaveCacheStrategy(docState, saveStrategy);

        boolean resetMeta = !skipLastModifyUpdate;
        mDocContract.requestSnapSave(docState, skipLastModifyUpdate, resetMeta);

        Logger.printFileLog(TAG + "#snapSave :" + getLogDocContentInfo(docState));

        return true;
    }
}
