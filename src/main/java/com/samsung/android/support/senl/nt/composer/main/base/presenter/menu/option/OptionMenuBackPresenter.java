/*
 * Handles leaving the composer through either the back key or the navigate-up button.
 * goBackComposer may swallow a back press when a setting blocks the back key while editing.
 * Otherwise canFinishAfterSave clears transient state and saves in one of three ways: supported
 * view mode, auto-save, or manual save. When a save-confirm dialog is shown, finishing is deferred
 * to the runnable passed to that dialog. finishComposer sets the activity result with the folder
 * uuid and MDE extras, then needFinishActivity decides whether to call the menu manager's finish,
 * navigating up to the note list on the way when needed. Each successful save with changed content
 * replaces the widget thumbnail task held here.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.MultiTaskManager;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class OptionMenuBackPresenter {
    private static final String TAG = Logger.createTag("OptionMenuBackPresenter");

    protected final ControllerManager mControllerManager;
    protected final ComposerViewPresenter mComposerViewPresenter;
    protected final ComposerModel mComposerModel;
    private final DialogPresenterManager mDialogPresenterManager;
    /**
     * Holds the task most recently returned by makeTask; the previous value is passed into each
     * new makeTask call.
     */
    private AppWidgetThumbnailTask mAppWidgetThumbnailTask;
    private final MenuPresenterContract.IMenuManager mMenuManager;

    public OptionMenuBackPresenter(ControllerManager controllerManager, ComposerViewPresenter composerViewPresenter,
                                   ComposerModel composerModel, DialogPresenterManager dialogPresenterManager, MenuPresenterContract.IMenuManager manager) {
        mControllerManager = controllerManager;
        mComposerViewPresenter = composerViewPresenter;
        mComposerModel = composerModel;
        mDialogPresenterManager = dialogPresenterManager;
        mMenuManager = manager;
    }

    /**
     * Stops voice playback, turns off the context menu and clears the object selection; this runs
     * before any save path.
     */
    public void clearCurrentState() {
        mComposerViewPresenter.getVoiceController().stopVoice();
        mComposerViewPresenter.setContextMenu(false);
        mComposerViewPresenter.getObjectManager().clearSelectObject(true);
    }

    /**
     * Always returns true, whether the back press was skipped, finishing was deferred or the
     * composer finished, so callers treat the event as consumed.
     */
    public boolean goBackComposer(Activity activity, boolean fromBackPressed) {
        if (fromBackPressed && canSkipBackPressed()) {
            return true;
        }

        // The scenario is "backPressed" or "naviUpBtn"; it is passed on to mode switches and to
        // the final finish call.
        String scenario = getScenario(fromBackPressed);

        // False means either a confirm dialog is pending, whose runnable may finish later, or the
        // note stays open in view mode.
        if (!canFinishAfterSave(activity, fromBackPressed, scenario)) {
            return true;
        }

        finishComposer(activity, fromBackPressed, scenario);
        return true;
    }

    /**
     * Only in edit mode does the "settings_block_back_key_while_editing" preference, which
     * defaults to false, decide whether a back press is swallowed.
     */
    public boolean canSkipBackPressed() {
        if (!mComposerModel.getModeManager().isEditModeWithReadOnly()) {
            return false;
        }

        boolean skip = SharedPreferencesCompat.getInstance("Settings")
                .getBoolean("settings_block_back_key_while_editing", false);
        ComposerLogger.logWithFlag("canSkipBackPressed# ", skip, TAG);
        return skip;
    }

    public String getScenario(boolean fromBackPressed) {
        return fromBackPressed ? "backPressed" : "naviUpBtn";
    }

    private boolean canFinishAfterSave(final Activity activity, final boolean fromBackPressed, final String scenario) {
        mMenuManager.clearRecommendedCover();
        // The mode is read before clearCurrentState runs, and that value decides the save path.
        final boolean isEditModeWithReadOnly = mComposerModel.getModeManager().isEditModeWithReadOnly();
        clearCurrentState();

        if (isEditModeWithReadOnly) {
            if (fromBackPressed && mComposerModel.getModeManager().isMode(Mode.Writing)) {
                // Cancels an in-progress touch when a back press arrives in Writing mode.
                mComposerViewPresenter.requestCancelTouch();
            }
            mControllerManager.getClipboardController().closeClipboard();

            boolean canFinish;
            if (mComposerModel.isSupportedViewMode()) {
                canFinish = !saveOnEditMode(activity, fromBackPressed, scenario);
            } else if (mComposerModel.getComposerSaveModel().isAutoSaveOptionEnabled()) {
                saveOnAutoSave(activity);
                canFinish = true;
            } else {
                canFinish = !saveOnManualSave(activity, fromBackPressed, scenario);
            }
            return canFinish;
        } else {
            // Outside that mode, the note is saved with both flags false and finishing proceeds
            // immediately.
            mComposerModel.save(false, false);
            return true;
        }
    }

    private void saveOnAutoSave(Activity activity) {
        // As in saveOnEditMode, the change check must run before save so the widget work happens
        // only for real content changes.
        boolean isChanged = mComposerModel.isChangedRealContent();
        if (mComposerModel.save(true, true, true)) {
            if (isChanged) {
                mComposerModel.updateActionLinkData();
                makeAppWidgetThumbnailTask(activity);
            }
        }
    }

    /**
     * Returns true to keep the composer open. With auto-save, it switches to View, saves, and
     * refreshes background data only if the save fails. Without auto-save, a document that differs
     * from its snapshot opens a confirm dialog and returns true; an unchanged one just switches to
     * View. In the non-dialog cases it returns true for every note except an empty new note, so
     * only an empty new note finishes.
     */
    private boolean saveOnEditMode(final Activity activity, final boolean fromBackPressed, final String scenario) {
        if (mComposerModel.getComposerSaveModel().isAutoSaveOptionEnabled()) {
            mComposerModel.getModeManager().setMode(Mode.View, scenario, true);
            boolean isChanged = mComposerModel.isChangedRealContent(); // should be called before save api calls
            if (mComposerModel.save(true, true, true)) {
                if (isChanged) {
                    mComposerModel.updateActionLinkData();
                    makeAppWidgetThumbnailTask(activity);
                }
            } else {
                mComposerModel.updateBackgroundData(activity);
            }
        } else {
            if (mComposerModel.isChangedDocStateWithSnapSavedData()) {
                return showSaveNoteConfirmDialog(new Runnable() {
                    @Override
                    public void run() {
                        makeAppWidgetThumbnailTask(activity);
                        // After the dialog, a non-empty note stays open; only an empty new note
                        // shows the discard toast and finishes.
                        if (!mComposerModel.isEmptyOnNewNote()) {
                            return;
                        }

                        ToastHandler.show(activity, activity.getResources().getString(R.string.base_string_no_content_to_save_note_discarded), Toast.LENGTH_LONG, true);
                        finishComposer(activity, fromBackPressed, scenario);
                    }
                });
            } else {
                mComposerModel.getModeManager().setMode(Mode.View, scenario, true);
                mComposerModel.updateBackgroundData(activity);
            }
        }

        return !mComposerModel.isEmptyOnNewNote();
    }

    private boolean saveOnManualSave(final Activity activity, final boolean fromBackPressed, final String scenario) {
        // If the document matches its saved snapshot, this returns false and the composer finishes
        // at once. Otherwise a dialog opens, and its runnable always finishes, showing the discard
        // toast first for an empty new note.
        if (mComposerModel.isChangedDocStateWithSnapSavedData()) {
            return showSaveNoteConfirmDialog(new Runnable() {
                @Override
                public void run() {
                    makeAppWidgetThumbnailTask(activity);
                    if (mComposerModel.isEmptyOnNewNote()) {
                        ToastHandler.show(activity, activity.getResources().getString(R.string.base_string_no_content_to_save_note_discarded),
                                Toast.LENGTH_LONG, true);
                    }
                    finishComposer(activity, fromBackPressed, scenario);
                }
            });
        }
        return false;
    }

    public void finishComposer(Activity activity, boolean fromBackPressed, String scenario) {
        // An empty note leaves the activity result unset. Otherwise the activity's own launching
        // intent becomes the result, carrying the folder uuid as category_id plus any MDE extras.
        if (!mComposerModel.isEmpty()) {
            Intent intent = activity.getIntent();
            intent.putExtra("category_id", mComposerModel.getNotesDocEntityManager().getFolderUuid());
            putExtraForMdeInfo(intent);
            setActivityResult(activity, intent);
        }

        if (!needFinishActivity(activity, fromBackPressed)) {
            return;
        }

        mMenuManager.finish(scenario);
    }

    /**
     * A back press always finishes. For navigate-up, an app-pinned task root shows the escape
     * message and stays open. Otherwise it navigates to the main list unless this is a widget note
     * or finish-after-save is set, and then returns true.
     */
    public boolean needFinishActivity(Activity activity, boolean fromBackPressed) {
        if (fromBackPressed) {
            return true;
        }

        boolean isTaskRoot = activity.isTaskRoot();
        boolean isLockTaskMode = CommonUtil.isLockTaskMode(activity);

        if (isTaskRoot && isLockTaskMode) {
            // For app pinning
            activity.showLockTaskEscapeMessage();
            return false;
        }

        // A widget id of -1 means the note is not tied to a widget.
        boolean isWidgetNote = mComposerModel.getNotesDocEntityManager().getNotesDocumentEntity().getWidgetId() != -1;
        boolean isRejected = mComposerModel.getComposerState().isFinishAfterSave();

        if (!isWidgetNote && !isRejected) {
            navigateUpToMain(activity, isTaskRoot);
        }


        return true;
    }

    public void setActivityResult(Activity activity, Intent intent) {
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
    result - always true; the dialog is shown only for a valid user input event
     */
    public boolean showSaveNoteConfirmDialog(Runnable runnable) {
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.ComposerActivity)) {
            return true;
        }

        // The holding time is recorded against the ComposerActivity tag before the dialog opens,
        // the same tag isValidEvent checks above.
        UserInputSkipper.setHoldingEventTime(UserInputSkipper.Tag.ComposerActivity);
        mDialogPresenterManager.showSaveNoteConfirmDialog(runnable);
        return true;
    }

    /**
     * flagFinish is the task-root flag; it only controls whether the exit transition is overridden
     * after the list is started.
     */
    private void navigateUpToMain(Activity activity, boolean flagFinish) {
        ComposerLogger.logWithFlag("navigateUpToMain, disableAnimation: ", flagFinish, TAG);

        try {
            // A non-zero from_list_type skips the navigation entirely, though the composer still
            // finishes.
            int fromType = activity.getIntent().getIntExtra("from_list_type", 0);
            if (fromType != 0) {
                return;
            }

            // With no calling activity, or a caller other than the note list, the multi-instance
            // list class is started; otherwise the intent targets the caller's class explicitly.
            ComponentName componentName = activity.getCallingActivity();
            boolean isMulti = isUsingMultiMainList(componentName);
            Intent intent = isMulti ? new Intent(activity, NoteListAccessHandler.getNoteListMultiInstanceClass()) : new Intent();

            if (!isMulti) {
                intent.setClassName(activity, componentName.getClassName());
            }

            intent.putExtra("update", true);
            intent.putExtra("sdoc_uuid", mComposerModel.getDocState().getUuid());
            putExtraForMdeInfo(intent);

            startMainActivity(activity, intent, isMulti);
            if (flagFinish) {
                // API 34 and above use overrideActivityTransition for the open transition; older
                // versions use overridePendingTransition. Both pass no enter animation and the
                // same exit animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, R.anim.activity_open_exit);
                } else {
                    activity.overridePendingTransition(0, R.anim.activity_open_exit);
                }

            }
        } catch (ActivityNotFoundException e) {
            // A missing target activity is only logged; needFinishActivity still returns true, so
            // the composer finishes.
            LoggerBase.e(TAG, "navigateUpToMain", e);
        }
    }

    private Class getClassOfMainList() {
        return NoteListAccessHandler.getNoteListClass();
    }

    /**
     * Returns false only when a caller exists and its class name contains the note list class
     * name; a null caller counts as multi.
     */
    private boolean isUsingMultiMainList(ComponentName componentName) {
        if (componentName != null &&
                componentName.getClassName().contains(NoteListAccessHandler.getNoteListClass().getName())) {
            return false;
        }

        LoggerBase.i(TAG, "isUsingMultiMainList is true");
        return true;
    }

    public void startMainActivity(Activity activity, Intent intent, boolean isMulti) {
        // setFlags replaces any existing flags: the list is kept out of recents and reordered to
        // the front if it is already running.
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (isMulti) {
            MultiTaskManager.getInstance().startActivity(activity, intent);
        } else {
            activity.startActivity(intent);
        }
    }

    private void makeAppWidgetThumbnailTask(Context context) {
        mAppWidgetThumbnailTask = AppWidgetThumbnailTask.makeTask(context, mComposerModel, mAppWidgetThumbnailTask);
    }

    public AppWidgetThumbnailTask getAppWidgetThumbnailTask() {
        return mAppWidgetThumbnailTask;
    }

    /**
     * Only MDE notes get the space, group and stand-alone extras; both the result intent and the
     * navigate-up intent pass through here.
     */
    private void putExtraForMdeInfo(Intent intent) {
        if(!mComposerModel.getMdeInfo().isMde()) {
            return;
        }

        intent.putExtra("mde_space_id", mComposerModel.getMdeInfo().getSpaceId());
        intent.putExtra("mde_group_id", mComposerModel.getMdeInfo().getGroupId());
        intent.putExtra("mde_coedit_stand_alone", mComposerModel.getMdeInfo().isStandAlone());
    }
}
