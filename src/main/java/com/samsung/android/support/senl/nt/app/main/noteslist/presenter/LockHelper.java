/*
 * Connects the notes list to a LockManager so checked notes can be locked, unlocked or verified,
 * and legacy-locked notes converted. The public entry points gather uuids from the checked notes
 * in NotesModel, record the action where needed, and call the LockManager with the host activity
 * and a request code. Outcomes come back through the listener built in the constructor, which
 * routes each one by request code to the IPresenter, to a GET_ACCOUNTS permission request, or to a
 * ConvertTask. The conversion callbacks update the converting state in NotesModel and redraw the
 * matching visible note holder on the UI thread, and restoreTask replays the last recorded action.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.app.notes.widget.AppWidgetUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.lock.LockManager;
import com.samsung.android.support.senl.nt.app.lock.helper.AbsLockHelper;
import com.samsung.android.support.senl.nt.app.lock.presenter.convert.WrappedLockFileController;
import com.samsung.android.support.senl.nt.app.lock.presenter.task.LockTask;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.NotesHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.CheckedNoteInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.task.TaskFactory;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.base.common.access.lock.ILockManagerListener;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHelper;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.data.common.pendingIntent.PendingNotification;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTask;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskFactory;
import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * All four collaborators are fixed at construction, and the LockManager is installed once in the
 * constructor through setLockManager, so every lock result handled here passes through that single
 * listener.
 */
public class LockHelper extends AbsLockHelper {
    private static final String TAG = "LockHelper";

    /**
     * Supplies the list fragment, its activity and context, the current mode index and the notes
     * recycler view.
     */
    private final ViewParams mViewParams;
    private final NotesModel mNotesModel;
    /**
     * Looks up note entries by uuid and supplies the display list used to redecorate holders after
     * a conversion.
     */
    private final DocumentMap mDocumentMap;
    private final IPresenter mIPresenter;

