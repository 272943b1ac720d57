/*
 * Hosts the main notes list as a fragment between the host activity and a presenter/view pair.
 * Lifecycle, menu, key and permission events go down to NotesView and its current mode, while
 * open, create, import and move requests go up to the activity contract. NotesPresenter and
 * NotesView are built together in onViewCreated, and the activity contract must be supplied
 * through setContract before any lifecycle callback reaches the many methods that use it without a
 * null check. Results of launched screens come back through onActivityResultAfterVerify, which
 * routes each request code to a private handler. For example, a passed lock check relaunches the
 * composer with request code 3, and that result then refreshes the list. An AddonsHandler is
 * created lazily, gets first refusal on results and back presses, and is released with the view.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import account.AccountManager;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.notes.bixby.BixbyManager;
import com.samsung.android.support.notes.bixby.BixbyManagerContract;
import com.samsung.android.support.notes.bixby.bixby2.contract.INoteFragmentBixby2;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.addons.AddonsHandler;
import com.samsung.android.support.senl.nt.app.addons.IAddonsListener;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.listener.OnBackKeyListener;
import com.samsung.android.support.senl.nt.app.common.listener.OnCustomKeyListener;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.lock.helper.ILockHelper;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.handoff.MainHandoffManager;
import com.samsung.android.support.senl.nt.app.main.common.samsunganalytics.NotesListSALoggingHelper;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesListSALogModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.NotesPresenter;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.NotesView;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.ModeContract;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.base.common.EntryImprovementManager;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.log.AppLaunchLog;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.composer.main.base.ftu.common.FTUSupportUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import account.AccountHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the mode, back-key, custom-key and dialog-container callbacks so NotesView's modes
 * and dialogs can reach the fragment; most of those implementations hand the call straight to the
 * activity contract or the presenter.
 */
public class NotesFragment extends AbsFragment implements ModeContract.IFragment, OnBackKeyListener, OnCustomKeyListener, DialogContract.IFragmentPresenterContainer {
    public static final String TAG = "NotesFragment";
    /**
     * Host activity injected by setContract rather than read from getActivity(); navigation,
     * drawer control and result launches all go through it, mostly without a null check.
     */
    private AbsAppCompatActivity mActivityContract;
    /**
     * Built on the first getAddonsHandler call and reset to null by destroyAddonsHandler, so it
     * lives from first use until onDestroyView.
     */
    private AddonsHandler mAddonsHandler;
    /**
     * Both are created in onViewCreated, the presenter first because NotesView takes it in its
     * constructor; methods that dereference them without a check may only run after that point.
     */
    protected NotesPresenter mNotesPresenter;
    protected NotesView mNotesView;

    /**
     * Stores the bundle as fragment arguments, where openLockedNoteByOtherApps and the goToGcsMode
     * call in onRequestPermissionsResult later read it through getArguments().
     */
    public NotesFragment(Bundle bundle) {
        setArguments(bundle);
    }

    /**
     * Public no-argument constructor that the framework uses to re-create the fragment; arguments
     * then come back from the saved fragment state.
     */
    public NotesFragment() {
    }

    /**
     * Turns an external open request carried in the bundle into a ComposerActivity intent and
     * sends it through lock verification. Caller 4 adds the highlight text and component name,
     * caller 5 copies the Bixby extras, and any other caller stops before verification.
     */
    private void openLockedNoteByOtherApps(int caller, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int requestCode = bundle.getInt("action_verify_from_other_apps", 0);
        // 0 is both the default for a missing extra and the value for no requested verification,
        // so an ordinary launch ends here.
        if (requestCode == 0) {
            return;
        }
        SepVersionLogger.logWithCodes("openLockedNoteByOtherApps# caller : ", caller, ", requestCode : ", requestCode, TAG);
        String uuid = bundle.getString("sdoc_uuid");
        String docPath = bundle.getString("doc_path");
        Intent intent = new Intent(getContext(), ComposerActivity.class);
        intent.putExtra("sdoc_uuid", uuid);
        intent.putExtra("doc_path", docPath);
        // VIEW is the default action; only caller 5 with BixbyAction AddContent replaces it with
        // SEND plus an image stream parsed from the AddContent string.
        intent.setAction("android.intent.action.VIEW");
        if (caller != 4) {
            if (caller == 5) {
                if ("AddContent".equals(bundle.getString("BixbyAction"))) {
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("image/");
                    intent.putExtra("android.intent.extra.STREAM", Uri.parse(bundle.getString("AddContent")));
                }
                intent.putExtra("BixbyAction", bundle.getString("BixbyAction"));
                intent.putExtra("ShareNote", bundle.getString("ShareNote"));
                if (requestCode == 100) {
                    // component_name is what requestVerifyLock uses to rebuild the launch target;
                    // for caller 5 it is only added when the request code is 100, whereas caller 4
                    // always gets it.
                    intent.putExtra("component_name", intent.getComponent().getClassName());
                }
            } else {
                return;
            }
        } else {
            intent.putExtra("highlighttext", bundle.getString("highlighttext"));
            // The class name comes from the component set by the Intent constructor, which is
            // ComposerActivity.
            intent.putExtra("component_name", intent.getComponent().getClassName());
        }
        // The bundle's request code is reused for verification; if the result comes back as 100 or
        // 104, onActivityResultAfterVerify hands it to requestVerifyLock.
        verifyLockedNote(requestCode, intent, uuid);
    }

