/*
 * Holds the notes list's shared state (NotesModel, StateInfo, DocumentMap) and a set of helpers,
 * each created through an ObjectBuilder whose build() wires that helper's presenter interface back
 * into this class, the adapter manager or another helper. Most public methods are thin forwards to
 * the model or to one helper. Migration progress, broadcasts, a settings observer and async task
 * status callbacks feed changes into the document map and the adapter. Finished tasks converge on
 * onTaskFinished, which either clears the selection or calls the current mode's onBackKeyDown.
 * Instance state is saved and restored by fanning out to the model objects and helpers in a fixed
 * order.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.app.notes.sync.migration.MigrationManager;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.ObjectBuilder;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.common.dialog.MeridianDialogFragment;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.lock.presenter.task.LockTask;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.dialog.ImportMultiplePdfDialogFragment;
import com.samsung.android.support.senl.nt.app.main.common.task.PdfImportTask;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.CheckNotesCountInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.CheckedNoteInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.controller.CheckBoxAnimatorController;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.cover.CoverHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.UnlockConfirmDialogHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize.SOMRecognizeHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.ShareDialogTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.ShareTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.tipcard.TipCardHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.task.TaskFactory;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.ProgressListener;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.task.AsyncTaskManager;
import com.samsung.android.support.senl.nt.base.common.task.AsyncTaskWithActivity;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import importer.ImportDocumentManager;

/**
 * Subclasses supply startConvertNotes and duplicateToDevice. No view or resource field
 * (mViewParams, mAdapterManager, mRecyclerView, mCheckBoxAnimatorController, mDialogCreator) is
 * assigned anywhere in this class. Most methods dereference them without a null check, so they
 * must be set before those methods run.
 */
public abstract class DataMapper {
    private static final String TAG = "DataMapper";

    // Model
    protected final NotesModel mNotesModel = new NotesModel();
    protected final StateInfo mStateInfo = new StateInfo();
    /**
     * Built with mStateInfo, which is declared on the line above, so it is already initialized
     * when this field initializer runs. Declaring mDocumentMap first would pass null, because
     * field initializers run in textual order.
     */
    protected final DocumentMap mDocumentMap = new DocumentMap(mStateInfo);

    // View
    protected NotesPenRecyclerView mRecyclerView;
    /**
     * Only notifyDataSetChanged, the force-update broadcast branch and updateNoteListTimeView
     * check this for null. The helper callbacks and the other forwarding methods call it directly.
     */
    protected AdapterManager mAdapterManager;
    protected CheckBoxAnimatorController mCheckBoxAnimatorController;
    /**
     * onSaveInstanceState terminates its executor, hands its documents to the dialog manager and
     * then sets this to null, so that block runs at most once per assignment.
     */
    protected ImportDocumentManager mImportDocumentManager;
    /**
     * Read by the DialogManager builder when it runs and used directly by the co-edit unlock
     * dialog callback, so it must be set before either is reached.
     */
    protected DialogViewContract.IDialogCreator mDialogCreator;

    // Resource
    protected ViewParams mViewParams;

    /* control class (helper class) */
    protected final ObjectBuilder<LockHelper> mLockHelper = new ObjectBuilder<LockHelper>() {
        @Override
        public LockHelper build() {
            // build() reads mViewParams and the model fields when it executes, not when this
            // builder field is initialized, so the view fields must be set before build() is
            // invoked. The anonymous IPresenter routes lock outcomes back to this class, the tip
            // card helper, the dialog manager and the co-edit helper.
            return new LockHelper(mViewParams, mNotesModel, mDocumentMap, new LockHelper.IPresenter() {

                @Override
                public void onTaskFinished() {
                    DataMapper.this.onTaskFinished();
                }

                @Override
                public void addConvertNoteTipCard(ArrayList<String> noteUuids) {
                    // Maps each uuid to its entry through the document map, keeping the order and
                    // producing one entry per uuid. The list goes to the tip card helper, whereas
                    // the dialog manager's version of this callback starts conversion directly.
                    ArrayList<MainListEntry> noteEntryList = new ArrayList<>();
                    for (String uuid : noteUuids) {
                        noteEntryList.add(mDocumentMap.getNoteData(uuid));
                    }
                    mTipCardHelper.getInstance().addConvertNoteTipCard(noteEntryList);
                }

                @Override
                public void deleteItems() {
                    // Reads the selection as it stands when the callback fires, not a list
                    // captured when the delete was first requested.
                    ArrayList<String> noteUuidList = mNotesModel.getCheckedNotesUUID();
                    ArrayList<String> folderUuidList = mNotesModel.getCheckedFoldersUUID();
                    mDialogManager.getInstance().deleteItems(noteUuidList, folderUuidList);
                }

                @Override
                public void onActivityResultAfterVerify(int requestCode, int resultCode, @Nullable Intent data) {
                    // Verification results are handed on to the notes view and are not processed
                    // in this class.
                    mViewParams.getNotesView().onActivityResultAfterVerify(requestCode, resultCode, data);
                }

                @Override
                public void requestImportToSpace(String packageName, List<String> uuidList, boolean isUnifiedUi) {
                    // The uuid list is passed through unchanged, and the selection is cleared only
                    // after the import request has been made.
                    mCoeditHelper.getInstance().requestImport(mViewParams.getContext(), packageName, uuidList, isUnifiedUi);
                    clearCheckedData();
                }

                @Override
                public void dismissDeleteDialog() {
                    mDialogManager.getInstance().dismissDeleteDialog();
                }

                @Override
                public void onNoteSelectedWidget(MainEntryParam mainEntryParam) {
                    mViewParams.getNotesView().onNoteSelectedWidget(mainEntryParam);
                }

                @Override
                public void startCoedit(boolean roomMode) {
                    mCoeditHelper.getInstance().startCoedit(roomMode);
                }

                @Override
                public void moveToSecureFolder(int type) {
                    // Routes to the public moveToSecureFolder, which passes the type to the dialog
                    // manager together with the current context.
                    DataMapper.this.moveToSecureFolder(type);
                }
            });
        }
    };

    protected final ObjectBuilder<DialogManager> mDialogManager = new ObjectBuilder<DialogManager>() {
        @Override
        public DialogManager build() {
            // Also receives mDialogCreator, read at build time like the other fields. Delete
            // verification, cancel, finish, duplicate and convert requests raised by dialogs come
            // back through this presenter.
            return new DialogManager(mViewParams, mNotesModel, mDocumentMap, mStateInfo, mDialogCreator, new DialogManager.IPresenter() {
                @Override
                public void verifyForDelete() {
                    // Passes the fixed request code 107 to the lock helper for delete
                    // verification.
                    mLockHelper.getInstance().verifyForDelete(107);
                }

                @Override
                public void onTaskCancel() {
                    // The boolean from onTaskCancel is ignored here. In edit mode nothing happens,
                    // and otherwise the selection is cleared. Unlike onTaskFinished, no back-key
                    // call or showProgressCircle(0) follows.
                    DataMapper.this.onTaskCancel();
                }

                @Override
                public void onTaskFinished() {
                    DataMapper.this.onTaskFinished();
                }

                @Override
                public void duplicateToDevice(ArrayList<ImportDocument> documents) {
                    DataMapper.this.duplicateToDevice(documents);
                }

                @Override
                public void addConvertNoteTipCard(ArrayList<String> uuids) {
                    // Same uuid-to-entry mapping as the lock helper's callback, but the result
                    // goes straight to the subclass's startConvertNotes instead of adding a tip
                    // card.
                    final ArrayList<MainListEntry> filteredCheckedNoteList = new ArrayList<>();
                    for (String uuid : uuids) {
                        filteredCheckedNoteList.add(mDocumentMap.getNoteData(uuid));
                    }
                    DataMapper.this.startConvertNotes(filteredCheckedNoteList);
                }

                @Override
                public void unlockForMoveToSecureFolder() {
                    mLockHelper.getInstance().unlockForMoveToSecureFolder();
                }
            });
        }
    };