    public LockHelper(ViewParams viewParams, NotesModel notesModel, DocumentMap documentMap, IPresenter presenter) {
        mViewParams = viewParams;
        mNotesModel = notesModel;
        mDocumentMap = documentMap;
        mIPresenter = presenter;
        // The listener callbacks are the only path by which lock, unlock and verify outcomes reach
        // the presenter. Both create-password callbacks are empty, so those outcomes cause no
        // action here.
        setLockManager(new LockManager(new ILockManagerListener() {
            @Override
            public void onCreatePasswordSuccess(int requestCode, @Nullable Intent data) {
            }

            @Override
            public void onCreatePasswordFail(int requestCode, int resultCode, @Nullable Intent data) {
            }

            @Override
            public void onUnlockSuccess(int requestCode, @Nullable Intent data, String... uuidList) {
                MainLogger.i(TAG, "onUnlockSuccess# requestCode : " + requestCode);
                // Request code 105 is the one unlockNotes sends and 106 the one
                // unlockForMoveToSecureFolder sends. Any code other than 105, 106 or 108 gets only
                // the log line.
                if (requestCode == 105) {
                    mIPresenter.onTaskFinished();
                } else if (requestCode == 106) {
                    mIPresenter.moveToSecureFolder(0);
                } else if (requestCode == 108) {
                    // For code 108 the returned Intent is read without a null check, so whoever
                    // starts that request must return an Intent whose extras rebuild the entry
                    // handed to onNoteSelectedWidget.
                    MainEntryParam entryParam = new MainEntryParam.Builder()
                            .setUuid(data.getStringExtra("sdoc_uuid"))
                            .setFolderUuid(data.getStringExtra("category_id"))
                            .setFilePath(data.getStringExtra("doc_path"))
                            .setGuid(data.getStringExtra("lock_account_guid"))
                            .build();
                    mIPresenter.onNoteSelectedWidget(entryParam);
                }
            }

            @Override
            public void onUnlockFail(int requestCode, int resultCode, String... uuidList) {
                MainLogger.e(TAG, "onUnlockFail# requestCode " + requestCode + " failCode " + resultCode);

                // Result code 8 asks the list fragment for GET_ACCOUNTS with permission request
                // code 125, and onTaskFinished is not called in that case. Every other unlock
                // failure ends the task.
                if (resultCode == 8) {
                    PermissionHelper.requestPermissions(mViewParams.getAbsFragment(), 125,
                            new String[]{Manifest.permission.GET_ACCOUNTS});
                } else {
                    mIPresenter.onTaskFinished();
                }
            }

            @Override
            public void onLockSuccess(int requestCode, String... uuidList) {
                MainLogger.i(TAG, "onLockSuccess# requestCode : " + requestCode);
                // Only request code 109, the code lockNotes uses, finishes the presenter task.
                // Other codes are logged only.
                if (requestCode == 109) {
                    mIPresenter.onTaskFinished();
                }
            }

            @Override
            public void onLockFail(int requestCode, int resultCode, String... uuidList) {
                MainLogger.e(TAG, "onLockFail# requestCode " + requestCode + " failCode " + resultCode);

                if (resultCode == 8) {
                    PermissionHelper.requestPermissions(mViewParams.getAbsFragment(), 125,
                            new String[]{Manifest.permission.GET_ACCOUNTS});
                } else {
                    // Result code 10 shows a toast before the task is finished. Every other non-8
                    // failure finishes it silently.
                    if (resultCode == 10) {
                        ToastHelper.show(mViewParams.getContext(), "tried to lock deleted notes", 0, false);
                    }
                    mIPresenter.onTaskFinished();
                }
            }

            @Override
            public void onVerifySuccess(int requestCode, @Nullable Intent data, String... uuidList) {
                MainLogger.i(TAG, "onVerifySuccess# requestCode : " + requestCode);
                // Codes 100, 104, 113 and 901 pass the returned Intent on unchanged. Codes 102 and
                // 103 first cut the export list inside it down to the uuids that passed
                // verification.
                switch (requestCode) {
                    case 100:
                    case 104:
                    case 113:
                    case 901:
                        mIPresenter.onActivityResultAfterVerify(requestCode, Activity.RESULT_OK, data);
                        break;
                    case 102:
                        replaceRequestListForExport(data, "key_share_list", uuidList);
                        mIPresenter.onActivityResultAfterVerify(requestCode, Activity.RESULT_OK, data);
                        break;
                    case 103:
                        replaceRequestListForExport(data, "key_save_list", uuidList);
                        mIPresenter.onActivityResultAfterVerify(requestCode, Activity.RESULT_OK, data);
                        break;
                    // If the uuid from the result is not found in mDocumentMap, the result is
                    // dropped with a log line, and nothing else is done for it.
                    case 110: {
                        String noteUuid = data.getStringExtra("sdoc_uuid");
                        MainListEntry noteData = mDocumentMap.getNoteData(noteUuid);
                        if (noteData == null) {
                            MainLogger.d(TAG, "onVerifySuccess# noteData : null, noteUuid : " + noteUuid);
                            return;
                        }
                        int isLock = noteData.getIsLock();
                        // Only these lock types are converted
                        if (isLock != 2 && isLock != 3 && isLock != 4) {
                            return;
                        }
                        // The legacy password and the lock-after-convert flag both come from the
                        // verification Intent. The flag defaults to false when the extra is
                        // absent.
                        startConvert(noteData,
                                data.getStringExtra("extra_key_legacy_password"),
                                data.getBooleanExtra("extra_key_legacy_lock_after_convert", false));
                        break;
                    }
                    case 107:
                        mIPresenter.deleteItems();
                        break;
                    case 112:
                        mViewParams.getAbsFragment().onFolderDeleteVerifySuccess();
                        break;
                    case 111:
                        // The uuids are copied into a new ArrayList because Arrays.asList gives a
                        // fixed-size view over the varargs array, while the presenter method takes
                        // an ArrayList.
                        mIPresenter.addConvertNoteTipCard(new ArrayList<>(Arrays.asList(uuidList)));
                        break;
                    // Codes 115 and 114 differ only in the isMove flag given to requestImport: 115
                    // passes true and 114 passes false.
                    case 115: {
                        String spaceId = data.getStringExtra("spaceId");
                        requestImport(spaceId, true, Arrays.asList(uuidList));
                        break;
                    }
                    case 114: {
                        String spaceId = data.getStringExtra("spaceId");
                        requestImport(spaceId, false, Arrays.asList(uuidList));
                        break;
                    }
                    case 116:
                        // A missing key_standalone extra counts as standalone.
                        boolean isStandalone = data.getBooleanExtra("key_standalone", true);
                        mIPresenter.startCoedit(isStandalone);
                        break;
                    // Code 101 reuses the returned Intent itself to open ComposerActivity in a
                    // new, cleared task with read URI permission granted, then finishes the host.
                    // A null activity, as when the fragment is detached, skips all of it.
                    case 101: {
                        Activity hostActivity = mViewParams.getAbsFragment().getActivity();
                        if (hostActivity == null) {
                            return;
                        }
                        data.setClass(hostActivity, ComposerActivity.class);
                        data.putExtra("CONFIRM_RESULT", data.getStringExtra("CONFIRM_RESULT"));
                        data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        hostActivity.startActivity(data);
                        hostActivity.finish();
                        break;
                    }
                }
            }

            // The presenter request is made before the pick-mode check, so in pick mode the host
            // activity closes only after the import was requested. A null activity skips both
            // steps.
            private void requestImport(String spaceId, boolean isMove, List<String> uuidList) {
                Activity hostActivity = mViewParams.getAbsFragment().getActivity();
                if (hostActivity == null) {
                    return;
                }
                mIPresenter.requestImportToSpace(spaceId, uuidList, isMove);
                if (FeatureUtils.isPickMode(mViewParams.getModeIndex())) {
                    hostActivity.finish();
                }
            }

            @Override
            public void onVerifyFail(int requestCode, int resultCode, String... uuidList) {
                MainLogger.e(TAG, "onVerifyFail# requestCode " + requestCode + " failCode " + resultCode);

                // As in the other failure callbacks, result code 8 asks for GET_ACCOUNTS and
                // returns before any cleanup.
                if (resultCode == 8) {
                    PermissionHelper.requestPermissions(mViewParams.getAbsFragment(), 125,
                            new String[]{Manifest.permission.GET_ACCOUNTS});
                    return;
                }

                // A failed delete verification (107) also dismisses the delete dialog before
                // finishing. Code 112 returns without calling onTaskFinished at all.
                if (requestCode == 107) {
                    mIPresenter.dismissDeleteDialog();
                } else if (requestCode == 112) {
                    return;
                }
                mIPresenter.onTaskFinished();
            }
        }));
    }

