/*
 * Handles the intent that launched this activity, then finishes. Depending on the intent, it opens
 * an existing note, imports a file, converts one or more documents, or hands a PDF or text file to
 * another screen. onCreate checks start-up conditions and calls initialize, which builds the lock
 * helper, add-ons handler and converter dialog manager. onResume then calls openDocument, which
 * dispatches on the intent action at most once per instance. Background import, list-building and
 * PDF-check tasks call back into the activity, and converter events flow through
 * ConvertTaskCallback via the static accessors near the end. Most exits go through finish(String),
 * which cancels running tasks, drops the dialog manager and removes the task.
 */
package com.samsung.android.support.senl.nt.app.trigger;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.cm.base.common.constants.LockType;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.addons.AddonsHandler;
import com.samsung.android.support.senl.nt.app.addons.IAddonsListener;
import com.samsung.android.support.senl.nt.app.common.dialog.AppUpdateDialogFragment;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.NoteListToDrag;
import com.samsung.android.support.senl.nt.app.converter.ConverterDialogManager;
import com.samsung.android.support.senl.nt.app.lock.LockManager;
import com.samsung.android.support.senl.nt.app.lock.helper.ILockHelper;
import com.samsung.android.support.senl.nt.app.trigger.lock.TriggerLockHelper;
import com.samsung.android.support.senl.nt.app.trigger.task.TriggerImportTask;
import com.samsung.android.support.senl.nt.app.trigger.task.TriggerListCreationTask;
import com.samsung.android.support.senl.nt.app.trigger.task.TriggerPdfCheckerTask;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;
import com.samsung.android.support.senl.nt.base.common.access.lock.ILockManagerListener;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.startmanager.ModelStartManager;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.MainListRepository;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTask;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskFactory;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskGroup;
import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertResult;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentType;

import java.util.List;
import java.util.Map;

import importer.ImportDocumentManager;

/**
 * Opens, imports or converts the document given by the incoming intent, then finishes.
 */
public class DocOpenTriggerActivity extends AppCompatActivity {
    /**
     * Tag shared by every log line here; ConvertTaskCallback repeats the same literal.
     */
    private static final String TAG = "DocOpenTriggerActivity";

    /**
     * Null until initialize runs, and set back to null by finish; openDocument and the dialog
     * runnables check it before use.
     */
    private ConverterDialogManager mDialogManager;
    /**
     * Created in initialize; locked-note verification, its activity results and the permission
     * restore all go through it.
     */
    private TriggerLockHelper mLockHelper;
    /**
     * Created in initialize; it starts add-on composers and gets the first chance at back presses
     * and at activity results the lock helper did not take.
     */
    private AddonsHandler mAddonsHandler;

    protected final TriggerIntentHandler mIntentHandler = new TriggerIntentHandler();

    /**
     * Set once openDocument starts dispatching, so a later onResume cannot start a second open.
     */
    private boolean mIsTriggered = false;
    /**
     * Set by both startConvert overloads; onDestroy disconnects ConvertTaskManager only when a
     * connect was made here.
     */
    private boolean mIsConverterCalled = false; // flag for onDestroy
    /**
     * Set by onActivityResult so that the following onResume skips openDocument once and then
     * clears it again.
     */
    private boolean mIsResultHandled = false;
    /**
     * Left false when initialize finds no room for a new note, which keeps openDocument from
     * dispatching while the storage dialog is up.
     */
    private boolean mIsStorageAvailable = true;
    /**
     * Once true it stays true. No second update dialog is built, and the import finish callback no
     * longer dismisses dialogs or continues to conversion.
     */
    private boolean mIsAppUpdateShowing = false;

