/*
 * Holds the working state of one note editor screen and coordinates the helper models that act on
 * the open note. The constructor builds the voice, action link, direct write, save, entity and
 * multi-device (MDE) managers. setDocState then attaches a NotesDocument and hands its SpenWNote
 * to the Spen doc, voice and action link models. Every save path delegates to ComposerSaveModel.
 * On success it flushes the coedit cache and sets the saved flag in ComposerState, which
 * insertSALogForDocument later consumes and clears. onSaveInstanceState writes everything into a
 * Bundle, and restoreStateOnlyData followed by restoreState reads it back.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.BOOLEAN;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.actionlink.ActionLinkModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.common.IModelParent;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.common.TextOnlyModeState;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.search.SearchModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.ComposerSaveModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.DocContract;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.NotesDocEntityManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DocInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.CoeditAdapter;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.MdeInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.MdeManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.BookmarkModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite.DirectWriteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.collector.CollectController;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

public class ComposerModel {
    private static final String TAG = Logger.createTag("ComposerModel");
    private final VoiceModel mVoiceModel;
    private final ActionLinkModel mActionLinkModel;
    private final DirectWriteManager mDirectWriteManager;
    protected final ComposerSaveModel mComposerSaveModel;
    private final EntityManager mEntityManager;
    private final MdeManager mMdeManager;

    protected DocInfo mDocInfo;

    /**
     * The attached note, or null until setDocState runs. Most save, widget and conflict methods
     * dereference it without a null check, so they need a document to be attached first.
     */
    private NotesDocument<SpenWordDocument> mDocState;
    private final ComposerSpenDocModel mComposerSpenDocModel = new ComposerSpenDocModel();
    /**
     * Assigned by a field initializer, so createModeManager runs before the constructor body and
     * before any subclass field is assigned.
     */
    private final ModeManager mModeManager = createModeManager();
    private final TextOnlyModeState mTextOnlyModeState;

    /**
     * Parcelled whole into the saved-instance Bundle, so mode, request code and flags kept here
     * survive recreation.
     */
    protected final ComposerState mState = new ComposerState();
    /**
     * Null for new notes, after a failed read, or after clearLastPenInfoInNote.
     */
    private SpenSettingUIPenInfo mLastPenInfoInNote;
    private DocContract.SavedListener mSavedListener;
    private SearchModel mSearchModel;

    private boolean mIsTabletLayout = false;
    private boolean mIsLastSpenOnlyMode;

    protected boolean mIsPDFReader = false;
    private boolean mIsRecoveredOnCorrupted = false;
    private boolean mCanShowRecoveredOnCorrupted = false;
    private boolean mIsRecoveringNote = false;
    /**
     * Kept only in memory and not written to the saved-instance Bundle here.
     */
    private String mLastMenuDirty = "";
    /**
     * Cleared by every setDocState call, so a reload stays busy for pending sync until a document
     * (or null) is attached.
     */
    private boolean mIsReloading = false;
    private boolean mIsDoingCoeditWorkThread = false;

    public EntityManager getEntityManager() {
        return mEntityManager;
    }

    public DocInfo getDocInfo() {
        return mDocInfo;
    }

    /**
     * Reads the pen info stored in the note once per call and caches it. New notes are skipped, so
     * the cache keeps its previous value for them.
     */
    public void getLastPenInfoOnlyOnce() {
        LoggerBase.d(TAG, "getLastPenInfo#");
        // NewNote doesn't need to call getLastPenInfo.
        if (mDocInfo == null || mDocInfo.isOpenType(DocInfo.OpenType.New)) {
            return;
        }
        // Any exception, including a missing document or doc, leaves the cached pen info null
        // instead of propagating.
        try {
            mLastPenInfoInNote = mDocState.getDoc().getLastPenInfo();
        } catch (Exception e) {
            LoggerBase.e(TAG, "getLastPenInfo# " + e.getMessage());
            mLastPenInfoInNote = null;
        }
    }

    /**
     * Shorthand for the five-argument save, with isRelease false, forceSync set to force, no
     * small-page option and skipOnSave false.
     */
    public boolean save(boolean finishAfterSave, boolean force) {
        return save(false, finishAfterSave, force, 0, false);
    }

    /**
     * Unlike saveCache(boolean), this always takes the cache path with an explicit size option and
     * passes true as the last flag. Coedit cleanup and the saved flag happen only when the cache
     * save succeeds.
     */
    public void saveCache(boolean firstOpenPage, int sizeOption) {
        if (mComposerSaveModel.saveCache(mDocState, firstOpenPage, sizeOption, true)) {
            mMdeManager.getCoeditAdapter().checkDeleteOnlyMode();
            mMdeManager.getCoeditAdapter().saveCoeditCache();
            mState.setIsSaved(true);
        }
    }

    public void setCoverData(String posX, String posY, String tintType, String tintColor,
                             String backgroundId,
                             int bgWidth, int bgHeight, int isOn, int maxCacheSize, boolean justSet) {
        LoggerBase.d(TAG, "setCoverData# enable : " + bgWidth + ", state : " + bgHeight
                + ", bg : " + backgroundId + ", category : " + tintColor + ", isChanged : " + justSet);
        // Forwards every cover value unchanged to the document's cover data source, so a document
        // must already be attached.
        mDocState.getCoverDataSource().setCoverData(
                posX, posY, tintType, tintColor, backgroundId, bgWidth, bgHeight, isOn, maxCacheSize, justSet);
    }

    public void setRunningDrawing(boolean isRunning) {
        LoggerBase.d(TAG, "setRunningDrawing# " + isRunning);
        mState.setRunningDrawing(isRunning);
        // Only the start of drawing records a request code. While that code is anything but -1,
        // needToPendingSyncForComposerBusy reports the composer as busy. Passing false does not
        // reset it here.
        if (isRunning) {
            mState.setLastRequestCode(ComposerRequestCode.BrushDrawing.getId());
        }
    }

    /**
     * Keeps any DocInfo already held. The Bundle is consulted only when none is set, and a null
     * Bundle leaves the result null.
     */
    public DocInfo getDocInfo(Bundle savedState) {
        // If there is no doc info, restore it from the saved state.
        if (mDocInfo == null && savedState != null) {
            mDocInfo = DocInfo.restoreFromSavedInstance(savedState);
        }
        return mDocInfo;
    }

    /**
     * Passes the state's finish-after-save flag as isRelease and the caller's finishAfterSave as
     * finishAfterSave. The saved listener is attached only if the save succeeded, checkDissmiss is
     * set, real content changed and a listener was registered.
     */
    public boolean save(boolean finishAfterSave, boolean forceSave, boolean checkDissmiss) {
        // Measured before the save runs, so it reflects the content as it stood prior to saving.
        boolean hasContents = isChangedRealContent();
        boolean saveSuccess = save(mState.isFinishAfterSave(), finishAfterSave, forceSave, 0, false);
        if (saveSuccess && checkDissmiss && hasContents && mSavedListener != null) {
            getComposerSaveModel().addSaveListener(mSavedListener);
        }
        return saveSuccess;
    }

    /**
     * Takes one of two save routes. With auto save off and not in view mode, it does a snap save
     * without the coedit steps. Otherwise it does a cache save and then the coedit delete-only
     * check and cache write. Either success marks the state saved. A coedit note takes the second
     * route, because initMdeInfo turns auto save on.
     */
    public boolean saveCache(boolean firstOpenPage) {
        if (!mComposerSaveModel.isAutoSaveOptionEnabled() && !mModeManager.isComposerViewMode()) {
            if (!mComposerSaveModel.snapSave(mDocState, firstOpenPage, 0)) {
                return false;
            }
        } else {
            if (!mComposerSaveModel.saveCache(mDocState, firstOpenPage, 0, false)) {
                return false;
            }
            mMdeManager.getCoeditAdapter().checkDeleteOnlyMode();
            mMdeManager.getCoeditAdapter().saveCoeditCache();
        }
        mState.setIsSaved(true);
        return true;
    }

    /**
     * Core full save that the shorter save overloads and saveAndExecute route through. A true
     * result means ComposerSaveModel accepted the save. Only then are the coedit delete-only
     * check, the coedit cache write and the saved flag applied.
     */
    public boolean save(boolean isRelease, boolean finishAfterSave, boolean forceSync,
                        int isSmallPage, boolean skipOnSave) {
        if (mComposerSaveModel.save(mDocState, isRelease, finishAfterSave, forceSync, isSmallPage, skipOnSave)) {
            mMdeManager.getCoeditAdapter().checkDeleteOnlyMode();
            mMdeManager.getCoeditAdapter().saveCoeditCache();
            mState.setIsSaved(true);
            return true;
        }
        return false;
    }

    /**
     * Order matters here: the entity manager is created before MdeManager, because the MdeManager
     * constructor reads the notes document repository through getNotesDocEntityManager.
     */
    public ComposerModel(Activity activity) {
        mVoiceModel = new VoiceModel(activity);
        mActionLinkModel = new ActionLinkModel();
        mDirectWriteManager = new DirectWriteManager();
        mComposerSaveModel = createSaveModel();
        mEntityManager = createEntityManager(activity);
        mMdeManager = new MdeManager(activity.getIntent(),
                getNotesDocEntityManager().getNotesDocumentRepository());
        mTextOnlyModeState = new TextOnlyModeState();
    }

    public boolean canShowRecoveredOnCorrupted() {
        return mCanShowRecoveredOnCorrupted;
    }

    /**
     * Attaches the new document locally first, then lets the entity manager rebind its observers
     * to the given lifecycle owner.
     */
    public void changeDocState(LifecycleOwner owner, NotesDocument<SpenWordDocument> document) {
        setDocState(document);
        mEntityManager.changeDocState(owner, document);
    }

    public void clearLastPenInfoInNote() {
        mLastPenInfoInNote = null;
    }

    /**
     * The parent callback reads mDocState each time it is asked, so the entity manager always sees
     * the document most recently passed to setDocState rather than the one present at
     * construction.
     */
    public EntityManager createEntityManager(Context context) {
        return new EntityManager(context, new IModelParent() {
            @Override
            public NotesDocument<SpenWordDocument> getDocState() {
                return mDocState;
            }
        });
    }

    public ModeManager createModeManager() {
        return new ModeManager();
    }

    public ComposerSaveModel createSaveModel() {
        return new ComposerSaveModel();
    }

    /**
     * Clearing the saved flag means insertSALogForDocument will not log for this discarded
     * session.
     */
    public void discard(boolean oneByOne) {
        mComposerSaveModel.discard(oneByOne);
        mState.setIsSaved(false);
    }

    /**
     * Releases the entity and MDE managers. Voice and action link models are released in onDestroy
     * instead.
     */
    public void finish(Activity activity) {
        mEntityManager.release();
        mMdeManager.release();
    }

    public ActionLinkModel getActionLinkModel() {
        return mActionLinkModel;
    }

    public BookmarkModel getBookmarkModel() {
        return mEntityManager.getBookmarkModel();
    }

    public CoeditAdapter getCoeditAdapter() {
        return mMdeManager.getCoeditAdapter();
    }

    public ComposerSaveModel getComposerSaveModel() {
        return mComposerSaveModel;
    }

    public ComposerSpenDocModel getComposerSpenDocModel() {
        return mComposerSpenDocModel;
    }

    public ComposerState getComposerState() {
        return mState;
    }

    public String getDeviceNameForSyncConflicted() {
        return mEntityManager.getNotesDocEntityManager().getSyncConflictManager().getDeviceName();
    }

    public DirectWriteManager getDirectWriteManager() {
        return mDirectWriteManager;
    }

    public SpenWNote getDoc() {
        return mComposerSpenDocModel.getDoc();
    }

    public NotesDocument<SpenWordDocument> getDocState() {
        return mDocState;
    }

    public SpenSettingUIPenInfo getLastPenInfoInNote() {
        return mLastPenInfoInNote;
    }

    public MdeInfo getMdeInfo() {
        return mMdeManager.getMdeInfo();
    }

    public MdeManager getMdeManager() {
        return mMdeManager;
    }

    public String getMenuDirty() {
        return mLastMenuDirty;
    }

    public ModeManager getModeManager() {
        return mModeManager;
    }

    public NotesDocEntityManager getNotesDocEntityManager() {
        return mEntityManager.getNotesDocEntityManager();
    }

    public SearchModel getSearchData() {
        return mSearchModel;
    }

    /**
     * Returns an empty string when no search model is set, so callers never receive null from this
     * method.
     */
    public String getSearchKeyword() {
        return mSearchModel != null ? mSearchModel.getKeyword() : "";
    }

    /**
     * Builds a one-line diagnostic summary. For example, with a DocInfo and entity manager present
     * it reads as the Spen doc info followed by ", uuid: …, openType: …, isDel: …, isLock: …, mde:
     * …, pdfReader: …". The uuid, deletion and lock parts are omitted when their sources are null.
     */
    public String getState(boolean showText) {
        StringBuilder builder = new StringBuilder();
        builder.append(mComposerSpenDocModel.getSpenDocInfo(showText));
        if (mDocInfo != null) {
            builder.append(", uuid: ").append(mDocInfo.getUuid()).
                    append(", openType: ").append(mDocInfo.getOpenType());
        }
        if (mEntityManager.getNotesDocEntityManager() != null) {
            builder.append(", isDel: ").append(mEntityManager.getNotesDocEntityManager().isDeleted()).
                    append(", isLock: ").append(mEntityManager.getNotesDocEntityManager().isLocked());
        }
        builder.append(", mde: ").append(mMdeManager.getMdeInfo().isMde()).
                append(", pdfReader: ").append(isPDFReader());
        return builder.toString();
    }

    public TextOnlyModeState getTextOnlyModeState() {
        return mTextOnlyModeState;
    }

    public VoiceModel getVoiceModel() {
        return mVoiceModel;
    }

    /**
     * Only existing notes copy the inverted-background flag from the document. New notes and a
     * null document leave the state's current value untouched.
     */
    public void initFirstBackgroundColorInverted() {
        if (mDocState != null && !mDocState.isNew()) {
            mState.setBackgroundColorInverted(mDocState.getDoc().isBackgroundColorInverted());
        }
    }

    /**
     * Requires an attached document. For a coedit note it turns on view-mode support and auto
     * save, which routes saveCache(boolean) through the cache path. A later setDocState call
     * resets view-mode support to the PDF reader flag.
     */
    public void initMdeInfo() {
        mMdeManager.updateMdeEntity(mDocState.getDocumentEntityContainer().getEntity());
        if (mMdeManager.getCoeditAdapter().isCoeditNote()) {
            setIsSupportedViewMode(true);
            mComposerSaveModel.setAutoSaveOptionEnabled(true);
        }
    }

    /**
     * Logs page count and body length at most once per successful save, because it clears the
     * saved flag afterwards. PDF reader sessions never log.
     */
    public void insertSALogForDocument() {
        if (isPDFReader()) {
            return;
        }
        if (mState.isSaved()) {
            NotesSamsungAnalytics.insertStatusLog("9923",
                    Integer.toString(mComposerSpenDocModel.getPageCountForLog()));
            NotesSamsungAnalytics.insertStatusLog("9938",
                    mComposerSpenDocModel.getDetailBodyTextLengthForLog());
            mState.setIsSaved(false);
        }
    }

    public boolean isChangedDocState() {
        return mComposerSaveModel.isChangedDocState(mDocState);
    }

    public boolean isChangedDocStateOrRecording() {
        // This function is used when saving, so recording should also be included in the condition.
        return mComposerSaveModel.isChangedDocState(mDocState) || getVoiceModel().isRecordingVoiceState();
    }

    /**
     * Also treats a note as changed when it has snap-saved data waiting, even if the live document
     * matches its saved state.
     */
    public boolean isChangedDocStateWithSnapSavedData() {
        return isChangedDocState() || mComposerSaveModel.hasSnapSavedData(mDocState);
    }

    public boolean isChangedRealContent() {
        return mComposerSaveModel.isChangedRealContent(mDocState);
    }

    public boolean isDoingCoeditWorkThread() {
        return mIsDoingCoeditWorkThread;
    }

    public boolean isEditable() {
        return mState.isEditable();
    }

    public boolean isEmpty() {
        return mComposerSaveModel.isEmpty(mDocState);
    }

    public boolean isEmptyOnNewNote() {
        return mComposerSaveModel.isEmptyOnNewNote(mDocState);
    }

    /**
     * Requires mDocInfo to be set, and builds a fresh main list repository on each call to look up
     * the stored path.
     */
    public boolean isExistInDB(Activity activity) {
        String path = NotesDataRepositoryFactory.newInstance(activity).createMainListRepository().getPath(mDocInfo.getUuid());
        // An empty path means the note is not in the DB.
        return !TextUtils.isEmpty(path);
    }

    /**
     * False when no document is attached, when its path is empty, or when no file exists at that
     * path.
     */
    public boolean isExistSdocxFile() {
        if (mDocState == null) {
            return false;
        }
        String path = mDocState.getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return FileUtils.exists(path);
    }

    public boolean isFirstBackgroundColorInverted() {
        return mState.isBackgroundColorInverted();
    }

    public boolean isInitialCoeditNote() {
        return mComposerSaveModel.isInitialCoeditNote(mDocState);
    }

    public boolean isLastSpenOnlyMode() {
        return mIsLastSpenOnlyMode;
    }

    public boolean isLastStateLockCanvas() {
        return mState.isLastStateLockCanvas();
    }

    /**
     * Only one direction counts as a mismatch: the entity is unlocked while the Spen document is
     * locked. The reverse combination returns false.
     */
    public boolean isLockStateMismatched() {
        if (!mEntityManager.getNotesDocEntityManager().isLocked() && mComposerSpenDocModel.isLocked()) {
            return true;
        }
        return false;
    }

    public boolean isPDFReader() {
        return mIsPDFReader;
    }

    public boolean isRecoveredOnCorrupted() {
        return mIsRecoveredOnCorrupted;
    }

    public boolean isRecoveringNote() {
        return mIsRecoveringNote;
    }

    public boolean isReloading() {
        return mIsReloading;
    }

    public boolean isRunningCoverEditor() {
        return mState.isRunningCoverEditor();
    }

    public boolean isRunningDrawing() {
        return mState.isRunningDrawing();
    }

    public boolean isSingleMode() {
        return mComposerSpenDocModel.isSingleMode();
    }

    public boolean isSupportedViewMode() {
        return mState.isUsingViewMode();
    }

    public boolean isTabletLayout() {
        return mIsTabletLayout;
    }

    /**
     * Handoff is refused for multi-device notes and for any note that is not editable.
     */
    public boolean isUnsupportedHandoff() {
        return mMdeManager.getMdeInfo().isMde() || !isEditable();
    }

    /**
     * Checks run in order. A missing document or a different uuid returns false first. An active
     * voice recording returns true even without document changes. Otherwise any pending edit or
     * snap-saved data returns true.
     */
    public boolean needToConflictSyncForComposerEdit(String targetUuid) {
        if (mDocState == null || !mDocState.getUuid().equals(targetUuid)) {
            LoggerBase.e(TAG, "needToConflictSyncForComposerEdit, mDocState is null or uuid is not matched.");
            return false;
        }
        if (mVoiceModel.isRecordingVoiceState()) {
            LoggerBase.i(TAG, "needToConflictSyncForComposerEdit isRecordingVoiceState true");
            return true;
        }

        if (isChangedDocStateWithSnapSavedData()) {
            LoggerBase.i(TAG, "needToConflictSyncForComposerEdit isChangedDocStateWithSnapSavedData");
            return true;
        }
        return false;
    }

    /**
     * Only the note currently open can be reported busy. That happens when edit mode is active but
     * no document is attached yet, when a request code other than -1 is pending, or during a
     * reload. Any other uuid returns false.
     */
    public boolean needToPendingSyncForComposerBusy(String targetUuid) {
        if (mDocInfo != null && targetUuid.equals(mDocInfo.getUuid())) {
            if (mDocState == null && getModeManager().isEditMode()) {
                LoggerBase.d(TAG, "needToPendingSyncForComposerBusy recreation");
                return true;
            }
            if (mState.getLastRequestCode() != -1) {
                LoggerBase.w(TAG, "needToPendingSyncForComposerBusy mRequestCode : " + mState.getLastRequestCode());
                return true;
            }
            if (isReloading()) {
                LoggerBase.w(TAG, "needToPendingSyncForComposerBusy reloading");
                return true;
            }
        }
        return false;
    }

    /**
     * closeAlarmData is an output: it receives whether the finishing save succeeded. That save
     * uses the state's finish-after-save flag as isRelease, with finishAfterSave true. The voice
     * and action link models are destroyed whether or not the activity is finishing.
     */
    public void onDestroy(boolean isFinishing, BOOLEAN closeAlarmData) {
        if (isFinishing) {
            boolean isSaved = mComposerSaveModel.save(mDocState, mState.isFinishAfterSave(), true, false, 0, false);
            closeAlarmData.setValue(isSaved);

            // save just hyper link when there is no edit
            if (closeAlarmData.isFalse()
                    && !isChangedDocState()
                    && mComposerSaveModel.isHyperLinkChanged()) {
                mComposerSaveModel.saveForOnlyHyperLink(mDocState);
            }
        }
        mActionLinkModel.onDestroy();
        mVoiceModel.onDestroy();
    }

    /**
     * The mode names and SIP flags are copied into mState before mState is stored, so restoreState
     * can later feed them back to ModeManager. mDocInfo must be non-null here.
     */
    public void onSaveInstanceState(Activity activity, @NonNull Bundle outState, boolean isBlockSip) {
        mComposerSaveModel.onSaveInstanceState(outState);
        mState.setMode(mModeManager.getMode().name());
        mState.setPrevMode(mModeManager.getPrevMode().name());
        mState.blockSip(isBlockSip);
        mState.setDeleteOnlyMode(mModeManager.isDeleteOnlyMode());
        mState.setMoveOnlyMode(mModeManager.isMoveOnlyMode());
        outState.putParcelable("composer_state_key", mState);
        mVoiceModel.onSaveInstanceState(outState);
        mActionLinkModel.onSaveInstanceState(outState);
        mDirectWriteManager.onSaveInstanceState(outState);

        // Copies the launching intent's uuid, path and new-note extras into the Bundle. A missing
        // new_doc extra is stored as false.
        Intent intent = activity.getIntent();
        outState.putString("sdoc_uuid", intent.getStringExtra("sdoc_uuid"));
        outState.putString("doc_path", intent.getStringExtra("doc_path"));
        outState.putBoolean("new_doc", intent.getBooleanExtra("new_doc", false));

        mDocInfo.onSaveInstanceState(outState);
        mEntityManager.onSaveInstanceState(outState);
        mMdeManager.onSaveInstanceState(outState);
        mTextOnlyModeState.onSaveInstanceState(outState);
    }

    /**
     * Does nothing on devices without recognition support. Otherwise it posts a foreground,
     * save-triggered collect task for the open note's changed pages. Both DocInfo and a document
     * must be present.
     */
    public void requestCollect(Context context) {
        if (!RecognitionUtil.isSupported(context)) {
            return;
        }
        LoggerBase.d(TAG, "requestCollect#");
        CollectParam.CollectParamBuilder builder = new CollectParam.CollectParamBuilder();

        builder.setUuid(getDocInfo().getUuid())
                .setLastModifiedAt(mEntityManager.getNotesDocEntityManager().getLastModifiedTime())
                .setTriggerType(ICollectParam.TriggerType.SAVE.getValue())
                .setActionType(ICollectParam.ActionType.START.getValue())
                .setPriority(ICollectParam.Priority.FOREGROUND.getValue())
                .setLinkWith(ICollectParam.LinkWith.DEFAULT.getValue());

        // For a new note every page is first marked as changed, so the page id list read on the
        // next step covers the whole note.
        if (getDocInfo().isOpenType(DocInfo.OpenType.New)) {
            getDocState().setAllPageIdList();
        }

        builder.setChangedPageIdList(getDocState().getChangedPageIdList());
        CollectController.getInstance().postCollectorTask(builder.build());
    }

    /**
     * Must follow restoreStateOnlyData. It reads the mode, previous mode and SIP flags that
     * restoreStateOnlyData loaded into mState.
     */
    public void restoreState(Bundle savedState, boolean hasSavedSip,
                             ModeManager.SoftInputManagerContract contract) {
        mVoiceModel.restoreState(savedState);
        mModeManager.restoreMode(mState.getMode(), mState.getPrevMode(),
                hasSavedSip, mState.isBlockedSip(), contract, mState.isDeleteOnlyMode(), mState.isMoveOnlyMode());
    }

    /**
     * A null Bundle is ignored. The editable flag is pushed to the save model before the save
     * model restores its own state.
     */
    public void restoreStateOnlyData(Bundle savedState) {
        if (savedState == null) {
            return;
        }
        mState.restoreState(savedState);
        mComposerSaveModel.setEditable(mState.isEditable());
        mComposerSaveModel.restoreState(savedState);
        mActionLinkModel.restoreState(savedState);
        mDirectWriteManager.restoreState(savedState);
        mMdeManager.restoreState(savedState);
        mTextOnlyModeState.restoreState(savedState);
    }

    /**
     * Runs a forced save with finishAfterSave set. The runnable is queued only when the save
     * succeeds and runs on the save listener's success callback. If the save returns false, the
     * runnable is never run.
     */
    public boolean saveAndExecute(Runnable runnable) {
        boolean savedOrSaving = save(true, true);

        if (savedOrSaving) {
            getComposerSaveModel().addSaveListener(new DocContract.SavedListener() {
                @Override
                public void onSuccess() {
                    runnable.run();
                }
            });
        }
        return savedOrSaving;
    }

    /**
     * PDF reader sessions skip both steps. When the cache save succeeds, collection waits until
     * the save completes; when it fails, collection is requested immediately.
     */
    public void saveCacheAndRequestCollect(Context context) {
        if(isPDFReader()) {
            return;
        }
        if (saveCache(false)) {
            mComposerSaveModel.setRunnableAfterCompletedSave(new Runnable() {
                @Override
                public void run() {
                    requestCollect(context);
                }
            });
        } else {
            requestCollect(context);
        }
    }

    /**
     * Uses the save model's forced cache save, then applies the same coedit cache and saved-flag
     * steps as the other successful save paths.
     */
    public void saveCacheForced(boolean onPause) {
        if (mComposerSaveModel.saveCacheForced(mDocState, onPause)) {
            mMdeManager.getCoeditAdapter().checkDeleteOnlyMode();
            mMdeManager.getCoeditAdapter().saveCoeditCache();
            mState.setIsSaved(true);
        }
    }

    public void setCanShowRecoveredOnCorrupted(boolean canShow) {
        mCanShowRecoveredOnCorrupted = canShow;
    }

    public void setDocInfo(DocInfo docInfo) {
        mDocInfo = docInfo;
    }

    /**
     * Unblocks saving and drops the previous removed listener before switching documents. A null
     * document clears the Spen doc and the reloading flag, but keeps the old AI flags and
     * view-mode support.
     */
    public void setDocState(NotesDocument<SpenWordDocument> notesDocument) {
        mComposerSaveModel.setBlockedSave(false);
        getNotesDocEntityManager().setOnRemovedListener(null);
        mDocState = notesDocument;
        mComposerSpenDocModel.setDoc(mDocState != null ? mDocState.getDoc() : null);
        if (mDocState != null) {
            mEntityManager.setDocState(mDocState);
            mVoiceModel.init(getComposerSpenDocModel().getDoc());
            mActionLinkModel.setDoc(getComposerSpenDocModel().getDoc());
        }
        mIsReloading = false;

        if (notesDocument == null) {
            return;
        }
        setAiFeatureSet();
        // Each attach resets view-mode support to the PDF reader flag, overwriting any earlier
        // value including one set by initMdeInfo.
        setIsSupportedViewMode(isPDFReader());
    }

    public void setDoingCoeditWorkThread(boolean doing) {
        mIsDoingCoeditWorkThread = doing;
    }

    // for Corruption
    public void setIsRecoveredOnCorrupted(boolean isRecover) {
        mIsRecoveredOnCorrupted = isRecover;
    }

    public void setIsRecoveringNote(boolean isRecovering) {
        mIsRecoveringNote = isRecovering;
    }

    public void setIsSupportedViewMode(boolean isSupported) {
        mState.setIsUsingViewMode(isSupported);
    }

    public void setLastSpenOnlyMode(boolean isSpenOnly) {
        mIsLastSpenOnlyMode = isSpenOnly;
    }

    public void setLastStateLockCanvas(boolean isLocked) {
        mState.setLastStateLockCanvas(isLocked);
    }

    public void setMenuDirty(String dirty) {
        mLastMenuDirty = dirty;
    }

    public void setNotSave() {
        mComposerSaveModel.setNotSave(mDocState);
    }

    /**
     * Clears the replace-conflict strategy before observing conflicts for the current document's
     * uuid, so a document must be attached.
     */
    public void setObserverIsConflicted(LifecycleOwner owner, Runnable runnable) {
        mEntityManager.getNotesDocEntityManager().getSyncConflictManager().clearReplaceConflictStrategy();
        mEntityManager.getNotesDocEntityManager().getSyncConflictManager().setObserverIsConflicted(mDocState.getUuid(), owner, runnable);
    }

    public void setOpenedTime() {
        LoggerBase.d(TAG, "setOpenedTime#");
        // Do not call on a New Page, On Viewer.
        if (mDocInfo == null || mDocInfo.isOpenType(DocInfo.OpenType.OpenByView)
                || mDocInfo.isOpenType(DocInfo.OpenType.New)) {
            return;
        }
        // Requires a DocInfo. The opened time is stored through the entity manager for this uuid.
        mEntityManager.getNotesDocEntityManager().setOpenedTime(mDocInfo.getUuid());
    }

    public void setReloadingState(boolean state) {
        mIsReloading = state;
    }

    public void setRunningCoverEditor(boolean isRunning) {
        mState.setRunningCoverEditor(isRunning);
    }

    public void setSavedListener(DocContract.SavedListener listener) {
        this.mSavedListener = listener;
    }

    public void setSearchData(SearchModel searchModel) {
        mSearchModel = searchModel;
    }

    public void setTabletLayout(boolean isTabletLayout) {
        mIsTabletLayout = isTabletLayout;
    }

    /**
     * Blocks further saves through the save model and removes a save strategy flag from the
     * attached document's repository. A document must already be attached.
     */
    public void setUpToFinishWithoutSave() {
        getComposerSaveModel().setBlockedSave(true);
        getDocState().getDocumentRepository().removeSaveStrategy(128);
    }

    public void setWidgetId(int widgetId) {
        // Writes the widget id straight into the attached document's entity, without a null check.
        mDocState.getDocumentEntityContainer().getEntity().setWidgetId(widgetId);
    }

    /**
     * Without an attached document this returns with no change. Otherwise true removes the
     * strategy flag and false adds it.
     */
    public void setWidgetUpdateSaveStrategy(boolean isSet) {
        if (mDocState == null) {
            return;
        }
        if (isSet) {
            mDocState.getDocumentRepository().removeSaveStrategy(32768);
        } else {
            mDocState.getDocumentRepository().addSaveStrategy(32768);
        }
    }

    public void updateActionLinkData() {
        mActionLinkModel.updateActionLinkData();
    }

    /**
     * Runs only when a document is attached and it is in save-cache state. It refreshes action
     * link data, then requests recognition collection.
     */
    public void updateBackgroundData(final Context context) {
        if (mDocState == null || !mDocState.isSaveCache()) {
            return;
        }
        mActionLinkModel.updateActionLinkData();
        requestCollect(context);
    }

    public void updateConflictStrategy(int action) {
        mEntityManager.getNotesDocEntityManager().getSyncConflictManager().updateConflictStrategy(mDocState.getUuid(), action);
    }

    /**
     * Leaves the current AI flags as they are when the feature is off. Otherwise a multi-device
     * note gets neither menu nor cover, a PDF reader gets the menu only, and any other note gets
     * both. The early return keeps the cover flag from being cleared at the end.
     */
    private void setAiFeatureSet() {
        if (!FeatureInfo.isAiFeatureEnabled()) {
            return;
        }

        if (getMdeInfo().isMde()) {
            getComposerState().setIsSupportedAiMenu(false);
        } else if (isPDFReader()) {
            getComposerState().setIsSupportedAiMenu(true);
        } else {
            getComposerState().setIsSupportedAiMenu(true);
            getComposerState().setIsSupportedAiCover(true);
            return;
        }
        getComposerState().setIsSupportedAiCover(false);
    }

    /**
     * Same as saveCache(false), so it follows either the snap-save path or the cache path
     * depending on the auto save option and view mode.
     */
    public boolean autoSave() {
        return saveCache(false);
    }
}