    /**
     * Rewrites the parcelable list under key so it keeps only the entries whose uuid appears in
     * uuidList, in the order of the original request list. For example, a request list A, B, C
     * with verified uuids C, A becomes A, C. The inner break adds each entry at most once even if
     * uuidList repeats a uuid. A missing list leaves the Intent untouched.
     */
    private void replaceRequestListForExport(Intent data, String key, String... uuidList) {
        ArrayList<CheckedNoteInfo> requestExportList = data.getParcelableArrayListExtra(key);
        if (requestExportList == null) {
            return;
        }
        ArrayList<CheckedNoteInfo> successExportList = new ArrayList<>();

        for (CheckedNoteInfo checkedNoteInfo : requestExportList) {
            for (String uuid : uuidList) {
                if (uuid.equals(checkedNoteInfo.getUuid())) {
                    successExportList.add(checkedNoteInfo);
                    break;
                }
            }
        }
        data.putParcelableArrayListExtra(key, successExportList);
        MainLogger.d(TAG, "replaceRequestListForExport# "
                + "requestExportList : " + requestExportList.size()
                + ", successList : " + successExportList.size());
    }

    /**
     * Starts an asynchronous conversion of one note and reports its progress through
     * setConvertingItem. The WrappedLockFileController is created for this call and released on
     * failure, on pre-failure, and on a success whose destination type is 9.
     */
    private void startConvert(MainListEntry entry, String password, boolean isLockAfterConvert) {
        FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
        if (entry == null || activity == null) {
            MainLogger.d(TAG, "startConvert# entry or activity : null");
            return;
        }

        WrappedLockFileController wrappedLockFileController = new WrappedLockFileController(mViewParams.getContext(), entry.getFilePath());
        final String uuid = entry.getUuid();
        final boolean isSDoc = entry.isSdoc();

        // The manager is connected with the application context here and disconnected in both
        // failure callbacks and in the completed-success branch.
        ConvertTaskManager.connect(activity.getApplicationContext());
        // setIsAuthenticated is true only for a non-SDoc note that is to be locked after
        // conversion. For example, isSDoc false with the flag true gives true. An SDoc note passes
        // false and is locked by a LockTask after success instead.
        ConvertTask convertTask = ConvertTaskFactory.createTaskWithoutValidCheck(activity,
                new ConvertInfo(wrappedLockFileController.getFilePath(), activity.hashCode())
                        .setUuid(uuid).setIsAuthenticated(!isSDoc && isLockAfterConvert),
                password, null,
                new ConvertTaskFactory.IConvertTaskFactoryCallback() {
                    @Override
                    public void onCreated() {
                        MainLogger.d(TAG, "ConvertTask# onCreated");
                        // Marks the note as locked and converting, so its visible holder shows the
                        // converting state while the task runs.
                        setConvertingItem(uuid, true, true);
                    }

                    @Override
                    public void onFailed(IConvertInfo convertInfo, IConvertResult convertResult) {
                        MainLogger.e(TAG, "ConvertTask## onFailed");
                        // On failure the note is shown as locked again and no longer converting,
                        // which also clears its unlock-converting state.
                        setConvertingItem(uuid, true, false);
                        ConvertTaskManager.disconnect();

                        // state 6: not enough storage
                        if (convertResult.getState() == 6) {
                            // The dialog is attached to the list fragment's child fragment
                            // manager, so it belongs to that fragment rather than to the activity.
                            DialogUtils.showNotEnoughStorageDialogFragment(mViewParams.getContext(), mViewParams.getAbsFragment().getChildFragmentManager());
                        }
                        releaseWrappedLockFileController();
                    }

                    @Override
                    public void onPreFailed(ErrorMsg errorMsg) {
                        MainLogger.e(TAG, "ConvertTask# onPreFailed");
                        setConvertingItem(uuid, true, false);
                        ConvertTaskManager.disconnect();
                        releaseWrappedLockFileController();
                    }

                    @Override
                    public void onSuccess(IConvertInfo convertInfo, IConvertResult convertResult) {
                        // Only a destination type of 9 is handled. For any other type this
                        // callback leaves the converting state, the manager connection and the
                        // file controller unchanged.
                        if (convertResult.getDstType() == 9) {
                            MainLogger.d(TAG, "ConvertTask# onSuccess");
                            // The locked flag is read again from storage rather than assumed: the
                            // holder counts as locked only when NotesUtils.isLockedNotes returns 5
                            // for this uuid.
                            setConvertingItem(uuid, NotesUtils.isLockedNotes(new String[]{uuid}) == 5, false);
                            ConvertTaskManager.disconnect();

                            // For an SDoc note with the lock flag, the entry for the uuid reported
                            // by the result is fetched from the note repository, which must hold
                            // it, and is locked by a LockTask on the shared single-thread
                            // executor.
                            if (isSDoc && isLockAfterConvert) {
                                String resultUuid = convertResult.getUuid();
                                MainListEntry resultEntry = mDocumentMap.getNoteRepository().get(resultUuid);
                                ArrayList<LockTask.DocumentInfo> documentInfoList = new ArrayList<>();
                                documentInfoList.add(new LockTask.DocumentInfo(resultUuid, resultEntry.isSdoc()));
                                new LockTask(activity, true, false, false, null)
                                        .executeOnExecutor(TaskFactory.SINGLE_THREAD_EXECUTOR, documentInfoList);
                                releaseWrappedLockFileController();
                            } else {
                                releaseWrappedLockFileController();
                            }
                        }
                    }

                    private void releaseWrappedLockFileController() {
                        wrappedLockFileController.release();
                    }
                });
        // The task is handed to the ConvertTaskManager instance connected above, and the factory
        // callbacks report its outcome later.
        ConvertTaskManager.getInstance().put(convertTask);
    }