    protected final ObjectBuilder<TipCardHelper> mTipCardHelper = new ObjectBuilder<TipCardHelper>() {
        @Override
        public TipCardHelper build() {
            // These tip card callbacks forward to mAdapterManager without a null check, so the tip
            // card helper must not trigger them before the adapter manager is assigned.
            return new TipCardHelper(mViewParams, mDocumentMap, mStateInfo, new TipCardHelper.IPresenter() {
                @Override
                public void handleTipCardItemCountChange() {
                    mAdapterManager.handleTipCardItemCountChange();
                }

                @Override
                public void removeTipCard() {
                    mAdapterManager.removeTipCard();
                }

                @Override
                public void updateTipCardLayout() {
                    mAdapterManager.updateTipCardLayout();
                }

                @Override
                public void startConvertNotes(ArrayList<MainListEntry> noteEntryList) {
                    DataMapper.this.startConvertNotes(noteEntryList);
                }

                @Override
                public void showTipCard() {
                    mAdapterManager.showTipCard();
                }

                @Override
                public void showSamsungAccountLoginForMsSyncDialog() {
                    mDialogManager.getInstance().showSamsungAccountLoginForMsSyncDialog();
                }

                @Override
                public void showAppUpdateDialog(String appName) {
                    mDialogManager.getInstance().showAppUpdateDialog(appName);
                }
            });
        }
    };

    protected final ObjectBuilder<MicrosoftHelper> mMicrosoftHelper = new ObjectBuilder<MicrosoftHelper>() {

        @Override
        public MicrosoftHelper build() {
            // This helper receives no model objects, only its presenter. Login tip cards, the
            // settings process and dialogs are routed through the tip card helper, this class and
            // the dialog manager.
            return new MicrosoftHelper(new MicrosoftHelper.IPresenter() {

                @Override
                public void addMicrosoftAccountLoginTipCard() {
                    mTipCardHelper.getInstance().addMicrosoftAccountLoginTipCard();
                }

                @Override
                public void startMeridianSettingProcess() {
                    // Goes through this class's public settings-login method, which in turn
                    // forwards to the tip card helper.
                    openSettingsMicrosoftLogin();
                }

                @Override
                public AbsFragment getAbsFragment() {
                    return mViewParams.getAbsFragment();
                }

                @Override
                public int getModeIndex() {
                    return mViewParams.getModeIndex();
                }

                @Override
                public void showMeridianDialog(MeridianDialogFragment.DialogListener listener) {
                    mDialogManager.getInstance().showMeridianDialog(listener);
                }
            });
        }
    };

    protected final ObjectBuilder<RecyclerViewHelper> mRecyclerViewHelper = new ObjectBuilder<RecyclerViewHelper>() {
        @Override
        public RecyclerViewHelper build() {
            // The recycler view helper and the drag-and-drop helper call each other only through
            // their builders inside callbacks, not through constructor arguments, so neither needs
            // the other at construction.
            return new RecyclerViewHelper(mViewParams, mNotesModel, mDocumentMap, mStateInfo, new RecyclerViewHelper.IPresenter() {

                @Override
                public void updateContentDescription(CommonHolderInfo holderInfo, boolean isChecked) {
                    mCheckBoxAnimatorController.updateContentDescription(holderInfo, isChecked);
                }

                @Override
                public int getTipCardHolderCount() {
                    // Resolves to the tip card helper's count through this class's public
                    // getTipCardHolderCount.
                    return DataMapper.this.getTipCardHolderCount();
                }

                @Override
                public void dragFolderSelectState(int position, boolean isPressed, int checkedState) {
                    mDragAndDropHelper.getInstance().dragFolderSelectState(position, isPressed, checkedState);
                }

                @Override
                public void dragNoteSelectState(int position, boolean isPressed) {
                    mDragAndDropHelper.getInstance().dragNoteSelectState(position, isPressed);
                }

                @Override
                public boolean isSOMRecognizedCardHolder(int position) {
                    return mSOMRecognizeHelper.getInstance().isSOMRecognizedCardHolder(position);
                }

                @Override
                public void dismissSOMCardFloatingExpandCollapseBtn() {
                    // Hides the floating expand/collapse button by passing false, together with a
                    // reason string naming the go-to-top click.
                    mSOMRecognizeHelper.getInstance().setFloatingCollapseBtnVisibility(false, "dismissSOMCardFloatingExpandCollapseBtn by GoToTop Click");
                }
            });
        }
    };

    protected final ObjectBuilder<PdfImportHelper> mPdfImportHelper = new ObjectBuilder<PdfImportHelper>() {
        @Override
        public PdfImportHelper build() {
            // Tool type changes requested during PDF import are written to mNotesModel through
            // setToolType. Showing and restoring the multi-PDF dialog go to the dialog manager.
            return new PdfImportHelper(mViewParams, new PdfImportHelper.IPresenter() {

                @Override
                public void onStartPdfImportTask(PdfImportTask task) {
                    mTipCardHelper.getInstance().onStartPdfImportTask(task);
                }

                @Override
                public void restoreImportMultiPdfDialog(ImportMultiplePdfDialogFragment.Contract contract) {
                    mDialogManager.getInstance().restoreImportMultiPdfDialog(contract);
                }

                @Override
                public void setToolType(int toolType) {
                    DataMapper.this.setToolType(toolType);
                }

                @Override
                public void showImportMultiPdfDialog(String folderUuid, int pdfCount, List<Uri> pdfUriList, ImportMultiplePdfDialogFragment.Contract presenter) {
                    mDialogManager.getInstance().showImportMultiPdfDialog(folderUuid, pdfCount, pdfUriList, presenter);
                }
            });
        }
    };

    protected final ObjectBuilder<ExportHelper> mExportHelper = new ObjectBuilder<ExportHelper>() {
        @Override
        public ExportHelper build() {
            // Every progress and dialog callback of this presenter is delegated to the dialog
            // manager or to this class. Of the shared state, the export helper receives only
            // mViewParams and mNotesModel.
            return new ExportHelper(mViewParams, mNotesModel, new ExportHelper.IPresenter() {
                @Override
                public void updateExportPdfDialogProgress(int min, int max) {
                    mDialogManager.getInstance().updateExportPdfDialogProgress(min, max);
                }

                @Override
                public void showExportPdfDialog(int pdfCount) {
                    mDialogManager.getInstance().showExportPdfDialog(pdfCount);
                }

                @Override
                public void clearCheckedData() {
                    // Clears checked notes, checked folders and checked dimmed notes in
                    // mNotesModel.
                    DataMapper.this.clearCheckedData();
                }

                @Override
                public void removeCircleProgressDialog() {
                    DataMapper.this.removeCircleProgressDialog();
                }

                @Override
                public void showCircleProgressDialog() {
                    DataMapper.this.showCircleProgressDialog();
                }

                @Override
                public void removeSaveAsProgressDialog() {
                    mDialogManager.getInstance().removeSaveAsProgressDialog();
                }

                @Override
                public void showSaveAsProgressDialog() {
                    mDialogManager.getInstance().showSaveAsProgressDialog();
                }

                @Override
                public void updateExportPdfDialogNoteName(String fileName) {
                    mDialogManager.getInstance().updateExportPdfDialogNoteName(fileName);
                }

                @Override
                public void removeProcessProgressDialog() {
                    mDialogManager.getInstance().removeProcessProgressDialog();
                }

                @Override
                public void showProcessProgressDialog() {
                    mDialogManager.getInstance().showProcessProgressDialog();
                }

                @Override
                public void removeExportPdfDialog() {
                    mDialogManager.getInstance().removeExportPdfDialog();
                }
            });
        }
    };