    /**
     * The three background tasks are kept so finish and onDestroy can cancel them; a cancelled
     * task's reference is set to null.
     */
    private TriggerImportTask mImportTask;
    private TriggerListCreationTask mListTask;
    private TriggerPdfCheckerTask mPdfDownloadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerBase.d(TAG, "onCreate, trigger: " + hashCode());
        hideNavigationBar();
        // Marked running here and cleared in onDestroy, so the flag covers the whole life of the
        // activity even when it finishes early.
        TaskState.getInstance().setIsRunning("TRIGGER", true);
        // Checks run in order: blocked start, invalid intent, then Spen SDK setup. Any failure
        // finishes before initialize, so the helpers and dialog manager stay null.
        if (ModelStartManager.isBlocked()) {
            finish("Trigger is blocked");
        } else if (!mIntentHandler.isValid(getIntent())) {
            finish("Intent is invalid");
        } else {
            PostLaunchManager.getInstance().executeBaseLogics();
            if (SpenSdkInitializer.initialize(this)) {
                initialize();
            } else {
                finish("Fail to initialize spen");
            }
        }
    }

    /**
     * Clears FLAG_ACTIVITY_PREVIOUS_IS_TOP from the launching intent.
     */
    public void changeActivityFlags() {
        Intent intent = getIntent();
        int flags = intent.getFlags();
        LoggerBase.d(TAG, "changeActivityFlags flags: " + flags);
        // ANDing with the inverted flag clears only that bit; for example, NEW_TASK (0x10000000)
        // plus PREVIOUS_IS_TOP (0x01000000) becomes 0x10000000.
        intent.setFlags(flags & ~Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
    }

    @Override
    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy, trigger: " + hashCode());
        if (null != mAddonsHandler) {
            mAddonsHandler.onDestroy();
        }

        if (null != mLockHelper) {
            mLockHelper.onDestroy();
        }

        // A leftover verify-password dialog fragment is dismissed with state loss allowed, because
        // by destroy time the state may already be saved.
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("VerifyConvertPasswordDialog");
        if (null != dialog) {
            LoggerBase.d(TAG, "dismissVerifyDialog");
            dialog.dismissAllowingStateLoss();
        }

        if (mIsConverterCalled) {
            ConvertTaskManager.disconnect();
        }
        // The PDF task is cancelled here as well as in finish, which covers a destroy that did not
        // pass through finish.
        if (mPdfDownloadTask != null && mPdfDownloadTask.isCancelled() == false) {
            mPdfDownloadTask.cancel(true);
            mPdfDownloadTask = null;
        }
        TaskState.getInstance().setIsRunning("TRIGGER", false);

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerBase.d(TAG, "onActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Marking the result handled stops the onResume that follows from re-running openDocument.
        mIsResultHandled = true;

        // lock helper result
        if ((mLockHelper != null && mLockHelper.onActivityResult(requestCode, resultCode, data))) {
            return;
        }

        // addons result
        if (mAddonsHandler != null && mAddonsHandler.onActivityResult(requestCode, resultCode, data)) {
            // A result the add-ons handler took finishes the activity only when cancelled;
            // otherwise the handler carries the flow on.
            if (resultCode == RESULT_CANCELED) {
                finish("onActivityResult#, addons result is canceled");
            }
            return;
        }

        // old composer result
        if (requestCode == 4) {
            // On success the old composer returns a note uuid, which is reopened in the current
            // composer before this activity finishes.
            if (resultCode == RESULT_OK) {
                startComposerActivity(data.getStringExtra("sdoc_uuid"));
            }
            finish("onActivityResult, old composer is finished");
            return;
        }

        finish("onActivityResult");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Both helpers are null when initialize did not run, so each is checked before its state
        // is saved.
        if (mLockHelper != null) {
            mLockHelper.onSaveInstanceState(outState);
        }
        if (mAddonsHandler != null) {
            mAddonsHandler.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (mLockHelper != null) {
            mLockHelper.onRestoreInstanceState(savedInstanceState);
        }
        if (mAddonsHandler != null) {
            mAddonsHandler.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // An activity result already drove the next step, so this resume is consumed without
        // opening the document again.
        if (mIsResultHandled) {
            mIsResultHandled = false;
            LoggerBase.d(TAG, "onResume, activity result is handled");
            return;
        }

        // The base check always returns true; subclasses can override it to hold back openDocument
        // until a permission is granted.
        if (checkPermission()) {
            openDocument();
        }
    }

    public boolean checkPermission() {
        return true; // do nothing
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LoggerBase.d(TAG, "onRequestPermissionsResult, requestCode: " + requestCode);
        // Only request code 125, which onVerifyFail uses for the accounts permission, is handled.
        // A denial finishes, and a grant restores the lock helper's pending task.
        if(requestCode == 125){
            if (!PermissionHelper.verifyRequestResult(this, grantResults, permissions)) {
                finish("Permission Denied");
            } else {
                mLockHelper.restoreLockHelperTask();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The add-ons handler may consume the back press; otherwise the activity also calls
        // finish(String) so pending tasks are cancelled.
        if (null != mAddonsHandler && mAddonsHandler.onBackPressed()) {
            return;
        }
        super.onBackPressed();
        finish("onBackPressed");
    }

    /**
     * Synchronized and guarded by mIsTriggered so the intent is dispatched once. ACTION_VIEW opens
     * the drag placeholder note or converts the data uri. ACTION_OPEN_MEMO opens an existing note
     * by uuid. The widget convert action converts from the widget extras. Any other action falls
     * back to the clip data.
     */
    public synchronized void openDocument() {
        if(mIsTriggered) {
            LoggerBase.d(TAG, "openDocument, already triggered");
            return;
        }

        // Returns before mIsTriggered is set, so a later resume can try again if the dialog
        // manager becomes available.
        if(!mIsStorageAvailable || mDialogManager == null || CommonUtil.isNotAvailableActivity(this)) {
            LoggerBase.d(TAG, "openDocument, activity is destroyed");
            return;
        }
        mIsTriggered = true;

        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            // Only the uri NoteListToDrag supplies opens the drag note; any other uri, null
            // included, goes to convertFromUri, which finishes on null.
            if (uri != null && uri.equals(NoteListToDrag.getFakedUriForNoteListToDrag())) {
                openDocumentToDrag();
            } else {
                convertFromUri(uri);
            }
        } else if("com.samsung.android.app.notes.ACTION_OPEN_MEMO".equals(action)) {
            openDocument(intent);
        } else if("widget.MEMO_CONVERT".equals(action)) {
            convertFromWidget(intent);
        }else {
            ClipData clipData = intent.getClipData();
            // Without clip data there is nothing to open, and the method returns without
            // finishing.
            if (clipData == null) {
                return;
            }
            // With several items, TriggerListCreationTask sorts them into import and convert
            // lists; otherwise the first item's uri takes the same path as a view uri.
            if (clipData.getItemCount() > 1) {
                // The activity hash code tags this request and is reused as the id of the convert
                // group.
                final int reqId = this.hashCode();
                mListTask = new TriggerListCreationTask(this, mDialogManager, reqId, new TriggerListCreationTask.ICallback() {
                    @Override
                    public void onPostExecute(List<ImportDocument> importList, List<ConvertInfo> convertList) {
                        // Imports run first, and the convert list is started only from the import
                        // finish callback, so the two phases never overlap. With nothing to
                        // import, the convert list is handled at once. An empty convert list just
                        // opens the note list.
                        if(!importList.isEmpty()) {
                            if(null == mDialogManager) {
                                return;
                            }
                            mDialogManager.showImportProgressDialog();
                            Context context = getApplicationContext();
                            ImportDocumentManager manager = new ImportDocumentManager(context, TAG, importList);
                            manager.taskListener = new ImportDocumentManagerContract.ImportTaskListener() {
                                @Override
                                public boolean onUnsupportedVersionError(String uuid, String name) {
                                    // Shows the update dialog; its flag then stops onFinish below
                                    // from dismissing it or moving on.
                                    showAppUpdateDialogOn(DocOpenTriggerActivity.this);
                                    return true;
                                }

                                @Override
                                public void onFinish(final int totalCount, final int successCount, @NonNull Map<String, Integer> failMap, final int failCount) {
                                    // Skipped while the update dialog is showing or after finish
                                    // has cleared the dialog manager, leaving the update dialog in
                                    // charge.
                                    if (!mIsAppUpdateShowing && null != mDialogManager) {
                                        mDialogManager.dismiss();
                                        if(convertList.isEmpty()) {
                                            startMemoListActivityOn(DocOpenTriggerActivity.this);
                                        } else {
                                            startConvertGroupOn(DocOpenTriggerActivity.this, new ConvertTaskGroup(DocOpenTriggerActivity.this, convertList, reqId
                                                    , -1, getTaskCallback(DocOpenTriggerActivity.this)));
                                        }
                                    }
                                }
                            };
                            // The listener and the imported flag are set before
                            // queryCategories(false) is called, so both are in place when it runs.
                            manager.imported = true;
                            manager.queryCategories(false);
                        } else {
                            if(convertList.isEmpty()) {
                                startMemoListActivityOn(DocOpenTriggerActivity.this);
                            } else {
                                startConvertGroupOn(DocOpenTriggerActivity.this, new ConvertTaskGroup(DocOpenTriggerActivity.this, convertList, reqId
                                    , -1, getTaskCallback(DocOpenTriggerActivity.this)));
                            }
                        }
                    }
                });
                mListTask.execute(clipData);
            } else {
                Uri uri = clipData.getItemAt(0).getUri();
                convertFromUri(uri);
            }
        }
    }

    private void initialize() {
        // Storage is checked once. When it is short, a dialog naming the save folder finishes the
        // activity on dismiss, the helpers are never built, and openDocument returns early.
        mIsStorageAvailable = StorageUtils.isAvailableMemoryForNewMemo();
        if (!mIsStorageAvailable) {
            String content = getString(R.string.not_enough_space_content_for_open, getSaveMemoFolderName());
            DialogUtils.showNotEnoughStorageDialog(this, content, () -> finish("NotEnoughStorage"));
            LoggerBase.w(TAG, "NotEnoughStorage, finish is will be called.");
            return;
        }

        // The lock helper wraps a LockManager that reports to the lockManager field, whose verify
        // callbacks carry on opening locked notes.
        mLockHelper = new TriggerLockHelper(this, new LockManager(lockManager));
        mAddonsHandler = new AddonsHandler(this, new IAddonsListener() {
            @Override
            public void onTaskCanceled() {
                finish("AddonsHandler#, onTaskCanceled()");
            }

            @Override
            public void onStubUpdateTaskFinished() {
                finish("onStubUpdateTaskFinished");
            }

            @Override
            public void onRequestOpenNote(boolean isOldComposer, String uuid, String srcUuid, String path) {
                // Old-composer requests start with request code 4 and come back through
                // onActivityResult; the others open the source uuid as a converted note.
                if (isOldComposer) {
                    startOldComposerActivityOn(DocOpenTriggerActivity.this, uuid, path);
                } else {
                    openConvertedNoteOn(DocOpenTriggerActivity.this, srcUuid);
                }
            }

            @NonNull
            @Override
            public ILockHelper getLockHelper() {
                return getTriggerLockHelper(DocOpenTriggerActivity.this);
            }
        });
        // The dialog manager is keyed by this activity's hash code, the same id given to
        // ConvertInfo and to the list task.
        mDialogManager = new ConverterDialogManager(this, this.hashCode());
        mDialogManager.setListener(new ConverterDialogManager.IDialogListener() {
            @Override
            public void requestConvert(String passwordPath, String password) {
                LoggerBase.d(TAG, "requestConvert");
                // After the user enters a password, the conversion is queued without the validity
                // check and reports back through the shared ConvertTaskCallback.
                ConvertTaskManager.getInstance().put(ConvertTaskFactory.createTaskWithoutValidCheck(DocOpenTriggerActivity.this,
                        new ConvertInfo(passwordPath, DocOpenTriggerActivity.this.hashCode()), password, null, getTaskCallback(DocOpenTriggerActivity.this)));
            }

            @Override
            public void onCancel() {
                finish("onCancel()");
            }
        });
    }

    /**
     * Chooses a path from the resolver's MIME type. PDFs go to the PDF checker, plain text goes to
     * another screen, and anything else goes to TriggerImportTask, whose callbacks decide between
     * opening, converting or failing.
     */
    private void convertFromUri(Uri uri) {
        if (uri == null) {
            finish("convertFromUri, uri is null");
            return;
        }
        if ("application/pdf".equals(getContentResolver().getType(uri))) {
            openPDF(uri);
        } else if ("text/plain".equals(getContentResolver().getType(uri))) {
            openText(uri);
        } else {
            mImportTask = new TriggerImportTask(this, mDialogManager, new TriggerImportTask.ICallback() {
                @Override
                public void onFailedWithError(boolean isUpdateAvailable, String errorMsg) {
                    // A failure that an app update could fix shows the update dialog instead of an
                    // error toast.
                    if (isUpdateAvailable) {
                        LoggerBase.d(TAG, "onFailedWithError,  msg : " + errorMsg);
                        showAppUpdateDialogOn(DocOpenTriggerActivity.this);
                    } else {
                        finishWithErrorToast(errorMsg);
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    finish(errorMsg);
                }

                @Override
                public void onSdocxImported(String uuid) {
                    // use_view_mode defaults to true; only an explicit false builds an
                    // ACTION_OPEN_MEMO composer intent that keeps view mode off.
                    if (needNotUseViewMode(getIntent())) {
                        LoggerBase.i(TAG, "needNotUseViewMode is true ");
                        Intent intent = mIntentHandler.getStartComposerIntent(DocOpenTriggerActivity.this, new Intent(), uuid, false);
                        intent.setAction("com.samsung.android.app.notes.ACTION_OPEN_MEMO");
                        intent.putExtra("use_view_mode", false);
                        startComposerActivityWith(DocOpenTriggerActivity.this, intent);
                    } else {
                        startComposerActivityByUuid(DocOpenTriggerActivity.this, uuid);
                    }
                }

                @Override
                public void onSdocImported(String uuid) {
                    // Imported sdoc notes go through the lock-type check, so lock types 2 and 3
                    // end on the note list with a toast.
                    MainListEntry entry = NotesDataRepositoryFactory.newInstance(DocOpenTriggerActivity.this).createMainListRepository().get(uuid);
                    openSDocWithLockCheckOn(entry.getIsLock(), DocOpenTriggerActivity.this, uuid);
                }

                @Override
                public void onFailedUnsupportedDocType(String documentPath) {
                    // A PDF that the importer rejects is retried through openPDF on the main
                    // thread, unless the activity is destroyed by then. Other rejected types are
                    // converted with the validity check.
                    if (documentPath.endsWith(".pdf")) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed()) {
                                    return;
                                }
                                openPDF(uri);
                            }
                        });
                    } else {
                        startConvertTaskOn(DocOpenTriggerActivity.this, ConvertTaskFactory.createTaskWithValidCheck(DocOpenTriggerActivity.this,
                                new ConvertInfo(documentPath, DocOpenTriggerActivity.this.hashCode()), null, getTaskCallback(DocOpenTriggerActivity.this)));
                    }
                }

                private boolean needNotUseViewMode(Intent intent) {
                    return !intent.getBooleanExtra("use_view_mode", true);
                }
            });
            mImportTask.execute(uri);
        }
    }

    private void convertFromWidget(Intent intent) {
        // Uses its own callback rather than ConvertTaskCallback, so it only shows progress and
        // finishes on every outcome without opening a note.
        String uuid = intent.getStringExtra("sdoc_uuid");
        // A null or empty uuid finishes before any converter connection is made.
        if(TextUtils.isEmpty(uuid)) {
            finish("convertFromWidget, uuid is invalid : " + uuid);
            return;
        }
        ConvertTaskFactory.IConvertTaskFactoryCallback callback = new ConvertTaskFactory.IConvertTaskFactoryCallback() {
            @Override
            public void onPreFailed(ErrorMsg errorMsg) {
                finish("convertFromWidget#onPreFailed# " + errorMsg.getStatus());
            }

            @Override
            public void onCreated() {
                LoggerBase.d(TAG, "convertFromWidget#onCreated#");
                showConvertProgressOn(DocOpenTriggerActivity.this);
            }

            @Override
            public void onFailed(IConvertInfo convertInfo, IConvertResult convertResult) {
                finish("convertFromWidget#onFailed#");
            }

            @Override
            public void onSuccess(IConvertInfo convertInfo, IConvertResult convertResult) {
                finish("convertFromWidget#onSuccess#");
            }
        };
        ConvertTask convertTask = ConvertTaskFactory.createTaskWithValidCheck(this,
                new ConvertInfo(intent.getStringExtra("doc_path"), hashCode()).setUuid(uuid), null, callback);
        startConvertTaskOn(this, convertTask);
    }

    /**
     * Both overloads set the flag, connect the manager to this activity and queue the work;
     * onDestroy disconnects only when the flag is set.
     */
    private void startConvert(ConvertTask convertTask) {
        mIsConverterCalled = true;
        ConvertTaskManager.connect(this);
        ConvertTaskManager.getInstance().put(convertTask);
    }

    private void startConvert(ConvertTaskGroup convertTaskGroup) {
        mIsConverterCalled = true;
        ConvertTaskManager.connect(this);
        ConvertTaskManager.getInstance().put(convertTaskGroup);
    }

    /**
     * Opens a note named by the intent's uuid, and a missing or deleted entry finishes with a
     * toast. SDOCX notes with lock type 5 are verified first with request code 902, which
     * onVerifySuccess turns into a composer launch. Other SDOCX notes open at once, and older
     * formats go through openSDocWithCheckOldLock.
     */
    private void openDocument(Intent intent) {
        String uuid = mIntentHandler.getUuid(intent);
        if(TextUtils.isEmpty(uuid)) {
            finishWithErrorToast(R.string.base_string_no_note, "openSDocFromUUID, uuid is invalid : " + uuid);
            return;
        }

        MainListEntry entry = NotesDataRepositoryFactory.newInstance(this).createMainListRepository().get(uuid);
        if (entry == null || entry.getIsDeleted() != 0) {
            finishWithErrorToast("openDocument");
            return;
        }
        @LockType int lockType = entry.getIsLock();
        if (entry.isSdocx()) {
            if (lockType == 5) {
                Intent verifyIntent = mIntentHandler.getStartComposerIntentBeforeUnlock(this, getIntent(), uuid);
                mLockHelper.verifyLockedNote(902, verifyIntent, uuid);
            } else {
                Intent composerIntent = mIntentHandler.getStartComposerIntentForExistingDoc(this, getIntent(), uuid);
                startComposerActivity(composerIntent);
            }
            return;
        }

        openSDocWithCheckOldLock(uuid, lockType);
    }

    private void openDocumentToDrag() {
        // The placeholder's real uuid comes from NoteListToDrag and is cleared after the open has
        // started.
        String uuid = NoteListToDrag.getUuidForNoteListToDrag();
        MainListEntry entry = NotesDataRepositoryFactory.newInstance(this).createMainListRepository().get(uuid);
        if (entry == null) {
            finish("openDocumentToDrag, entry is null");
            return;
        }
        if (entry.isSdocx()) {
            startComposerActivity(uuid);
        } else {
            startAddonsComposer(uuid, entry.getFilePath(), null);
        }
        NoteListToDrag.clearNoteListTodDrag(getApplicationContext());
    }

    private void openSDocWithCheckOldLock(String uuid, @LockType int lockType) {
        // Lock types 2 and 3 are never opened here. The user gets a toast and the note list
        // instead. ConvertTaskCallback.getLockType yields these same two values.
        if (lockType == 2 || lockType == 3) {
            LoggerBase.w(TAG, "openSDocFromUUID, lock type is spd/snb");
            ToastHandler.show(this, R.string.this_note_is_locked, Toast.LENGTH_LONG);
            startMemoListActivity();
            return;
        }

        // Older notes open in the add-on composer with their stored path and any highlighttext
        // extra from the launching intent.
        MainListRepository repository = NotesDataRepositoryFactory.newInstance(this).createMainListRepository();
        String highlightText = getIntent().getStringExtra("highlighttext");
        startAddonsComposer(uuid, repository.getPath(uuid), highlightText);
    }

    /**
     * Hides the soft keyboard before launching, and finishes right after startActivity returns.
     */
    private void startComposerActivity(Intent intent) {
        InputMethodCompat.getInstance().forceHideSoftInput(this);
        startComposerActivityByOption(intent);
        finish("startComposerActivity, uuid : " + intent.getStringExtra("sdoc_uuid"));
    }

    /**
     * Public and non-final so subclasses can change how the composer is started; the base version
     * is a plain startActivity.
     */
    public void startComposerActivityByOption(Intent intent) {
        startActivity(intent);
    }

    private void startComposerActivity(String uuid) {
        startComposerActivity(uuid, false);
    }

    private void startComposerActivity(String uuid, boolean isConverted) {
        // isConverted is false for plain opens and true through openConvertedNote; both go through
        // the intent handler with a fresh Intent.
        startComposerActivity(mIntentHandler.getStartComposerIntent(this, new Intent(), uuid, isConverted));
    }

    private void startMemoListActivity() {
        startActivity(mIntentHandler.getStartMemoListIntent(this));
        finish("startMemoListActivity");
    }

    private void startMemoListAndRequestComposer(String uuid, DocumentType documentType) {
        startActivity(mIntentHandler.getStartMemoListAndRequestComposerIntent(this, uuid, documentType));
        finish("startMemoListAndRequestComposer");
    }

    /**
     * The toast is posted before finish and uses the application context, so it does not depend on
     * this activity staying alive.
     */
    private void finishWithErrorToast(int msgId, String description) {
        showErrorToast(msgId);
        finish(description);
    }

    public void finishWithErrorToast(String description) {
        finishWithErrorToast(R.string.unable_to_open_note, description);
    }

    /**
     * Synchronized with openDocument. Each pending task is cancelled and its reference dropped.
     * Only when the activity is not yet destroyed does it dismiss and clear the dialog manager and
     * call finishAndRemoveTask. A repeated call finds the references already null.
     */
    public synchronized void finish(String description) {
        LoggerBase.i(TAG, "finish,  msg : " + description);
        if (null != mImportTask && !mImportTask.isCancelled()) {
            mImportTask.cancel(true);
            mImportTask = null;
        }
        if (null != mListTask && !mListTask.isCancelled()) {
            mListTask.cancel(true);
            mListTask = null;
        }
        if (null != mPdfDownloadTask && !mPdfDownloadTask.isCancelled()) {
            mPdfDownloadTask.cancel(true);
            mPdfDownloadTask = null;
        }
        if (!isDestroyed()) {
            if (null != mDialogManager) {
                mDialogManager.dismiss();
                mDialogManager = null;
            }
            finishAndRemoveTask();
        }
    }

    /**
     * Only the verify callbacks act; lock, unlock and password-creation events are ignored.
     */
    private ILockManagerListener lockManager = new ILockManagerListener() {
        @Override
        public void onLockSuccess(int requestCode, String... uuidList) {
        }

        @Override
        public void onUnlockSuccess(int requestCode, Intent data, String... uuidList) {
        }

        @Override
        public void onLockFail(int requestCode, int errorCode, String... uuidList) {
            // empty code
        }

        @Override
        public void onUnlockFail(int requestCode, int errorCode, String... uuidList) {
            // empty code
        }

        @Override
        public void onCreatePasswordSuccess(int requestCode, Intent data) {
            // empty code
        }

        @Override
        public void onCreatePasswordFail(int requestCode, int errorCode, Intent data) {
            // empty code
        }

        @Override
        public void onVerifySuccess(int requestCode, Intent intent, String... uuidList) {
            LoggerBase.d(TAG, "onVerifySuccess, requestCode : " + requestCode);
            // Request 902 comes from openDocument's locked SDOCX path and launches the composer
            // with the unlocked intent. Request 901 is handed to the add-ons handler as an OK
            // result once the intent and a non-empty first uuid are present.
            if (requestCode == 902) {
                if (intent == null || uuidList.length <= 0) {
                    finish("onVerifySuccess, data or uuid list is invalid#, length : " + uuidList.length);
                    return;
                }
                startComposerActivity(mIntentHandler.getStartComposerIntentAfterUnlock(DocOpenTriggerActivity.this, intent));
            } else if (requestCode == 901){
                if (intent == null || uuidList.length <= 0) {
                    finish("onVerifySuccess, data or uuid list is invalid#, length : " + uuidList.length);
                    return;
                }
                if (TextUtils.isEmpty(uuidList[0])) {
                    finish("onVerifySuccess, uuid is invalid");
                    return;
                }
                mAddonsHandler.onActivityResult(requestCode, RESULT_OK, intent);
            }
        }

        @Override
        public void onVerifyFail(int requestCode, int errorCode, String... uuidList) {
            LoggerBase.d(TAG, "onVerifyFail, requestCode : " + requestCode);
            if (requestCode == 902
                    || requestCode == 901) {
                // Error code 8 requests the accounts permission with request code 125, and
                // onRequestPermissionsResult restores or finishes from there; any other error
                // finishes.
                if(errorCode == 8) {
                    PermissionHelper.requestPermissions(DocOpenTriggerActivity.this, 125,
                            new String[]{"android.permission.GET_ACCOUNTS"});
                } else {
                    finish("onVerifyFail");
                }
            }
        }
    };

    /**
     * The dialog is built only on the first call, and the flag is set on every call. Cancel and
     * any click both end with the no-argument finish.
     */
    private void showAppUpdateDialog() {
        if(!mIsAppUpdateShowing) {
            mDialogManager.dismiss();
            mDialogManager.showAppUpdateDialog(new AppUpdateDialogFragment.AppUpdateDialogListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(which == DialogInterface.BUTTON_POSITIVE) {
                        // Only the positive button opens the store; every click finishes.
                        UpdateManager.getInstance().goToStore();
                    }
                    finish();
                }
            });
        }
        mIsAppUpdateShowing = true;
    }

    private void openText(Uri uri) {
        Intent intent = mIntentHandler.getOpenTextIntent(this, uri);
        // A SecurityException from the launch becomes an error toast and finish instead of a
        // crash.
        try {
            startActivity(intent);
            finish("openText : " + uri);
        } catch (SecurityException e) {
            finishWithErrorToast("openText, e : " + e.getMessage());
        }
    }

    /**
     * Runs TriggerPdfCheckerTask on the uri and keeps it so finish and onDestroy can cancel it.
     * The result either opens the reader screen, opens the PDF through the intent handler when the
     * error code is 0, or shows its error toast. Each path ends in finish.
     */
    public void openPDF(Uri uri) {
        mPdfDownloadTask = new TriggerPdfCheckerTask(this, mDialogManager, new TriggerPdfCheckerTask.Callback() {
            @Override
            public void onFailed(String errorMsg) {
                finish(errorMsg);
            }

            @MainThread
            @Override
            public void onDone(TriggerPdfCheckerTask.Result result) {
                if (result == null) {
                    finish("openPDF# result is null");
                    return;
                }
                // The incoming intent is reused for the next launch, so its PREVIOUS_IS_TOP bit is
                // cleared first.
                changeActivityFlags();
                if (result.isOpenReader()) {
                    // With the manage-external-storage feature off, the reader path falls back to
                    // the result's error toast and finish.
                    if(!PermissionCompat.FEATURE_ENABLED_MANAGE_EXTERNAL_STORAGE) {
                        handleError(result);
                        return;
                    }
                    showErrorToastOnOpenReaderOn(DocOpenTriggerActivity.this, result);
                    Intent intent = getIntent();
                    // remove flag for startActivity from trigger
                    int flagMask = Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT;
                    intent.setFlags(intent.getFlags() & ~flagMask);

                    // start PdfOnlyOpenTriggerActivity
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // The reused intent still carries the original data and extras, and the
                    // checked PDF path is added as pdf_open_path.
                    intent.setClass(DocOpenTriggerActivity.this, PdfOnlyOpenTriggerActivity.class);
                    intent.putExtra("pdf_open_path", result.getDownloadedPdfPath());
                    try {
                        startActivity(intent);
                    } catch (SecurityException e) {
                        finishWithErrorToast("openPDF, openReader, e : " + e.getMessage());
                        return;
                    }
                } else if (result.getErrorCode() == 0) {
                    try {
                        startActivity(mIntentHandler.getOpenPDFIntent(DocOpenTriggerActivity.this, uri, result.getDownloadedPdfPath(), getIntent()));
                    } catch (SecurityException e) {
                        finishWithErrorToast("openPDF, e : " + e.getMessage());
                        return;
                    }
                } else {
                    handleError(result);
                }
                // Reached after either successful launch and after handleError; a failed launch
                // has already returned after finishing with a toast.
                finish("openPDF");
            }

            private void handleError(TriggerPdfCheckerTask.Result result) {
                result.showErrorToast(DocOpenTriggerActivity.this);
                finish("download fail");
            }
        });
        mPdfDownloadTask.execute(uri);
    }

    /**
     * Converter's callback for data convert.
     */
    private final ConvertTaskGroup.IGroupTaskCallback mTaskCallback = new ConvertTaskCallback(this);

    /**
     * Runs immediately when already on the main thread, keeping the call in order; otherwise it
     * posts to a Handler on the main looper and returns at once.
     */
    private static void runOnMainThread(Runnable r) {
        final Looper mainLooper = Looper.getMainLooper();
        if (Thread.currentThread() == mainLooper.getThread()) {
            // called on main thread
            r.run();
        } else {
            new Handler(mainLooper).post(r);
        }
    }

    private void hideNavigationBar() {
        InputMethodCompat.getInstance().hideNavigationBar(this, getWindow().getDecorView());
    }

    private String getSaveMemoFolderName() {
        int resId = R.string.composer_save_to_image_dir;
        // The galaxy-branded folder name is chosen when the CSC brand check says so; the result
        // fills the not-enough-storage message.
        if (CscFeature.getInstance().isSecBrandAsGalaxy()) {
            resId = R.string.composer_save_to_image_dir_galaxy;
        }
        return getString(resId);
    }

    /**
     * Static accessors let ConvertTaskCallback and its runnables reach private members and
     * methods.
     */
    public static void startConvertTaskOn(DocOpenTriggerActivity activity, ConvertTask task) {
        activity.startConvert(task);
    }

    public static void startMemoListActivityOn(DocOpenTriggerActivity activity) {
        activity.startMemoListActivity();
    }

    public static AddonsHandler getAddonsHandler(DocOpenTriggerActivity activity) {
        return activity.mAddonsHandler;
    }

    public static void openSDocWithLockCheckOn(@LockType int lockType, DocOpenTriggerActivity activity, String uuid) {
        activity.openSDocWithCheckOldLock(uuid, lockType);
    }

    public static TriggerLockHelper getTriggerLockHelper(DocOpenTriggerActivity activity) {
        return activity.mLockHelper;
    }

    public static boolean isAppUpdateShowing(DocOpenTriggerActivity activity) {
        return activity.mIsAppUpdateShowing;
    }

    public static void startComposerActivityWith(DocOpenTriggerActivity activity, Intent intent) {
        activity.startComposerActivity(intent);
    }

    public static void startConvertGroupOn(DocOpenTriggerActivity activity, ConvertTaskGroup group) {
        activity.startConvert(group);
    }

    /**
     * Returns the one ConvertTaskCallback that every convert task started here reports to.
     */
    public static ConvertTaskGroup.IGroupTaskCallback getTaskCallback(DocOpenTriggerActivity activity) {
        return activity.mTaskCallback;
    }

    /**
     * Returns null before initialize and after finish; callers check it before showing dialogs.
     */
    public static ConverterDialogManager getDialogManager(DocOpenTriggerActivity activity) {
        return activity.mDialogManager;
    }

    public static void startComposerActivityByUuid(DocOpenTriggerActivity activity, String uuid) {
        activity.startComposerActivity(uuid);
    }

    public static void postToMainThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void finishWithPostFailedToast(int msgId, DocOpenTriggerActivity activity) {
        activity.finishWithErrorToast(msgId, "onPostFailed");
    }

    public static void openConvertedNoteOn(DocOpenTriggerActivity activity, String uuid) {
        activity.openConvertedNote(uuid);
    }

    public static void startOldComposerActivityOn(DocOpenTriggerActivity activity, String uuid, String path) {
        activity.startOldComposerActivity(uuid, path);
    }

    public static void startMemoListAndRequestComposerOn(DocOpenTriggerActivity activity, String uuid, DocumentType documentType) {
        activity.startMemoListAndRequestComposer(uuid, documentType);
    }

    public static void showConvertProgressOn(DocOpenTriggerActivity activity) {
        activity.showConvertProgressDialog();
    }

    public static void showErrorToastOnOpenReaderOn(DocOpenTriggerActivity activity, TriggerPdfCheckerTask.Result result) {
        activity.showErrorToastOnOpenReader(result);
    }

    public static void showAppUpdateDialogOn(DocOpenTriggerActivity activity) {
        activity.showAppUpdateDialog();
    }

    private void showErrorToastInternal(int messageId) {
        Context context = getApplicationContext();
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    private void showConvertProgressDialogInternal() {
        // Checked again when the posted call runs, since finish may clear the manager between
        // posting and running.
        if (mDialogManager != null) {
            mDialogManager.showConvertProgressDialog();
        }
    }

    private void showConvertProgressDialog() {
        runOnMainThread(() -> showConvertProgressDialogInternal());
    }

    private void showErrorToast(int msgId) {
        // runOnUiThread runs at once on the UI thread and posts otherwise, like runOnMainThread.
        runOnUiThread(() -> showErrorToastInternal(msgId));
    }

    private void showErrorToastOnOpenReader(TriggerPdfCheckerTask.Result result) {
        String msg;
        if (result.getErrorCode() == 4194304) {
            msg = getResources().getString(CscFeature.getInstance().isSecBrandAsGalaxy()
                    ? R.string.composer_can_not_open_password_protected_pdf_for_galaxy
                    : R.string.composer_can_not_open_password_protected_pdf_opening);
        } else if (result.getErrorCode() == 8388608) {
            msg = getResources().getString(CscFeature.getInstance().isSecBrandAsGalaxy()
                    ? R.string.composer_can_not_open_copyright_protected_pdf_for_galaxy
                    : R.string.composer_can_not_open_copyright_protected_pdf_opening);
        } else {
            result.showErrorToast(this);
            return;
        }
        ToastHandler.show(DocOpenTriggerActivity.this, msg, Toast.LENGTH_SHORT);
    }

    private void openConvertedNote(String uuid) {
        // Passes isConverted true into the composer intent, then finishes like any composer
        // launch.
        startComposerActivity(uuid, true);
    }

    private void startOldComposerActivity(String uuid, String path) {
        Intent oldComposerIntent = mIntentHandler.getStartOldComposerIntent(this, new Intent(), uuid, path);
        InputMethodCompat.getInstance().forceHideSoftInput(this);
        // Request code 4 brings the result back to onActivityResult, which reopens the returned
        // uuid in the current composer.
        startActivityForResult(oldComposerIntent, 4);
    }

    private void startAddonsComposer(String uuid, String path, String highlightText) {
        // Needs initialize to have run, since mAddonsHandler is created there; the add-ons handler
        // owns the launch from here.
        mAddonsHandler.startAddonComposer(uuid, path, highlightText, 1);
    }
}