    /**
     * Runs on the UI thread. It sets the unlock-converting state, refreshes the visible holder,
     * and when isConverting is false removes that state only after the refresh. The order matters
     * because the holder overload reads this state, so removing it first would make the overload
     * skip the redraw.
     */
    private void setConvertingItem(String uuid, boolean isLocked, boolean isConverting) {
        ViewModeUtils.runOnUiThread(mViewParams.getAbsFragment().getActivity(), () -> {
            MainLogger.d(TAG, "setConvertingItem() - isLocked : " + isLocked + ", isConverting : " + isConverting);
            mNotesModel.setUnlockConvertingState(uuid, isConverting);

            onConvertItemChecked(uuid, isLocked, isConverting);
            if (!isConverting) {
                MainLogger.d(TAG, "setConvertingItem() - remove");
                mNotesModel.removeUnlockConvertingState(uuid);
            }
        });
    }

    /**
     * Scans only the child views currently attached to the recycler, so a note scrolled off screen
     * is not redrawn here. The first note holder whose uuid matches ends the scan.
     */
    private void onConvertItemChecked(String uuid, boolean isLocked, boolean isConverting) {
        NotesPenRecyclerView notesRecyclerView = mViewParams.getNotesRecyclerView();
        if (notesRecyclerView == null) {
            return;
        }
        for (int i = 0; i < notesRecyclerView.getChildCount(); i++) {
            View holderView = notesRecyclerView.getChildAt(i);
            if (holderView == null) {
                continue;
            }
            // Every attached child is assumed to have a CommonHolder, and the narrower NotesHolder
            // cast happens only after the type check below.
            CommonHolder holder = (CommonHolder) notesRecyclerView.getChildViewHolder(holderView);
            if (holder == null) {
                continue;
            }

            // holder type 32: note item
            if (holder.getHolderType() == 32) {
                final NotesHolder notesHolder = (NotesHolder) holder;
                final CommonHolderInfo info = notesHolder.getNotesHolderInfo();
                if (info.getUuid() != null && info.getUuid().equals(uuid)) {
                    setConvertingItem(notesHolder, info.getUuid(), uuid, isLocked, isConverting);
                    break;
                }
            }
        }
    }

