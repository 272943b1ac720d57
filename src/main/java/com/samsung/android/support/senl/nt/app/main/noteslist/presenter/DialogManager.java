/*
 * Creates, shows, dismisses and rebinds the dialogs and popup menus of the notes list fragment,
 * and turns their results into data work or presenter callbacks. Listener fields are built once
 * per instance: show methods attach them to new dialog fragments, and onRestoreInstanceState
 * attaches them again to fragments that the child FragmentManager recreated. String tags are the
 * shared key between show, dismiss, save and restore, so a tag must stay identical in every method
 * that uses it. Methods that touch fragments from possibly non-UI callers post through a
 * main-looper Handler and first check that the host fragment is still added. Results go back
 * through IPresenter, mostly as onTaskFinished or onTaskCancel.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.app.notes.sync.contentsharing.controllers.ShareController;
import com.samsung.android.app.notes.widget.broadcast.WidgetBroadcast;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.account.AccountHelper;
import com.samsung.android.support.senl.nt.app.common.dialog.AppUpdateDialogFragment;
import com.samsung.android.support.senl.nt.app.common.dialog.MeridianDialogFragment;
import com.samsung.android.support.senl.nt.app.common.dialog.SettingsConfirmDialogFragment;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.importer.ImportProcessor;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.dialog.ChangeColorDialogFragment;
import com.samsung.android.support.senl.nt.app.main.common.dialog.FolderNameDialog;
import com.samsung.android.support.senl.nt.app.main.common.dialog.IColorConfirmDialogResult;
import com.samsung.android.support.senl.nt.app.main.common.dialog.ImportMultiplePdfDialogFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.folder.view.dialog.FolderPickerDialog;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.CheckedNoteInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.DataTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.ShareTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.task.TaskFactory;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.ConvertDialogFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.DeleteDialogFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.ExportPdfDialogFragment;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;
import com.samsung.android.support.senl.nt.app.updater.connector.INewVersionCheckResetListener;
import com.samsung.android.support.senl.nt.app.updater.connector.MarketConnectorFactory;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.sync.SyncState;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IEditDialogResult;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IFolderPickerDialogResult;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.coedit.caller.CoeditNoteUpDownloader;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;
import com.samsung.android.support.senl.nt.model.securefolder.domain.ExportToSecureSpaceUseCase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sharing.ContentSharingManager;
import account.AccountManager;
import app.soldanor.DeleteCallback;
import util.SyncUtils;

public class DialogManager {
    private static final String TAG = "DialogManager";

    /**
     * Bundle key under which onSaveInstanceState stores the import documents still waiting to be
     * saved to the device; onRestoreInstanceState reads the same key to start the duplicate again.
     */
    private static final String KEY_IMPORT_REMAINS = "key_import_remains";
    /**
     * Builds the delete, convert, export PDF and secure-folder dialogs and sets their contracts;
     * this class decides when they appear and what their results do.
     */
    private final DialogViewContract.IDialogCreator mDialogCreator;
    /**
     * Handler on the main looper, so that work posted through it runs on the UI thread where the
     * child FragmentManager may be used.
     */
    private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
    private final ViewParams mViewParams;
    private final NotesModel mNotesModel;
    private final StateInfo mStateInfo;
    private final DocumentMap mDocumentMap;
    /**
     * Owner of this manager; dialog results are reported to it, and steps that need its own state
     * (verify, unlock, duplicate, tip card) are delegated to it.
     */
    private final IPresenter mIPresenter;

    /**
     * Callbacks this class makes into the presenter that owns it, covering both result reporting
     * and the steps the presenter carries out itself.
     */
    public interface IPresenter {
        void duplicateToDevice(ArrayList<ImportDocument> importDocuments);

        void onTaskFinished();

        void onTaskCancel();

        void verifyForDelete();

        void unlockForMoveToSecureFolder();

        void addConvertNoteTipCard(ArrayList<String> noteUuidList);
    }

    /**
     * Listener of the ordinary delete dialog, set both when the dialog is first shown and when it
     * is rebound after recreation under the DeleteDialog tag.
     */
    private final DialogViewContract.IDeleteDialog mDeleteDialogListener
            = new DialogViewContract.IDeleteDialog() {
        @Override
        public void onConfirm(boolean isConfirmDelete) {
            boolean trashMode = FeatureUtils.isRecyclebinMode(mViewParams.getModeIndex());
            // In recycle-bin mode, or when no extra confirmation is asked for, the checked notes
            // and folders are deleted at once; otherwise nothing is deleted here and the presenter
            // runs its verification step instead.
            if (trashMode || !isConfirmDelete) {
                deleteItems(mNotesModel.getCheckedNotesUUID(),
                        mNotesModel.getCheckedFoldersUUID());
            } else {
                mIPresenter.verifyForDelete();
            }
        }

        // Cancel and back press are handled alike: both report a cancelled task to the presenter.
        @Override
        public void onCancel() {
            mIPresenter.onTaskCancel();
        }

        @Override
        public void onBackPressed() {
            mIPresenter.onTaskCancel();
        }
    };

    /**
     * Listener of the dialog for deleting notes that belong to shared spaces. It gathers each
     * checked note's title and space id, reports the task finished, swaps the dialog button for
     * progress and sends delete requests through CoeditNoteUpDownloader.
     */
    private final DialogViewContract.IDeleteDialog mDeleteCoeditDialogListener =
            new DialogViewContract.IDeleteDialog() {

        @Override
        public void onConfirm(boolean isConfirmDelete) {
            MainCoeditLogger.d(TAG,"DeleteCoeditDialogListener# onConfirm#");
            // Sets a holding time of 1000 for MemoList input in UserInputSkipper before the delete
            // starts.
            UserInputSkipper.setHoldingEventTime(1000, UserInputSkipper.Tag.MemoList);
            ArrayList<String> selectedNotesUUIDList = mNotesModel.getCheckedNotesUUID();
            ArrayList<String> deleteDocTitles = new ArrayList<>();
            ArrayList<String> spaceIdList = new ArrayList<>();
            Context context = mViewParams.getContext();
            HashSet<String> spaceIdSet = new HashSet<>();

            // Builds the lists in step with the selection, so titles and space ids share the index
            // of their uuid, which the per-note branch below relies on. A note missing from
            // mDocumentMap adds an empty title and an empty space id.
            for (String selectedNotesUUID : selectedNotesUUIDList) {
                CharSequence docTitle = null;
                String spaceId = "";
                MainListEntry noteData = mDocumentMap.getNoteData(selectedNotesUUID);
                if (noteData != null) {
                    docTitle = noteData.getTitle();
                    spaceId = noteData.getMdeSpaceId();
                }
                // Null or empty titles become "" so that String.valueOf below never turns a null
                // title into the text null.
                if (TextUtils.isEmpty(docTitle)) {
                    docTitle = "";
                }

                // The set counts distinct space ids, the empty one included, while the list keeps
                // one entry per note. Example: notes in spaces A, A and B give a set of size 2 and
                // a list of size 3.
                spaceIdSet.add(spaceId);
                spaceIdList.add(spaceId);

                deleteDocTitles.add(String.valueOf(docTitle));
            }

            // The presenter is told the task finished and the dialog button becomes a progress
            // indicator before any delete request is sent.
            mIPresenter.onTaskFinished();
            replaceCoeditDeleteBtnToProgress();

            // At most one distinct space id means one batched request. Example: three notes all in
            // space A give a set of size 1, so a single request carries all three uuids. An empty
            // selection also takes this branch, with an empty set.
            if (spaceIdSet.size() <= 1) {
                String spaceId = "";
                // Takes the first non-empty id in the set; if the set holds only the empty id,
                // spaceId stays empty.
                for (String uniqueSpaceId : spaceIdSet) {
                    if (!TextUtils.isEmpty(uniqueSpaceId)) {
                        spaceId = uniqueSpaceId;
                        break;
                    }
                }

                // When the batched request finishes, the standalone spaces of all selected notes
                // are removed from the view, using the titles gathered above.
                CoeditNoteUpDownloader.getInstance().requestDeleteItems(
                        context, spaceId, selectedNotesUUIDList, new DeleteCallback() {
                            @Override
                            public void onFinished(List<String> list) {
                                mViewParams.getNotesView().getSpaceImpl().deleteStandaloneSpace(
                                        selectedNotesUUIDList, deleteDocTitles);
                            }
                        }
                );
            } else {
                // Several distinct space ids: one request per note, each with the space id at the
                // same index. Example: notes in A and B send two requests with one uuid each, and
                // each callback passes the full selection and title lists to
                // deleteStandaloneSpace.
                for (int i = 0; i < selectedNotesUUIDList.size(); i++) {
                    CoeditNoteUpDownloader.getInstance().requestDeleteItems(
                            context, spaceIdList.get(i),
                            Collections.singletonList(selectedNotesUUIDList.get(i)), new DeleteCallback() {
                                @Override
                                public void onFinished(List<String> list) {
                                    mViewParams.getNotesView().getSpaceImpl().deleteStandaloneSpace(
                                            selectedNotesUUIDList, deleteDocTitles);
                                }
                            }
                    );
                }
            }

            // Widgets are told about the deleted uuids right away, without waiting for any delete
            // callback.
            WidgetBroadcast.sendDeleteUUIDWidgetBroadcast(context, selectedNotesUUIDList);
        }

        @Override
        public void onCancel() {
            MainCoeditLogger.d(TAG,"DeleteCoeditDialogListener# onCancel#");
        }

        @Override
        public void onBackPressed() {
            MainCoeditLogger.d(TAG,"DeleteCoeditDialogListener# onBackPressed#");
        }
    };

    /**
     * Listener of the dialog for deleting notes of the current shared space; the delete is sent
     * for the whole selection under the space id held in mStateInfo.
     */
    private final DialogViewContract.IDeleteDialog mDeleteGcsDialogListener = new DialogViewContract.IDeleteDialog() {
        @Override
        public void onConfirm(boolean isConfirmDelete) {
            UserInputSkipper.setHoldingEventTime(1000, UserInputSkipper.Tag.MemoList);
            ArrayList<String> selectedNotesUUIDList = mNotesModel.getCheckedNotesUUID();
            String currentUserId = AccountManager.getInstance().getUserId();
            Context context = mViewParams.getContext();
            // The loop only decides whether to warn. It stops at the first note whose non-empty
            // owner id differs from the signed-in user and shows one partial-failure toast. It
            // stops at once, with no toast, when there is no user id or no context. Notes without
            // an owner id count as the user's own.
            for (String selectedNotesUuid : selectedNotesUUIDList) {
                if (currentUserId == null || context == null) {
                    break;
                }
                MainListEntry noteData = mDocumentMap.getNoteData(selectedNotesUuid);
                String ownerId = null;
                if (noteData != null) {
                    ownerId = noteData.getMdeOwnerId();
                }
                if (!TextUtils.isEmpty(ownerId) && !currentUserId.equals(ownerId)) {
                    ToastHandler.show(context, R.string.gcs_space_deleted_partial_fail
                            , Toast.LENGTH_SHORT);
                    break;
                }
            }
            // The presenter is told the task finished whether or not the toast above appeared.
            mIPresenter.onTaskFinished();
            ContentSharingManager contentSharingManager = ContentSharingManager.getInstance();
            String spaceId = mStateInfo.getSpaceId();
            // The delete is sent only when SyncUtils.isCoeditNoteSyncWiFiOnly returns false; when
            // it returns true no request is made here, yet the presenter has already been told the
            // task finished and widgets are still notified below.
            if (!SyncUtils.isCoeditNoteSyncWiFiOnly(BaseUtils.getApplicationContext())) {
                ((ShareController) contentSharingManager.shareController).deleteNotes(spaceId,
                        selectedNotesUUIDList);
            }
            WidgetBroadcast.sendDeleteUUIDWidgetBroadcast(context, selectedNotesUUIDList);
        }

        // Cancel and back do nothing for this dialog, so unlike the ordinary delete listener the
        // presenter gets no onTaskCancel.
        @Override
        public void onCancel() {
        }

        @Override
        public void onBackPressed() {
        }
    };

    /**
     * Listener of the convert dialog: confirm reports the task finished and hands the uuids of all
     * checked notes to the presenter's tip card step.
     */
    private final DialogViewContract.IConvertDialog mConvertDialogListener
            = new DialogViewContract.IConvertDialog() {

        @Override
        public void onConfirm() {
            // Uuids are copied out of the checked-notes entry set into a new list, in the set's
            // iteration order, so the presenter gets a list of its own.
            ArrayList<String> selectedNotesUuidList = new ArrayList<>();
            Set<Map.Entry<String, CheckedNoteInfo>> notesSet =
                    mNotesModel.getCheckedNotesEntrySet();
            for (Map.Entry<String, CheckedNoteInfo> entry : notesSet) {
                selectedNotesUuidList.add(entry.getKey());
            }
            mIPresenter.onTaskFinished();
            mIPresenter.addConvertNoteTipCard(selectedNotesUuidList);
        }

        @Override
        public void onCancel() {
            mIPresenter.onTaskCancel();
        }

        @Override
        public void onBackPressed() {
            mIPresenter.onTaskCancel();
        }
    };

    /**
     * Lets the export PDF dialog cancel the running export. The ShareTask is looked up in the
     * async task manager by the activity's hash code, so only a task registered under that same
     * activity instance is found.
     */
    private final DialogViewContract.IExportPdfDialog mExportPdfDialogContract =
            new DialogViewContract.IExportPdfDialog() {

        @Override
        public void cancelTask() {
            FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
            // Returns when the activity is unavailable, since its hash code is the lookup key and
            // it is passed to onCancelled.
            if (CommonUtil.isNotAvailableActivity(activity)) {
                return;
            }

            ShareTask task = ApplicationManager.getInstance().getAsyncTaskManager().getRunningTask(activity.hashCode(), ShareTask.class);
            // No running ShareTask means nothing to cancel.
            if (task != null) {
                task.onCancelled(activity, task.getTaskResult());
            }
        }
    };

    /**
     * Applies the chosen display-name color to the given folders on a DataTask, then reports
     * completion to the presenter on the UI thread.
     */
    private final IColorConfirmDialogResult mColorConfirmResultListener =
            new IColorConfirmDialogResult() {
        @Override
        public void onConfirm(@NonNull ArrayList<String> selectedUuidList, int selectedColor) {
            DataTask task = new DataTask(new DataTask.Runnable() {
                @Override
                public void run() {
                    // All folder updates run inside one FolderManager.executeOperation call.
                    FolderManager.getInstance().executeOperation(new Runnable() {
                        @Override
                        public void run() {
                            // Folders missing from mDocumentMap are skipped, and a folder whose
                            // update throws InvalidParentFolderException is logged while the rest
                            // are still updated.
                            for (String folderUuid : selectedUuidList) {

                                NotesCategoryTreeEntity folder = mDocumentMap.getFolderData(folderUuid);
                                if (folder == null) {
                                    continue;
                                }

                                folder.setDisplayNameColor(selectedColor);

                                try {
                                    FolderManager.getInstance().update(folder);
                                } catch (InvalidParentFolderException e) {
                                    MainLogger.e(TAG, "mColorConfirmResultListener# : " + e
                                            .getMessage());
                                }
                            }
                        }
                    });
                }
            }, new DataTask.PostRunnable() {
                @Override
                public void run() {
                    // onTaskFinished is forwarded to the activity's UI thread through
                    // ViewModeUtils.runOnUiThread instead of being called from the task's post
                    // step directly.
                    ViewModeUtils.runOnUiThread(mViewParams.getAbsFragment().getActivity(),
                            new Runnable() {
                        @Override
                        public void run() {
                            mIPresenter.onTaskFinished();
                        }
                    });
                }
            }) {
                @Override
                public String getTag() {
                    return "ListFolder#ColorUpdate";
                }
            };
            task.execute();
        }
    };

    /**
     * Handles FolderNameDialog results for adding and renaming. The new name is checked against
     * the names already used under the parent, and only then is the folder inserted or renamed on
     * a DataTask.
     */
    private final IEditDialogResult mEditDialogResultListener =
            new IEditDialogResult() {

        @Override
        public void onEditDialogResult(final int dialogType, final String folderUuid,
                                       final String folderName, final int color) {
            // The folder name is passed through MainLogger.getEncode before being logged.
            MainLogger.i(TAG, "onEditDialogResult# folderName : " + MainLogger
                    .getEncode(folderName) + ", selectedUuid : " + folderUuid + ", dialogType : "
                    + dialogType);

            // The uuid must be present in mDocumentMap for both types; if it is missing nothing is
            // written, no toast is shown and the presenter is not told.
            final NotesFolder folder =
                    mDocumentMap.getFolderData(folderUuid);
            if (folder == null) {
                return;
            }

            // One-element array so the background runnable can record a failure that the post step
            // reads later; it starts true and only the duplicate-name check clears it.
            final boolean successFlag[] = {true};

            DataTask asyncTask =
                    new DataTask(new DataTask.Runnable() {
                        @Override
                        public void run() {
                            FolderManager.getInstance().executeOperation(new Runnable() {

                                @Override
                                public void run() {
                                    // 1: add folder, 2: rename folder
                                    String parentUuid = (dialogType == 1) ?
                                            folderUuid : folder.getParentUuid();
                                    // Example: adding under folder P checks the names of P's
                                    // children; renaming folder F checks the names of the children
                                    // of F's parent.
                                    List<String> folders = DataManager.getInstance().getFoldersDisplayName(parentUuid, null);
                                    // A duplicate name ends the runnable before any write and
                                    // leaves successFlag false, which later shows the
                                    // folder_already_in_use toast.
                                    if (DataManager.getInstance().isExistFolderName(mViewParams.getContext(),
                                            folderName, parentUuid, folders, true)) {
                                        successFlag[0] = false;
                                        return;
                                    }

                                    try {
                                        if (dialogType == 1) {
                                            MainLogger.i(TAG,
                                                    "onEditDialogResult# add - folderName : " +
                                                            MainLogger.getEncode(folderName) +
                                                            ", parentUuid : " + folderUuid);
                                            // For an add the same uuid is passed as both the first
                                            // argument and the parent uuid.
                                            DataManager.getInstance().insertFolder(folderUuid,
                                                    parentUuid, folderName, color);
                                        } else if (dialogType == 2) {
                                            // The rename reloads the entity from FolderManager
                                            // rather than using the one from mDocumentMap, then
                                            // sets and saves the new display name.
                                            NotesCategoryTreeEntity folderEntity = FolderManager.getInstance().getNotesFolder(folderUuid, false);
                                            MainLogger.i(TAG,
                                                    "onEditDialogResult# rename folderName - " +
                                                    MainLogger.getEncode(folderEntity.getDisplayName()) + " -> "
                                                    + MainLogger.getEncode(folderName));
                                            folderEntity.setDisplayName(folderName);
                                            FolderManager.getInstance().update(folderEntity);
                                        }
                                    } catch (InvalidParentFolderException e) {
                                        MainLogger.e(TAG, "mEditDialogResultListener# : " + e.getMessage());
                                    }
                                }
                            });
                        }
                    }, new DataTask.PostRunnable() {
                        @Override
                        public void run() {
                            ViewModeUtils.runOnUiThread(mViewParams.getAbsFragment().getActivity(),
                                    new Runnable() {
                                @Override
                                public void run() {
                                    // The toast is shown only for the duplicate-name case.
                                    if (!successFlag[0]) {
                                        ToastHandler.show(mViewParams.getContext(),
                                                R.string.folder_already_in_use, Toast.LENGTH_SHORT);
                                    }

                                    // onTaskFinished follows a rename but never an add, even one
                                    // that failed on a duplicate name.
                                    if (dialogType == 2) {
                                        mIPresenter.onTaskFinished();
                                    }
                                }
                            });
                        }
                    }) {
                        @Override
                        public String getTag() {
                            return "ListFolder#Update";
                        }
                    };
            asyncTask.execute();
        }

        // Dismissal of the name dialog needs no handling here.
        @Override
        public void onEditDialogDismiss() {

        }
    };

    /**
     * Listener of the folder picker: confirm hands the target folder to the hosting activity,
     * which the cast requires to be an AbsAppCompatActivity; cancel reports the task finished
     * rather than cancelled.
     */
    private final IFolderPickerDialogResult mPickerDialogListener =
            new IFolderPickerDialogResult() {

        @Override
        public void onConfirm(String folderUuid) {
            ((AbsAppCompatActivity) mViewParams.getAbsFragment().getActivity())
                    .onNotesDataMove(folderUuid);
        }

        @Override
        public void onCancel() {
            mIPresenter.onTaskFinished();
        }
    };

    /**
     * Listener of the sign-in confirm dialog: confirm starts account login from the fragment's
     * activity through AccountHelper, passing 16 as it stands; cancel does nothing.
     */
    private final SettingsConfirmDialogFragment.DialogListener
            mSignInAndTurnOnSCloudSyncForMsSyncDialogListener
            = new SettingsConfirmDialogFragment.DialogListener() {
        @Override
        public void onConfirm() {
            AccountHelper.loginSamsungAccount(mViewParams.getAbsFragment().getActivity(),
                    16);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Only stores the collaborators; no dialog is shown or looked up here, so listeners are
     * attached only when a show method or onRestoreInstanceState runs.
     */
    public DialogManager(ViewParams viewParams, NotesModel notesModel, DocumentMap documentMap, StateInfo
            stateInfo, DialogViewContract.IDialogCreator creator, IPresenter presenter) {

        mDialogCreator = creator;
        mViewParams = viewParams;
        mNotesModel = notesModel;
        mDocumentMap = documentMap;
        mStateInfo = stateInfo;
        mIPresenter = presenter;
    }

    /**
     * The shared-space delete dialog lives under its own tag, so the progress swap must search for
     * DeleteCoeditNoteDialog.
     */
    private void replaceCoeditDeleteBtnToProgress() {
        replaceDeleteBtnToProgress("DeleteCoeditNoteDialog");
    }

    /**
     * Finds the dialog in the child FragmentManager by tag and swaps its button for progress;
     * nothing happens if no dialog holds the tag. The cast requires whatever sits under the tag to
     * implement IDialogFragment.
     */
    private void replaceDeleteBtnToProgress(String tag) {
        MainLogger.d(TAG, "replaceDeleteBtnToProgress - tag: " + tag);
        DialogViewContract.IDialogFragment fragment = ((DialogViewContract.IDialogFragment) mViewParams.getAbsFragment().getChildFragmentManager().findFragmentByTag(tag));
        if (fragment == null) {
            return;
        }
        fragment.replaceBtnToProgress();
    }

    /**
     * Decides whether to prompt for an update before sync. A stored check period still in the
     * future stops everything. If the store has not been reached yet, the market version is
     * fetched asynchronously and judged in the callback; otherwise the stored user-checked version
     * is compared with the installed one.
     */
    private void showAppUpdateDialogForSync() {
        if (SyncState.getAppUpdateCheckPeriod() > System.currentTimeMillis()) {
            MainLogger.e(TAG, "showAppUpdateDialogForSync SyncState period is not enough.");
            return;
        }

        // A stored value of zero or less triggers the market check; setStoreConnected(true) in the
        // callback makes later calls take the stored comparison further down.
        if (SyncState.getStoreConnected() <= 0) {
            MarketConnectorFactory.createMarketConnector().checkNewVersionOnMarket(new INewVersionCheckResetListener() {
                @Override
                public void getResult(int lastVersionCode) {
                    UpdateManager.getInstance().resetNeedToCheck();
                    SyncState.setStoreConnected(true);
                    int currentVersion = UpdateManager.getInstance().getCurrentVersionCode();
                    int savedVersion = UpdateManager.getInstance().getPrefUserCheckedVersion();

                    MainLogger.i(TAG, "showAppUpdateDialogForSync# " +
                            "getResult, " + "marketVersionCode : " + lastVersionCode + ", "
                            + "currentVersionCode : " + currentVersion + ", "
                            + "savedVersionCode : " + savedVersion);

                    // The saved version only ever rises. Example: saved 100 and market 120 make
                    // the saved version 120; saved 130 and market 120 leave 130.
                    if (savedVersion < lastVersionCode) {
                        savedVersion = lastVersionCode;
                        UpdateManager.getInstance().setPrefUserCheckedVersion(savedVersion);
                    }

                    // Example: current 120 and market 120 return without a dialog; current 110 and
                    // market 120 go on to show it.
                    if (currentVersion >= lastVersionCode) {
                        MainLogger.i(TAG, "showAppUpdateDialogForSync# getResult, It is latest version");
                        return;
                    }

                    // The callback can arrive after the fragment has been removed, so the added
                    // check guards the child FragmentManager use below.
                    if (!mViewParams.getAbsFragment().isAdded()) {
                        MainLogger.e(TAG, "showAppUpdateDialogForSync# fragment is not added");
                        return;
                    }

                    AppUpdateDialogFragment fragment = new AppUpdateDialogFragment();
                    setUpdateDialogForSyncListener(fragment);
                    fragment.showAllowingStateLoss(mViewParams.getAbsFragment()
                                    .getChildFragmentManager(),
                            "FOR_UNSUPPORTED_FORMAT_SYNC");
                }
            });
            // Returns so the stored comparison below does not also run; the callback handles the
            // outcome.
            return;
        }
        int currentVersion = UpdateManager.getInstance().getCurrentVersionCode();
        int savedVersion = UpdateManager.getInstance().getPrefUserCheckedVersion();

        MainLogger.i(TAG, "showAppUpdateDialogForSync# " + "currentVersionCode : " +
                currentVersion + ", " + "savedVersionCode : " + savedVersion);
        // Stored path: the dialog shows only when the installed version is strictly lower than the
        // saved one. Example: current 110 and saved 120 show it; 120 and 120 do not.
        if (currentVersion < savedVersion) {
            AppUpdateDialogFragment fragment = new AppUpdateDialogFragment();
            setUpdateDialogForSyncListener(fragment);
            fragment.showAllowingStateLoss(mViewParams.getAbsFragment().getChildFragmentManager(),
                    "FOR_UNSUPPORTED_FORMAT_SYNC");
        }
    }

    /**
     * The caller string is also the fragment tag. A dialog already resumed and added under that
     * tag is left alone; only the two known tags lead to a dialog, and any other caller does
     * nothing after the check.
     */
    public void showAppUpdateDialog(String caller) {
        MainLogger.d(TAG, "showAppUpdateDialog# caller : " + caller);
        AppUpdateDialogFragment dialog =
                (AppUpdateDialogFragment) mViewParams.getAbsFragment()
                        .getChildFragmentManager().findFragmentByTag(caller);

        if (null != dialog && dialog.isResumed() && dialog.isAdded()) {
            MainLogger.i(TAG, "showAppUpdateDialog# already showing");
            return;
        }

        if ("FOR_UNSUPPORTED_FORMAT_IMPORT".equals(caller)) {
            showAppUpdateDialogForImport();
        } else if ("FOR_UNSUPPORTED_FORMAT_SYNC".equals(caller)) {
            showAppUpdateDialogForSync();
        }
    }

    /**
     * Overload that passes false for isProgressOn.
     */
    public void showDeleteDialog(int titleId, int messageId, int positiveTextId, int checkedNotesCount,
                          int checkedNotesCountOnRecyclebin, int lockedCount, boolean containShare, int modeId, boolean isConfirmDelete) {
        showDeleteDialog(titleId, messageId, positiveTextId, checkedNotesCount,
                checkedNotesCountOnRecyclebin, lockedCount, containShare, modeId, isConfirmDelete, false);
    }

    /**
     * Overload that passes false for isProgressOn.
     */
    public void showDeleteGcsSpaceDialog(int titleId, int messageId, int positiveTextId, int checkedNotesCount,
                          int checkedNotesCountOnRecyclebin, int lockedCount
            , boolean containShare, int modeId) {
        showDeleteGcsSpaceDialog(titleId, messageId, positiveTextId, checkedNotesCount,
                checkedNotesCountOnRecyclebin, lockedCount, containShare, modeId, false);
    }

    /**
     * Builds the dialog through mDialogCreator with mDeleteDialogListener and shows it under
     * DeleteDialog, the tag used by replaceDeleteBtnToProgress, dismissDeleteDialog and both
     * restore methods.
     */
    public void showDeleteDialog(int titleId, int messageId, int positiveTextId,
                          int checkedNotesCount, int checkedNotesCountOnRecyclebin,
                          int lockedCount, boolean containShared, int modeId,
                          boolean isKeepCheckBoxOption, boolean isProgressOn) {
        int menuId = R.id.action_delete;
        // mode index 5 is the recycle bin
        if (mViewParams.getModeIndex() == 5) {
            menuId = R.id.action_recyclebin_empty_bin;
        }

        DialogFragment dialog =
                mDialogCreator.createDeleteDialogFragment(titleId, messageId,
                        positiveTextId, checkedNotesCount, checkedNotesCountOnRecyclebin,
                        lockedCount, containShared, menuId,
                        mDeleteDialogListener, modeId, isKeepCheckBoxOption, isProgressOn);
        dialog.show(mViewParams.getAbsFragment().getChildFragmentManager(), "DeleteDialog");
    }
    /**
     * Like showDeleteDialog but always with action_delete as menu id, never with the keep-checkbox
     * option, and bound to mDeleteGcsDialogListener under DeleteGcsSpaceDialog.
     */
    public void showDeleteGcsSpaceDialog(int titleId, int messageId, int positiveTextId,
                          int checkedNotesCount, int checkedNotesCountOnRecyclebin,
                          int lockedCount, boolean containShared, int modeId, boolean isProgressOn) {

        int menuId = R.id.action_delete;

        DialogFragment dialog =
                mDialogCreator.createDeleteDialogFragment(titleId, messageId,
                        positiveTextId, checkedNotesCount, checkedNotesCountOnRecyclebin,
                        lockedCount, containShared, menuId,
                        mDeleteGcsDialogListener, modeId, false, isProgressOn);
        dialog.show(mViewParams.getAbsFragment().getChildFragmentManager(),
                "DeleteGcsSpaceDialog");
    }

    /**
     * Swaps the delete dialog's button for progress, then starts a DeleteTask for the given notes
     * and folders on TaskFactory.SINGLE_THREAD_EXECUTOR with the current mode index.
     */
    public void deleteItems(ArrayList<String> selectedNotesUUIDList,
                     ArrayList<String> selectedFoldersUUIDList) {

        replaceDeleteBtnToProgress("DeleteDialog");
        TaskFactory.DeleteTask deleteTask =
                new TaskFactory.DeleteTask(mViewParams.getAbsFragment().getActivity(),
                        mViewParams.getModeIndex());
        deleteTask.executeOnExecutor(TaskFactory.SINGLE_THREAD_EXECUTOR, selectedNotesUUIDList,
                selectedFoldersUUIDList);
    }

    /**
     * Dismissal goes through dismissDialogByTag, so it runs later on the main thread and is
     * skipped if the fragment is no longer added.
     */
    public void dismissDeleteDialog() {
        dismissDialogByTag("DeleteDialog");
    }

    public void dismissSaveToDeviceDialog() {
        String tag = "SaveToDeviceDialog";
        dismissDialogByTag(tag);
    }

    /**
     * Moves checked notes that are not open in a composer. With lockNoteCount zero the remaining
     * notes are exported at once; otherwise a confirm dialog anchored to the more-options button
     * is shown and confirming hands over to the presenter's unlock step.
     */
    public void moveToSecureFolder(final Context context, int lockNoteCount) {
        MainLogger.i(TAG, "moveToSecureFolder lockNoteCount : " + lockNoteCount);

        boolean isOpenNoteIncluded = false;
        ArrayList<String> checkedNotesUUID = mNotesModel.getCheckedNotesUUID();
        ArrayList<String> moveUuidList = new ArrayList<>();

        // Open notes are kept out of the move list and only set the flag that triggers the toast
        // below.
        for (String uuid : checkedNotesUUID) {
            if (ComposerManager.getInstance().isOpen(uuid, null)) {
                isOpenNoteIncluded = true;
            } else {
                moveUuidList.add(uuid);
            }
        }

        if (isOpenNoteIncluded) {
            ToastHandler.show(context, R.string.toast_not_move_opened_note, Toast.LENGTH_SHORT);

            // When an open note was among the selection, the move stops only if no note remains.
            // Example: 2 checked with 1 open leaves 1 and goes on. 2 checked with 2 open leaves 0
            // and returns.
            if (moveUuidList.isEmpty()) {
                return;
            }
        }

        // With lockNoteCount zero no dialog is shown and the export starts directly on
        // TaskFactory.SINGLE_THREAD_EXECUTOR with the application context.
        if (lockNoteCount == 0) {
            ExportToSecureSpaceUseCase exportToSecureSpaceUseCase =
                    new ExportToSecureSpaceUseCase(context.getApplicationContext(), moveUuidList,
                            new ExportToSecureSpaceUseCase.Listener() {
                                @Override
                                public void onExportFinished(int resultCode) {
                                    MainLogger.i(TAG, "onMoveNotesFinished");
                                    // 1 means the export failed
                                    if (resultCode == 1) {
                                        ToastHandler.show(context, R.string.base_string_failed_to_load_image, Toast.LENGTH_SHORT);
                                    }
                                    // The presenter is told the task finished for any result code,
                                    // after the failure toast when there is one.
                                    mIPresenter.onTaskFinished();
                                }

                                @Override
                                public void onExportStarted() {
                                    MainLogger.i(TAG, "onExportStarted");
                                }
                            });

            exportToSecureSpaceUseCase.executeOnExecutor(TaskFactory.SINGLE_THREAD_EXECUTOR);
            return;
        }

        // The count shown is the size of the full checked list, open notes included; confirming
        // only calls unlockForMoveToSecureFolder.
        mDialogCreator.createMoveSFDialog(context, mNotesModel.getCheckedNotesUUID().size(),
                        mViewParams.getAbsFragment().getActivity().findViewById(R.id.action_more),
                        new DialogViewContract.IMoveToSecureFolderDialog() {
                    @Override
                    public void onConfirm() {
                        MainLogger.i(TAG, "moveToSecureFolderDialog #onConfirm");
                        mIPresenter.unlockForMoveToSecureFolder();
                    }
                }).show();
    }

    /**
     * Reattaches listeners to dialogs recreated by the child FragmentManager, because a new
     * DialogManager's listener fields are not known to them. The do/while(false) block is a chain
     * where the first tag found wins and every later check is skipped.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        FragmentManager fm = mViewParams.getAbsFragment().getChildFragmentManager();

        do {
            DeleteDialogFragment dialog = (DeleteDialogFragment) fm.findFragmentByTag("DeleteDialog");
            if (null != dialog) {
                mDialogCreator.setDeleteDialogContract(dialog, mDeleteDialogListener);
                break;
            }

            dialog = (DeleteDialogFragment) fm.findFragmentByTag("DeleteGcsSpaceDialog");
            if (null != dialog) {
                mDialogCreator.setDeleteDialogContract(dialog, mDeleteGcsDialogListener);
                break;
            }

            dialog = (DeleteDialogFragment) fm.findFragmentByTag("DeleteCoeditNoteDialog");
            if (null != dialog) {
                mDialogCreator.setDeleteDialogContract(dialog, mDeleteCoeditDialogListener);
                break;
            }

            ConvertDialogFragment convertDialogFragment = (ConvertDialogFragment) fm.findFragmentByTag(
                    "ConvertDialog");
            if (null != convertDialogFragment) {
                mDialogCreator.setConvertDialogContract(convertDialogFragment, mConvertDialogListener);
                break;
            }

            ExportPdfDialogFragment exportPdfDialogFragment
                    = (ExportPdfDialogFragment) fm.findFragmentByTag("ExportPdfDialog");
            if (null != exportPdfDialogFragment) {
                mDialogCreator.setExportPdfDialogContract(exportPdfDialogFragment, mExportPdfDialogContract);
                break;
            }

            FolderPickerDialog folderPickerDialog = (FolderPickerDialog) fm.findFragmentByTag("FolderPickerDialog");
            if (null != folderPickerDialog) {
                folderPickerDialog.setPickerDialogListener(mPickerDialogListener);
                break;
            }

            FolderNameDialog editDialog = (FolderNameDialog) fm.findFragmentByTag("folder_name_dialog");
            if (null != editDialog) {
                editDialog.setEditDialogResultListener(mEditDialogResultListener);
                break;
            }

            ChangeColorDialogFragment changeColorDialog = (ChangeColorDialogFragment) fm
                    .findFragmentByTag("change_color_dialog");
            if (null != changeColorDialog) {
                changeColorDialog.setColorConfirmDialogResultListener(mColorConfirmResultListener);
                break;
            }

            // save to device
            ArrayList<ImportDocument> importDocs = savedInstanceState.getParcelableArrayList(KEY_IMPORT_REMAINS);
            if (importDocs != null && !importDocs.isEmpty()) {
                mIPresenter.duplicateToDevice(importDocs);
            } else {
                dismissSaveToDeviceDialog();
            }

            // The sign-in dialog is checked after the save-to-device step, and only when no
            // earlier dialog ended the block.
            SettingsConfirmDialogFragment turnOnSamsungAccountDialog =
                    (SettingsConfirmDialogFragment) fm.findFragmentByTag(
                            "SignInAndTurnOnSCloudSyncDialog");
            if (null != turnOnSamsungAccountDialog) {
                turnOnSamsungAccountDialog.setDialogListener(
                        mSignInAndTurnOnSCloudSyncForMsSyncDialogListener);
            }
        } while (false);
    }

    /**
     * Stores the pending import documents for onRestoreInstanceState; the cast requires the list
     * passed in to be an ArrayList.
     */
    public void onSaveInstanceState(Bundle outState, List<ImportDocument> importDocuments) {
        outState.putParcelableArrayList(KEY_IMPORT_REMAINS, (ArrayList<? extends Parcelable>) importDocuments);
    }

    /**
     * Re-shows the dialog named under the onSaveInstanceState key written by
     * onViewChangeSaveInstanceState, rebuilding it from the values that dialog saved into the same
     * bundle. Tags with no case here, such as folder_name_dialog and DeleteCoeditNoteDialog, are
     * dismissed on save and not shown again.
     */
    public void onViewChangeRestoreInstanceState(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            return;
        }

        String tag = savedInstanceState.getString("onSaveInstanceState");
        if (tag == null) {
            return;
        }

        switch (tag) {
            case "DeleteDialog":
                // The keys must match what the delete dialog writes in its onSaveInstanceState; an
                // absent key reads as 0 or false.
                showDeleteDialog(savedInstanceState.getInt("title_id"),
                        savedInstanceState.getInt("message_id"),
                        savedInstanceState.getInt("positive_id"),
                        savedInstanceState.getInt("delete_count"),
                        savedInstanceState.getInt("delete_folder_count"),
                        savedInstanceState.getInt("locked_count"),
                        savedInstanceState.getBoolean("plurals"),
                        savedInstanceState.getInt("mode_id"),
                        savedInstanceState.getBoolean("key_delete_type"),
                        savedInstanceState.getBoolean("is_progress_on"));
                break;
            case "DeleteGcsSpaceDialog":
                showDeleteGcsSpaceDialog(savedInstanceState.getInt("title_id"),
                        savedInstanceState.getInt("message_id"),
                        savedInstanceState.getInt("positive_id"),
                        savedInstanceState.getInt("delete_count"),
                        savedInstanceState.getInt("delete_folder_count"),
                        savedInstanceState.getInt("locked_count"),
                        savedInstanceState.getBoolean("plurals"),
                        savedInstanceState.getInt("mode_id"),
                        savedInstanceState.getBoolean("is_progress_on"));
                break;
            case "ConvertDialog":
                showConvertDialog(savedInstanceState.getInt("title_id"),
                        savedInstanceState.getInt("message_id"));
                break;
            case "FolderPickerDialog":
                // The folder picker is rebuilt from the current checked state rather than from the
                // bundle.
                showFolderPickerDialog();
                break;
        }
    }

    /**
     * Before a view change, finds the first dialog present in tag order, records its tag, lets it
     * write its state into the same bundle and dismisses it. Only that one dialog is saved; later
     * tags are not looked at.
     */
    public void onViewChangeSaveInstanceState(Bundle outState) {
        FragmentManager fm = mViewParams.getAbsFragment()
                .getChildFragmentManager();
        String[] dialogTags = new String[]{
                "DeleteDialog",
                "DeleteGcsSpaceDialog",
                "ConvertDialog",
                "ConvertDialog",
                "FolderPickerDialog",
                "folder_name_dialog",
                "DeleteCoeditNoteDialog",
        };

        for (String tag : dialogTags) {
            DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
            if (null != dialog) {
                outState.putString("onSaveInstanceState", tag);
                dialog.onSaveInstanceState(outState);
                dialog.dismiss();
                break;
            }
        }
    }

    /**
     * Each remove method dismisses by tag on the main thread; a missing dialog is a no-op.
     */
    public void removeCircleProgressDialog() {
        MainLogger.i(TAG, "removeCircleProgressDialog");
        dismissDialogByTag("CircleProgressDialog");
    }

    public void removeExportPdfDialog() {
        dismissDialogByTag("ExportPdfDialog");
    }

    public void removeProcessProgressDialog() {
        MainLogger.i(TAG, "removeProcessProgressDialog");
        dismissDialogByTag("ProcessProgressDialog");
    }

    public void removeSaveAsProgressDialog() {
        String tag = "SaveAsProgressDialog";
        dismissDialogByTag(tag);
    }

    /**
     * Rebinds the contract of an import-multiple-PDF dialog recreated by the FragmentManager; does
     * nothing when none exists under the tag.
     */
    public void restoreImportMultiPdfDialog(ImportMultiplePdfDialogFragment.Contract contract) {
        ImportMultiplePdfDialogFragment dialog = (ImportMultiplePdfDialogFragment) mViewParams.getAbsFragment()
                .getChildFragmentManager().findFragmentByTag("ImportMultiplePdfDialogFragment");
        if (null != dialog) {
            dialog.setContract(contract);
        }
    }

    /**
     * Refuses when the selected folder is 50 or more levels deep and shows the max-subfolder
     * toast; otherwise opens FolderNameDialog in add mode with the selected uuid as parent.
     * Example: depth 49 opens the dialog, depth 50 shows the toast.
     */
    public void showAddFolderDialog(final String selectedUuid) {
        int folderDepth = mDocumentMap.getFolderDepth(selectedUuid);
        if (folderDepth >= 50) {
            ToastHandler.show(mViewParams.getContext(),
                    mViewParams.getAbsFragment().getResources().getString(R.string.add_subfolder_max_toast),
                    Toast.LENGTH_SHORT);
            return;
        }

        FolderNameDialog addFolderDialog = new FolderNameDialog(selectedUuid, 1);
        addFolderDialog.setAnchorViewId(R.id.action_more);
        addFolderDialog.setEditDialogResultListener(mEditDialogResultListener);
        addFolderDialog.show(mViewParams.getAbsFragment().getChildFragmentManager(), "folder_name_dialog");
    }

    /**
     * Popup menus use the high-contrast theme when the high text contrast setting is on, and the
     * no-chunking main theme otherwise.
     */
    private ContextThemeWrapper getContextThemeWrapper() {
        ContextThemeWrapper wrapper;
        if (SettingsCompat.getInstance().isHighTextContrastEnabled(mViewParams.getContext())) {
            wrapper = new ContextThemeWrapper(mViewParams.getContext(),
                    R.style.AppMainThemeHighContrast);
        } else {
            wrapper = new ContextThemeWrapper(mViewParams.getContext(),
                    R.style.AppMainThemeNoChunking);
        }
        return wrapper;
    }

    /**
     * With exactly one folder the dialog starts at that folder's current color; with several, or
     * none, it starts at -1. A single folder missing from mDocumentMap returns without a dialog
     * and without telling the presenter.
     */
    public void showChangeColorDialog(ArrayList<String> selectedFoldersList) {
        ChangeColorDialogFragment changeColorDialog;
        if (selectedFoldersList.size() == 1) {
            NotesCategoryTreeEntity folderEntity = mDocumentMap.getFolderData(
                    selectedFoldersList.get(0));
            if (null == folderEntity) {
                return;
            }

            changeColorDialog = new ChangeColorDialogFragment(selectedFoldersList,
                    folderEntity.getDisplayNameColor());
        } else {
            changeColorDialog = new ChangeColorDialogFragment(selectedFoldersList,
                    -1);
        }

        changeColorDialog.setAnchorViewId(R.id.action_change_color);
        changeColorDialog.setColorConfirmDialogResultListener(mColorConfirmResultListener);
        changeColorDialog.show(mViewParams.getAbsFragment().getChildFragmentManager(),
                "change_color_dialog");
    }

    /**
     * Posted to the main thread; skipped when the fragment is not added or a resumed, added dialog
     * already holds the tag, and the new dialog is not cancelable.
     */
    public void showCircleProgressDialog() {
        mUIThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mViewParams.getAbsFragment().isAdded()) {
                    MainLogger.e(TAG, "showCircleProgressDialog# fragment is not added");
                    return;
                }
                String tag = "CircleProgressDialog";
                DialogFragment dialog = (DialogFragment) mViewParams.getAbsFragment()
                        .getChildFragmentManager().findFragmentByTag(tag);
                if (null != dialog && dialog.isResumed() && dialog.isAdded()) {
                    MainLogger.i(TAG, "showCircleProgressDialog# already showing");
                    return;
                }

                MainLogger.i(TAG, "showCircleProgressDialog");
                DialogFragment progressDialog = DialogUtils.createCircleProgressDialogFragment();
                progressDialog.setCancelable(false);
                progressDialog.show(mViewParams.getAbsFragment().getChildFragmentManager(), tag);
            }
        });
    }

    /**
     * Shown under DeleteCoeditNoteDialog, the tag that replaceCoeditDeleteBtnToProgress and
     * onRestoreInstanceState search for.
     */
    public void showCoeditDeleteNotesDialog(int titleId, int messageId) {
        DialogFragment dialog = mDialogCreator.createCoeditNoteDeleteDialogFragment(
                titleId, R.id.action_delete,
                mDeleteCoeditDialogListener, messageId);
        dialog.show(mViewParams.getAbsFragment().getChildFragmentManager(), "DeleteCoeditNoteDialog");
    }

    /**
     * Shown under ConvertDialog with mConvertDialogListener, the pair that onRestoreInstanceState
     * binds again.
     */
    public void showConvertDialog(int titleId, int messageId) {
        DialogFragment dialog =
                mDialogCreator.createConvertDialogFragment(titleId, messageId,
                        mConvertDialogListener);
        dialog.show(mViewParams.getAbsFragment().getChildFragmentManager(),
                "ConvertDialog");
    }

    /**
     * Posted to the main thread; each call that finds the fragment added shows a new dialog under
     * ExportPdfDialog with the given total.
     */
    public void showExportPdfDialog(final int total) {
        mUIThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mViewParams.getAbsFragment().isAdded()) {
                    MainLogger.e(TAG, "showExportPdfDialog# fragment is not added");
                    return;
                }
                DialogFragment dialog = mDialogCreator.createExportPdfDialogFragment(total
                        , mExportPdfDialogContract);
                dialog.show(mViewParams.getAbsFragment().getChildFragmentManager(),
                        "ExportPdfDialog");
            }
        });
    }

    /**
     * Highlights the current folder from mStateInfo and passes the checked folders and counts;
     * shown under FolderPickerDialog, the tag the save and restore methods use.
     */
    public void showFolderPickerDialog() {
        FolderPickerDialog folderPickerDialog = new FolderPickerDialog(false);
        folderPickerDialog.setAnchorViewId(R.id.action_move);
        folderPickerDialog.setHighlightFolderUuid(mStateInfo.getFolderUuid());
        folderPickerDialog.setPickerDialogListener(mPickerDialogListener);
        folderPickerDialog.setPickerDialogData(mNotesModel.getCheckedFoldersUUID(),
                mNotesModel.getCheckedNotesCount(), mNotesModel.getCheckedFoldersCount());
        folderPickerDialog.show(mViewParams.getAbsFragment().getChildFragmentManager(),
                "FolderPickerDialog");
    }

    /**
     * Renames only the first checked folder. Returns quietly when nothing is checked, when the
     * folder is missing from mDocumentMap or when it has no parent; the dialog receives the
     * display names already used under that parent.
     */
    public void showFolderRenameDialog() {
        ArrayList<String> selectedUuidList = mNotesModel.getCheckedFoldersUUID();
        if (null == selectedUuidList || selectedUuidList.isEmpty()) {
            return;
        }

        String selectedUuid = selectedUuidList.get(0);
        NotesFolder selectedFolderEntity =
                mDocumentMap.getFolderData(selectedUuid);
        if (null == selectedFolderEntity) {
            return;
        }

        NotesCategoryTreeEntity parent = selectedFolderEntity.getParent();
        if (null == parent) {
            return;
        }
        List<String> folders = DataManager.getInstance().getFoldersDisplayName(parent.getUuid(), null);
        FolderNameDialog editDialog = new FolderNameDialog(parent.getUuid(), selectedUuid,
                selectedFolderEntity.getDisplayName(), 2,
                folders, selectedFolderEntity.getDisplayNameColor());
        editDialog.setAnchorViewId(R.id.action_rename);
        editDialog.setEditDialogResultListener(mEditDialogResultListener);
        editDialog.show(mViewParams.getAbsFragment().getChildFragmentManager(), "folder_name_dialog");
    }

    /**
     * Creates and shows the import dialog; restoreImportMultiPdfDialog sets the contract again
     * after recreation by the same tag.
     */
    public void showImportMultiPdfDialog(final String folderId, final int importSize,
                                  List<Uri> uriList, final ImportMultiplePdfDialogFragment.Contract contract) {
        ImportMultiplePdfDialogFragment dialog = new ImportMultiplePdfDialogFragment(folderId
                , importSize, uriList);
        dialog.setContract(contract);
        dialog.show(mViewParams.getAbsFragment().getChildFragmentManager(), "ImportMultiplePdfDialogFragment");
    }

    /**
     * The caller supplies the listener; onRestoreInstanceState does not set it again on a
     * recreated MeridianDialog.
     */
    public void showMeridianDialog(MeridianDialogFragment.DialogListener listener) {
        MeridianDialogFragment dialog = new MeridianDialogFragment();
        dialog.setDialogListener(listener);
        dialog.show(mViewParams.getAbsFragment().getChildFragmentManager(), "MeridianDialog");
    }

    /**
     * Same guards as showCircleProgressDialog, but the dialog is added in a transaction with
     * commitAllowingStateLoss, so it can be added even after state has been saved.
     */
    public void showProcessProgressDialog() {
        mUIThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mViewParams.getAbsFragment().isAdded()) {
                    MainLogger.e(TAG, "showProcessProgressDialog# fragment is not added");
                    return;
                }
                String tag = "ProcessProgressDialog";
                DialogFragment dialog = (DialogFragment) mViewParams.getAbsFragment()
                        .getChildFragmentManager().findFragmentByTag(tag);
                if (null != dialog && dialog.isResumed() && dialog.isAdded()) {
                    MainLogger.i(TAG, "showProcessProgressDialog# already showing");
                    return;
                }

                MainLogger.i(TAG, "showProcessProgressDialog");
                DialogFragment progressDialog = DialogUtils.createProgressDialogFragment();
                progressDialog.setCancelable(false);
                mViewParams.getAbsFragment().getChildFragmentManager().beginTransaction()
                        .add(progressDialog, tag).commitAllowingStateLoss();
            }
        });
    }

    /**
     * Created with the value 3 as it stands; showAllowingStateLoss allows it after state save, and
     * onRestoreInstanceState sets its listener again by the same tag.
     */
    public void showSamsungAccountLoginForMsSyncDialog() {
        SettingsConfirmDialogFragment dialog = new SettingsConfirmDialogFragment(3);
        dialog.setDialogListener(mSignInAndTurnOnSCloudSyncForMsSyncDialogListener);
        dialog.showAllowingStateLoss(mViewParams.getAbsFragment().
                getChildFragmentManager(), "SignInAndTurnOnSCloudSyncDialog");
    }

    /**
     * Posted to the main thread; mDialogCreator shows the dialog and removeSaveAsProgressDialog
     * dismisses it by tag.
     */
    public void showSaveAsProgressDialog() {
        mUIThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mViewParams.getAbsFragment().isAdded()) {
                    MainLogger.e(TAG, "showSaveAsProgressDialog# fragment is not added");
                    return;
                }
                MainLogger.d(TAG, "showSaveAsProgressDialog#");
                mDialogCreator.showSaveAsProgressDialog(mViewParams.getAbsFragment().getChildFragmentManager());
            }
        });
    }

    /**
     * Replaces any existing SaveToDeviceDialog: the old one is dismissed and a new progress dialog
     * is shown under the same tag.
     */
    public void showSaveToDeviceDialog() {
        mUIThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mViewParams.getAbsFragment().isAdded()) {
                    MainLogger.e(TAG, "showSaveToDeviceDialog# fragment is not added");
                    return;
                }
                String tag = "SaveToDeviceDialog";
                FragmentManager fm = mViewParams.getAbsFragment().getChildFragmentManager();
                DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
                if (null != dialog) {
                    MainLogger.d(TAG, "showSaveToDeviceDialog# SAVE_TO_DEVICE_DIALOG already showing");
                    dialog.dismissAllowingStateLoss();
                }

                dialog = DialogUtils.createProgressDialogFragment();
                dialog.show(fm, tag);
            }
        });
    }

    /**
     * Popup anchored to the sort-by layout with the current sort type checked. Types 0, 1 and 2
     * select the title, date created and date modified items; any other stored value is logged and
     * no popup appears.
     */
    public void showSortTypeDialog() {
        Activity activity = mViewParams.getAbsFragment().getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            MainLogger.i(TAG, "showSortTypeDialog - activity is invalid");
            return;
        }

        PopupMenu popup = new PopupMenu(getContextThemeWrapper(), activity.findViewById
                (R.id.sortby_layout), Gravity.TOP);
        popup.getMenuInflater().inflate(R.menu.sort_type_popup_menu, popup.getMenu());

        Menu menu = popup.getMenu();
        int sortType = NotesUtils.getSortType();
        int sortByItemId;
        switch (sortType) {
            case 0:
                sortByItemId = R.id.sortby_title;
                break;
            case 1:
                sortByItemId = R.id.sortby_date_created;
                break;
            case 2:
                sortByItemId = R.id.sortby_date_modified;
                break;
            default:
                MainLogger.e(TAG, "showSortTypeDialog# unexpected sortType: " + sortType);
                return;
        }
        menu.findItem(sortByItemId).setChecked(true);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The checked state toggles, and analytics are logged only when an item becomes
                // checked.
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);

                    sortTypePopupMenuSALogging(item.getItemId());
                }

                // The new type comes from the item's order in the menu, not its id, so the menu
                // resource order must match getSortTypeFromSortTypePopupMenuOrder. The stored type
                // is written only when it changes; returning false leaves the click unconsumed.
                int newSortType = getSortTypeFromSortTypePopupMenuOrder(item.getOrder());
                int oldSortType = NotesUtils.getSortType();
                if (newSortType != oldSortType) {
                    NotesUtils.setSortType(newSortType);
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Popup anchored to the action bar overflow button. Modes 3 and 6 both check the simple item;
     * an unknown mode is logged and no popup appears.
     */
    public void showViewByPopupMenu() {
        Activity activity = mViewParams.getAbsFragment().getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            MainLogger.i(TAG, "showViewByPopupMenu# activity is invalid");
            return;
        }

        PopupMenu popup = new PopupMenu(getContextThemeWrapper(),
                activity.findViewById(R.id.sesl_action_bar_overflow_button), Gravity.END);
        popup.getMenuInflater().inflate(R.menu.viewby_popup_menu, popup.getMenu());

        Menu menu = popup.getMenu();
        int currentViewMode = ContentUtils.getViewMode();
        int viewByItemId;
        switch (currentViewMode) {
            case 1:
                viewByItemId = R.id.viewby_list;
                break;
            case 2:
                viewByItemId = R.id.viewby_grid;
                break;
            case 4:
                viewByItemId = R.id.viewby_grid_small;
                break;
            case 5:
                viewByItemId = R.id.viewby_grid_medium;
                break;
            case 6:
            case 3:
                viewByItemId = R.id.viewby_simple;
                break;
            default:
                MainLogger.e(TAG, "showViewByPopupMenu# unexpected viewMode: " + currentViewMode);
                return;
        }
        menu.findItem(viewByItemId).setChecked(true);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);

                    viewByPopupMenuSALogging(menuItem.getItemId());
                }

                // The mode comes from the item's order, as mapped in
                // getViewTypeFromViewByPopupMenuOrder, so the menu resource order must match it.
                int viewMode = getViewTypeFromViewByPopupMenuOrder(menuItem.getOrder());
                MainLogger.i(TAG, "showViewByPopupMenu# onMenuItemClick "
                        + "select viewMode : " + viewMode + ", current viewMode : " + currentViewMode);
                // Compared with the mode read when the popup opened, not one read again at click
                // time. Example: picking order 2 while the popup opened on mode 1 writes mode 2.
                if (viewMode != currentViewMode) {
                        ContentUtils.setViewMode(viewMode);
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Posted to the main thread; mDialogCreator finds the export dialog in the child
     * FragmentManager and updates the note name it shows.
     */
    public void updateExportPdfDialogNoteName(final String exportingNoteName) {
        mUIThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mViewParams.getAbsFragment().isAdded()) {
                    MainLogger.e(TAG, "updateExportPdfDialogNoteName# fragment is not added");
                    return;
                }
                MainLogger.d(TAG, "updateExportPdfDialogNoteName#");
                mDialogCreator.updateExportPdfDialogNoteName(mViewParams.getAbsFragment().getChildFragmentManager(),
                        exportingNoteName);
            }
        });
    }

    /**
     * Posted to the main thread; mDialogCreator updates the export dialog with the finished count
     * out of total.
     */
    public void updateExportPdfDialogProgress(final int total, final int finished) {
        mUIThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mViewParams.getAbsFragment().isAdded()) {
                    MainLogger.e(TAG, "updateExportPdfDialogProgress# fragment is not added");
                    return;
                }
                MainLogger.d(TAG, "updateExportPdfDialogProgress# total: " + total + "finished: " + finished);
                mDialogCreator.updateExportPdfDialogProgress(mViewParams.getAbsFragment().getChildFragmentManager(),
                        total, finished);
            }
        });
    }

    /**
     * Maps menu order to stored sort type: 0 and 1 are kept and every other order becomes 2.
     * Example: order 5 gives 2.
     */
    private int getSortTypeFromSortTypePopupMenuOrder(int order) {
        int newSortType;
        switch (order) {
            case 0:
                newSortType = 0;
                break;
            case 1:
                newSortType = 1;
                break;
            default:
                newSortType = 2;
        }
        return newSortType;
    }

    /**
     * Maps menu order to view mode: 0 gives 4, 1 gives 5, 2 gives 2, 3 gives 1, and any other
     * order gives 6 when needNoThumbnailSimpleList is true and 3 otherwise.
     */
    private int getViewTypeFromViewByPopupMenuOrder(int order) {
        int viewMode;
        switch (order) {
            case 0:
                viewMode = 4;
                break;
            case 1:
                viewMode = 5;
                break;
            case 2:
                viewMode = 2;
                break;
            case 3:
                viewMode = 1;
                break;
            default:
                if (ModelFeature.getFeature().needNoThumbnailSimpleList()) {
                    viewMode = 6;
                } else {
                    viewMode = 3;
                }
        }
        return viewMode;
    }

    /**
     * Positive opens the store through UpdateManager.goToStore and negative cancels the import
     * through ImportProcessor.cancel; dismissing without a button does nothing.
     */
    private void showAppUpdateDialogForImport() {
        AppUpdateDialogFragment fragment = new AppUpdateDialogFragment();
        fragment.setDialogListener(new AppUpdateDialogFragment.AppUpdateDialogListener() {
            @Override
            public void onClick(DialogInterface dialog, int buttonType) {
                MainLogger.d(TAG, "showAppUpdateDialogForImport# buttonType: " + buttonType);
                if (DialogInterface.BUTTON_POSITIVE == buttonType) {
                    UpdateManager.getInstance().goToStore();
                } else if (DialogInterface.BUTTON_NEGATIVE == buttonType) {
                    ImportProcessor.cancel();
                }
            }

            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        fragment.showAllowingStateLoss(mViewParams.getAbsFragment().getChildFragmentManager(),
                "FOR_UNSUPPORTED_FORMAT_IMPORT");
    }

    /**
     * Work is posted to the main thread and skipped when the parent fragment is not added;
     * dismissAllowingStateLoss permits dismissal after state save, and an IllegalStateException is
     * logged rather than thrown.
     */
    private void dismissDialogByTag(final String tag) {
        mUIThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mViewParams.getAbsFragment().isAdded()) {
                    MainLogger.e(TAG, "dismissDialogByTag - parent fragment is not added");
                    return;
                }

                try {
                    MainLogger.d(TAG, "dismissDialogByTag - tag: " + tag);
                    DialogFragment dialog =
                            (DialogFragment) mViewParams.getAbsFragment()
                                    .getChildFragmentManager().findFragmentByTag(tag);
                    if (null != dialog) {
                        dialog.dismissAllowingStateLoss();
                    }
                } catch (IllegalStateException e) {
                    MainLogger.e(TAG, "dismissDialogByTag - IllegalStateException : " + e.getMessage());
                }
            }
        });
    }

    /**
     * Positive opens the store and calls SyncState.setAppUpdateCheckPeriod, the value
     * showAppUpdateDialogForSync compares with the current time to skip prompts. Negative and
     * cancel do nothing, so the prompt can appear again on a later sync.
     */
    private void setUpdateDialogForSyncListener(AppUpdateDialogFragment fragment) {
        MainLogger.d(TAG, "setUpdateDialogForSyncListener");
        fragment.setDialogListener(new AppUpdateDialogFragment.AppUpdateDialogListener() {
            @Override
            public void onClick(DialogInterface dialog, int buttonType) {
                MainLogger.d(TAG, "setUpdateDialogForSyncListener# buttonType: " + buttonType);
                if (DialogInterface.BUTTON_POSITIVE == buttonType) {
                    UpdateManager.getInstance().goToGalaxyAppStore();
                    SyncState.setAppUpdateCheckPeriod();
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Maps the clicked sort item to the logged value: title gives 1, date created gives 2,
     * anything else gives 3. The event codes are passed as they stand.
     */
    private void sortTypePopupMenuSALogging(@IdRes int itemId) {
        String sortBy;
        if (itemId == R.id.sortby_title) {
            sortBy = "1";
        } else if (itemId == R.id.sortby_date_created) {
            sortBy = "2";
        } else {
            sortBy = "3";
        }
        CommonSamsungAnalytics.insertLog("706", "7061", sortBy);
    }

    /**
     * Maps the clicked view item to the logged value: list gives 2, simple gives 3, and every
     * other item gives 1.
     */
    private void viewByPopupMenuSALogging(@IdRes int itemId) {
        int viewBy;
        if (itemId == R.id.viewby_list) {
            viewBy = 2;
        } else if (itemId == R.id.viewby_simple) {
            viewBy = 3;
        } else {
            viewBy = 1;
        }

        CommonSamsungAnalytics.insertLog("745", "7451", String.valueOf(viewBy));
    }
}
