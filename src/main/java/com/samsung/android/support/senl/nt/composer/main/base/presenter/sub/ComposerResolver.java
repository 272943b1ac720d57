/*
 * Answers the shared composer manager's queries and commands for the open composer screen: closing
 * it, reporting its uuid, folder, mode and current screen, and switching it back to view mode.
 * Queries read from the BaseSubManager's model and presenters and fall back to empty, false or a
 * fixed value when a piece is missing. Actions go through ComposerCloser, while the owner supplied
 * as Contract provides the document info, the deferred sync flag and back-press dispatch.
 * Switching to view mode posts work to the main thread, closes the top window, then presses back
 * until view mode is reached.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DocInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

public class ComposerResolver implements ComposerManager.IComposerResolver {
    private static final String TAG = Logger.createTag("ComposerResolver");

    private final BaseSubManager mSubManager;
    private final ComposerCloser mComposerCloser;
    private final Contract mContract;
    /**
     * Bound to the main looper, so the window closing in requestViewMode runs on the UI thread
     * whatever thread calls it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ComposerResolver(BaseSubManager subManager, ComposerCloser composerCloser, Contract contract) {
        mSubManager = subManager;
        mComposerCloser = composerCloser;
        mContract = contract;
    }

    /**
     * True while the document has changed state or is recording, or a save is working; the sync-up
     * request then has to wait.
     */
    private boolean isStateToWaitRequestSyncFirst() {
        return mSubManager.getComposerModel().isChangedDocStateOrRecording() || mSubManager.getComposerModel().getComposerSaveModel().isSavingWorkingState();
    }


    private void setViewModeByBack() {
        LoggerBase.d(TAG, "setViewMode# back");
        // Caps the back presses at ten: if view mode appears after 3 presses the loop stops with
        // tried at 3, and if it never appears, ten presses are sent and a warning is logged.
        final int BACKTHRESHOLD = 10;
        int tried = 0;

        while (tried < BACKTHRESHOLD) {
            if (mSubManager.getComposerModel().getModeManager().isMode(Mode.View)) {
                break;
            }
            mContract.callOnBackPressed();
            tried++;
        }
        if (tried >= BACKTHRESHOLD) {
            LoggerBase.w(TAG, "setViewModeByBack# callOnBackPressed is called over " + BACKTHRESHOLD);
        }
    }

    @Override
    public boolean close(String uuid, Runnable runnable) {
        // A null uuid closes unconditionally; a uuid that does not match the open document, or
        // missing document info, returns true without closing, and false means a close was
        // started.
        if (uuid != null) {
            if (mContract.getDocInfo() == null || !uuid.equals(mContract.getDocInfo().getUuid())) {
                return true;
            }
        }

        mComposerCloser.closeComposer(mSubManager.getComposerLifeState().getActivity(), uuid, runnable);
        return false;
    }

    @Override
    public void closeCoeditComposer(Runnable runnable) {
        ComposerModel composerModel = mSubManager.getComposerModel();
        if (composerModel == null) {
            return;
        }

        // Only coedit notes are closed here, and their coedit callback is cleared first.
        if (composerModel.getCoeditAdapter().isCoeditNote()) {
            LoggerBase.d(TAG, "closeCoeditComposer# cur: " + getUuid());
            composerModel.getCoeditAdapter().clearCoeditCallback();
            mComposerCloser.closeComposer(mSubManager.getComposerLifeState().getActivity(), null, runnable);
        }
    }

    @Override
    public int getCurrentScreen() {
        // 9000 is returned whenever the view presenter, its view, the menu manager or the AI menu
        // manager is missing.
        if (mSubManager.getCompViewPresenter() != null && mSubManager.getCompViewPresenter().getView() != null && mSubManager.getMenuPresenterManager() != null && mSubManager.getMenuPresenterManager().getAiMenuManager() != null) {
            return mSubManager.getMenuPresenterManager().getAiMenuManager().getCurrentScreen();
        }

        return 9000;

    }

    @Override
    public String getFolderId() {
        String folderId = mSubManager.getComposerModel().getNotesDocEntityManager().getFolderUuid();
        // With no folder from the entity manager, the intent's sdoc_uuid extra is looked up in the
        // repository and that entry's category uuid is used; a missing entry leaves the original
        // value.
        if (TextUtils.isEmpty(folderId) && mSubManager.getComposerLifeState().getActivity() != null) {
            String targetUuid = mSubManager.getComposerLifeState().getActivity().getIntent().getStringExtra("sdoc_uuid");
            MainListEntry doc = mSubManager.getComposerModel().getNotesDocEntityManager().getNotesDocumentRepository().get(targetUuid);
            if (doc != null) {
                folderId = doc.getCategoryUuid();
            }
        }

        return folderId;
    }

    @Override
    public String getUuid() {
        // Returns an empty string, not null, when no document info exists.
        return mContract.getDocInfo() == null ? "" : mContract.getDocInfo().getUuid();
    }

    @Override
    public boolean hasNotification() {
        Activity activity = mSubManager.getComposerLifeState().getActivity();
        if (activity == null) {
            return false;
        }

        Intent intent = activity.getIntent();
        // Either notification extra being true is enough, and a missing intent counts as none.
        return intent != null && (intent.getBooleanExtra("voice_notification_on", false) || intent.getBooleanExtra("translation_notification_on", false));
    }

    @Override
    public boolean isCoeditMode() {
        if (mSubManager.getComposerModel() != null) {
            LoggerBase.i(TAG, "isCoeditModeComposer : " + mSubManager.getComposerModel().getModeManager().getMode());
            return mSubManager.getComposerModel().getCoeditAdapter().isCoeditMode();
        }

        return false;
    }

    @Override
    public boolean isCoeditNote() {
        if (mSubManager.getComposerModel() != null) {
            return mSubManager.getComposerModel().getCoeditAdapter().isCoeditNote();
        }

        return false;
    }

    @Override
    public boolean isEditMode() {
        if (mSubManager.getComposerModel() != null) {
            LoggerBase.i(TAG, "isEditModeComposer : " + mSubManager.getComposerModel().getModeManager().getMode());
            return mSubManager.getComposerModel().getModeManager().isEditModeWithReadOnly();
        }

        return false;
    }

    @Override
    public boolean isEditable() {
        return mSubManager.isEditableState();
    }

    @Override
    public void requestViewMode() {
        if (mSubManager.getCompViewPresenter() == null || mSubManager.getCompViewPresenter().getView() == null) {
            return;
        }

        // The sync-up is requested or deferred before the mode check, so it happens even when the
        // composer is already in view mode.
        if (isStateToWaitRequestSyncFirst()) {
            mContract.setShouldCallRequestSyncFirst(true);
        } else {
            RequestToSyncManager.requestSyncUpFirst(mSubManager.getComposerModel().getDocState().getUuid());
        }

        if (mSubManager.getComposerModel().getModeManager().isMode(Mode.View)) {
            LoggerBase.i(TAG, "requestViewMode# already view mode");
            return;
        }

        // Back presses run only after the top window has closed, through the closer's completion
        // callback.
        mHandler.post(() -> mComposerCloser.closeTopWindow(mSubManager.getComposerLifeState().getActivity(), () -> setViewModeByBack()));

    }

    /**
     * Supplied by the owner of this resolver; setShouldCallRequestSyncFirst receives the deferred
     * sync request.
     */
    public interface Contract {
        DocInfo getDocInfo();

        void setShouldCallRequestSyncFirst(boolean value);

        void callOnBackPressed();
    }
}