    /**
     * Does nothing unless the uuid is in the converting state. While the unlock-converting flag is
     * set, only the lock state is toggled; otherwise the holder is redecorated from the matching
     * display-list entry. isLock is used only in the log, and the sole caller passes the same
     * value as both mapUuid and uuid.
     */
    private void setConvertingItem(NotesHolder holder, String mapUuid, String uuid, boolean isLock, boolean isConverting) {
        MainLogger.i(TAG, "[L] setConvertingItem() - " + "bIsLock : " + isLock + ", bIsConverting : " + isConverting);
        if (!mNotesModel.isUUIDInConvertingState(mapUuid)) {
            return;
        }

        if (mNotesModel.isUnlockConverting(mapUuid)) {
            holder.setLockState(isConverting);
            return;
        }

        // Only entries of type 32 carry a note, and the first one whose uuid matches is used to
        // redecorate the holder.
        for (Common common : mDocumentMap.getCommonDisplayList()) {
            if (common.type != 32) {
                continue;
            }

            if (!common.notes.getUuid().equals(uuid)) {
                continue;
            }
            holder.setLockState(isConverting);
            holder.decorate(common.notes, "");
            // In recycle-bin mode the due-date view is driven by the time the note was moved to
            // the bin, since decorate alone does not set it.
            if (FeatureUtils.isRecyclebinMode(mViewParams.getModeIndex())) {
                holder.getNotesHolderInfo().setDueDateViewVisible(common.notes.getRecycleBinTimeMoved());
            }
            break;
        }
    }

    /**
     * Values 2, 3, 4, 5 and 7 match the numbers that verifyLockedNoteForConvert, setLockNotes,
     * setUnlockNotes, unlockNote and unlockForMoveToSecureFolder pass to saveLockHelperTask, so
     * each re-runs its own entry point. Values 6 and 8 replay with the stored request code, result
     * code and Intent, and any other value does nothing.
     */
    @Override
    public void restoreTask() {
        if (mLatestAction == 2) {
            verifyLockedNoteForConvert(mLatestRequestCode, mLatestReturnData, mLatestUuidList);
        } else if (mLatestAction == 3) {
            setLockNotes();
        } else if (mLatestAction == 4) {
            setUnlockNotes();
        } else if (mLatestAction == 5) {
            unlockNote(mLatestRequestCode, mLatestReturnData, mLatestUuidList);
        } else if (mLatestAction == 6) {
            onActivityResultFromLockManager(mLatestRequestCode, mLatestResultCode, mLatestReturnData);
        } else if (mLatestAction == 7) {
            unlockForMoveToSecureFolder();
        } else if (mLatestAction == 8) {
            verifyLockedNoteWithMultiAccount(mLatestRequestCode, mLatestReturnData, mLatestUuidList);
        }
    }