    /**
     * Handles a lock verification result for request codes 100 and 104. It needs a non-null intent
     * carrying sdoc_uuid and an activity contract, otherwise it does nothing. On success it
     * restores the target from component_name and starts it with request code 3, so the composer's
     * own result later reaches requestNoteSelected.
     */
    private void requestVerifyLock(int resultCode, Intent intent) {
        if (intent != null && this.mActivityContract != null) {
            String uuid = intent.getStringExtra("sdoc_uuid");
            if (uuid == null) {
                return;
            }
            // mode defaults to 0 when the extra is absent; it decides, with the deleted state,
            // whether the note may open.
            int modeIndex = intent.getIntExtra("mode", 0);
            // The deleted state is read from the presenter's document map for this uuid.
            int isDeleted = this.mNotesPresenter.getDocumentMap().getMainListRepository().get(uuid).getIsDeleted();
            MainLogger.d(TAG, androidx.constraintlayout.core.parser.MessageFormatUtils.builder("requestVerifyLock# modeIndex : ", modeIndex, ", uuid : ", uuid, ", deleteType : ").append(isDeleted).toString());
            // A note in the recycle bin is not opened outside of recycle bin mode
            if (isDeleted == 2 && !FeatureUtils.isRecyclebinMode(modeIndex)) {
                // 4352 blocks both branches below: the launch needs RESULT_OK and the finish needs
                // a code other than 4352. For example isDeleted 2 in a normal list mode leaves the
                // activity open and the note closed.
                resultCode = 4352;
            }
            if (resultCode == Activity.RESULT_OK) {
                String componentName = intent.getStringExtra("component_name");
                if (componentName == null) {
                    return;
                }
                try {
                    // Class.forName needs the fully qualified name stored in component_name; on
                    // failure the error is only logged and the intent starts with whatever
                    // component it already carries.
                    intent.setComponent(new ComponentName(this.mActivityContract, Class.forName(componentName)));
                } catch (ClassNotFoundException e) {
                    MainLogger.e(TAG, "ClassNotFoundException " + e.getMessage());
                }
                intent.putExtra("lock_account_guid", AccountManager.getInstance().getGuid());
                // Request code 3 makes the composer's result come back to the code-3 branch, which
                // refreshes the list.
                this.mActivityContract.startActivityForResult(intent, 3);
            } else if (resultCode != 4352 && "android.intent.action.VIEW".equalsIgnoreCase(this.mActivityContract.getIntent().getAction())) {
                this.mActivityContract.finish();
            }
        }
    }

    /**
     * Opens an sdoc note in the add-on composer and returns true, or returns false so
     * onNoteSelected falls back to the activity. It launches when lockType is 0, or when the
     * platform is unsupported and lockType is neither 2 nor 3. For example lockType 1 on a
     * supported platform returns false, while lockType 1 on an unsupported one launches.
     */
    private boolean startAddonComposer(MainEntryParam mainEntryParam) {
        if (!mainEntryParam.isSdoc()) {
            return false;
        }
        int lockType = mainEntryParam.getLockType();
        SepVersionLogger.logWithCode("startAddonComposer# lockType : ", lockType, TAG);
        if (lockType == 0 || !DeviceUtils.isSupportedPlatform(getContext())) {
            if (lockType == 2) {
                return false;
            }
            if (lockType == 3) {
                return false;
            }
            // The last argument is 4 for a note whose isDeleted is 2. In Gcs space mode it is 1
            // when the current user id equals the Mde owner id and 3 otherwise, and in every other
            // case it is 1. For example a non-deleted note in Gcs space mode owned by someone else
            // gets 3.
            getAddonsHandler().startAddonComposer(mainEntryParam.getUuid(), mainEntryParam.getFilePath(), mainEntryParam.getHighLightText(), mainEntryParam.getIsDeleted() == 2 ? 4 : FeatureUtils.isGcsSpaceMode(mainEntryParam.getModeIndex()) ? AccountHelper.getInstance().getUserId().equals(mainEntryParam.getMdeOwnerId()) ? 1 : 3 : 1);
            return true;
        }
        return false;
    }