    protected final ObjectBuilder<CoeditHelper> mCoeditHelper = new ObjectBuilder<CoeditHelper>() {
        @Override
        public CoeditHelper build() {
            // Activity launches go to the notes view, lock checks to the lock helper, and list
            // refreshes to the adapter manager or to notifyDataSetChanged.
            return new CoeditHelper(mViewParams, mStateInfo, mDocumentMap, mNotesModel, new CoeditHelper.IPresenter() {
                @Override
                public void launchActivity(@NonNull Intent intent, NotesActivityResultCallback callback) {
                    mViewParams.getNotesView().launchActivity(intent, callback);
                }

                @Override
                public void launchPopOverActivity(@NonNull Intent intent, int requestCode, NotesActivityResultCallback callback) {
                    mViewParams.getNotesView().launchPopOverActivity(intent, requestCode, callback);
                }

                @Override
                public void onTaskFinished() {
                    DataMapper.this.onTaskFinished();
                }

                @Override
                public void verifyLockedNote(final int mRequestCode, final Intent mIntent, String... args) {
                    // Forwards the varargs array unchanged to the lock helper.
                    mLockHelper.getInstance().verifyLockedNote(mRequestCode, mIntent, args);
                }

                @Override
                public void removeCoeditInvitation(String uuid) {
                    mAdapterManager.removeCoeditInvitation(uuid);
                }

                @Override
                public void notifyDataSetChanged(String reason) {
                    DataMapper.this.notifyDataSetChanged(reason);
                }

                @Override
                public void createUnlockConfirmDialog(Context context, int lockType, DialogViewContract.IUnlockConfirmDialog unlockImportConfirmDialog) {
                    // Builds the unlock-confirm presenter for the IMPORT_NOTE caller with the
                    // given lock type and false. It then creates the dialog through mDialogCreator
                    // and shows it at once; the dialog object is not kept.
                    UnlockConfirmDialogHelper presenter = new UnlockConfirmDialogHelper(context,
                            UnlockConfirmDialogHelper.Caller.IMPORT_NOTE, lockType, false);
                    mDialogCreator.createUnlockConfirmDialog(context, presenter, unlockImportConfirmDialog)
                            .show();
                }
            });
        }
    };

    protected final ObjectBuilder<SearchHelper> mSearchHelper = new ObjectBuilder<SearchHelper>() {
        @Override
        public SearchHelper build() {
            // Full refreshes from search go through notifyDataSetChanged, which is skipped while
            // mAdapterManager is null. Highlight text goes to the adapter manager without that
            // check.
            return new SearchHelper(mViewParams,
                    mStateInfo,
                    mDocumentMap,
                    mNotesModel,
                    new SearchHelper.PresenterContract() {
                        @Override
                        public void notifyDataSetChanged(String tag) {
                            DataMapper.this.notifyDataSetChanged(tag);
                        }

                        @Override
                        public void setHighlightText(String text) {
                            mAdapterManager.setHighlightText(text);
                        }

                    });
        }
    };

    protected final ObjectBuilder<SOMRecognizeHelper> mSOMRecognizeHelper = new ObjectBuilder<SOMRecognizeHelper>() {
        @Override
        public SOMRecognizeHelper build() {
            // Each SOM state, visibility, shape or info change is forwarded to the adapter manager
            // as its own notification.
            return new SOMRecognizeHelper(mViewParams,
                    mStateInfo,
                    mDocumentMap,
                    new SOMRecognizeHelper.Contract() {
                        @Override
                        public void onSOMRecognizeStateChanged() {
                            mAdapterManager.onSOMRecognizeStateChanged();
                        }

                        @Override
                        public void onSOMRecognizedCardVisibilityChanged() {
                            mAdapterManager.onSOMRecognizedCardVisibilityChanged();
                        }

                        @Override
                        public void onSOMRecognizedCardShapeChanged() {
                            mAdapterManager.onSOMRecognizedCardShapeChanged();
                        }

                        @Override
                        public void onSOMRecognizedInfoChanged() {
                            mAdapterManager.onSOMRecognizedInfoChanged();
                        }

                    });
        }
    };

    protected final ObjectBuilder<CoverHelper> mCoverHelper = new ObjectBuilder<CoverHelper>() {
        @Override
        public CoverHelper build() {
            // Lookup of a holder by uuid is delegated to the recycler view helper. Item refreshes
            // carry the position, payload and tag to the adapter manager.
            return new CoverHelper(mDocumentMap, new CoverHelper.IPresenter() {
                @Override
                public void notifyItemChanged(int position, @Nullable Object payload, String tag) {
                    mAdapterManager.notifyItemChanged(position, payload, tag);
                }

                @Override
                public CommonHolder findCommonHolder(String uuid) {
                    return mRecyclerViewHelper.getInstance().findCommonHolder(uuid);
                }

                @Override
                public AbsFragment getFragment() {
                    return mViewParams.getAbsFragment();
                }
            });
        }
    };

    /**
     * The only public accessor in this class that returns a helper instance.
     */
    public CoverHelper getCoverHelper() {
        return mCoverHelper.getInstance();
    }

    protected final ObjectBuilder<DragAndDropHelper> mDragAndDropHelper = new ObjectBuilder<DragAndDropHelper>() {
        @Override
        public DragAndDropHelper build() {
            // During drag, selection changes update the checkbox content description through the
            // animator controller. Long-press state is read from, and ended on, the recycler view
            // helper.
            return new DragAndDropHelper(mViewParams, mStateInfo, mNotesModel, mDocumentMap, new DragAndDropHelper.IPresenter() {

                @Override
                public void updateContentDescription(CommonHolderInfo holderInfo, boolean isChecked) {
                    mCheckBoxAnimatorController.updateContentDescription(holderInfo, isChecked);
                }

                @Override
                public void endLongPressed() {
                    mRecyclerViewHelper.getInstance().endLongPressed();
                }

                @Override
                public boolean isLongPressMoved() {
                    return mRecyclerViewHelper.getInstance().isLongPressMoved();
                }
            });
        }
    };

