/*
 * Starts, restarts and supervises a co-editing session for the note open in the composer. The
 * start paths wait for the coedit adapter to connect, then snap the document with an
 * ActionCallback. That callback attaches the loaded document to the composer, installs a removal
 * listener and opens a coedit channel through OpenChannelCallback. OpenChannelCallback hides the
 * init progress and can run a follow-up, such as sharing an invite link. A new empty note is saved
 * before its snap and deleted if the snap fails or the progress is cancelled.
 * CoeditHandlerContractImpl answers the coedit handler's queries and requests, including reopen
 * requests, which tear the composer down, re-snap and reattach; mIsReopening and mSaveInstance
 * carry state across those steps.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;
import androidx.appcompat.util.SeslKoreanGeneralizer;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.mobileservice.social.social.OpenSessionApi;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CoeditCacheUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.common.Callback;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.NotesDocEntityManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DocInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.CoeditAdapter;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.MdeManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ProgressController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.ntnl.coedit.CoeditDeviceInfo;

import java.util.List;

/**
 * Keeps only the reopen flag and the saved bundle as its own state; every composer object is
 * reached through the sub manager, the closer or the contract.
 */
class CoeditStarter {
    private static final String TAG = Logger.createTag("CoeditStarter");
    /**
     * Milliseconds to wait before an unfix (isFixed false) of the read permission takes effect; a
     * fix is posted with zero delay, so an unfix followed by a fix within this window is cancelled
     * before it runs.
     */
    private static final int DELAY_SET_FIXED_READ_PERMISSION = 3000;
    private final Contract mContract;
    private final BaseSubManager mSubManager;
    private final ComposerCloser mComposerCloser;
    /**
     * Set in onRequestReopenCoedit and cleared only in requestReopen's attachComposer, so reopen
     * requests arriving in between return early.
     */
    private boolean mIsReopening;
    /**
     * Filled from the sub manager just before the composer view is released, handed to the life
     * state when the composer reattaches, then set back to null.
     */
    private Bundle mSaveInstance;

    public CoeditStarter(BaseSubManager subManager, ComposerCloser composerCloser, Contract contract) {
        mSubManager = subManager;
        mComposerCloser = composerCloser;
        mContract = contract;
    }

