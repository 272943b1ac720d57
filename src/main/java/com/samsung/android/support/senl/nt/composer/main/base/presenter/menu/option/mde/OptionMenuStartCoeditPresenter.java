/*
 * Starts co-editing of the current note, either by adding it to a shared notebook through a space
 * picker or by sharing it with collaborators through a social picker. Each public entry point
 * first checks the phone-state permission, which is only needed up to Android P. It then checks
 * the network, then whether the document is small enough, then whether the note is empty. Last
 * comes an optional manual-save confirmation before the picker opens with the StartCoedit request
 * code. onActivityResult restores the previous mode and, on success, closes any open co-edit
 * composer and runs TaskMakeCoeditNote with the chosen space id. On success the composer switches
 * to the new document. Permission results come back through onRequestPermissionsResult, which
 * reruns the matching flow.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.mde;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverActivityWrapper;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverUtils;
import com.samsung.android.support.senl.nt.base.winset.snackbar.SnackbarHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.MdeManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.page.DocPageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.CallbackWithActivity;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskMakeCoeditNote;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class OptionMenuStartCoeditPresenter {
    private final static String TAG = Logger.createTag("OptionMenuStartCoeditPresenter");

    private final ComposerModel mComposerModel;
    private final ComposerViewPresenter mComposerViewPresenter;
    private final ControllerManager mControllerManager;
    private final MenuPresenterContract.IMenuManager mMenuManager;
    private final DialogPresenterManager mDialogPresenterManager;

    public OptionMenuStartCoeditPresenter(final MenuPresenterContract.IMenuManager menuManager,
                                          final ControllerManager controllerManager,
                                          final ComposerViewPresenter composerViewPresenter,
                                          final ComposerModel composerModel, DialogPresenterManager dialog) {
        mMenuManager = menuManager;
        mControllerManager = controllerManager;
        mComposerViewPresenter = composerViewPresenter;
        mComposerModel = composerModel;
        mDialogPresenterManager = dialog;
    }

    /**
     * Delegates the decision to the SpenDoc model; a refusal shows the too-big toast and stops the
     * flow.
     */
    private boolean canAllowToChangeCoedit(Context context) {
        if (!mComposerModel.getComposerSpenDocModel().canAllowToChangeCoedit()) {
            ToastHandler.show(context, R.string.coedit_fail_to_share_as_too_big, Toast.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads the space id and invite URL from the picker result. The URL is copied onto the
     * activity's own intent only when non-empty, so an empty extra never overwrites an earlier
     * one. The copy task runs through the task controller and reports back through an
     * activity-bound callback.
     */
    private void copyNoteToCoedit(Activity activity, Intent data) {
        LoggerBase.d(TAG, "copyNoteToCoedit");
        ToastHandler.show(activity, R.string.coedit_sharing_note_ing, Toast.LENGTH_SHORT);
        String spaceId = data.getStringExtra("mde_space_id");
        String coediteInviteUrl = data.getStringExtra("mde_coedit_invite_url");
        if (!TextUtils.isEmpty(coediteInviteUrl)) {
            activity.getIntent().putExtra("mde_coedit_invite_url", coediteInviteUrl);
        }
        TaskMakeCoeditNote task = new TaskMakeCoeditNote();
        TaskMakeCoeditNote.InputValues inputData = new TaskMakeCoeditNote.InputValues(activity, mComposerModel, spaceId);

        mControllerManager.getTaskController().execute(task, inputData, new CallbackWithActivity<TaskMakeCoeditNote.ResultValues>(activity) {
            @Override
            public void onSuccess(TaskMakeCoeditNote.ResultValues result) {
                changeNote(result);
            }

            @Override
            public void onError(TaskMakeCoeditNote.ResultValues result) {
                LoggerBase.e(TAG, "onError# " + result.getResult());
                // Only codes 202 to 205 show a toast: 203 shows the network error, 202 and 204
                // show copy failed, and 205 shows too big. Any other code is only logged.
                switch (result.getResult()) {
                    case 203:
                        ToastHandler.show(getActivity(), R.string.composer_sync_network_connection_error,
                                Toast.LENGTH_SHORT);
                        break;
                    case 202:
                    case 204:
                        ToastHandler.show(getActivity(), R.string.composer_failed_to_copy, Toast.LENGTH_SHORT);
                        break;
                    case 205:
                        ToastHandler.show(getActivity(), R.string.coedit_fail_to_share_as_too_big, Toast.LENGTH_SHORT);
                        break;
                }
            }

            // If the activity is gone, only the menu is finished. Otherwise the adapter is readied
            // with the new uuid, and the page layout is captured before changeDocument replaces
            // the document. Progress is then shown, and a toast follows if the note was switched
            // to light mode.
            private void changeNote(TaskMakeCoeditNote.ResultValues result) {
                Activity activity = getActivity();
                if (activity == null) {
                    mMenuManager.finish("changeNote");
                    return;
                }
                LoggerBase.d(TAG, "copyNoteToCoedit# changeNote");
                mComposerModel.getCoeditAdapter().readyCoedit(getActivity(), result.getUuid());
                saveState();
                mComposerModel.getComposerSaveModel().changeDocument(result.getUuid(), result.getPath());
                mControllerManager.getProgressController().showProgress(0, 3);
                if (result.isChangedToLightMode()) {
                    ToastHandler.show(getActivity(), R.string.coedit_swiched_to_light_mode, Toast.LENGTH_SHORT);
                }
            }

            // Stores column and row counts, fit-to-screen and vertical scrolling in MdeManager so
            // the layout can be restored for the co-edit document.
            private void saveState() {
                MdeManager.SavedState saveState = new MdeManager.SavedState();
                DocPageInfo docPageInfo = mComposerViewPresenter.getPageManager().getDocPageInfo();
                saveState.setPageSetting(docPageInfo.getPageLayoutColumn(), docPageInfo.getPageLayoutRow(),
                        docPageInfo.isPageLayoutFitToScreen(), docPageInfo.isScrollVertical());
                mComposerModel.getMdeManager().setSavedState(saveState);
            }
        }, false);
    }

    /**
     * view_mode is 1 when the composer is in View mode and 2 otherwise. Unlike selectGroup, this
     * always opens a plain activity and does not record the last request code.
     */
    private void inviteCollaborators(Activity activity) {
        preAction();
        Intent intent = new Intent(activity, NoteListAccessHandler.getSocialPickerClass());
        intent.putExtra("view_mode",
                mComposerModel.getModeManager().isMode(Mode.View) ? 1 : 2);
        activity.startActivityForResult(intent, ComposerRequestCode.StartCoedit.getId());
    }

    /**
     * All three must hold: auto-save off, edit mode with read-only, and a document that differs
     * from the snapshot data.
     */
    private boolean isNeededSaveConfirm() {
        return !mComposerModel.getComposerSaveModel().isAutoSaveOptionEnabled() &&
                mComposerModel.getModeManager().isEditModeWithReadOnly() && mComposerModel.isChangedDocStateWithSnapSavedData();
    }

    /**
     * Needs a data network and must not be in the case where co-edit sync is Wi-Fi-only while
     * Wi-Fi is disconnected; the leave presenter uses the same check.
     */
    public static boolean isNetworkAvailable(final Context context) {
        return RequestToSyncManager.isDataNetworkAvailable(context)
                && !RequestToSyncManager.isCoeditWiFiSyncOnlyAndNotWiFiConnected(context);
    }

    /**
     * Clears transient editing state before another activity takes over: it stops voice recording
     * and playback, closes the context menu and clears the object selection.
     */
    private void preAction() {
        mMenuManager.onEvent(5);
        mComposerModel.getVoiceModel().stopRecording();
        mComposerModel.getVoiceModel().stopPlaying();
        mComposerViewPresenter.setContextMenu(false);
        mComposerViewPresenter.getObjectManager().clearSelectObject(true);
    }

    /**
     * Opens the space picker as an anchored pop-over when possible, otherwise as a plain activity,
     * and records StartCoedit as the composer's last request code.
     */
    private void selectGroup(Activity activity) {
        preAction();
        boolean isAbleToSetAnchor = PopOverUtils.isAbleToSetAnchor(activity);
        Intent intentSocialPicker = new Intent(activity, NoteListAccessHandler.getCoeditSpacePickerClass());
        if (isAbleToSetAnchor) {
            PopOverActivityWrapper.startActivityForResult(activity, intentSocialPicker,
                    ComposerRequestCode.StartCoedit.getId(), 101);
        } else {
            activity.startActivityForResult(intentSocialPicker, ComposerRequestCode.StartCoedit.getId());
        }
        mComposerModel.getComposerState().setLastRequestCode(ComposerRequestCode.StartCoedit.getId());
    }

    /**
     * Returns true when a message was shown and the caller must stop. With no data network it
     * shows a toast. With data but Wi-Fi-only sync off Wi-Fi it shows a snackbar with a settings
     * action. Otherwise it returns false.
     */
    private boolean showNetworkErrorMsg(Activity activity) {
        if (RequestToSyncManager.isDataNetworkAvailable(activity)) {
            if (RequestToSyncManager.isCoeditWiFiSyncOnlyAndNotWiFiConnected(activity)) {
                SnackbarHelper.show(activity, activity.getResources()
                                .getString(R.string.co_edit_connect_to_wifi_or_allow_mobile_data_in_settings),
                        0,
                        activity.getResources().getString(R.string.co_edit_go_to_settings),
                        (view) -> {
                            LoggerBase.i(TAG, "showNetworkErrorMsg# onClick ");
                            // Drops a tap that arrives too soon after an earlier one, then holds
                            // input for 300 ms so repeated taps cannot open settings twice.
                            if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Default)) {
                                return;
                            }
                            UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.Default);
                            Intent intent = new Intent(BaseUtils.getApplicationContext(),
                                    NoteListAccessHandler.getSettingsMainActivity());
                            intent.putExtra("key_callee", "callee_composer");
                            intent.putExtra(":settings:fragment_args_key",
                                    "settings_coedit_note_sync_type");
                            activity.startActivity(intent);
                        });
                return true;
            }
        } else {
            ToastHandler.show(activity, R.string.composer_sync_network_connection_error,
                    Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    /**
     * An empty new note aborts with a toast. Otherwise the picker launch runs directly, or is
     * handed with shareMode to the manual-save dialog when unsaved read-only edits need
     * confirming.
     */
    private void startCoedit(Activity activity, Runnable startTaskRun, boolean shareMode) {
        if (mComposerModel.isEmptyOnNewNote()) {
            LoggerBase.d(TAG, "startCoedit# empty note");
            ToastHandler.show(activity, activity.getResources().getString(R.string.coedit_fail_empty_note), Toast.LENGTH_SHORT, true);
            return;
        }

        if (isNeededSaveConfirm()) {
            mDialogPresenterManager.showManualSaveConfirmDialog(startTaskRun, shareMode);
        } else {
            startTaskRun.run();
        }
    }

    /**
     * A true result means permission is still missing and was requested with code 132; the flow
     * resumes from onRequestPermissionsResult.
     */
    public void addToSharedNotebook(@NonNull Activity activity, @NonNull Fragment fragment) {
        if (checkPermission(activity, fragment, 132)) {
            return;
        }

        addToSharedNotebook(activity);
    }

    private void addToSharedNotebook(Activity activity) {
        if (showNetworkErrorMsg(activity)) {
            return;
        }

        if (!canAllowToChangeCoedit(activity)) {
            return;
        }
        startCoedit(activity, () -> selectGroup(activity), false);
    }

    public void shareWithCollaborators(@NonNull Activity activity, @NonNull Fragment fragment) {
        if (checkPermission(activity, fragment, 131)) {
            return;
        }

        shareWithCollaborators(activity);
    }

    private void shareWithCollaborators(Activity activity) {
        if (showNetworkErrorMsg(activity)) {
            return;
        }
        if (!canAllowToChangeCoedit(activity)) {
            return;
        }
        startCoedit(activity, () -> inviteCollaborators(activity), true);
    }

    /**
     * Above Android P it always returns false. Otherwise it returns true when READ_PHONE_STATE is
     * not granted, passing a callback that requests it through the fragment with the given request
     * code.
     */
    public boolean checkPermission(@NonNull Activity activity,  @NonNull Fragment fragment, int requestCode) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return false;
        }

        return !PermissionHelper.isPermissionGranted(activity, () -> {
            PermissionHelper.requestPermissions(fragment, requestCode, new String[]{Manifest.permission.READ_PHONE_STATE});
        }, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Returns false only for other request codes. Every StartCoedit result first leaves ReadOnly
     * mode for the previous mode. A cancel saves when a confirm would have been needed, and
     * RESULT_OK closes the co-edit composer before copying the note.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, Fragment fragment) {
        if (requestCode != ComposerRequestCode.StartCoedit.getId()) {
            return false;
        }

        if (mComposerModel.getModeManager().getMode() == Mode.ReadOnly) {
            mComposerModel.getModeManager().setMode(mComposerModel.getModeManager().getPrevMode(), "get Prev mode", true);
        }

        if (resultCode != Activity.RESULT_OK) {
            if (isNeededSaveConfirm()) {
                mComposerModel.save(true, true);
            }
            return true;
        }

        ComposerManager.getInstance().closeCoeditComposer(fragment, null);
        copyNoteToCoedit(fragment.getActivity(), data);
        return true;
    }

    /**
     * Codes 131 and 132 match those passed to checkPermission. The private overloads run again
     * without another permission check.
     */
    public boolean onRequestPermissionsResult(@NonNull Activity activity, int requestCode) {
        if (requestCode == 131) {
            shareWithCollaborators(activity);
            return true;
        } else if (requestCode == 132) {
            addToSharedNotebook(activity);
            return true;
        }
        return false;
    }
}