    /**
     * Each callback posts its work to the UI thread of the fragment's activity, read at callback
     * time, before touching mDocumentMap or the adapter.
     */
    protected ProgressListener mMigrationListener = new ProgressListener() {
        @Override
        public void onStart() {
            MainLogger.i(TAG, "onStart");
            ViewModeUtils.runOnUiThread(mViewParams.getAbsFragment().getActivity(), new Runnable() {
                @Override
                public void run() {
                    MainLogger.i(TAG, "onStart, run");
                    // Puts a holder-info entry at index 0 and re-sorts the top display list, then
                    // refreshes the whole list.
                    mDocumentMap.putHolderInfoMap(0, true);
                    mDocumentMap.sortTopHolderDisplayList(0);
                    notifyDataSetChanged("Migration start");
                }
            });
        }

        @Override
        public void onProgress() {
            MainLogger.i(TAG, "onProgress");
            ViewModeUtils.runOnUiThread(mViewParams.getAbsFragment().getActivity(), new Runnable() {
                @Override
                public void run() {
                    MainLogger.i(TAG, "onProgress, run");
                    // Repeats the put and sort on every progress event but does not notify the
                    // adapter.
                    mDocumentMap.putHolderInfoMap(0, true);
                    mDocumentMap.sortTopHolderDisplayList(0);
                }
            });
        }

        @Override
        public void onEnd() {
            MainLogger.i(TAG, "onEnd");
            ViewModeUtils.runOnUiThread(mViewParams.getAbsFragment().getActivity(), new Runnable() {
                @Override
                public void run() {
                    MainLogger.i(TAG, "onEnd, run");
                    // Removes the index 0 entry put there at start, re-sorts the list and
                    // refreshes it once more.
                    mDocumentMap.removeHolderInfoMap(0);
                    mDocumentMap.sortTopHolderDisplayList(0);
                    notifyDataSetChanged("Migration end");
                }
            });
        }
    };

    /**
     * Handles two actions; any other action is only logged.
     */
    BroadcastReceiver mUpdateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            MainLogger.i(TAG, "onReceive, action : " + action);
            // A force update targets one note, named by the "sdoc_uuid" extra. A negative index
            // from indexOfDisplayData means the note is not displayed, so nothing is refreshed.
            // The whole branch is skipped while mAdapterManager is null.
            if ("com.samsung.android.app.notes.memolist.ACTION_FORCE_UPDATE".equals(action)) {
                if (mAdapterManager != null) {
                    final String uuid = intent.getStringExtra("sdoc_uuid");
                    final int index = mDocumentMap.indexOfDisplayData(uuid);
                    if (index >= 0) {
                        // The holder is marked for forced update before notifyItemChanged is
                        // issued with the action string as its payload.
                        mAdapterManager.setForceUpdateCurrentHolder(index);
                        mAdapterManager.notifyItemChanged(index, "com.samsung.android.app.notes.memolist.ACTION_FORCE_UPDATE", "UpdateBroadcastReceiver");
                    }
                }
            } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                // A system clock change rebinds only the attached rows' time views rather than the
                // whole list.
                updateNoteListTimeView();
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * construction must happen on a thread with a Looper, and onChange is delivered on that
     * thread.
     */
    ContentObserver mContentObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            MainLogger.i(TAG, "onChange, uri : " + MainLogger.getEncode(uri.toString()));