    /**
     * Returns whatever waitConnection returns; once the adapter reports a connection, onConnected
     * runs attachCoeditNote. The caller decides what a false result means, while
     * startCoeditWithChangedNote closes the composer on false from the same call.
     */
    public boolean startCoedit(Activity activity, NotesDocument<SpenWordDocument> docState) {
        return mSubManager.getComposerModel().getCoeditAdapter().waitConnection(
                new CoeditAdapter.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        attachCoeditNote(activity, docState);
                    }
                });
    }

    /**
     * Used when the composer switches to another note. The MDE info resolver is initialised before
     * waiting, and the group and space ids for the snap come from the note's repository entry,
     * looked up by uuid, rather than from the current MDE info.
     */
    public void startCoeditWithChangedNote(NotesDocument<SpenWordDocument> docState, final Runnable initData) {
        LoggerBase.d(TAG, "startCoeditWithChangedNote# ");
        final CoeditAdapter coedit = mSubManager.getComposerModel().getCoeditAdapter();
        mSubManager.getComposerModel().getMdeManager().initMdeInfoResolver(true);

        if (!coedit.waitConnection(new CoeditAdapter.ConnectionCallback() {
            @Override
            public void onConnected() {
                // The repository entry is fetched only after the connection is up, so the ids
                // reflect the stored row at snap time.
                MainListEntry item = mSubManager.getComposerModel().getNotesDocEntityManager().getNotesDocumentRepository()
                        .get(docState.getUuid());
                coedit.snapCoedit(docState.getDoc(), docState.getPath(), item.getMdeGroupId(), item.getMdeSpaceId(),
                        new ChangeFenriRaCallback(),
                        new CoeditHandlerContractImpl());
            }

            // mIsReady separates the first snap result from later ones. The first
            // onStartOfflineMode or onCompleted runs readyComposer, which opens the channel
            // itself, and a later onCompleted only opens the channel again. mHandler posts to the
            // main looper, which lets handleError drop a queued attach.
            public class ChangeFenriRaCallback implements CoeditAdapter.ActionCallback {
                boolean mIsReady;
                final Handler mHandler;

                ChangeFenriRaCallback() {
                    mIsReady = false;
                    mHandler = new Handler(Looper.getMainLooper());
                }

                @Override
                public void onStartOfflineMode(String state) {
                    ComposerLogger.logJoined("ChangeFenriRaCallback#onStartOfflineMode# ", state, TAG);
                    readyComposer();
                }

                @Override
                public void onCompleted() {
                    LoggerBase.d(TAG, "ChangeFenriRaCallback#onCompleted# ");
                    // For example, onStartOfflineMode followed by onCompleted attaches the
                    // document once but requests the channel twice, because onStartOfflineMode
                    // calls readyComposer with no ready check.
                    if (mIsReady) {
                        openChannel();
                    } else {
                        readyComposer();
                    }
                }

                @Override
                public void onError(String errorCode) {
                    handleError(true);
                }

                /**
                 * Removes every pending post first, so a queued attach cannot run against a
                 * deleted note. It then deletes the created note, clears the change-doc state with
                 * (false, true), shows the failure toast only when asked to, and closes the
                 * composer.
                 */
                private void handleError(boolean showToast) {
                    mHandler.removeCallbacksAndMessages(null);
                    // delete created note.
                    DocumentWriteResolver.delete(mSubManager.getComposerLifeState().getActivity(),
                            docState.getUuid(), 1, TAG);
                    mContract.clearStateForChangeDoc(false, true);

                    if (showToast) {
                        ToastHandler.show(mSubManager.getComposerLifeState().getActivity(),
                                R.string.coedit_create_unknown_fail, Toast.LENGTH_SHORT);
                    }

                    mComposerCloser.finish("startCoeditWithChangedNote#");
                }

                /**
                 * When the channel opens, OpenChannelCallback hides the init progress and then
                 * runs sharePublicLink; on an error it only hides the progress.
                 */
                private void openChannel() {
                    mSubManager.getComposerModel().getCoeditAdapter().openCoeditChannel(docState.getDoc(),
                            new OpenChannelCallback(new Runnable() {
                                @Override
                                public void run() {
                                    sharePublicLink();
                                }
                            }));
                }

                /**
                 * initData runs at once inside the callback. Attaching, layout restore, progress,
                 * channel opening and state clearing are posted to the main thread in that order.
                 * Cancelling this progress maps to handleError(false), which deletes the note
                 * without a toast.
                 */
                private void readyComposer() {
                    mIsReady = true;
                    initData.run();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mContract.attachLoadedDoc(docState);
                            setOnRemoveNoteListener();

                            // Applies the MDE manager's saved page layout to the document that was
                            // just attached, if a saved state exists.
                            restore();
                            // The cancel action deletes the new note and closes the composer
                            // without a toast; showInitProgress ignores the cancel while the
                            // handler still reports initialisation for the note.
                            showInitProgress(new Runnable() {
                                @Override
                                public void run() {
                                    handleError(false);
                                }
                            });
                            openChannel();
                            // Clears the change-doc state with (true, false) after the channel
                            // request, the reverse of the flags handleError passes.
                            mContract.clearStateForChangeDoc(true, false);
                        }
                    });
                }

                /**
                 * A null saved state leaves the current page layout untouched.
                 */
                private void restore() {
                    MdeManager.SavedState state = mSubManager.getComposerModel().getMdeManager().getSavedState();
                    if (state == null) {
                        return;
                    }

                    mSubManager.getCompViewPresenter().getComposerControllerManager().getCvPageSettingController()
                            .setPageLayout(state.mPageLayoutColumn, state.mPageLayoutRow, state.mPageLayoutFitToScreen,
                                    state.mScrollVertical);
                }
            }
        })) {
            // False means no connection callback will run, so the composer is closed here.
            mComposerCloser.finish("startCoeditWithChangedNote# fail waiting");
        }
    }

    /**
     * A new document with zero pages takes the new-note path, which saves it before snapping. Any
     * other document shows the init progress and clears the stored leave result for its group
     * before the snap.
     */
    private void attachCoeditNote(Activity activity, NotesDocument<SpenWordDocument> docState) {
        if (docState.getDoc().getPageCount() == 0 && docState.isNew()) {
            attachNewNoteForCoedit(activity, docState);
            return;
        }

        showInitProgress();
        // The leave result is read by the removal listener's showMessage; clearing it here means a
        // removal toasts unless the flag is set again during this session.
        ComposerManager.getInstance().clearCoeditMemberManagerLeaveResult(mSubManager.getComposerModel().getMdeInfo().getGroupId());
        mSubManager.getComposerModel().getCoeditAdapter().snapCoedit(docState.getDoc(), docState.getPath(),
                mSubManager.getComposerModel().getMdeInfo().getGroupId(),
                mSubManager.getComposerModel().getMdeInfo().getSpaceId(),
                new CoeditAdapter.ActionCallback() {
                    // Ensures the attach runs once per snap. An onCompleted after
                    // onStartOfflineMode skips the second attach but still requests the channel
                    // again.
                    boolean mIsReady = false;

                    @Override
                    public void onStartOfflineMode(String state) {
                        readyComposer(true);
                        mSubManager.getComposerModel().getCoeditAdapter().openCoeditChannel(docState.getDoc(),
                                new OpenChannelCallback());
                    }

                    @Override
                    public void onCompleted() {
                        readyComposer(true);
                        mSubManager.getComposerModel().getCoeditAdapter().checkDeleteOnlyMode();
                        mSubManager.getComposerModel().getCoeditAdapter().openCoeditChannel(docState.getDoc(),
                                new OpenChannelCallback());
                    }

                    // On an error the document is still attached, but without the init progress,
                    // and checkDeleteOnlyMode runs as it does on completion. The channel opens
                    // unless canOpenChannel rejects the code.
                    @Override
                    public void onError(String errorCode) {
                        readyComposer(false);
                        mSubManager.getComposerModel().getCoeditAdapter().checkDeleteOnlyMode();
                        if (canOpenChannel(errorCode)) {
                            mSubManager.getComposerModel().getCoeditAdapter().openCoeditChannel(docState.getDoc(),
                                    new OpenChannelCallback());
                        }
                    }

                    // Attaches and installs the removal listener directly inside the callback,
                    // with no main-thread post, unlike ChangeFenriRaCallback.
                    private void readyComposer(boolean isNeedShowInitProgress) {
                        if (mIsReady) {
                            return;
                        }
                        mIsReady = true;

                        mContract.attachLoadedDoc(activity, docState);
                        setOnRemoveNoteListener();

                        if (isNeedShowInitProgress) {
                            showInitProgress();
                        }
                    }

                    // Returns false for the six listed XML and server error codes and true for any
                    // other code; a null code gives true because equals(null) is false.
                    private boolean canOpenChannel(String errorCode) {
                        return !"SNAP_ERROR_SET_XML_FAIL".equals(errorCode) &&
                                !"SNAP_ERROR_EMPTY_XML_FAIL".equals(errorCode) &&
                                !"SERVER_ERROR_UPDATE_XML_VERSION".equals(errorCode) &&
                                !"SERVER_ERROR_UPDATE_APP_VERSION".equals(errorCode) &&
                                !"SERVER_ERROR_MAINTENANCE".equals(errorCode) &&
                                !"SERVER_ERROR_UNKNOWN".equals(errorCode);
                    }
                }, new CoeditHandlerContractImpl());
    }

    /**
     * The template check is taken before the document is attached. If the progress is cancelled,
     * the handler for the uuid is cancelled, and the note is deleted unless its snap already
     * reached the end state.
     */
    private void attachNewNoteForCoedit(Activity activity, NotesDocument<SpenWordDocument> docState) {
        LoggerBase.d(TAG, "attachNewNoteForCoedit#");
        boolean isTemplate = new EntryAction().isDefaultTemplatePdf();
        mContract.attachLoadedDoc(activity, docState);

        showInitProgress(new Runnable() {
            @Override
            public void run() {
                CoeditHandlerManager coeditHandlerManager = CoeditHandlerManager.getInstance();
                // The handler is cancelled before the end-state check, so a snap that finished
                // first keeps its note.
                coeditHandlerManager.cancel(docState.getUuid());
                boolean isAlreadyEnd = coeditHandlerManager.isSnapEndState(docState.getUuid());
                ComposerLogger.logWithFlag("attachNewNoteForCoedit# showInitProgress cancel, isSnapEndState: ", isAlreadyEnd, TAG);

                if (!isAlreadyEnd) {
                    // delete created note.
                    deleteFailedNote(docState.getUuid(), "cancel");
                }
            }
        });

        // With the default PDF template, the save and snap wait as a pending task-controller job
        // (argument 3); otherwise they run immediately.
        if (isTemplate) {
            mSubManager.getControllerManager().getTaskController().addPendingJob(new Runnable() {
                @Override
                public void run() {
                    saveEmptyNoteAndStartCoedit(docState);
                }
            }, 3);
        } else {
            saveEmptyNoteAndStartCoedit(docState);
        }
    }

    /**
     * Marks the document dirty so save writes the empty note before the snap. These callbacks
     * never attach the document because attachNewNoteForCoedit already did. Only onCompleted
     * installs the removal listener and shares the invite link after the channel opens.
     */
    private void saveEmptyNoteAndStartCoedit(NotesDocument<SpenWordDocument> docState) {
        LoggerBase.d(TAG, "saveEmptyNoteAndStartCoedit#");
        docState.setDirty(true);
        mSubManager.getComposerModel().save(true, false, false, 0, true);
        mSubManager.getComposerModel().getCoeditAdapter().snapCoedit(docState.getDoc(), docState.getPath(),
                mSubManager.getComposerModel().getMdeInfo().getGroupId(),
                mSubManager.getComposerModel().getMdeInfo().getSpaceId(), new CoeditAdapter.ActionCallback() {
                    @Override
                    public void onStartOfflineMode(String state) {
                        mSubManager.getComposerModel().getCoeditAdapter().openCoeditChannel(docState.getDoc(),
                                new OpenChannelCallback());
                    }

                    @Override
                    public void onCompleted() {
                        setOnRemoveNoteListener();

                        mSubManager.getComposerModel().getCoeditAdapter().openCoeditChannel(docState.getDoc(),
                                new OpenChannelCallback(new Runnable() {
                                    @Override
                                    public void run() {
                                        sharePublicLink();
                                    }
                                }));
                    }

                    // A failed snap deletes the created note. For a stand-alone session it also
                    // deletes the MDE space, naming it with the no-title string, then toasts and
                    // closes.
                    @Override
                    public void onError(String errorCode) {
                        ComposerLogger.logCombined("onError# ", errorCode, TAG);

                        // delete created note.
                        deleteFailedNote(docState.getUuid(), "onError");
                        if (mSubManager.getComposerModel().getMdeInfo().isStandAlone()) {
                            Context context = mSubManager.getComposerLifeState().getActivity();
                            mSubManager.getComposerModel().getMdeManager().deleteSpace(
                                    mSubManager.getComposerModel().getMdeInfo().getGroupId(),
                                    context.getString(R.string.base_string_no_title));
                        }

                        // In text mode the soft keyboard is hidden first and closing waits 500 ms.
                        if (mSubManager.getComposerModel().getModeManager().isMode(Mode.Text)) {
                            mSubManager.getControllerManager().getSoftInputManager().hide(null);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish(errorCode);
                                }
                            }, 500);
                        } else {
                            finish(errorCode);
                        }
                    }

                    // Toasts the generic failure, closes the composer, and only then hides the
                    // init progress.
                    private void finish(String errorCode) {
                        ToastHandler.show(mSubManager.getComposerLifeState().getActivity(),
                                R.string.coedit_create_unknown_fail, Toast.LENGTH_SHORT);
                        mComposerCloser.finish("saveEmptyNoteAndStartCoedit# " + errorCode);
                        hideInitProgress();
                    }
                },
                new CoeditHandlerContractImpl());
    }

    /**
     * On removal the listener returns early if the activity is no longer available. Otherwise it
     * shows the message, sets the model to finish without saving and closes the composer.
     */
    private void setOnRemoveNoteListener() {
        LoggerBase.d(TAG, "setOnRemoveNoteListener#");
        mSubManager.getComposerModel().getNotesDocEntityManager()
                .setOnRemovedListener(new NotesDocEntityManager.OnRemovedListener() {
                    @Override
                    public void onRemoved() {
                        if (CommonUtil.isNotAvailableActivity(mSubManager.getComposerLifeState().getActivity())) {
                            return;
                        }

                        showMessage();
                        // Set before finish, so the close runs with the without-save setting
                        // already in place.
                        mSubManager.getComposerModel().setUpToFinishWithoutSave();

                        mComposerCloser.finish("removed in DB of CoeditNote");
                    }

                    // The toast title comes from the document's title text; if that is empty, an
                    // auto title is built from the creator name, and otherwise the title is empty.
                    // An empty title gives the generic sync-delete message, and a title gives the
                    // deleted-by-person message. When the group's leave result is true, no toast
                    // is shown and only a log line is written.
                    private void showMessage() {
                        Context context = mSubManager.getComposerLifeState().getActivity();

                        SpenObjectShape titleObject = mSubManager.getComposerModel().getDoc().getTitle();
                        String noteTitle = "";
                        if (titleObject != null && !TextUtils.isEmpty(titleObject.getText())) {
                            noteTitle = titleObject.getText();
                        } else if (!TextUtils.isEmpty(mSubManager.getComposerModel().getMdeInfo().getCreatorName())) {
                            String memberName = mSubManager.getComposerModel().getMdeInfo().getCreatorName();
                            noteTitle = context.getString(R.string.coedit_note_auto_title, memberName, "");
                        }
                        if (!ComposerManager.getInstance().getCoeditMemberManagerLeaveResult(mSubManager.getComposerModel().getMdeInfo().getGroupId())) {
                            ToastHandler.show(context, TextUtils.isEmpty(noteTitle)
                                            ? context.getString(R.string.composer_sync_delete_note)
                                            : new SeslKoreanGeneralizer().naturalizeText(context.getString(R.string.composer_delete_note_by_person, noteTitle)),
                                    Toast.LENGTH_LONG);
                        } else {
                            LoggerBase.d(TAG, "getCoeditMemberManagerLeaveResult true groupId : " + mSubManager.getComposerModel().getMdeInfo().getGroupId());
                        }
                    }
                });
    }

    /**
     * Acts only when the activity intent carries a non-empty invite URL extra.
     */
    private void sharePublicLink() {
        Activity activity = mSubManager.getComposerLifeState().getActivity();

        String inviteLink = activity.getIntent().getStringExtra("mde_coedit_invite_url");
        if (TextUtils.isEmpty(inviteLink)) {
            return;
        }
        LoggerBase.i(TAG, "sharePublicLink#");

        // Removing the extra first means later channel completions, such as repeated onCompleted
        // calls, find no URL and share nothing.
        activity.getIntent().removeExtra("mde_coedit_invite_url");

        // share public-link
        String sessionName = mSubManager.getComposerModel().getMdeManager().getMdeInfo().isStandAlone()
                ? "Group://Standalone " + mSubManager.getComposerModel().getMdeManager().getMdeInfo().getSpaceName()
                : mSubManager.getComposerModel().getMdeManager().getMdeInfo().getSpaceName();

        OpenSessionApi openSessionApi = new OpenSessionApi();
        Intent intent = openSessionApi.getIntentForShareViaInvitationLink(activity,
                501, sessionName, inviteLink);
        // If the API returns no intent, nothing is launched and only a warning is logged.
        if (intent == null) {
            LoggerBase.w(TAG, "sharePublicLink# intent is null");
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Host operations this class needs: view access, attaching a loaded document with or without
     * an explicit activity, and clearing change-doc state.
     */
    public interface Contract {
        ComposerSubContract.IView getView();

        void attachLoadedDoc(NotesDocument<SpenWordDocument> docState);

        void attachLoadedDoc(Activity activity, NotesDocument<SpenWordDocument> docState);

        void clearStateForChangeDoc(boolean checkDoc, boolean checkView);

        void connectCoeditService(boolean isNew);
    }

    /**
     * Init progress with no extra cancel work, so a cancel only hides the progress and finishes
     * the composer.
     */
    private void showInitProgress() {
        showInitProgress(null);
    }

    /**
     * The note uuid is captured when the progress is shown, and the cancel check uses that uuid. A
     * cancel is ignored while the handler reports the note as initialising. Otherwise it hides the
     * progress, runs cancelAction if given, and finishes through the menu presenter manager.
     */
    private void showInitProgress(final Runnable cancelAction) {
        final String noteId = mSubManager.getComposerModel().getDocInfo().getUuid();
        mSubManager.getControllerManager().getProgressController().showProgress(0, 5);
        mSubManager.getControllerManager().getProgressController().setOnCancelListener(new ProgressController.OnCancelListener() {
            @Override
            public void onCancel(Task.ICancelCallback task) {
                CoeditHandlerManager coeditHandlerManager = CoeditHandlerManager.getInstance();
                if (coeditHandlerManager.isCoeditInitializing(noteId)) {
                    LoggerBase.i(TAG, "onCancel# ignore");
                    return;
                }

                hideInitProgress();
                if (cancelAction != null) {
                    cancelAction.run();
                }
                mSubManager.getMenuPresenterManager().finish("CoeditStarter cancel");
            }
        });
    }

    /**
     * Resets the task controller's cancel listener before hiding, and passes the same 5 that
     * showInitProgress uses when showing.
     */
    private void hideInitProgress() {
        mSubManager.getControllerManager().getTaskController().resetOnCancelListener();
        mSubManager.getControllerManager().getProgressController().hideProgress(5, true);
    }

    /**
     * Forwards the device list to the title editor presenter.
     */
    private void onCoeditDeviceListChanged(List<CoeditDeviceInfo> devices) {
        mSubManager.getMenuPresenterManager().getTitleEditorPresenter().onCoeditDeviceListChanged(devices);
    }

    /**
     * Sets the page manager's skip-to-save-cache flag before deleting the note's record; state
     * names the path, cancel or onError, in the log.
     */
    private void deleteFailedNote(String uuid, String state) {
        ComposerLogger.logJoined("deleteFailedNote# ", state, TAG);
        mSubManager.getCompViewPresenter().getPageManager().setSkipToSaveCache(true);
        DocumentWriteResolver.delete(mSubManager.getComposerLifeState().getActivity(), uuid, 1, TAG);
    }

    /**
     * Returns early if a reopen is already under way or the composer view is null; in the null
     * case the flag stays false, so a later request can still proceed.
     */
    private void onRequestReopenCoedit(String msg, boolean isDelayed) {
        SepVersionLogger.appendFlagAndLog(new StringBuilder("onRequestReopenCoedit# "), mIsReopening, TAG);
        if (mIsReopening) {
            return;
        }

        if (mSubManager.getCompViewPresenter().getView() == null) {
            LoggerBase.e(TAG, "onRequestReopenCoedit# composer view is null");
            return;
        }

        mIsReopening = true;

        // Reopens now if the task controller allows a reload; otherwise the reopen waits as a
        // pending job (argument 1) while the flag already blocks new requests.
        if (mSubManager.getControllerManager().getTaskController().isAvailableToReload()) {
            reopenCoedit(msg, isDelayed);
        } else {
            mSubManager.getControllerManager().getTaskController().addPendingJob(new Runnable() {
                @Override
                public void run() {
                    LoggerBase.i(TAG, "onRequestReopenCoedit# pending");
                    reopenCoedit(msg, isDelayed);
                }
            }, 1);
        }
    }

    /**
     * Marks the MDE manager as reopening and shows the init progress. With isDelayed, the work
     * waits 500 ms and is dropped if the activity is gone by then.
     */
    private void reopenCoedit(final String msg, boolean isDelayed) {
        mSubManager.getComposerModel().getMdeManager().setReopening(true);
        showInitProgress();

        if (isDelayed) {
            mSubManager.getCompViewPresenter().getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtil.isNotAvailableActivity(mSubManager.getComposerLifeState().getActivity())) {
                        LoggerBase.e(TAG, "reopenCoedit#delay# isNotAvailableActivity");
                        return;
                    }
                    reopenCoedit(msg);
                }
            }, 500);
        } else {
            reopenCoedit(msg);
        }
    }

    /**
     * The delay is 0 ms, or 500 ms if the soft keyboard or the list is showing. readyReopen runs
     * at once, and the view release waits for the delay. If the activity is unavailable when the
     * delay ends, nothing further happens.
     */
    private void reopenCoedit(final String msg) {
        int delay = 0;
        if (mSubManager.getControllerManager().getSoftInputManager().isInputMethodShown()
                || mSubManager.getMenuPresenterManager().getListPresenter().isShowing()) {
            // wait a little while the soft input or the list is still shown
            LoggerBase.i(TAG, "reopenCoedit# delay");
            delay = 500;
        }

        showInitProgress();
        readyReopen();
        mSubManager.getCompViewPresenter().getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonUtil.isNotAvailableActivity(mSubManager.getComposerLifeState().getActivity())) {
                    LoggerBase.e(TAG, "reopenCoedit# isNotAvailableActivity");
                    return;
                }

                // A fresh bundle is filled with the (false, false) flags and later given to the
                // life state in attachComposer.
                mSaveInstance = new Bundle();
                mSubManager.onSaveInstanceState(mSaveInstance, false, false);

                // requestReopen starts only once the contract reports the composer view released.
                mContract.getView().releaseComposerView(new Callback() {
                    @Override
                    public void onDone(@Nullable Object arg) {
                        mSubManager.getComposerModel().getDoc().selectObject((SpenObjectBase) null); // release previous object ref.
                        requestReopen(msg);
                    }
                });
            }
        }, delay);
    }

    /**
     * Tears the composer down before the re-snap: it hides the keyboard, notifies the menus,
     * clears page data, pauses quick save, stops voice playback, blocks thumbnail updates,
     * refreshes the menu, and releases the action link, the listeners and the MDE manager.
     * attachComposer later resets quick save, reloads the voice menu and reattaches the document.
     */
    private void readyReopen() {
        mSubManager.getControllerManager().getSoftInputManager().hide(null);
        mSubManager.getMenuPresenterManager().onReadyReload();
        mSubManager.getCompViewPresenter().getPageManager().clearData(mSubManager.getComposerModel().getDoc());
        mSubManager.getControllerManager().getQuickSaveTimer().pause("reopenCoedit");
        mSubManager.getComposerModel().getVoiceModel().stopPlaying();
        mSubManager.getCompViewPresenter().getThumbnailUpdateHandler().setBlockToUpdate(true, true);
        mSubManager.getMenuPresenterManager().invalidateOptionsMenu();

        mSubManager.getComposerModel().getActionLinkModel().release();
        mSubManager.getCompViewPresenter().getListenerManager().onDestroy();
        mSubManager.getComposerModel().getMdeManager().release();
    }

    /**
     * Marks the note's uuid as force-reopen in the coedit cache before snapping the current
     * document. Offline mode is handled exactly like completion. An error still reattaches, but
     * opens the channel without showing the init progress again.
     */
    private void requestReopen(final String msg) {
        LoggerBase.f(TAG, "requestReopen#" + msg);

        CoeditCacheUtils.setForceReopenState(mSubManager.getComposerModel().getDocState().getUuid());
        final NotesDocument<SpenWordDocument> docState = mSubManager.getComposerModel().getDocState();
        mSubManager.getComposerModel().getCoeditAdapter().snapCoedit(docState.getDoc(), docState.getPath(),
                mSubManager.getComposerModel().getMdeInfo().getGroupId(),
                mSubManager.getComposerModel().getMdeInfo().getSpaceId(),
                new CoeditAdapter.ActionCallback() {

                    @Override
                    public void onError(String errorCode) {
                        ComposerLogger.logConcatenated("requestReopen#Snap# Error# ", errorCode, TAG);
                        attachComposer();
                        startOpenChannel(false);
                    }

                    @Override
                    public void onStartOfflineMode(String errorCode) {
                        ComposerLogger.logConcatenated("requestReopen#Snap# onDelayedError# ", errorCode, TAG);
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        LoggerBase.i(TAG, "requestReopen#Snap# onCompleted#");
                        attachComposer();
                        startOpenChannel(true);
                    }

                    // Restores the bundle saved before the release and marks the document state as
                    // changing. It replaces DocInfo with an Open entry for the same path and uuid,
                    // and sets the intent's new_doc extra to false before attaching.
                    private void attachComposer() {
                        final NotesDocument<SpenWordDocument> docState = mSubManager.getComposerModel().getDocState();
                        mSubManager.getComposerLifeState().setSavedInstanceState(mSaveInstance);
                        mSubManager.getComposerLifeState().setChangingDocState(true);
                        mSubManager.getComposerModel().setDocInfo(new DocInfo(DocInfo.OpenType.Open, docState.getPath(), docState.getUuid()));

                        Activity activity = mSubManager.getComposerLifeState().getActivity();
                        activity.getIntent().putExtra("new_doc", false);
                        mContract.attachLoadedDoc(docState);
                        mSubManager.getMenuPresenterManager().getVoiceRecordMenuPresenter().reloadVoiceMenu();
                        mSubManager.getControllerManager().getQuickSaveTimer().reset("reopenCoedit");

                        mContract.getView().removeCaptureComposerView();

                        // Clearing the reopen flags and the bundle here ends the reopen;
                        // onRequestReopenCoedit accepts new requests from this point.
                        mIsReopening = false;
                        mSubManager.getComposerModel().getMdeManager().setReopening(false);
                        mSaveInstance = null;

                        // Installs the removal listener again for the reattached document.
                        setOnRemoveNoteListener();
                    }

                    // The channel is opened for the docState captured when requestReopen started.
                    private void startOpenChannel(boolean isNeedShowProgress) {
                        if (isNeedShowProgress) {
                            showInitProgress();
                        }
                        mSubManager.getComposerModel().getCoeditAdapter().openCoeditChannel(docState.getDoc(),
                                new OpenChannelCallback());
                    }
                }, new CoeditHandlerContractImpl()
        );
    }

    /**
     * Both completion and error hide the init progress, and only completion runs the optional
     * follow-up action. Offline mode does nothing, so the progress stays up until another result
     * arrives.
     */
    public class OpenChannelCallback implements CoeditAdapter.ActionCallback {
        Runnable mPostCompletedAction;

        public OpenChannelCallback() {
        }

        public OpenChannelCallback(Runnable action) {
            mPostCompletedAction = action;
        }

        @Override
        public void onStartOfflineMode(String state) {
        }

        @Override
        public void onCompleted() {
            LoggerBase.i(TAG, "OpenChannelCallback# onCompleted");
            hideInitProgress();
            if (mPostCompletedAction != null) {
                mPostCompletedAction.run();
            }
        }

        @Override
        public void onError(String errorCode) {
            hideInitProgress();
        }
    }

    /**
     * Each instance owns its own main-looper handler, so the pending read-permission action it
     * cancels is only one this instance posted.
     */
    public class CoeditHandlerContractImpl implements CoeditHandlerManager.Contract {
        Handler mHandler;
        Runnable mSetFixedReadPermissionAction;

        public CoeditHandlerContractImpl() {
            mHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * Marks the presenter's coedit work thread as finished, hides the progress with 6 and runs
         * the sub manager's pending action; it returns true in every case.
         */
        @Override
        public boolean hideProgress(String caller) {
            mSubManager.getCompViewPresenter().executeWorkThreadFromCoedit(false);
            mSubManager.getControllerManager().getProgressController().hideProgress(6, true);
            mSubManager.executePendingAction();
            ComposerLogger.logConcatenated("hideProgress# ", caller, TAG);
            return true;
        }

        /**
         * Paired with hideProgress; it uses the same 6, which differs from the 5 the init progress
         * uses.
         */
        @Override
        public boolean showProgress(String caller) {
            mSubManager.getCompViewPresenter().executeWorkThreadFromCoedit(true);
            mSubManager.getControllerManager().getProgressController().showProgress(0, 6);
            ComposerLogger.logConcatenated("showProgress# ", caller, TAG);
            return true;
        }

        /**
         * Lets the handler hide the init progress opened by showInitProgress; the caller is only
         * logged.
         */
        @Override
        public void hideInitProgress(String caller) {
            ComposerLogger.logConcatenated("hideInitProgress# ", caller, TAG);
            CoeditStarter.this.hideInitProgress();
        }

        @Override
        public void onListUpdate(List<CoeditDeviceInfo> devices) {
            onCoeditDeviceListChanged(devices);
        }

        /**
         * Only logs the device id and app name; no state changes.
         */
        @Override
        public void onEditorUpdate(String did, String appname) {
            // coedit device update
            LoggerBase.i(TAG, "notifyEditMember# dvcId : "
                    + did + " uid : " + appname);
        }

        @Override
        public boolean isDeleteOnlyMode() {
            return mSubManager.getComposerModel().getModeManager().isDeleteOnlyMode();
        }

        @Override
        public boolean isEditMode() {
            return mSubManager.getComposerModel().getModeManager().isEditMode();
        }

        /**
         * Stores the flag in the mode manager. The toast and the analytics event are emitted only
         * when the flag is true and an activity exists.
         */
        @Override
        public void setDeleteOnlyMode(boolean isOwner) {
            mSubManager.getComposerModel().getModeManager().setDeleteOnlyMode(isOwner);
            if (isOwner && mSubManager.getComposerLifeState().getActivity() != null) {
                // show toast when delete only mode is changed to true
                Context context = mSubManager.getComposerLifeState().getActivity();
                ToastHandler.show(context, context.getString(R.string.coedit_change_delete_only_mode), Toast.LENGTH_LONG);
                NotesSamsungAnalytics.insertLog(null, "7651");
            }
        }

        @Override
        @WorkerThread
        public void setFixedReadPermission(final boolean isFixed, final String message) {
            if (mSetFixedReadPermissionAction != null) {
                mHandler.removeCallbacks(mSetFixedReadPermissionAction);
            }

            LoggerBase.i(TAG, "setFixedReadPermission# " + isFixed + " " + message);
            int delay = isFixed ? 0 : DELAY_SET_FIXED_READ_PERMISSION;
            mSetFixedReadPermissionAction = new Runnable() {
                @Override
                public void run() {
                    if (!canSetFixedReadPermissionAction()) {
                        return;
                    }
                    // An unfix is applied straight away, without waiting for running tasks and
                    // without a toast.
                    if (!isFixed) { // unfix action without checking running task
                        mSubManager.getComposerModel().getMdeInfo().setFixedReadPermission(isFixed);
                    } else if (mSubManager.getControllerManager().getTaskController().isRunning()) {
                        mSubManager.getControllerManager().getTaskController().addPendingJob(new Runnable() {
                            @Override
                            public void run() {
                                mSubManager.getComposerModel().getMdeInfo().setFixedReadPermission(isFixed);
                                if (isFixed) {
                                    showToast(message);
                                }
                            }
                        }, 2);
                        mSubManager.getControllerManager().getTaskController().cancel();
                    } else {
                        mSubManager.getComposerModel().getMdeInfo().setFixedReadPermission(isFixed);
                        if (isFixed) {
                            showToast(message);
                        }
                    }
                }

                // Skips the action if the activity is gone, the composer is not initialised yet,
                // or the requested value already matches the stored one.
                private boolean canSetFixedReadPermissionAction() {
                    if (CommonUtil.isNotAvailableActivity(mSubManager.getComposerLifeState().getActivity())) { // no use handler after destroying
                        return false;
                    }
                    if (!mSubManager.getComposerLifeState().isInitialized()) { // not initialized yet
                        return false;
                    }
                    if (isFixed == mSubManager.getComposerModel().getMdeInfo().isFixedReadPermission()) {
                        return false; // not be changed
                    }
                    return true;
                }
            };

            mHandler.postDelayed(mSetFixedReadPermissionAction, delay);
        }

        @Override
        public String getWorkspaceId() {
            return mSubManager.getComposerModel().getCoeditAdapter().getWorkspaceId();
        }

        @Override
        public boolean isFixedReadPermission() {
            return mSubManager.getComposerModel().getMdeInfo().isFixedReadPermission();
        }

        @Override
        public int getXmlDataWeight() {
            return mSubManager.getComposerModel().getComposerSpenDocModel().getXmlDataWeight();
        }

        /**
         * Saves the cache first, then triggers the save-to-device menu action with the given
         * reason string.
         */
        @Override
        public void requestSaveToDevice(@StringRes int reasonId) {
            mSubManager.getComposerModel().saveCache(true);
            mSubManager.getMenuPresenterManager().getOptionMenuPresenter().onClickSaveToDeviceBtn(reasonId);
        }

        @Override
        public void onClickCloseComposer() {
            mComposerCloser.finish("onClickCloseComposer");
        }

        /**
         * Logs the caller and then goes through onRequestReopenCoedit, so the reopen flag and the
         * null-view check apply.
         */
        @Override
        public void requestReopen(String msg, boolean isDelayed, String callerIdName) {
            SepVersionLogger.appendTextAndLog(new StringBuilder("requestReopen# msg: ").append(msg)
                    .append(", isDelayed: ").append(isDelayed).append(", caller: "), callerIdName, TAG);
            onRequestReopenCoedit(msg, isDelayed);
        }

        /**
         * Forwards the request flag to the thumbnail handler as its block setting.
         */
        @Override
        public void setRequestUpdate(boolean isRequest) {
            mSubManager.getCompViewPresenter().getThumbnailUpdateHandler().setBlockToUpdate(isRequest, true);
        }

        /**
         * True only when no task is running, the save model is idle and no thumbnail thread is
         * working; a running save task, for example, makes it false and names that task in the
         * log.
         */
        @Override
        public boolean canShowProgress() {
            boolean isTaskRunning = mSubManager.getControllerManager().getTaskController().isRunning(false);
            String isTaskRunningString = isTaskRunning ? "true(" + mSubManager.getControllerManager().getTaskController().getLastTask() + ")" : "false";
            boolean isIdleWorkingState = mSubManager.getComposerModel().getComposerSaveModel().isIdleWorkingState();
            boolean isMakingThumbnail = mSubManager.getCompViewPresenter().getThumbnailUpdateHandler().isWorkingThread();

            SepVersionLogger.appendStateAndLog(new StringBuilder("canShowProgress# isTaskRunning = ").append(isTaskRunningString)
                    .append(" / isIdleWorkingState= ").append(isIdleWorkingState).append(" / isMakingThumbnail= "),
                    isMakingThumbnail, TAG);
            return !isTaskRunning && isIdleWorkingState && !isMakingThumbnail;
        }

        /**
         * Does nothing when the life state has no activity.
         */
        private void showToast(final String message) {
            Activity activity = mSubManager.getComposerLifeState().getActivity();
            if (activity != null) {
                ToastHandler.show(activity, message, Toast.LENGTH_LONG);
            }
        }
    }
}
