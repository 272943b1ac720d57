/*
 * Handles text-editing callbacks from the pen SDK's text manager and turns them into composer
 * actions. It inserts committed keyboard content as a task, shows the text-box dialog or toggles
 * to-do state on item clicks, opens hyperlinks, forwards hashtags, and starts drag and drop on a
 * long press. All collaborators come from the presenter and controller manager at construction.
 * The drag-and-drop info is the one mutable piece of state, and it must be supplied through
 * setDragAndDropInfo before a long press is handled.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.sdk.pen.widget.listener.SpenTextManagerActionListener;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DragAndDropInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.CoeditAdapter;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.DragAndDropController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag.HashTagController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.link.LinkAction;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskCommitContent;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.Restriction;

import java.util.List;

public class SpenTextManagerActionListenerImpl extends SpenTextManagerActionListener {
    private static final String TAG = Logger.createTag(SpenTextManagerActionListenerImpl.class.getSimpleName());
    private final Activity mActivity;
    private final ObjectManager mObjectManager;
    private final TextManager mTextManager;
    private final HashTagController mHashTagPresenter;
    private final TaskController mTaskController;
    private final PageManager mPageManager;
    private final ListenerImplContract.IDialogPresenter mDialogPresenterManager;
    private final DragAndDropController mDragAndDropController;
    private final SoftInputManager mSoftInputManager;
    private final ComposerModel mComposerModel;
    /**
     * Only non-final field; it stays null until setDragAndDropInfo is called and is passed
     * unchanged to the drag-and-drop controller on each long press.
     */
    private DragAndDropInfo mDragAndDropInfo;

    @Override
    public void onCommitContent(InputContentInfoCompat inputContentInfo) {
        if (inputContentInfo == null) {
            LoggerBase.w(TAG, "onCommitContent : inputContentInfo is null");
            return;
        }

        // Content committed from the keyboard is ignored on platform levels below N_MR1; the check
        // only logs and returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            LoggerBase.w(TAG, "Build version is " + Build.VERSION.CODENAME);
            return;
        }

        // Refuses the insert once the thumbnail count has reached its maximum, and shows that
        // maximum in the toast, so a limit of 20 gives a message formatted with 20.
        if (mObjectManager.getConstraintManager().getThumbnailCount() >= mObjectManager.getConstraintManager().getThumbnailMaxCount()) {
            LoggerBase.w(TAG, "Thumbnail is not addable");
            Resources res = mActivity.getResources();
            String msg = res.getString(R.string.composer_unable_to_insert_more_than, mObjectManager.getConstraintManager().getThumbnailMaxCount());
            ToastHandler.show(mActivity, msg, Toast.LENGTH_LONG);
            return;
        }

        // In co-edit mode a second limit applies: once the document holds 100 or more large-size
        // items, the insert is refused with a co-edit toast.
        if (ExceptionLogger.isCoeditMode(mComposerModel)) {
            if (mComposerModel.getComposerSpenDocModel().getLargeSizeItemsCount() >= 100) {
                Restriction.showToastCoeditErrorOverLargeMaxCount(mActivity);
                return;
            }
        }

        Uri uri = inputContentInfo.getContentUri();
        List<String> segments = uri.getPathSegments();
        TaskCommitContent.InputValues inputValues = new TaskCommitContent.InputValues(mActivity, mObjectManager, mPageManager, inputContentInfo);
        final TaskCommitContent taskCommitContent = new TaskCommitContent();
        // A content URI whose path segments include "external" needs storage permission before the
        // task may read it; other URIs go straight to execution.
        if (segments.contains("external")) {
            // The path is logged only in encoded form.
            LoggerBase.w(TAG, "uri is " + LoggerBase.getEncode(uri.getPath()));
            String[] permissions = PermissionCompat.getStoragePermissions(1);
            if (!PermissionHelper.isPermissionGrantedWithoutNotice(mActivity, permissions)) {
                LoggerBase.d(TAG, "to get READ_EXTERNAL_STORAGE permission");
                AppCompatActivity activity = (AppCompatActivity) mActivity;
                // The request goes to the fragment tagged "Composer" with request code 112, and
                // the cast assumes the activity is an AppCompatActivity.
                PermissionHelper.requestPermissions(activity.getSupportFragmentManager().findFragmentByTag("Composer"), 112, permissions);
                // The task is parked in the task controller rather than run, so it can proceed
                // with the same input values after the permission result arrives.
                mTaskController.setPendingTask(taskCommitContent, inputValues, taskCommitContent.getDefaultCallback(), false);
                return;
            }
        }

        mTaskController.execute(taskCommitContent, inputValues, taskCommitContent.getDefaultCallback(), false);
    }

    @Override
    public void onItemClicked(SpenObjectShape textBox, int type, int state) {
        // Type 1 opens the more-options dialog for the text box, and type 2 applies a to-do state
        // change; other types are ignored.
        if (type == 1) {
            // In multi-window mode the soft keyboard is hidden first, before the dialog is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mActivity.isInMultiWindowMode()) {
                mSoftInputManager.hide(null);
            }
            mDialogPresenterManager.showTextBoxMoreDialog(textBox);
        } else if (type == 2) {
            // To-do changes need write permission on the note; without it the click has no effect.
            if (mComposerModel.getMdeInfo().hasWritePermission()) {
                CoeditAdapter coeditAdapter = mComposerModel.getCoeditAdapter();
                // In co-edit view mode the server must also grant write permission; if
                // takeServerWritePermission fails, nothing is changed or committed.
                if (ExceptionLogger.isCoeditMode(mComposerModel) && mComposerModel.getModeManager().isComposerViewMode()) {
                    if (!coeditAdapter.takeServerWritePermission()) {
                        return;
                    }
                }

                mTextManager.setTodoState(textBox, state);
                // The new state is committed to the object manager's history right after it is
                // set, so each toggle is recorded as its own change.
                mObjectManager.commitHistory();
            }
        }
    }

    /**
     * Pulls every collaborator from the presenter and controller manager once. The drag-and-drop
     * info is not part of this and must be set separately.
     */
    public SpenTextManagerActionListenerImpl(ListenerImplContract.IPresenter composerPresenter, ControllerManager controllerManager, DragAndDropController dragAndDropController) {
        mActivity = composerPresenter.getActivity();
        mObjectManager = composerPresenter.getObjectManager();
        mTextManager = composerPresenter.getTextManager();
        mHashTagPresenter = controllerManager.getHashTagController();
        mTaskController = controllerManager.getTaskController();
        mPageManager = composerPresenter.getPageManager();
        mDialogPresenterManager = composerPresenter.getDialogPresenterManager();
        mDragAndDropController = dragAndDropController;
        mSoftInputManager = controllerManager.getSoftInputManager();
        mComposerModel = composerPresenter.getComposerModel();
    }

    @Override
    public void onHashTagAdded(String hashTag) {
        LoggerBase.d(TAG, "onHashTagAdded#");
        // The controller is notified with true before the SDK's own handling in super runs.
        mHashTagPresenter.onHashTagAdded(hashTag, true);
        super.onHashTagAdded(hashTag);
    }

    @Override
    public void onHyperTextClicked(String hyperText, int type, int stringLength, @Nullable SpenObjectShape pObject, @Nullable SpenHyperTextSpan hyperTextSpan) {
        // When LinkAction cannot start an activity for this hypertext type, a toast explains this,
        // with separate wording for phones and for other devices.
        if (!new LinkAction().startActivityHyperTextByType(mActivity, hyperText, type)) {
            ToastHandler.show(mActivity, DeviceUtils.isPhoneModel() ? R.string.link_not_support_phone_message : R.string.link_not_support_table_message, Toast.LENGTH_SHORT);

            // The span is removed only when both the shape and the span are known, which strips
            // the link styling from text that could not be opened.
            if (pObject != null && hyperTextSpan != null) {
                LoggerBase.i(TAG, "onHyperTextClicked# removeTextSpan:" + hyperText);
                pObject.removeTextSpan(hyperTextSpan);
            }
        }
    }

    @Override
    public void onSelectionAreaLongPressed() {
        LoggerBase.d(TAG, "onSelectionAreaLongPressed#");
        mDragAndDropController.executeDragAndDrop(mDragAndDropInfo);
    }

    public void release() {
        // Only the drag-and-drop controller holds something to release here; the null check covers
        // a controller that was passed in as null.
        if (mDragAndDropController != null) {
            mDragAndDropController.release();
        }
    }

    public void setDragAndDropInfo(DragAndDropInfo dragAndDropInfo) {
        mDragAndDropInfo = dragAndDropInfo;
    }

    @Override
    public void onMaxSelectionTextLengthReached() {
        // Shown when the SDK reports that the selection has reached its maximum length.
        AiCommonUtil.showCustomToast(mActivity, mActivity.getResources().getString(R.string.ai_error_cannot_select_more_maximum_characters));

    }
}
