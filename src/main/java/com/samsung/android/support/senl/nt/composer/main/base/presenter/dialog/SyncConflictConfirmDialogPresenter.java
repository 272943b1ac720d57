/*
 * Handles a sync conflict for the open note. show() checks the sync settings and asks the sync
 * manager for the server copy's info. When the reply arrives, the server and local modification
 * times are recorded and a confirm dialog fragment is added on the UI thread. replace, keepCurrent
 * and saveAsNewDocWithCurrentDoc set a conflict-strategy number on the ComposerModel and may block
 * saving, finish the screen or relaunch it, while compare opens a compare viewer. The listener
 * field is the state shared between request and release: releaseServerNoteInfoListener clears it
 * and calls the sync manager again, and onDetachView releases it before detaching. Fragments are
 * added to and looked up in the child fragment manager of the first fragment held by the
 * activity's support fragment manager.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.IServerNoteInfoListener;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.ServerNoteInfo;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.NotesDocEntityManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerCacheFileUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.simple.model.NoteInfoArgument;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.model.utils.DocumentCopyUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class SyncConflictConfirmDialogPresenter extends AbsDialogFragmentPresenter {
    public static final String TAG = Logger.createTag("SyncConflictConfirmDialogPresenter");

    private static final boolean FEATURE_USING_CHANGE_DOC = false;

    private final DialogPresenterManagerContract mDialogPresenterManager;
    private final DialogContract.IDialogCreator mCreator;
    private final DialogContract.IParent mParent;
    private final ComposerModel mComposerModel;

    /**
     * Replaced with a new executor on each saveAsNewDocWithCurrentDoc call.
     */
    private ExecutorService mExecutorService;

    /**
     * Non-null only while a server-info request is pending; releaseServerNoteInfoListener uses it
     * to decide whether to call the sync manager.
     */
    private IServerNoteInfoListener mServerNoteInfoListener;
    /**
     * Filled from the server reply in onReceived before the dialog is added, and exposed through
     * getServerNoteModifiedTime.
     */
    private long mServerNoteModifiedTime;
    private long mLocalModifiedTime;

    public SyncConflictConfirmDialogPresenter(DialogContract.IParent parent, DialogContract.IDialogCreator creator,
                                              ComposerModel composerModel, DialogPresenterManagerContract dialogPresenterManager) {
        mParent = parent;
        mCreator = creator;
        mComposerModel = composerModel;
        mDialogPresenterManager = dialogPresenterManager;
    }

    /**
     * Every check must pass: data calls not limited, not waiting for Wi-Fi under Wi-Fi-only sync,
     * the "settings_sync_notes" preference on (false when unset), and auto sync possible. The
     * first failing check is logged and returns false.
     */
    private boolean canUseSync() {
        if (!RequestToSyncManager.isDataCallNotLimitedForApp()) {
            LoggerBase.w(TAG, "canUseSync# isDataCallNotLimitedForApp is false");
            return false;
        } else if (RequestToSyncManager.isWiFiSyncOnlyAndNotWiFiConnected(mActivity)) {
            LoggerBase.w(TAG, "canUseSync# isWiFiSyncOnlyAndNotWiFiConnected is true");
            return false;
        } else if (!SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_sync_notes", false)) {
            LoggerBase.w(TAG, "canUseSync# SyncEnableMode is false");
            return false;
        } else if (!RequestToSyncManager.isAutoSyncPossible()) {
            LoggerBase.w(TAG, "canUseSync# AutoSyncPossible is false");
            return false;
        }

        return true;
    }

    @Override
    public DialogFragment findFragmentByTag(Activity activity) {
        return findFragmentByTag(activity, TAG);
    }

    /**
     * Ignores the activity argument and searches mActivity, returning null before an activity is
     * attached. It expects mActivity to be an AppCompatActivity with at least one fragment.
     * showDialog adds the dialog in the same child fragment manager, so both must use this path.
     */
    @Override
    public DialogFragment findFragmentByTag(Activity activity, String tag) {
        if (null == mActivity) {
            return null;
        }

        FragmentManager fm = ((AppCompatActivity) mActivity).getSupportFragmentManager();
        Fragment fragment = fm.getFragments().get(0);
        fm = fragment.getChildFragmentManager();

        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    @Override
    public void onDetachView() {
        // The pending server-info listener is released before the base detach work runs.
        releaseServerNoteInfoListener();
        super.onDetachView();
    }

    private void releaseServerNoteInfoListener() {
        if (mServerNoteInfoListener != null) {
            mServerNoteInfoListener = null;
            // Calls the sync manager again for this note's uuid with a null listener. The field is
            // cleared first, so calls from onReceived, onFailed and onDetachView reach the manager
            // only once per request.
            RequestToSyncManager.requestServerNoteInfo(mComposerModel.getDocInfo().getUuid(), null);
        }
    }

    private void requestServerNoteInfo() {
        mServerNoteInfoListener = new IServerNoteInfoListener() {
            @Override
            public void onReceived(ServerNoteInfo serverNoteInfo) {
                // Released first, which makes the listener one-shot. runOnUiThread below moves the
                // fragment work onto the UI thread.
                releaseServerNoteInfoListener();

                mServerNoteModifiedTime = serverNoteInfo.getModifiedTime();
                // The local time is read from the entity manager when the reply arrives, not when
                // show() was called.
                mLocalModifiedTime = getNoteLocalTimeForSyncConflicted();
                LoggerBase.i(TAG, "onReceived()# modifiedTime = " + mServerNoteModifiedTime + " / " + mLocalModifiedTime);

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the activity may have finished while the request
                        // was pending.
                        if (CommonUtil.isNotAvailableActivity(mActivity)) {
                            LoggerBase.w(TAG, "requestServerNoteInfo # " + mActivity);
                            return;
                        }
                        showDialog();
                    }
                });

            }

            @Override
            public void onFailed(int errCode) {
                LoggerBase.e(TAG, "onReceived()# onFailed errCode = " + errCode);

                // On failure no dialog is shown; the listener is only released.
                releaseServerNoteInfoListener();
            }
        };

        RequestToSyncManager.requestServerNoteInfo(mComposerModel.getDocInfo().getUuid(), mServerNoteInfoListener);
    }

    /**
     * Adds the fragment under TAG in the child fragment manager that findFragmentByTag searches.
     * commitAllowingStateLoss lets the commit go through after state is saved, and
     * executePendingTransactions makes the fragment findable at once, so isShowing and show's
     * duplicate check see it right away.
     */
    private void showDialog() {
        DialogFragment dialog = mCreator.createConfirmSyncConflictDialogFragment();

        FragmentManager fm = ((AppCompatActivity) mActivity).getSupportFragmentManager();
        Fragment fragment = fm.getFragments().get(0);
        fm = fragment.getChildFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, TAG).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private void startCompareViewer(String path) {
        Intent intent = new Intent();
        intent.setClassName(mActivity, "com.samsung.android.support.senl.nt.composer.main.compare.CompareViewerActivity");

        // Two entries for the same uuid: first the conflict temp copy at path with both flags
        // true, then the current document's path with both flags false.
        ArrayList<NoteInfoArgument> argument = new ArrayList<>();
        argument.add(new NoteInfoArgument(mComposerModel.getDocInfo().getUuid(), path, true, true));
        argument.add(new NoteInfoArgument(mComposerModel.getDocInfo().getUuid(), mComposerModel.getDocState().getPath(), false, false));
        intent.putParcelableArrayListExtra(NoteInfoArgument.KEY_BUNDLE, argument);

        int requestCode = ComposerRequestCode.CompareConflict.getId();
        // Recorded in the composer state before launch, so it is already set when the result
        // returns.
        mComposerModel.getComposerState().setLastRequestCode(requestCode);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps both versions by saving the current note under a new uuid and a unique path, then
     * relaunching this activity on the new uuid. Progress type 3 is shown here and hidden only on
     * failure, because success finishes and relaunches the screen.
     */
    public void saveAsNewDocWithCurrentDoc() {
        Logger.mustAddFileLog(TAG, "SyncC:keepBoth");

        mDialogPresenterManager.showProgress(3);

        mComposerModel.getVoiceModel().stopRecording();
        mComposerModel.getVoiceModel().stopPlaying();

        // Generated on the calling thread and captured as final for both the worker and the
        // relaunch intent.
        final String newUuid = UUIDUtils.newUUID(mActivity);
        mExecutorService = ComposerLogger.newExecutor(TAG);
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = mComposerModel.getDocState().getPath();
                    String orgUuid = mComposerModel.getDocState().getUuid();
                    String newPath = FileUtils.generateUniqueFilePath(path);

                    boolean result;
                    // If the note file is gone, the in-memory entity is rewritten and force-saved
                    // under the new identity. Otherwise the current doc is saved first and then
                    // copied from the original uuid and path to the new ones.
                    if (!FileUtils.exists(mComposerModel.getDocInfo().getDocPath())) {
                        Logger.mustAddFileLog(TAG, "SyncC:keepBoth force save");
                        updateAndSaveNewDocument(newUuid, newPath);
                        result = true;
                    } else {
                        mComposerModel.save(true, false, false, 0, false);
                        result = DocumentCopyUtils.copyTo(mActivity, mComposerModel.getDoc(), orgUuid, newUuid, path, newPath);
                    }
                    LoggerBase.w(TAG, "saveAsNewDocWithCurrentDoc result : " + result);

                    // On success the document is marked clean, the repository gains save strategy
                    // 1024 and loses 128, saving is blocked and the conflict strategy becomes 2,
                    // all before the UI thread finishes this screen.
                    if (result) {
                        mComposerModel.getDoc().clearChangedFlag();
                        mComposerModel.getDocState().setDirty(false);
                        mComposerModel.getDocState().getDocumentRepository().addSaveStrategy(1024);
                        mComposerModel.getDocState().getDocumentRepository().removeSaveStrategy(128);
                        mComposerModel.getComposerSaveModel().setBlockedSave(true);
                        mComposerModel.updateConflictStrategy(2);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish("saveAsNewDocWithCurrentDoc");
                                // The same intent is relaunched with sdoc_uuid switched to the new
                                // uuid, after finish has been requested.
                                mActivity.getIntent().putExtra("sdoc_uuid", newUuid);
                                mActivity.startActivity(mActivity.getIntent());
                            }
                        });
                        return;
                    }
                } catch (Exception e) {
                    SepVersionLogger.logException("saveAsNewDocWithCurrentDoc error: ", e, TAG);
                }
                // fail
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialogPresenterManager.hideProgress(3);
                    }
                });
            }

            // Changes the container's current entity in place. It clears the id, sets the new uuid
            // and path, marks it not deleted and uncategorized, and points the repository at the
            // new uuid and path. It then updates the original entity from it and marks the state
            // dirty before saving with the last flag true.
            private void updateAndSaveNewDocument(String newUuid, String newPath) throws CloneNotSupportedException {
                final NotesDocumentEntity newEntity = mComposerModel.getDocState().getDocumentEntityContainer().getEntity();
                newEntity.setId(null);
                newEntity.setUuid(newUuid);
                newEntity.setFilePath(newPath);
                newEntity.setIsDeleted(0);
                newEntity.setCategoryUuid(PredefinedCategory.UNCATEGORIZED.getUuid());

                mComposerModel.getDocState().getDocumentEntityContainer().setEntity(newEntity);
                mComposerModel.getDocState().getDocumentRepository().setUuid(newEntity.getUuid());
                mComposerModel.getDocState().getDocumentRepository().savePath(newEntity.getFilePath());
                mComposerModel.getDocState().getDocumentEntityContainer().updateOriginalEntityWithLatest();
                mComposerModel.getDocState().setDirty(true);
                mComposerModel.save(true, false, false, 0, true);
            }
        });
    }

    /**
     * If the note file is missing and an activity is attached, a toast is shown and the screen
     * finishes, skipping the rest. If the file is missing but no activity is attached, execution
     * falls through to the steps below. Otherwise strategy 1 is set, with progress type 4 when
     * showProgress is true.
     */
    public void replace(boolean showProgress) {
        Logger.mustAddFileLog(TAG, "SyncC:replace");

        if (!FileUtils.exists(mComposerModel.getDocInfo().getDocPath())) {
            // sdocx was deleted then close with message
            LoggerBase.w(TAG, "sdocx was deleted");
            if (null != mActivity) {
                ToastHandler.show(mActivity, mActivity.getString(R.string.composer_sync_delete_note), Toast.LENGTH_LONG);
                finish("replace");
                return;
            }
        } else {
            if (showProgress) {
                mDialogPresenterManager.showProgress(4);
            }

            mComposerModel.updateConflictStrategy(1);
        }

        // Voice recording and playback stop and saving is blocked before the listener below is
        // registered.
        mComposerModel.getVoiceModel().stopRecording();
        mComposerModel.getVoiceModel().stopPlaying();
        mComposerModel.getComposerSaveModel().setBlockedSave(true);

        // If the note's entity is later removed from the database, the deleted-note toast is shown
        // and the screen finishes.
        mComposerModel.getNotesDocEntityManager().setOnRemovedListener(new NotesDocEntityManager.OnRemovedListener() {
            @Override
            public void onRemoved() {
                ToastHandler.show(mActivity, mActivity.getString(R.string.composer_sync_delete_note), Toast.LENGTH_LONG);
                finish("removed in DB");
            }
        });
    }

    /**
     * Keeps the local version with strategy 3. If the note file is missing, a dirty save rewrites
     * it from memory and the entity manager restores the entry.
     */
    public void keepCurrent() {
        Logger.mustAddFileLog(TAG, "SyncC:keepCur");

        mComposerModel.updateConflictStrategy(3);

        if (!FileUtils.exists(mComposerModel.getDocInfo().getDocPath())) {
            Logger.mustAddFileLog(TAG, "SyncC:keepCur force save");

            mComposerModel.getDocState().setDirty(true);
            mComposerModel.save(true, false, true, 0, true);
            mComposerModel.getNotesDocEntityManager().restore();
        }

        // Any temp directory returned for this uuid is deleted; a failed delete is only logged.
        File conflictTempDir = ComposerCacheFileUtil.makeConflictTempDir(mActivity, mComposerModel.getDocInfo().getUuid());
        if (conflictTempDir != null && conflictTempDir.exists()) {
            LoggerBase.d(TAG, "keepCurrent#remove temp note");
            try {
                FileUtils.deleteFile(conflictTempDir);
            } catch (IOException e) {
                LoggerBase.w(TAG, e.getMessage());
            }
        }
    }

    public void compare() {
        LoggerBase.d(TAG, "compare# ");

        // Does nothing when no temp directory is returned; otherwise its absolute path is the
        // first entry for the compare viewer.
        File tempDirPath = ComposerCacheFileUtil.makeConflictTempDir(mActivity, mComposerModel.getDocInfo().getUuid());
        if (tempDirPath == null) {
            return;
        }
        startCompareViewer(tempDirPath.getAbsolutePath());
    }

    public boolean isShowing() {
        // Returns false before an activity is attached, because findFragmentByTag returns null
        // then.
        return findFragmentByTag(mActivity) != null;
    }

    public String getDeviceNameForSyncConflicted() {
        return mComposerModel.getDeviceNameForSyncConflicted();
    }

    /**
     * Read live from the entity manager on each call, unlike the stored server time.
     */
    public long getNoteLocalTimeForSyncConflicted() {
        return mComposerModel.getNotesDocEntityManager().getLastModifiedTime();
    }

    public long getServerNoteModifiedTime() {
        return mServerNoteModifiedTime;
    }

    /**
     * Order matters: the activity must be usable, sync allowed and no dialog already attached.
     * Only then is server info requested, and the dialog appears later in onReceived, or not at
     * all if the request fails.
     */
    public void show() {
        if (CommonUtil.isNotAvailableActivity(mActivity)) {
            LoggerBase.w(TAG, "show# " + mActivity);
            return;
        }

        if (!canUseSync()) {
            LoggerBase.w(TAG, "show# canUseSync is false");
            return;
        }

        if (null != findFragmentByTag(mActivity)) {
            LoggerBase.w(TAG, "show# dialog is already showing");
            return;
        }

        requestServerNoteInfo();

        LoggerBase.i(TAG, "show#");
    }

    public void finish(String caller) {
        mParent.finish(caller);
    }

    /**
     * The progress types used here are 3 for keeping both versions and 4 for replacing.
     */
    public interface DialogPresenterManagerContract {
        void showProgress(int type);

        void hideProgress(int type);
    }

}