            // Only the 12/24-hour setting triggers a refresh; a change to any other observed uri
            // is just logged.
            if (Settings.System.getUriFor(Settings.System.TIME_12_24).equals(uri)) {
                updateNoteListTimeView();
            }
        }
    };

    /**
     * In edit mode this returns false without touching the selection. Otherwise it clears all
     * checked data and returns true. onTaskFinished calls the mode's onBackKeyDown when it gets
     * false.
     */
    private boolean onTaskCancel() {
        if (FeatureUtils.isEditMode(mViewParams.getModeIndex())) {
            return false;
        }
        clearCheckedData();
        return true;
    }


    /**
     * At start only PdfImportTask and LockTask are handled; any other task returns before anything
     * is logged.
     */
    AsyncTaskManager.TaskStatusListener mTaskStatusListener = new AsyncTaskManager.TaskStatusListener() {

        @Override
        public void onStart(AsyncTaskWithActivity task) {
            StringBuilder sb = new StringBuilder("onStart# ");
            if (task instanceof PdfImportTask) {
                sb.append("PdfImportTask");

                // Refreshes the PDF action menu, then hands the started task to the tip card
                // helper.
                updateActionPdfMenu();
                mTipCardHelper.getInstance().onStartPdfImportTask((PdfImportTask) task);
            } else if (task instanceof LockTask) {
                sb.append("LockTask");
                // checkRunningTask shows the progress circle for the lock action if it finds a
                // running, uncancelled LockTask for this activity.
                checkRunningTask("LockTask");
            } else {
                return;
            }
            MainLogger.d(TAG, sb.toString());
        }

        @Override
        public void onEnd(AsyncTaskWithActivity task, AsyncTaskManager.TaskResult result) {
            StringBuilder sb = new StringBuilder("onEnd# ");
            boolean isActivityFinishing = false;
            // A null result, or one without a type, skips the switch and calls onTaskFinished
            // synchronously. Every typed result instead gets onTaskFinished posted below, unless
            // isActivityFinishing was set.
            if (result != null && result.getType() != null) {
                // The application context and resources fetched here are used only by the
                // DeleteTask toast.
                final Context context = BaseUtils.getApplicationContext();
                final Resources r = context.getResources();
                switch (result.getType()) {
                    case "DeleteTask":
                        sb.append("DeleteTask");
                        mDialogManager.getInstance().dismissDeleteDialog();
                        // The cast relies on a "DeleteTask" result always coming from a
                        // TaskFactory.DeleteTask instance.
                        TaskFactory.DeleteTask deleteTask = (TaskFactory.DeleteTask) task;
                        if (deleteTask.hasOpenedNote()) {
                            // Notify that an opened note was not deleted
                            ToastHandler.show(BaseUtils.getApplicationContext(), r.getString(R.string.toast_not_delete_opened_note), Toast.LENGTH_SHORT, true);
                        }
                        break;
                    case "PdfImportTask":
                        sb.append("PdfImportTask");
                        // The menu is refreshed at both the start and the end of a PDF import. The
                        // PDF import helper picks the toast from the typed result.
                        updateActionPdfMenu();

                        PdfImportTask.Result importTaskResult = (PdfImportTask.Result) result;
                        mPdfImportHelper.getInstance().showPdfImportTaskResultToast(importTaskResult);
                        break;
                    case "RestoreTask":
                        sb.append("RestoreTask");
                        TaskFactory.RestoreTaskResult restoreTaskResult = (TaskFactory.RestoreTaskResult) result;
                        showRestoreTaskResultToast(restoreTaskResult);
                        break;
                    case "ShareDialogTask":
                        sb.append("ShareDialogTask");
                        // A share dialog task sets isActivityFinishing, so no onTaskFinished is
                        // posted for it.
                        isActivityFinishing = true;
                        break;
                    case "ShareTask":
                        sb.append("ShareTask");
                        // The toast is shown from the result before the save/export list is
                        // cleared. Only a result whose isShare() is true suppresses
                        // onTaskFinished; a result with isShare() false still gets it posted.
                        mExportHelper.getInstance().showShareTaskResultToast((ShareTask.ShareTaskResult) result);
                        mNotesModel.clearSaveExportNoteList();
                        ShareTask.ShareTaskResult shareTaskResult = (ShareTask.ShareTaskResult) result;
                        if (shareTaskResult.isShare()) {
                            isActivityFinishing = true;
                        }
                        break;
                    // Unknown result types fall through and still get onTaskFinished posted.
                    default:
                        break;
                }
                MainLogger.d(TAG, sb.toString());
            } else {
                DataMapper.this.onTaskFinished();
                return;
            }

            if (!isActivityFinishing) {
                // postDelayed with 0 runs onTaskFinished on a later pass of the handler's looper,
                // after this callback has returned, rather than inside it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataMapper.this.onTaskFinished();
                    }
                }, 0);
            }
        }
    };

    /**
     * Picks a toast from the restore counts. Example: getRestoredCount() 3 with 3 notes and 0
     * folders reaches the default branch and shows the plural notes string. With 2 notes and 1
     * folder it shows the mixed items string. A count of 1 where neither notes nor folders equals
     * 1 is only logged.
     */
    private void showRestoreTaskResultToast(TaskFactory.RestoreTaskResult restoreTaskResult) {
        final Context context = BaseUtils.getApplicationContext();
        final Resources r = context.getResources();
        int restoreCount = restoreTaskResult.getRestoredCount();
        // A count of 0 shows no toast. Any value other than 0 or 1, including a negative one, goes
        // to the default branch.
        switch (restoreCount) {
            case 1:
                if (restoreTaskResult.getRestoredNotesCount() == 1) {
                    ToastHandler.show(context, r.getString(R.string.restore_note_string), Toast.LENGTH_SHORT);
                } else if (restoreTaskResult.getRestoredFoldersCount() == 1) {
                    ToastHandler.show(context, r.getString(R.string.restore_folder_string), Toast.LENGTH_SHORT);
                } else {
                    MainLogger.i(TAG, restoreTaskResult.getType() + " showRestoreTaskResultToast: counting fail");
                }
                break;
            case 0:
                MainLogger.i(TAG, restoreTaskResult.getType() + " showRestoreTaskResultToast: fail");
                break;
            default:
                if (restoreTaskResult.getRestoredNotesCount() == 0) {
                    ToastHandler.show(context, r.getString(R.string.restore_folders_string), Toast.LENGTH_SHORT);
                } else if (restoreTaskResult.getRestoredFoldersCount() == 0) {
                    ToastHandler.show(context, r.getString(R.string.restore_notes_string), Toast.LENGTH_SHORT);
                } else {
                    ToastHandler.show(context, r.getString(R.string.restore_items_string), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Saves in a fixed order: document map, state info, notes model (given the cache directory),
     * export, co-edit, lock, pending import documents, then SOM. mViewParams is dereferenced
     * directly for the cache directory, so it must be set before this runs.
     */
    public void onSaveInstanceState(Bundle outState) {
        mDocumentMap.onSaveInstanceState(outState);
        mStateInfo.onSaveInstanceState(outState);
        mNotesModel.onSaveInstanceState(outState, mViewParams.getContext().getCacheDir());
        mExportHelper.getInstance().onSaveInstanceState(outState);
        mCoeditHelper.getInstance().onSaveInstanceState(outState);
        // The lock helper is saved only when isValid() reports true, whereas every other helper
        // here is reached through getInstance() unconditionally.
        if (mLockHelper.isValid()) {
            mLockHelper.getInstance().onSaveInstanceState(outState);
        }
        // Stops pending import work by terminating the executor and saves its documents through
        // the dialog manager. It then dismisses the save-to-device dialog and drops the manager,
        // so a later save finds it null and skips this block.
        if (mImportDocumentManager != null) {
            mImportDocumentManager.terminateExecutor();
            mDialogManager.getInstance().onSaveInstanceState(outState, mImportDocumentManager.documents);
            mDialogManager.getInstance().dismissSaveToDeviceDialog();
            mImportDocumentManager = null;
        }
        mSOMRecognizeHelper.getInstance().onSaveInstanceState(outState);
    }

    /**
     * Overwrites the singleton's public mProgressListener field, so only the instance that called
     * this most recently receives migration progress. The caller string is only logged.
     */
    public void setMigrationListener(String caller) {
        MainLogger.d(TAG, "setMigrationListener# caller : " + caller);
        MigrationManager migrationManager = MigrationManager.getInstance();
        Debugger.d(MigrationManager.TAG, "setProgressListener listener " + mMigrationListener);
        migrationManager.mProgressListener = mMigrationListener;
    }

    /**
     * Stores the text and resets the search cover data. The two-argument overload stores the
     * created note's uuid as cover data instead.
     */
    public void setSavedSearchText(String searchText) {
        mStateInfo.setSavedSearchText(searchText);
        mStateInfo.setSearchCoverData("");
    }

    public void setSavedSearchText(String searchText, String createdNoteUuid) {
        mStateInfo.setSavedSearchText(searchText);
        mStateInfo.setSearchCoverData(createdNoteUuid);
    }

    /**
     * Reached from the dialog manager's and the tip card helper's presenter callbacks with a list
     * of note entries already resolved from uuids.
     */
    public abstract void startConvertNotes(final ArrayList<MainListEntry> filteredCheckedNoteList);

    public void setLastDisplay(int lastDisplay) {
        mNotesModel.setLastDisplay(lastDisplay);
    }

    public boolean getLongPressFlag() {
        return mNotesModel.getLongPressFlag();
    }

    /**
     * Despite the similar names, this calls mNotesModel.postNotifyDataSetChanged(), while
     * postNotifyDataSetChanged() below reattaches the adapter's data observer; the two are not
     * interchangeable.
     */
    public void setPostNotifyDataSetChanged() {
        mNotesModel.postNotifyDataSetChanged();
    }

    public void postNotifyDataSetChanged() {
        mAdapterManager.reattachDataObserver();
    }

    public void modeChangeAnimation(boolean force) {
        mCheckBoxAnimatorController.modeChangeAnimation(force);
    }

    public void setLongPressFlag(boolean longPressFlag) {
        mNotesModel.setLongPressFlag(longPressFlag);
    }

    /**
     * After the model's widget selection update, updateCheckBox(0, false) refreshes the
     * checkboxes. The same refresh follows selectAll and selectAllNotes.
     */
    public void selectAllForListWidget(boolean selected, int itemId) {
        mNotesModel.selectAllForListWidget(selected, mDocumentMap.getCommonDisplayList(), itemId);
        mCheckBoxAnimatorController.updateCheckBox(0, false);
    }

    public void selectAll(boolean selected) {
        mNotesModel.selectAll(selected, mDocumentMap.getCommonDisplayList());
        mCheckBoxAnimatorController.updateCheckBox(0, false);
    }

    /**
     * In mode index 24 the entry is also put into the document map's note map under its uuid. In
     * other modes only the model's checked set changes.
     */
    public void addCheckedNote(MainListEntry noteEntry) {
        mNotesModel.addCheckedNote(noteEntry);
        if (mStateInfo.getModeIndex() == 24) {
            mDocumentMap.getNoteMap().put(noteEntry.getUuid(), noteEntry);
        }
    }

    public void selectAllNotes(boolean selected) {
        mNotesModel.selectAllNotes(selected, mDocumentMap.getCommonDisplayList());
        mCheckBoxAnimatorController.updateCheckBox(0, false);
    }

    /**
     * Same model update as selectAll but without the checkbox refresh, so checkboxes on screen are
     * not updated by this call.
     */
    public void selectAllWithoutCheckBox(boolean selected) {
        mNotesModel.selectAll(selected, mDocumentMap.getCommonDisplayList());
    }

    /**
     * The isInfected flag is passed unchanged to the model and to the checkbox refresh, and
     * isSubHeaderChecked passes it to getSubHeaderUuidList.
     */
    public void selectAllWithSubHeader(boolean selected, boolean isInfected) {
        mNotesModel.selectAllWithSubHeader(selected, mDocumentMap.getCommonDisplayList(), isInfected);
        mCheckBoxAnimatorController.updateCheckBoxWithSubHeader(0, false, isInfected);
    }

    public boolean isSubHeaderChecked(boolean isInfected) {
        return mNotesModel.isSubHeaderChecked(mDocumentMap.getSubHeaderUuidList(isInfected));
    }

    public boolean getLastOpenedSDocXDataChanged() {
        return mNotesModel.getLastOpenedSDocXDataChanged();
    }

    public String getLastOpenedSDocXUuid() {
        return mNotesModel.getLastOpenedSDocXUuid();
    }

    public void setLastOpenedSDocXUuid(String lastOpenedSDocXUuid) {
        mNotesModel.setLastOpenedSDocXUuid(lastOpenedSDocXUuid);
    }

    public void setLastOpenedSDocxUuidBySOMRecognizedCard(String lastOpenedSDocXUuidBySOMRecognizedCard) {
        mNotesModel.setLastOpenedSDocxUuidBySOMRecognizedCard(lastOpenedSDocXUuidBySOMRecognizedCard);
    }

    public String getLastOpenedSDocxUuidBySOMRecognizedCard() {
        return mNotesModel.getLastOpenedSDocXUuidBySOMRecognizedCard();
    }

    public StateInfo getStateInfo() {
        return mStateInfo;
    }

    public DocumentMap getDocumentMap() {
        return mDocumentMap;
    }

    /**
     * Also used by the recycler view helper's presenter. It reaches the tip card helper through
     * its builder.
     */
    public int getTipCardHolderCount() {
        return mTipCardHelper.getInstance().getTipCardHolderCount();
    }

    public ArrayList<CheckedNoteInfo> getSaveExportNoteList() {
        return mNotesModel.getSaveExportNoteList();
    }

    public String getSavedSearchText() {
        return mStateInfo.getSavedSearchText();
    }

    /* <Control methods to the view> */
    public void setLayoutManager(int windowWidth) {
        mRecyclerViewHelper.getInstance().setLayoutManager(windowWidth);
    }

    public void addInflatedView(View header) {
        mAdapterManager.addInflatedView(header);
    }

    public void addSortbarInflatedView(View sortbar) {
        mAdapterManager.addSortbarInflatedView(sortbar);
    }

    public boolean needInflatedView() {
        return mAdapterManager.needInflatedView();
    }

    public void releaseInflatedView() {
        mAdapterManager.releaseInflatedView();
    }

    public void showAddFolderDialog(String folderPath) {
        mDialogManager.getInstance().showAddFolderDialog(folderPath);
    }

    public void showViewByPopupMenu() {
        mDialogManager.getInstance().showViewByPopupMenu();
    }

    /**
     * Switches the notes view to mode 3 directly, not through the current mode object.
     */
    public void setSearchMode() {
        mViewParams.getNotesView().setMode(3);
    }

    public void updateActionPdfMenu() {
        mPdfImportHelper.getInstance().updateActionPdfMenu();
    }

    public void showFolderRenameDialog() {
        mDialogManager.getInstance().showFolderRenameDialog();
    }

    /**
     * Returns whatever the current mode object reports for the change. getMode() is not
     * null-checked here, unlike in onTaskFinished.
     */
    public boolean setEditMode(boolean enable) {
        return mViewParams.getNotesView().getMode().setEditMode(enable);
    }

    public void setCheckBoxState(CommonHolderInfo holderInfo) {
        mCheckBoxAnimatorController.setCheckBoxState(holderInfo);
    }

    public void setRequestCodeForOtherApp(int code) {
        mNotesModel.setRequestCodeForOtherApp(code);
    }

    public void setToolType(int toolType) {
        mNotesModel.setToolType(toolType);
    }

    public void setHighlightText(String highlightText) {
        mAdapterManager.setHighlightText(highlightText);
    }

    public int getToolType() {
        return mNotesModel.getToolType();
    }

    public void updateContentDescription(CommonHolderInfo holderInfo, boolean isChecked) {
        mCheckBoxAnimatorController.updateContentDescription(holderInfo, isChecked);
    }

    public void setSaveExportType(int saveActionId) {
        mNotesModel.setSaveExportType(saveActionId);
    }

    public int getSaveExportType() {
        return mNotesModel.getSaveExportType();
    }

    public void executeSaveAsTask(String value, String newName) {
        mExportHelper.getInstance().executeSaveAsTask(value, newName);
    }

    /**
     * Returns without refreshing while mAdapterManager is null; otherwise the tag is passed
     * through to the adapter manager.
     */
    public void notifyDataSetChanged(String tag) {
        if (mAdapterManager == null) {
            return;
        }
        mAdapterManager.notifyDataSetChanged(tag);
    }

    /**
     * A null info only logs and returns. Otherwise the export helper gets the save/export type
     * currently stored in mNotesModel.
     */
    public void showSaveExportRenameDialog(Intent intent, CheckedNoteInfo shareDataInfo) {
        if (shareDataInfo == null) {
            MainLogger.d(TAG, "showSaveExportRenameDialog# shareNoteInfo is null");
            return;
        }

        mExportHelper.getInstance().showSaveExportRenameDialog(intent, shareDataInfo, mNotesModel.getSaveExportType());
    }

    public void addImportSamsungNoteTipCard() {
        mTipCardHelper.getInstance().addImportSamsungNoteTipCard();
    }

    /**
     * Loads the progressing tip cards for conversion, note import and PDF import, in that order.
     */
    public void loadProgressingTaskForTipCard() {
        mTipCardHelper.getInstance().loadConvertProgressingTipCard();
        mTipCardHelper.getInstance().loadImportSamsungNoteProgressingTipCard();
        mTipCardHelper.getInstance().loadImportPDFProgressingTipCard();
    }

    public void showProgressCircle(int taskId) {
        mViewParams.getNotesView().showProgressCircle(taskId);
    }

    /**
     * Returns true only when a running, uncancelled task of a mapped type exists and a progress
     * circle was shown for it. Example: a running LockTask shows the circle for R.id.action_lock.
     * A running ShareTask is found by getRunningTask but has no action id here, so false is
     * returned with no circle.
     */
    public boolean checkRunningTask(String type) {
        AsyncTask runningTask = getRunningTask(type);

        if (runningTask == null || runningTask.isCancelled()) {
            return false;
        }

        MainLogger.i(TAG, "checkRunningTask# " + type);

        int actionId;
        if ("LockTask".equals(type)) {
            actionId = R.id.action_lock;
        } else if ("RestoreTask".equals(type)) {
            actionId = R.id.action_restore;
        } else if ("ShareDialogTask".equals(type)) {
            // The share dialog uses the literal action id 100 rather than a resource id.
            actionId = 100;
        } else {
            return false;
        }

        showProgressCircle(actionId);
        return true;
    }

    public void checkSOMUnRecognizedCount() {
        mSOMRecognizeHelper.getInstance().checkSOMUnRecognizedCount();
    }

    /**
     * Common end point for finished tasks. It returns quietly if the view params, the notes view
     * or its mode is missing. Otherwise it either clears the selection or, in edit mode, calls the
     * mode's onBackKeyDown, and in both cases then calls showProgressCircle(0).
     */
    public void onTaskFinished() {
        if (mViewParams == null || mViewParams.getNotesView() == null) {
            MainLogger.i(TAG, "onTaskFinished# notesView is null");
            return;
        }
        ViewContract.IMode modeImpl = mViewParams.getNotesView().getMode();
        if (modeImpl == null) {
            MainLogger.i(TAG, "onTaskFinished# mode is null");
            return;
        }

        MainLogger.i(TAG, "onTaskFinish");

        // In edit mode onTaskCancel clears nothing and returns false, so the mode's onBackKeyDown
        // is called instead.
        if (!onTaskCancel()) {
            modeImpl.onBackKeyDown();
        }
        showProgressCircle(0);
    }

    public void showCircleProgressDialog() {
        mDialogManager.getInstance().showCircleProgressDialog();
    }

    public void removeCircleProgressDialog() {
        mDialogManager.getInstance().removeCircleProgressDialog();
    }

    public void moveToSecureFolder(int toolType) {
        // The context is read from mViewParams at call time; the tool type comes from the lock
        // helper's callback or from the caller.
        mDialogManager.getInstance().moveToSecureFolder(mViewParams.getContext(), toolType);
    }

    public void executeShareTask(ArrayList<CheckedNoteInfo> shareNotePathListInfo, int toolType) {
        mExportHelper.getInstance().executeShareTask(shareNotePathListInfo, toolType);
    }

    public void verifyLockedNote(final int requestCode, final Intent callback, String... args) {
        mLockHelper.getInstance().verifyLockedNote(requestCode, callback, args);
    }

    public void verifyLockedNoteWithMultiAccount(final int requestCode, final Intent callback, String... args) {
        mLockHelper.getInstance().verifyLockedNoteWithMultiAccount(requestCode, callback, args);
    }

    public void unlockNote(final int requestCode, final Intent callback, String... args) {
        mLockHelper.getInstance().unlockNote(requestCode, callback, args);
    }

    public void setUnlockNotes() {
        mLockHelper.getInstance().setUnlockNotes();
    }

    public void setLockNotes() {
        mLockHelper.getInstance().setLockNotes();
    }

    public void showFolderPickerDialog() {
        // Checks free storage first. When too little is available, the not-enough-storage dialog
        // is shown in the fragment's child fragment manager and the picker is not opened.
        if (!StorageUtils.isAvailableMemoryForNewMemo()) {
            DialogUtils.showNotEnoughStorageDialogFragment(mViewParams.getContext(), mViewParams.getAbsFragment().getChildFragmentManager());
            return;
        }
        mDialogManager.getInstance().showFolderPickerDialog();
    }

    public void showChangeColorDialog(ArrayList<String> checkedNoteUuid) {
        mDialogManager.getInstance().showChangeColorDialog(checkedNoteUuid);
    }

    public int getRequestCodeForOtherApp() {
        return mNotesModel.getRequestCodeForOtherApp();
    }

    public boolean isUuidInCheckedData(String uuid) {
        // True when the uuid is checked as a folder or as a note; isUuidInCheckedDimedNotes is not
        // consulted.
        return mNotesModel.isUuidInCheckedFolder(uuid) || mNotesModel.isUuidInCheckedNotes(uuid);
    }

    public boolean isUuidInCheckedNotes(String uuid) {
        return mNotesModel.isUuidInCheckedNotes(uuid);
    }

    public boolean isUuidInCheckedFolder(String uuid) {
        return mNotesModel.isUuidInCheckedFolder(uuid);
    }

    public boolean isUuidInCheckedDimedNotes(String uuid) {
        return mNotesModel.isUuidInCheckedDimedNotes(uuid);
    }

    public ArrayList<String> getNonCorruptedNotesUuid() {
        return mNotesModel.getNonCorruptedNotesUuid();
    }

    public ArrayList<String> getCheckedNotesUUID() {
        return mNotesModel.getCheckedNotesUUID();
    }

    public ArrayList<String> getCheckedNotesUUIDForWidgetList() {
        return mNotesModel.getCheckedNotesUUIDForWidgetList();
    }

    public ArrayList<String> getCheckedFolderUUID() {
        return mNotesModel.getCheckedFoldersUUID();
    }

    public @NonNull Map<String, CheckedNoteInfo> getSharableCheckedNoteMap() {
        return mNotesModel.getSharableCheckedNoteMap();
    }

    public CheckNotesCountInfo getCheckNotesCountInfo() {
        return mNotesModel.getCheckNotesCountInfo();
    }

    public int getCheckedNotesCount() {
        return mNotesModel.getCheckedNotesCount();
    }

    public int getCheckedDimedNotesCount() {
        return mNotesModel.getCheckedDimedNotesCount();
    }

    public int getCheckedDimedNotesInFolderCount() {
        return mNotesModel.getCheckedDimedNotesInFolderCount();
    }

    public int getCheckedFoldersCount() {
        return mNotesModel.getCheckedFoldersCount();
    }

    /**
     * Clears all three selection sets, so dimmed notes seeded by setCheckedDimNotes are dropped
     * too.
     */
    public void clearCheckedData() {
        mNotesModel.clearCheckedNotes();
        mNotesModel.clearCheckedFolders();
        mNotesModel.clearCheckedDimedNotes();
    }

    /**
     * Reconciles the selection with what is displayed. Example: checked notes {A, B} with
     * displayed notes {A, C} removes B and re-adds A with the entry the document map now holds. A
     * checked folder is kept only while isDisplayedFolderData reports it.
     */
    public void recalculateCheckedData() {
        ArrayList<String> checkedFolderList = mNotesModel.getCheckedFoldersUUID();
        ArrayList<String> checkedNoteList = mNotesModel.getCheckedNotesUUID();

        for (String uuid : checkedFolderList) {
            boolean isExist = mDocumentMap.isDisplayedFolderData(uuid);
            if (!isExist) {
                mNotesModel.removeCheckedFolder(uuid);
            }
        }

        // The displayed note uuids are gathered once into a HashSet, so each membership test in
        // the loop is a constant-time lookup.
        HashSet<String> displayedNoteListUuid = mDocumentMap.getDisplayNoteUuidSet();

        for (String uuid : checkedNoteList) {
            boolean isExist = displayedNoteListUuid.contains(uuid);
            if (!isExist) {
                mNotesModel.removeCheckedNote(uuid);
            } else {
                MainListEntry entry = mDocumentMap.getNoteData(uuid);
                // A displayed uuid with no entry in the document map is left checked as it was.
                if (entry != null) {
                    mNotesModel.addCheckedNote(entry);
                }
            }
        }
    }

    public void restoreLockHelperTask() {
        mLockHelper.getInstance().restoreLockHelperTask();
    }

    /**
     * needCheckSharableFile is passed through, and this opens the export share-type menu rather
     * than starting a share task.
     */
    public void showShareDialog(ArrayList<CheckedNoteInfo> shareNotePathListInfo, boolean needCheckSharableFile) {
        mExportHelper.getInstance().showExportShareTypeMenu(shareNotePathListInfo, needCheckSharableFile);
    }

    /* Control methods called from the view (NotesView) */
    public void saveArguments(Bundle arguments) {
        // Resets the folder back history before storing the arguments, then derives dimmed checked
        // notes from the same bundle.
        mStateInfo.initFolderBackHistory();
        mStateInfo.saveArguments(arguments);
        setCheckedDimNotes(arguments);
    }

    public void setCheckedDimNotes(Bundle arguments) {
        // Only caller 8 seeds the selection from "note_uuid_list", and a missing list leaves it
        // untouched. Example: ["x", "y"] becomes the saved checked notes, and both uuids are also
        // added as dimmed checked notes.
        if (mStateInfo.getCaller() == 8) {
            ArrayList<String> noteList = arguments.getStringArrayList("note_uuid_list");
            if (noteList == null) {
                return;
            }

            mNotesModel.setSavedCheckedNotes(noteList);
            for (String noteUuid : noteList) {
                mNotesModel.addCheckedDimedNote(noteUuid);
            }
        }
    }

    /**
     * Restores state info, the notes model and the document map before the helpers. The lock
     * helper is restored through getInstance() unconditionally, although saving checked isValid()
     * first. The PDF import helper takes no bundle.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        mStateInfo.onRestoreInstanceState(savedInstanceState);
        mNotesModel.onRestoreInstanceState(savedInstanceState, mViewParams.getContext());
        mDocumentMap.onRestoreInstanceState(savedInstanceState);
        mDialogManager.getInstance().onRestoreInstanceState(savedInstanceState);
        mPdfImportHelper.getInstance().onRestoreInstanceState();
        mLockHelper.getInstance().onRestoreInstanceState(savedInstanceState);
        mExportHelper.getInstance().onRestoreInstanceState(savedInstanceState);
        mCoeditHelper.getInstance().onRestoreInstanceState(savedInstanceState);
        mSOMRecognizeHelper.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    /* Callbacks methods */
    public void onScrollStateChanged(int newState) {
        mAdapterManager.onScrollStateChanged(newState);
    }

    public boolean onActivityResultFromLockManager(int request, int result, Intent data) {
        return mLockHelper.getInstance().onActivityResultFromLockManager(request, result, data);
    }

    public void requestImportPdf(int resultCode, List<Uri> pdfUriList) {
        // The import runs only for RESULT_OK, into the current folder with the current tool type.
        // The request code is reset to -1 for every result, including cancellation.
        if (resultCode == Activity.RESULT_OK) {
            mPdfImportHelper.getInstance().onImportPdf(mStateInfo.getFolderUuid(), getToolType(), pdfUriList);
        }
        mNotesModel.setRequestCodeForOtherApp(-1);
    }

    public void onTipCardBindViewHolder(CommonHolderInfo holderInfo) {
        mTipCardHelper.getInstance().onBindViewHolder(holderInfo);
    }

    /**
     * Saves the full instance state first, then adds the dialog manager's view-change state to the
     * same bundle. The restore counterpart below restores only that dialog part.
     */
    public void onViewChangeSaveInstanceState(Bundle outState) {
        onSaveInstanceState(outState);
        mDialogManager.getInstance().onViewChangeSaveInstanceState(outState);
    }

    public void onViewChangeRestoreInstanceState(Bundle savedInstanceState) {
        mDialogManager.getInstance().onViewChangeRestoreInstanceState(savedInstanceState);
    }

    public void openSettingsMicrosoftLogin() {
        mTipCardHelper.getInstance().openSettingsMicrosoftLogin();
    }

    public boolean setIsScrolling(boolean isScrolling) {
        // Returns the model's boolean result unchanged.
        return mNotesModel.setIsScrolling(isScrolling);
    }

    public boolean isScrolling() {
        return mNotesModel.isScrolling();
    }

    public void addImportDownloadingTipCard() {
        mTipCardHelper.getInstance().addImportDownloadingTipCard();
    }

    public int getCheckedDataCount() {
        return mNotesModel.getCheckedDataCount();
    }

    public void clickPinToFavorites() {
        // Logs the new state before toggling: enabling logs "1" and disabling logs "0". Example:
        // with pin-to-favorites off, "1" is logged and the setting is turned on.
        boolean enable = NotesUtils.isPinFavorites();
        CommonSamsungAnalytics.insertLog("706", "7094", !enable ? "1" : "0");
        NotesUtils.setPinFavorites(!enable);
    }

    public void updateFavorite(boolean isFavorites) {
        // Updates favorites for the checked notes through the repository, then onTaskFinished
        // clears the selection or calls the mode's onBackKeyDown.
        mDocumentMap.getNoteRepository().updateFavorites(getCheckedNotesUUID(), isFavorites);
        onTaskFinished();
    }

    public AsyncTaskWithActivity getRunningTask(String type) {
        // Maps the type string to a task class and looks the task up by the hosting activity's
        // hashCode() plus that class. An unmapped type or an unavailable activity both yield null.
        Class<?> clazz = null;
        if ("RestoreTask".equals(type)) {
            clazz = TaskFactory.RestoreTask.class;
        } else if ("LockTask".equals(type)) {
            clazz = LockTask.class;
        } else if ("ShareDialogTask".equals(type)) {
            clazz = ShareDialogTask.class;
        } else if ("ShareTask".equals(type)) {
            clazz = ShareTask.class;
        } else {
            return null;
        }

        FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return null;
        }

        AsyncTaskManager asyncTaskManager = ApplicationManager.getInstance().getAsyncTaskManager();
        return asyncTaskManager.getRunningTask(activity.hashCode(), clazz);
    }

    /**
     * Only getChildCount() positions, starting at the first attached child, are rebound, with the
     * "payload_change_time" payload, instead of a full refresh. The recent search list is refreshed even when the
     * adapter manager or recycler view is absent.
     */
    private void updateNoteListTimeView() {
        if (mAdapterManager != null && mRecyclerView != null) {
            int childCount = mRecyclerView.getChildCount();
            if (childCount > 0) {
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a child
                // without a valid adapter position, so Math.max clamps the start to 0. Example: 8
                // attached children whose first reports -1 rebinds positions 0 to 7.
                int firstPosition = Math.max(0, mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(0)));
                mAdapterManager.notifyItemRangeChanged(firstPosition, childCount, "payload_change_time");
            }
        }
        // Runs even when the list parts are absent, but mViewParams and its notes view are
        // dereferenced without a null check.
        mViewParams.getNotesView().getSearchImpl().updateRecentSearchList();
    }

    /**
     * Reached from the dialog manager's presenter with the documents to duplicate.
     */
    public abstract void duplicateToDevice(ArrayList<ImportDocument> documents);

    public DialogContract.IFragmentPresenter getSaveAsRenameDialogPresenter() {
        return mExportHelper.getInstance().getSaveAsRenameDialogPresenter();
    }

    public void changeNoteView() {
        // After the note view changes, the floating collapse button is rechecked with true,
        // whereas onListScrolled rechecks it with false.
        mRecyclerViewHelper.getInstance().changeNoteView();
        mSOMRecognizeHelper.getInstance().checkFloatingCollapseBtn(true);
    }

    public void onListScrolled(int leastVisibleItemPos) {
        // The adapter manager receives the least visible position before the SOM helper rechecks
        // its floating button.
        mAdapterManager.onListScrolled(leastVisibleItemPos);
        mSOMRecognizeHelper.getInstance().checkFloatingCollapseBtn(false);
    }
}