    public void setLockNotes() {
        // The action is recorded before the permission check, so restoreTask can run it again even
        // when it stops here for the permission.
        saveLockHelperTask(3, 0, 0, null);
        if (!isPermissionGranted()) {
            return;
        }

        // lockNotes is called once, as soon as any checked note with a known entry has an unlocked
        // doc type, and it then works over the whole checked set. If none qualifies, nothing
        // happens.
        for (String uuid : mNotesModel.getCheckedNotesUUID()) {
            if (mDocumentMap.getNoteData(uuid) == null) {
                continue;
            }
            if (LockUtils.isUnLockedDocType(mDocumentMap.getNoteData(uuid).getIsLock())) {
                lockNotes();
                return;
            }
        }
    }

    public void setUnlockNotes() {
        saveLockHelperTask(4, 0, 0, null);
        if (!isPermissionGranted()) {
            return;
        }

        Context context = mViewParams.getContext();
        for (String uuid : mNotesModel.getCheckedNotesUUID()) {
            MainListEntry entry = mDocumentMap.getNoteData(uuid);
            if (entry == null) {
                continue;
            }
            int isLock = entry.getIsLock();
            // A lock value of 5 or a locked SDoc type is enough to start. The Intent, addressed to
            // ComposerActivity, carries only this first match's uuid, while unlockNotes gathers
            // every locked checked note.
            if (isLock == 5 || LockUtils.isLockedSdocType(isLock)) {
                Intent intent = new Intent(context, ComposerActivity.class);
                intent.putExtra("sdoc_uuid", uuid);
                unlockNotes(intent);
                return;
            }
        }
    }

    /**
     * Returns the grant state of GET_ACCOUNTS as reported by PermissionHelper. The callback passed
     * in asks the list fragment for that permission with request code 125, the same code the
     * listener's failure paths use.
     */
    private boolean isPermissionGranted() {
        boolean isPermitted = PermissionHelper.isPermissionGranted(
                mViewParams.getAbsFragment().getActivity(),
                () -> {
                    MainLogger.d(TAG, "to get GET_ACCOUNTS || READ_PHONE_STATE permission");
                    PermissionHelper.requestPermissions(mViewParams.getAbsFragment(), 125,
                            new String[]{Manifest.permission.GET_ACCOUNTS});
                },
                Manifest.permission.GET_ACCOUNTS);
        return isPermitted;
    }

    /**
     * Collects the checked notes that are neither shown on a widget nor already locked, clears any
     * pending notification for each, and locks them with request code 109. For example, checked A
     * (on a widget), B (locked) and C give [C]. If only A and B were checked, the list is empty
     * and the widget warning appears instead.
     */
    private void lockNotes() {
        Context context = mViewParams.getContext();
        ArrayList<String> uuidList = new ArrayList<>();
        boolean isExistWidget = false;
        ArrayList<String> savedUuidList = AppWidgetUtils.getWidgetUuidList(context);
        for (Map.Entry<String, CheckedNoteInfo> entry : mNotesModel.getCheckedNotesEntrySet()) {
            if (savedUuidList.contains(entry.getKey())) {
                isExistWidget = true;
                continue;
            }
            CheckedNoteInfo info = entry.getValue();
            if (info.isLock()) {
                continue;
            }

            PendingNotification.removePendingNotification(context, entry.getKey());
            uuidList.add(entry.getKey());
        }

        if (uuidList.isEmpty()) {
            if (isExistWidget) {
                DialogUtils.showWidgetNoteWarning(context);
            }

            MainLogger.d(TAG, "lockNotes# No notes selected for lock");
            return;
        }
        MainLogger.d(TAG, "lockNotes");
        mLockManager.lock(mViewParams.getAbsFragment().getActivity(), 109, uuidList.toArray(new String[0]));
    }