    /**
     * Receives every activity result once verification has run. A result consumed by
     * PermissionHelper finishes the activity. Otherwise the input hold is released, the
     * last-opened uuid is cleared and the tip card is reloaded before routing. If the
     * AddonsHandler consumes the result, the method returns without calling super; otherwise one
     * branch of the chain runs and super.onActivityResult follows.
     */
    @Override
    public void onActivityResultAfterVerify(int requestCode, int resultCode, @Nullable Intent intent) {
        MainLogger.activityResultLog(TAG, requestCode, resultCode);
        AiCommonUtil.onActivityResult(getActivity(), requestCode, resultCode, intent);
        if (PermissionHelper.onActivityResult(requestCode, resultCode, null)) {
            this.mActivityContract.finish();
            return;
        } else {
            // Clears the 1000 ms OpenActivity hold placed by onNoteSelected, so the next tap can
            // open a note without waiting for the hold to expire.
            UserInputSkipper.releaseHoldingSingleActionEventTimeByTag(UserInputSkipper.Tag.OpenActivity);
            // Cleared before routing; requestNewNote and requestNoteSelected set it again from the
            // returned sdoc_uuid when the result is OK.
            this.mNotesPresenter.setLastOpenedSDocXUuid(null);
            this.mNotesPresenter.loadProgressingTaskForTipCard();
            if (!getAddonsHandler().onActivityResult(requestCode, resultCode, intent)) {
                // Branches are tested in order and stop at the first match. The first ones compare
                // through NotesConstants.getMainListRequestCode, and the later ones compare raw
                // request codes.
                if (NotesConstants.getMainListRequestCode(requestCode, 32768)) {
                    requestDrawerUpdate();
                } else if (NotesConstants.getMainListRequestCode(requestCode, 1)) {
                    // A non-cancelled result that carries data closes the list activity.
                    if (resultCode != Activity.RESULT_CANCELED && intent != null) {
                        this.mActivityContract.finish();
                    }
                } else if (NotesConstants.getMainListRequestCode(requestCode, 2)) {
                    // The result code is passed through unchanged, so the presenter also sees
                    // cancelled picks; the URIs come from the picker result intent.
                    this.mNotesPresenter.requestImportPdf(resultCode, ContentPickerUtils.getUriListFromResult(intent));
                } else if (NotesConstants.getMainListRequestCode(requestCode, 3)) {
                    requestNoteSelected(resultCode, intent, false);
                } else if (NotesConstants.getMainListRequestCode(requestCode, 4)) {
                    requestConvertedNoteSelected(resultCode, intent);
                } else if (NotesConstants.getMainListRequestCode(requestCode, 6)) {
                    requestSpeechToText(resultCode, intent);
                } else if (NotesConstants.getMainListRequestCode(requestCode, 7)) {
                    requestNewNote(resultCode, intent);
                } else if (NotesConstants.getMainListRequestCode(requestCode, 11)) {
                    // On a supported platform the export view gets every result, cancellations
                    // included; elsewhere only an OK result with data is forwarded.
                    if (DeviceUtils.isSupportedPlatform(getContext()) || (intent != null && resultCode == Activity.RESULT_OK)) {
                        this.mNotesView.onActivityResultForSaveExport(intent);
                    }
                } else if (NotesConstants.getMainListRequestCode(requestCode, 16)) {
                    if (intent != null && resultCode == Activity.RESULT_OK) {
                        this.mNotesPresenter.openSettingsMicrosoftLogin();
                    }
                } else if (NotesConstants.getMainListRequestCode(requestCode, 17)) {
                    requestNewNoteAfterFTU(resultCode, intent);
                } else if (requestCode == 100 || requestCode == 104) {
                    requestVerifyLock(resultCode, intent);
                } else if (requestCode == 102) {
                    requestVerifyForShare(resultCode, intent);
                } else if (requestCode == 103) {
                    requestVerifySaveAs(resultCode, intent);
                } else if (requestCode == 53) {
                    // The picker is started with 11, the same value the save/export branch above
                    // compares against.
                    ContentPickerUtils.requestMyFilesAppToPickPath(11, getActivity());
                } else if (requestCode == 113) {
                    this.mActivityContract.resultVerifyLockNote(intent);
                } else if (requestCode == ComposerRequestCode.ShareVia.getId()) {
                    this.mNotesPresenter.onTaskFinished();
                } else if (isGcsForResult(requestCode)) {
                    this.mNotesView.getGcsImpl().onActivityResult(requestCode, resultCode, intent);
                } else {
                    // Unknown codes are only logged; super.onActivityResult still runs afterwards.
                    SepVersionLogger.logWithCode("unexpected requestCode: ", requestCode, TAG);
                }
            } else {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onNoteSelected(MainEntryParam mainEntryParam) {
        UserInputSkipper.Tag tag = UserInputSkipper.Tag.OpenActivity;
        if (UserInputSkipper.isValidSingleActionEvent(false, tag) && UserInputSkipper.isValidEvent(UserInputSkipper.Tag.MemoList)) {
            UserInputSkipper.setHoldingSingleActionEventTime(1000L, tag);
            if (!StorageUtils.isAvailableMemoryForNewMemo()) {
                DialogUtils.showNotEnoughStorageDialogFragment(getContext(), getActivity().getSupportFragmentManager());
                return;
            }
            StringBuilder builder = new StringBuilder("onNoteSelected# uuid : ");
            builder.append(mainEntryParam.getUuid());
            builder.append(", modeIndex : ");
            NotesView notesView = this.mNotesView;
            // -1 is logged in place of the mode when the view does not exist yet.
            SepVersionLogger.logWithBuilder(builder, notesView == null ? -1 : notesView.getModeIndex(), TAG);
            // The add-on composer is tried first; the activity opens the note only when it
            // declines.
            if (startAddonComposer(mainEntryParam)) {
                return;
            }
            this.mActivityContract.onNoteSelected(mainEntryParam);
        }
    }

    /**
     * A second call returns at once because the field is already null; the next getAddonsHandler
     * call then builds a fresh handler.
     */
    private void destroyAddonsHandler() {
        AddonsHandler addonsHandler = this.mAddonsHandler;
        if (addonsHandler == null) {
            return;
        }
        addonsHandler.onDestroy();
        this.mAddonsHandler = null;
    }

    private boolean isGcsForResult(int requestCode) {
        switch (requestCode) {
            case 8:
            case 9:
            case 10:
                return true;
            default:
                return false;
        }
    }

    /**
     * Reopens a note after conversion. Only an OK result with a non-empty sdoc_old_uuid counts,
     * and the note named by sdoc_uuid then opens in the current mode with tool type 1. It stops
     * when the note is found neither in the document map nor in the repository.
     */
    private void onConvertedNoteSelected(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (TextUtils.isEmpty(intent.getStringExtra("sdoc_old_uuid"))) {
            return;
        }
        MainListEntry noteData = getNoteData(intent.getStringExtra("sdoc_uuid"));
        if (noteData == null) {
            return;
        }
        this.mActivityContract.onNoteSelected(new MainEntryParam.Builder().setMainListEntry(noteData).setGuid(AccountManager.getInstance().getGuid()).setModeIndex(getModeIndex()).setToolType(1).build());
    }

    /**
     * The standard handling runs first with converted set to true, refreshing the list and
     * recording the opened uuid; the converted note is reopened after that.
     */
    private void requestConvertedNoteSelected(int resultCode, Intent intent) {
        requestNoteSelected(resultCode, intent, true);
        onConvertedNoteSelected(resultCode, intent);
    }

    /**
     * Leaves a folder that no longer exists, or that now sits under the recycle bin, by switching
     * to All Notes; any other folder stays selected.
     */
    private void requestDrawerUpdate() {
        NotesCategoryTreeEntity folderData = DataManager.getInstance().getFolderData(this.mNotesPresenter.getStateInfo().getFolderUuid());
        if (folderData == null || FolderConstants.RecycleBin.UUID.equals(folderData.getParentUuid())) {
            this.mNotesView.onFolderSelected(FolderConstants.AllNotes.UUID);
        }
    }

    /**
     * Only an OK result with data refreshes the list and records the new note's uuid, but the
     * in-app review request runs for every result, cancelled ones included.
     */
    private void requestNewNote(int resultCode, Intent intent) {
        if (intent != null && resultCode == Activity.RESULT_OK) {
            this.mNotesView.onActivityResultFromComposer(intent, false);
            this.mNotesPresenter.setLastOpenedSDocXUuid(intent.getStringExtra("sdoc_uuid"));
        }
        this.mNotesPresenter.requestInAppReview();
    }

    /**
     * Continues note creation after the composer FTU that onNewNote starts with request 17. Tool
     * type defaults to 1, and a missing category ends the flow without a new note.
     */
    private void requestNewNoteAfterFTU(int resultCode, Intent intent) {
        if (intent != null && resultCode == Activity.RESULT_OK) {
            int toolType = intent.getIntExtra("tool_type", 1);
            String categoryUuid = intent.getStringExtra("category_id");
            if (TextUtils.isEmpty(categoryUuid)) {
                return;
            }
            onNewNote(categoryUuid, toolType);
        }
    }

    /**
     * Shared by plain and converted note results. A null intent means no action at all, not even
     * the review request. OK refreshes the list and records the uuid, and any other code except
     * 4352 shows the unable-to-open toast.
     */
    private void requestNoteSelected(int resultCode, Intent intent, boolean converted) {
        if (intent == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            this.mNotesView.onActivityResultFromComposer(intent, converted);
            this.mNotesPresenter.setLastOpenedSDocXUuid(intent.getStringExtra("sdoc_uuid"));
        } else if (resultCode != 4352) {
            ToastHandler.show(this.mActivityContract, R.string.unable_to_open_note, Toast.LENGTH_SHORT);
        }
        this.mNotesPresenter.requestInAppReview();
    }

    /**
     * Takes the first entry of the recognizer results list as the search query; a missing list
     * ends quietly.
     */
    private void requestSpeechToText(int resultCode, Intent intent) {
        if (intent != null && resultCode == Activity.RESULT_OK) {
            ArrayList<String> results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
            if (results == null) {
                return;
            }
            String str = results.get(0);
            MainLogger.i(TAG, "requestSpeechToText# output : " + MainLogger.getEncode(str));
            this.mNotesPresenter.getSearchHelper().requestSearch(str);
        }
    }

    /**
     * Handles the lock check before sharing. A saved share type of -1 means none is stored, so the
     * share dialog opens after 400 ms; any other value shares the verified list at once. A failed
     * or cancelled check finishes the pending task.
     */
    private void requestVerifyForShare(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            MainLogger.i(TAG, "REQUEST_LOCK_CONFIRM_SHARE");
            int saveExportType = this.mNotesPresenter.getSaveExportType();
            if (saveExportType == -1) {
                final ArrayList sharableNotes = intent.getParcelableArrayListExtra("key_share_list");
                // Handler() binds to the calling thread's looper, so the dialog is shown on that
                // thread once the 400 ms delay has passed; the list read above is captured as a
                // final local.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotesFragment.this.mNotesPresenter.showShareDialog(sharableNotes, false);
                    }
                }, 400L);
            } else {
                this.mNotesPresenter.shareNoteBySavedShareType(saveExportType, intent.getParcelableArrayListExtra("key_share_list"));
            }
        } else {
            this.mNotesPresenter.onTaskFinished();
        }
    }

    /**
     * Same pattern as the share flow, but it always goes through the dialog, with the list read
     * from key_save_list and the dialog's second argument set to true.
     */
    private void requestVerifySaveAs(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            MainLogger.i(TAG, "REQUEST_LOCK_CONFIRM_SAVE");
            final ArrayList sharableNotes = intent.getParcelableArrayListExtra("key_save_list");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NotesFragment.this.mNotesPresenter.showShareDialog(sharableNotes, true);
                }
            }, 400L);
        } else {
            this.mNotesPresenter.onTaskFinished();
        }
    }

    /**
     * Marks one note as checked by uuid; empty uuids and uuids unknown to DataManager's main list
     * repository are ignored.
     */
    public void addCheckedNote(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        MainListEntry mainListEntry = DataManager.getInstance().getMainListRepository().get(uuid);
        if (mainListEntry == null) {
            return;
        }
        this.mNotesPresenter.addCheckedNote(mainListEntry);
    }

    public void addImportDownloadingTipCard() {
        this.mNotesPresenter.addImportDownloadingTipCard();
    }

    public void addImportSamsungNoteTipCard() {
        this.mNotesPresenter.addImportSamsungNoteTipCard();
    }

    @Override
    public void changedGcsDisable() {
        this.mActivityContract.changedGcsEnableStatus();
    }

    public void checkSOMUnRecognizedCount() {
        this.mNotesPresenter.checkSOMUnRecognizedCount();
    }

    /**
     * May be called before onViewCreated, in which case it does nothing.
     */
    public void clearCheckedNote() {
        NotesPresenter notesPresenter = this.mNotesPresenter;
        if (notesPresenter == null) {
            return;
        }
        notesPresenter.clearCheckedData();
    }

    @Override
    public boolean closeDrawer(boolean animate, int mode) {
        return this.mActivityContract.closeDrawer(animate, mode);
    }

    /**
     * -1 means no other app is tracked. Otherwise the activity started with that request code is
     * finished, such as the PDF picker recorded as 2 in onRequestPermissionsResult.
     */
    public void closeOtherAppsFromNoteList() {
        Activity activity;
        int requestCodeForOtherApp = this.mNotesPresenter.getRequestCodeForOtherApp();
        if (requestCodeForOtherApp != -1 && (activity = getActivity()) != null) {
            activity.finishActivity(requestCodeForOtherApp);
        }
    }

    /**
     * Runs when a drag ends over a folder. Checked folders move unless the current folder or the
     * target is the recycle bin, and then checked notes go through onNotesDataMove. Low storage
     * stops both moves with a dialog; without an activity contract only the note move runs.
     */
    @Override
    public void dragAndDropFinished(String folderUuid) {
        if (this.mActivityContract != null) {
            if (!StorageUtils.isAvailableMemoryForNewMemo()) {
                AbsAppCompatActivity absAppCompatActivity = this.mActivityContract;
                DialogUtils.showNotEnoughStorageDialogFragment(absAppCompatActivity, absAppCompatActivity.getSupportFragmentManager());
                return;
            }
            String recycleBinUuid = FolderConstants.RecycleBin.UUID;
            if (!recycleBinUuid.equals(this.mNotesPresenter.getStateInfo().getFolderUuid()) && !recycleBinUuid.equals(folderUuid)) {
                this.mActivityContract.onFoldersDataMove(this.mNotesPresenter.getCheckedFolderUUID(), folderUuid);
            }
        }
        onNotesDataMove(folderUuid);
    }

    @Override
    public void filteredInvalidateOptionsMenu() {
        NotesView notesView = this.mNotesView;
        if (notesView != null) {
            notesView.filteredInvalidateOptionsMenu();
        }
    }

    /**
     * Builds the handler on first use with a listener that reads the lock helper from the
     * presenter and opens notes through the activity; later calls return the same instance until
     * destroyAddonsHandler clears it.
     */
    @Override
    public AddonsHandler getAddonsHandler() {
        if (this.mAddonsHandler == null) {
            this.mAddonsHandler = new AddonsHandler(this.mActivityContract, new IAddonsListener() {
                @Override
                @NonNull
                public ILockHelper getLockHelper() {
                    return NotesFragment.this.mNotesPresenter.getLockHelper();
                }

                @Override
                public void onRequestOpenNote(boolean openOldComposer, String oldUuid, String uuid, String filePath) {
                    MainEntryParam.Builder entryBuilder;
                    MainLogger.i(NotesFragment.TAG, "onRequestOpenNote, openOldComposer: " + openOldComposer);
                    MainEntryParam.Builder builder = new MainEntryParam.Builder();
                    if (openOldComposer) {
                        entryBuilder = builder.setOldUuid(oldUuid).setUuid(uuid).setFilePath(filePath);
                    } else {
                        MainListEntry noteData = NotesFragment.this.getNoteData(uuid);
                        if (noteData == null) {
                            return;
                        }
                        entryBuilder = builder.setMainListEntry(noteData);
                    }
                    NotesFragment.this.mActivityContract.onNoteSelected(entryBuilder.setGuid(AccountManager.getInstance().getGuid()).setModeIndex(NotesFragment.this.getModeIndex()).setToolType(1).setRequestCode(4).build());
                }

                @Override
                public void onStubUpdateTaskFinished() {
                }

                @Override
                public void onTaskCanceled() {
                }
            });
        }
        return this.mAddonsHandler;
    }

    /**
     * Counts checked notes through the presenter's widget-list uuid collection.
     */
    public int getCheckedNotesCount() {
        return this.mNotesPresenter.getCheckedNotesUUIDForWidgetList().size();
    }

    @Override
    @Nullable
    public DialogContract.IFragmentPresenter getDialogFragmentPresenter(int dialogType) {
        NotesPresenter notesPresenter = this.mNotesPresenter;
        if (notesPresenter == null) {
            return null;
        }
        return dialogType != 7 ? null : notesPresenter.getSaveAsRenameDialogPresenter();
    }

    public ViewContract.IMode getMode() {
        return this.mNotesView.getMode();
    }

    public int getModeIndex() {
        return this.mNotesView.getModeIndex();
    }

    /**
     * Reads the presenter's in-memory document map first and queries a new main list repository
     * only on a miss; the result is null when neither source has the uuid.
     */
    public MainListEntry getNoteData(String uuid) {
        MainListEntry noteData = this.mNotesPresenter.getDocumentMap().getNoteData(uuid);
        return noteData == null ? NotesDataRepositoryFactory.newInstance(getContext()).createMainListRepository().get(uuid) : noteData;
    }

    @Override
    public void importNoteToSpace() {
        if (getActivity() == null) {
            return;
        }
        // The activity finishes only when the presenter's import call returns true.
        if (this.mNotesPresenter.importNoteToSpace()) {
            getActivity().finish();
        }
    }

    public void initFolderDataMap() {
        NotesPresenter notesPresenter = this.mNotesPresenter;
        if (notesPresenter == null) {
            return;
        }
        notesPresenter.getDocumentMap().initFolderDataMap();
    }

    @Override
    public boolean isRunningAnimator() {
        return this.mActivityContract.isRunningAnimator();
    }

    public boolean isScrolling() {
        return this.mNotesPresenter.isScrolling();
    }

    @Override
    public void launchActivity(Intent intent, @NonNull NotesActivityResultCallback notesActivityResultCallback) {
        this.mActivityContract.launchActivity(intent, notesActivityResultCallback);
    }

    @Override
    public void launchPopOverActivity(Intent intent, int requestCode, @NonNull NotesActivityResultCallback notesActivityResultCallback) {
        this.mActivityContract.launchPopOverActivity(intent, requestCode, notesActivityResultCallback);
    }

    public boolean onActivityResultFromLockManager(int requestCode, int resultCode, Intent intent) {
        return this.mNotesPresenter.onActivityResultFromLockManager(requestCode, resultCode, intent);
    }

    @Override
    public boolean onBackKeyDown() {
        MainLogger.d(TAG, "onBackKeyDown");
        AddonsHandler addonsHandler = this.mAddonsHandler;
        return (addonsHandler != null && addonsHandler.onBackPressed()) || this.mNotesView.onBackKeyDown();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        NotesView notesView = this.mNotesView;
        if (notesView == null) {
            return;
        }
        // The view is null when the configuration changes before onViewCreated; otherwise only its
        // current mode reacts.
        notesView.getMode().onConfigurationChanged(configuration);
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater menuInflater) {
        MainLogger.i(TAG, "onCreateOptionsMenu");
        this.mNotesView.getMode().onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflates only the container; NotesView fills R.id.noteslist_container in onViewCreated.
        return layoutInflater.inflate(R.layout.noteslist_fragment, viewGroup, false);
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent keyEvent) {
        return this.mNotesView.getMode().onCustomKeyEvent(keyCode, keyEvent);
    }

    /**
     * Tears down the view and releases the NoteFragmentBixby2 singleton and the BixbyManager
     * registration made in onViewCreated and onResume, plus the AI action status of the activity.
     */
    @Override
    public void onDestroy() {
        MainLogger.i(TAG, "onDestroy");
        NotesView notesView = this.mNotesView;
        if (notesView != null) {
            notesView.onDestroy();
        }
        Bixby2.NoteFragmentBixby2.getInstance().release();
        BixbyManager.getInstance().releaseNoteFragment();
        AiCommonUtil.releaseActionStatus(getActivity());
        super.onDestroy();
    }

    /**
     * The add-on handler ends with the view, ahead of onDestroy, so a later view gets a fresh
     * handler from getAddonsHandler.
     */
    @Override
    public void onDestroyView() {
        MainLogger.i(TAG, "onDestroyView");
        destroyAddonsHandler();
        EntryImprovementManager.getInstance().onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onFolderDeleteVerifySuccess() {
        this.mActivityContract.onFolderDeleteVerifySuccess();
    }

    public void onFolderSelected(String folderUuid) {
        this.mNotesView.onFolderSelected(folderUuid);
    }

    @Override
    public void onImportPdf(String folderUuid, int importType, List<Uri> list) {
        this.mActivityContract.onImportPdf(folderUuid, importType, list);
    }

    @Override
    public void onModeChanged(int modeIndex) {
        this.mActivityContract.onModeChanged(modeIndex);
    }

    @Override
    public void onNewCoeditNote(String groupId, String spaceId, @Nullable String extra, int toolType) {
        // Stops silently when the presenter reports that a co-edit note cannot be created now.
        if (!this.mNotesPresenter.canCreateNewCoeditNote()) {
            return;
        }
        this.mActivityContract.onNewCoeditNote(groupId, spaceId, extra, toolType);
    }

    /**
     * Chooses how a new note is created, in this order: composer FTU for a supported category,
     * whose result returns as request 17, then the Gcs implementation in Gcs space mode, the
     * social picker in co-edit mode, and a co-edit note in the stored group and space in co-edit
     * space mode; otherwise the activity creates it.
     */
    @Override
    public void onNewNote(String categoryUuid, int toolType) {
        if (FTUSupportUtil.isComposerFTUSupported(categoryUuid)) {
            FTUSupportUtil.startComposerFTU(this.mActivityContract, categoryUuid, toolType, 17);
        } else if (FeatureUtils.isGcsSpaceMode(getModeIndex())) {
            this.mNotesView.getGcsImpl().onNewNote(categoryUuid, toolType);
        } else if (FeatureUtils.isCoeditMode(getModeIndex())) {
            CommonSamsungAnalytics.insertLog("680", "7509");
            this.mNotesView.getSpaceImpl().launchSocialPickerForNewStandaloneNote(toolType);
        } else if (FeatureUtils.isCoeditSpaceMode(getModeIndex())) {
            CommonSamsungAnalytics.insertLog("681", "7520");
            onNewCoeditNote(this.mNotesPresenter.getStateInfo().getGroupId(), this.mNotesPresenter.getStateInfo().getSpaceId(), null, toolType);
        } else {
            NotesListSALogModel.addSAlogOnNewNote(NotesUtils.isTabletLayout(getContext()), this.mNotesView.getModeIndex(), toolType, this.mNotesPresenter.getStateInfo().getFolderUuid());
            // Any predefined folder uuid except Coedit is replaced by MyFolders, so the activity
            // never receives another predefined uuid as the target.
            if (!FolderConstants.Coedit.UUID.equals(categoryUuid) && FeatureUtils.isPreDefinedFolderUuid(categoryUuid)) {
                categoryUuid = FolderConstants.MyFolders.UUID;
            }
            this.mActivityContract.onNewNote(categoryUuid, toolType);
        }
    }

    /**
     * Widget selections always open with mode index 7 and tool type 1, whatever mode the list is
     * in.
     */
    @Override
    public void onNoteSelectedWidget(MainEntryParam mainEntryParam) {
        mainEntryParam.setModeIndex(7);
        mainEntryParam.setToolType(1);
        this.mActivityContract.onNoteSelected(mainEntryParam);
    }

    @Override
    public void onNotesDataMove(String folderUuid) {
        String recycleBinUuid = FolderConstants.RecycleBin.UUID;
        if (recycleBinUuid.equals(this.mNotesPresenter.getStateInfo().getFolderUuid())) {
            return;
        }
        if (recycleBinUuid.equals(folderUuid)) {
            this.mNotesPresenter.showDeleteDialog();
            return;
        }
        this.mNotesPresenter.getDocumentMap().getNoteRepository().updateCategory(this.mNotesPresenter.showToastForMove(folderUuid), folderUuid);
        this.mNotesPresenter.onTaskFinished();
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem menuItem) {
        return this.mNotesView.getMode().onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        StringBuilder builder = new StringBuilder("onPause# ");
        // hashCode is logged so entries from separate fragment instances can be told apart.
        builder.append(hashCode());
        MainLogger.i(TAG, builder.toString());
        this.mNotesView.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(@NotNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        this.mNotesView.getMode().onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        boolean verifyRequestResult = PermissionHelper.verifyRequestResult(activity, requestCode, grantResults, permissions);
        MainLogger.i(TAG, "onRequestPermissionsResult# verifyRequestResult : " + verifyRequestResult + ", requestCode : " + requestCode);
        if (!verifyRequestResult) {
            if (requestCode == 204) {
                MainLogger.i(TAG, "onRequestPermissionsResult# COEDIT permission is not granted.");
                this.mNotesView.onFolderSelected(FolderConstants.AllNotes.UUID);
            }
        } else if (requestCode != 101) {
            if (requestCode != 108) {
                if (requestCode != 122) {
                    if (requestCode != 125) {
                        if (requestCode != 203) {
                            if (requestCode == 307) {
                                ContentPickerUtils.startSaveDirectoryPickerActivityForResult(this, 307, 11);
                            }
                        } else {
                            this.mNotesView.getGcsImpl().onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    } else {
                        this.mNotesPresenter.restoreLockHelperTask();
                    }
                } else {
                    this.mNotesPresenter.setRequestCodeForOtherApp(2);
                    // The picker's result is matched by the code-2 branch of
                    // onActivityResultAfterVerify, which passes the URIs to requestImportPdf.
                    ContentPickerUtils.startPdfPickerActivityForResult(this, 122, 2, true);
                }
            } else {
                this.mNotesPresenter.runPendingShareDialogTask();
            }
        } else {
            if ("com.samsung.android.app.notes.sync.ui.MDE_START_NOTES".equals(activity.getIntent().getAction())) {
                this.mNotesView.goToGcsMode(getArguments(), activity.getIntent());
            }
            this.mNotesView.importDemoSamples();
            this.mNotesPresenter.runSmartSwitchSelfRestoreWithTarget(activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StringBuilder builder = new StringBuilder("onResume# ");
        builder.append(hashCode());
        MainLogger.i(TAG, builder.toString());
        AppLaunchLog.d(TAG, "onResume() - start");
        // beginSection and endSection pair up on this thread; nothing between them returns early,
        // so the section always closes.
        Trace.beginSection("NotesFragment onResume(MainList)");
        this.mNotesView.onResume();
        getAddonsHandler().onResume();
        BixbyManager.getInstance().registerNoteFragmentBixby2(new BixbyManagerContract.INoteFragment() {
            @Override
            public INoteFragmentBixby2 registerNoteFragmentBixby2() {
                Bixby2.NoteFragmentBixby2 instance = Bixby2.NoteFragmentBixby2.getInstance();
                instance.setActivity(NotesFragment.this.getActivity());
                NotesFragment notesFragment = NotesFragment.this;
                instance.setNoteListObject(notesFragment.mNotesView, notesFragment.mNotesPresenter);
                return instance;
            }
        });
        BixbyManager.getInstance().handleAppLink(101, getActivity().getIntent());
        Trace.endSection();
        AppLaunchLog.d(TAG, "onResume() - end");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        MainLogger.i(TAG, "onSaveInstanceState");
        // The view and the add-on handler write their state into the same bundle, so their keys
        // share one namespace.
        this.mNotesView.onSaveInstanceState(bundle);
        getAddonsHandler().onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        StringBuilder builder = new StringBuilder("onStart# ");
        builder.append(hashCode());
        MainLogger.i(TAG, builder.toString());
        this.mNotesView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        MainLogger.i(TAG, "onStop");
        this.mNotesView.onStop();
        // The handoff action is released for the activity on every stop.
        MainHandoffManager.getInstance().releaseHandoffAction(getActivity());
    }

    @Override
    public void onTagSelectedFromTagActivity(Set<String> set) {
        // Switches the view to mode 19 before the presenter applies the selected tags.
        this.mNotesView.setMode(19);
        this.mNotesPresenter.onHashTagSelected(set);
    }

    /**
     * Builds a composer intent for a locked note and verifies it with request code 100.
     * getNoteData must find the note, because its file path is read directly.
     */
    public void onVerifyLockedNote(String uuid, int toolType) {
        Intent intent = new Intent(getContext(), ComposerActivity.class);
        intent.putExtra("sdoc_uuid", uuid);
        intent.putExtra("doc_path", getNoteData(uuid).getFilePath());
        intent.putExtra("tool_type", toolType);
        verifyLockedNote(100, intent, uuid);
    }

    /**
     * Restores what onViewChangeSaveInstanceState wrote, for both the view and the add-on handler.
     */
    public void onViewChangeRestoreInstanceState(Bundle bundle) {
        MainLogger.i(TAG, "onViewChangeRestoreInstanceState");
        this.mNotesView.onViewChangeRestoreInstanceState(bundle);
        getAddonsHandler().onViewChangeRestoreInstanceState(bundle);
    }

    public void onViewChangeSaveInstanceState(@NonNull Bundle bundle) {
        MainLogger.i(TAG, "onViewChangeSaveInstanceState");
        this.mNotesView.onViewChangeSaveInstanceState(bundle);
        getAddonsHandler().onViewChangeSaveInstanceState(bundle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        AppLaunchLog.d(TAG, "onViewCreated - start");
        // Menu callbacks are later forwarded to the current mode of NotesView.
        setHasOptionsMenu(true);
        this.mNotesPresenter = new NotesPresenter();
        this.mNotesView = new NotesView((ViewGroup) view.findViewById(R.id.noteslist_container), this, this.mNotesPresenter, bundle);
        BixbyManager.getInstance().registerNoteFragmentBixby2(new BixbyManagerContract.INoteFragment() {
            @Override
            public INoteFragmentBixby2 registerNoteFragmentBixby2() {
                Bixby2.NoteFragmentBixby2 instance = Bixby2.NoteFragmentBixby2.getInstance();
                instance.setActivity(NotesFragment.this.getActivity());
                NotesFragment notesFragment = NotesFragment.this;
                instance.setNoteListObject(notesFragment.mNotesView, notesFragment.mNotesPresenter);
                return instance;
            }
        });
        int caller = this.mNotesPresenter.getStateInfo().getCaller();
        if (caller == 4 || caller == 5) {
            openLockedNoteByOtherApps(caller, getArguments());
        } else if (caller == 11) {
            startConvertNotes();
        }
        WindowManagerCompat.getInstance().setResizeFullscreenWindowOnSoftInput(getActivity());
        AppLaunchLog.d(TAG, "onViewCreated - end");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle bundle) {
        super.onViewStateRestored(bundle);
        // getAddonsHandler creates the handler if needed, so add-on state restores even before
        // onResume.
        getAddonsHandler().onRestoreInstanceState(bundle);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        this.mNotesView.onWindowFocusChanged(hasFocus);
    }

    /**
     * Sets caller 5 in the state info, then routes by the passed caller; only 4 or 5 lead to
     * verification.
     */
    public void openLockedNoteByBixby(int caller, Bundle bundle) {
        this.mNotesPresenter.getStateInfo().setCaller(5);
        openLockedNoteByOtherApps(caller, bundle);
    }

    /**
     * Must run before lifecycle callbacks use mActivityContract; it also hands the activity's post
     * launch, resume and start tokens to the base fragment.
     */
    public void setContract(AbsAppCompatActivity absAppCompatActivity) {
        this.mActivityContract = absAppCompatActivity;
        setPostToken(absAppCompatActivity.getPostLaunchToken(), absAppCompatActivity.getPostResumeToken(), absAppCompatActivity.getPostStartToken());
    }

    @Override
    public void setDrawerIconDimDragStatus(boolean dimmed, ArrayList<String> arrayList) {
        this.mActivityContract.setDrawerIconDimDragStatus(dimmed, arrayList);
    }

    @Override
    public void setDrawerTitleBold(String folderUuid) {
        this.mActivityContract.setDrawerTitleBold(folderUuid);
    }

    public void setLastOpenedSDocXUuid(String uuid) {
        NotesPresenter notesPresenter = this.mNotesPresenter;
        if (notesPresenter == null) {
            return;
        }
        notesPresenter.setLastOpenedSDocXUuid(uuid);
    }

    /**
     * Stores the search text with the current cover data and switches to mode 3. When setMode
     * returns false, the stored text is cleared and the search runs directly instead.
     */
    public void showSearchMode(String searchText) {
        NotesPresenter notesPresenter = this.mNotesPresenter;
        notesPresenter.setSavedSearchText(searchText, notesPresenter.getStateInfo().getSearchCoverData());
        if (!this.mNotesView.setMode(3)) {
            this.mNotesPresenter.setSavedSearchText("");
            this.mNotesPresenter.getSearchHelper().requestSearch(searchText);
        }
    }

    public void startConvertNotes() {
        // From mode 21 the view first leaves through its back handling, and only then does the
        // presenter start conversion with a null argument.
        if (this.mNotesView.getModeIndex() == 21) {
            this.mNotesView.onBackKeyDown();
        }
        this.mNotesPresenter.startConvertNotes(null);
    }

    /**
     * In mode 12 the activity intent's action is set to VIEW and nothing else happens. Otherwise
     * an empty spaceId is looked up from the group id. The group, space and name are then stored
     * in the state info, and the Coedit folder is selected.
     */
    public void startLandingInvitationLinkAction(String groupId, String spaceId, String groupName) {
        if (this.mNotesView.getModeIndex() == 12) {
            getActivity().getIntent().setAction("android.intent.action.VIEW");
            return;
        }
        String spaceIdByGroupIdDB = TextUtils.isEmpty(spaceId) ? SesCoeditShareReadResolver.getInstance().getSpaceIdByGroupId(groupId) : spaceId;
        this.mNotesPresenter.getStateInfo().setGroupId(groupId);
        this.mNotesPresenter.getStateInfo().setSpaceId(spaceIdByGroupIdDB);
        this.mNotesPresenter.getStateInfo().setGroupName(groupName);
        MainLogger.d(TAG, "startLandingInvitationLinkAction# groupId : " + groupId + ", spaceId : " + spaceIdByGroupIdDB + ", groupName : " + groupName);
        this.mNotesView.onFolderSelected(FolderConstants.Coedit.UUID);
    }

    public void startLiveSharingNotes() {
        // Mode 12 handles the join directly; any other mode first switches to the Coedit folder.
        if (this.mNotesView.getModeIndex() == 12) {
            this.mNotesView.getSpaceImpl().handleMeetJoinAction();
        } else {
            this.mNotesView.onFolderSelected(FolderConstants.Coedit.UUID);
        }
    }

    /**
     * Logs status from the current folder and note maps; nothing is logged before the presenter
     * exists.
     */
    public void startSALogging() {
        if (this.mNotesPresenter == null) {
            return;
        }
        new NotesListSALoggingHelper().startStatusLogging(this.mNotesPresenter.getDocumentMap().getFolderMap(), this.mNotesPresenter.getDocumentMap().getNoteMap());
    }

    public void unlockNote(int requestCode, Intent intent, String... uuids) {
        this.mNotesPresenter.unlockNote(requestCode, intent, uuids);
    }

    public void updateDocumentCountMap(Map<String, NotesDocumentCountEntry> map) {
        this.mNotesPresenter.getDocumentMap().updateDocumentCountMap(map);
    }

    public void updateNoteViewByDrawerObserver() {
        this.mNotesView.updateNoteViewByDrawerObserver();
    }

    public void verifyForDelete() {
        NotesPresenter notesPresenter = this.mNotesPresenter;
        if (notesPresenter == null) {
            return;
        }
        // Request code 112 is used for the delete verification.
        notesPresenter.getLockHelper().verifyForDelete(112);
    }

    /**
     * Both verify variants pass the request code, intent and uuids to the presenter unchanged.
     */
    public void verifyLockedNote(int requestCode, Intent intent, String... uuids) {
        this.mNotesPresenter.verifyLockedNote(requestCode, intent, uuids);
    }

    public void verifyLockedNoteWithMultiAccount(int requestCode, Intent intent, String... uuids) {
        this.mNotesPresenter.verifyLockedNoteWithMultiAccount(requestCode, intent, uuids);
    }
}
