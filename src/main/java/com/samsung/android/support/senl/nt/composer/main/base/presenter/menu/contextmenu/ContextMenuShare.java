/*
 * Adds a "share" item that shares the selected objects or a selected PDF by running
 * TaskShareSelectedItems through the TaskController. canShow rules out secured composers, and
 * locked notes when no file provider is supported. It then accepts any PDF selection, and for
 * objects applies rules for text versus other types. When
 * ShareUtils.isNotSupportedFileProviderForChina() holds and storage permission is missing, the
 * permission is requested and the task is left pending. Otherwise the task runs at once. On
 * success it clears the selection and runs the result's post action.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.text.TextUtils;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTypeUtil;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuSAUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskShareSelectedItems;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class ContextMenuShare extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuShare");
    private final ObjectManager mObjectManager;
    private final TextManager mTextManager;
    private final PdfManager mPdfManager;
    private final TaskController mTaskController;
    private final ComposerModel mComposerModel;


    public ContextMenuShare(ComposerViewPresenter presenter, TaskController taskController) {
        mObjectManager = presenter.getObjectManager();
        mTextManager = presenter.getTextManager();
        mPdfManager = presenter.getPdfManager();
        mTaskController = taskController;
        mComposerModel = presenter.getComposerModel();
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode id = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_SHARE;
        menu.add(Menu.NONE, id.getId(), id.getId(), R.string.composer_ctx_menu_share).setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        // A secured composer disables sharing whatever is selected.
        if (mComposerModel.getComposerState().isSecured()) {
            return false;
        }
        // A locked note can be shared only on devices where DeviceUtils reports a supported file
        // provider.
        if (mComposerModel.getNotesDocEntityManager().isLocked() && !DeviceUtils.isSupportedFileProvider()) {
            return false;
        }
        // A PDF selection enables the item before the object list is examined, so a PDF-only
        // selection with no objects still shows it.
        if (mPdfManager.hasSelectedPDF()) {
            return true;
        }

        List<SpenObjectBase> selectedList = mObjectManager.getSelectedSafeObjectList();
        // Unlike the other items, this guards against a null list as well as an empty one.
        if ((null == selectedList) || selectedList.isEmpty()) {
            return false;
        }
        // a single text box (type 2) can be shared only when it has text
        if (mObjectManager.isFocusedTextBox()) {
            // In a focused text box only a non-empty text selection counts; a bare caret returns
            // false.
            return !TextUtils.isEmpty(mTextManager.getSelectedText());
        } else if (selectedList.size() == 1 && selectedList.get(0).getType() == 2) {
            return !TextUtils.isEmpty(((SpenObjectShape) selectedList.get(0)).getText());
        } else {
            // For any other selection, one stroke-type object disables the item. For example,
            // image plus stroke gives false, and two images give true.
            for (SpenObjectBase spenObjectBase : selectedList) {
                if (ObjectTypeUtil.isStrokeType(spenObjectBase.getType())) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public void executeMenu() {
        LoggerBase.d(TAG, "executeShareMenu#");

        NotesSamsungAnalytics.insertLog(null, "9959", "6");
        // Analytics are logged before the emptiness check below, so the event is recorded even
        // when the method returns without sharing.
        NotesSamsungAnalytics.insertLog(mComposerModel.getModeManager().isEditMode() ? "401" : "301", "3021", MenuSAUtils.getSADetailValue(mPdfManager, mObjectManager));

        // Re-checks the selection at execution time, because canShow ran only when the menu was
        // built.
        if (mObjectManager.getSelectedSafeObjectList().isEmpty() && !mPdfManager.hasSelectedPDF()) {
            return;
        }
        TaskShareSelectedItems.InputValues inputValues = new TaskShareSelectedItems.InputValues(mActivity, mObjectManager, mPdfManager);

        if (ShareUtils.isNotSupportedFileProviderForChina()) {
            // Storage permission is checked only in this branch; on other devices the task runs
            // directly below.
            String[] permissions = PermissionCompat.getStoragePermissions(4);
            if (!PermissionHelper.isPermissionGrantedWithoutNotice(mActivity, permissions)) {
                LoggerBase.d(TAG, "to get WRITE_EXTERNAL_STORAGE permission");
                Fragment fragment = ((AppCompatActivity) mActivity).getSupportFragmentManager().findFragmentByTag("Composer");
                // The request goes through the fragment tagged "Composer" with request code 110,
                // and requires mActivity to be an AppCompatActivity.
                PermissionHelper.requestPermissions(fragment, 110, permissions);
                // The pending task is stored with a null callback, unlike the immediate path.
                mTaskController.setPendingTask(new TaskShareSelectedItems(), inputValues, null, false);
                // Returns so the task is not also executed right away.
                return;
            }
        }

        mTaskController.execute(new TaskShareSelectedItems(), inputValues, new Task.Callback<TaskShareSelectedItems.ResultValues>() {
            @Override
            public void onError(TaskShareSelectedItems.ResultValues resultValues) {

            }

            @Override
            public void onSuccess(TaskShareSelectedItems.ResultValues resultValues) {
                // The selection is cleared even when resultValues is null; only the post action is
                // skipped in that case.
                getObjectManager(ContextMenuShare.this).clearSelection();
                if (resultValues != null) {
                    resultValues.getPostAction().run();
                }
            }
        }, false);
    }

    /**
     * Static accessor that the anonymous callback uses to reach this instance's object manager.
     */
    public static ObjectManager getObjectManager(ContextMenuShare menuShare) {
        return menuShare.mObjectManager;
    }
}