    /**
     * Gathers every checked note that CheckedNoteInfo marks as locked and unlocks them together
     * with request code 105, so a success finishes the presenter task.
     */
    private void unlockNotes(Intent intent) {
        ArrayList<String> uuidList = new ArrayList<>();
        for (Map.Entry<String, CheckedNoteInfo> entry : mNotesModel.getCheckedNotesEntrySet()) {
            CheckedNoteInfo info = entry.getValue();
            if (!info.isLock()) {
                continue;
            }
            uuidList.add(entry.getKey());
        }

        if (uuidList.isEmpty()) {
            MainLogger.d(TAG, "unlockNotes# No notes selected for unlock");
            return;
        }
        MainLogger.d(TAG, "unlockNotes");
        unlockNote(105, intent, uuidList.toArray(new String[0]));
    }

    /**
     * Collects the same notes as unlockNotes but records action 7 first and uses request code 106
     * with an empty Intent, so a success leads to moveToSecureFolder(0).
     */
    public void unlockForMoveToSecureFolder() {
        saveLockHelperTask(7, 0, 0, null);
        ArrayList<String> uuidList = new ArrayList<>();
        for (Map.Entry<String, CheckedNoteInfo> entry : mNotesModel.getCheckedNotesEntrySet()) {
            CheckedNoteInfo info = entry.getValue();
            if (!info.isLock()) {
                continue;
            }
            uuidList.add(entry.getKey());
        }

        if (uuidList.isEmpty()) {
            MainLogger.d(TAG, "unlockForMoveToSecureFolder# No notes selected for unlock");
            return;
        }
        MainLogger.d(TAG, "unlockForMoveToSecureFolder");
        unlockNote(106, new Intent(), uuidList.toArray(new String[0]));
    }

    /**
     * Records action 5 with the request code, Intent and uuids before delegating, so restoreTask
     * can repeat exactly the same call.
     */
    public void unlockNote(int requestCode, Intent data, String... uuidList) {
        saveLockHelperTask(5, requestCode, 0, data, uuidList);
        mLockManager.unlock(mViewParams.getAbsFragment().getActivity(), requestCode, data, uuidList);
    }

    /**
     * Not recorded for restore. The outcome arrives through onVerifySuccess or onVerifyFail with
     * the same request code, where 107 deletes the checked items.
     */
    public void verifyForDelete(int requestCode) {
        mLockManager.verifyForDelete(mViewParams.getAbsFragment().getActivity(), requestCode);
    }

    /**
     * Records action 2 so the conversion check can be replayed. A success with code 110 in the
     * listener then leads to startConvert.
     */
    public void verifyLockedNoteForConvert(int requestCode, Intent data, String... uuidList) {
        saveLockHelperTask(2, requestCode, 0, data, uuidList);
        mLockManager.verifyForConvert(mViewParams.getAbsFragment().getActivity(), requestCode, data, uuidList);
    }

    /**
     * Delegates to the base-class overload with the fragment's current activity, which is null
     * while the fragment is detached.
     */
    @Override
    public void verifyLockedNote(int requestCode, Intent data, String... uuidList) {
        verifyLockedNote(mViewParams.getAbsFragment().getActivity(), requestCode, data, uuidList);
    }

    @Override
    public void verifyLockedNoteWithMultiAccount(int requestCode, Intent data, String... uuidList) {
        verifyLockedNoteWithMultiAccount(mViewParams.getAbsFragment().getActivity(), requestCode, data, uuidList);
    }

    /**
     * The host activity is cast to AppCompatActivity, so the list fragment must be hosted by one.
     * The boolean comes straight from the base-class onActivityResult.
     */
    public boolean onActivityResultFromLockManager(int requestCode, int resultCode, Intent data) {
        return onActivityResult((AppCompatActivity) mViewParams.getAbsFragment().getActivity(), requestCode, resultCode, data);
    }

    /**
     * Implemented by the presenter of the notes list, which the listener calls according to
     * request and result codes. onTaskFinished is the common endpoint for most completed or failed
     * operations.
     */
    public interface IPresenter {
        void onTaskFinished();
        void onActivityResultAfterVerify(int requestCode, int resultCode, @Nullable Intent data);
        void requestImportToSpace(String spaceId, List<String> uuidList, boolean isMove);
        void dismissDeleteDialog();
        void deleteItems();
        void startCoedit(boolean isStandalone);
        void moveToSecureFolder(int requestCode);
        void onNoteSelectedWidget(MainEntryParam entryParam);
        void addConvertNoteTipCard(ArrayList<String> convertedNoteUuidList);
    }
}
