/*
 * Adds a "save to gallery" item to the composer's context menu and, when chosen, saves the
 * selected objects with a TaskSaveToGallery run through the TaskController. The item is enabled
 * only when something is selected and every selected object has one of the two allowed types.
 * Before running, it checks storage permissions. If they are missing, it asks for them through the
 * fragment tagged "Composer" and parks the task as pending in the controller instead of running
 * it. On success the selection is cleared and a "done" toast appears; on error a "failed" toast
 * appears.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuSAUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskSaveToGallery;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class ContextMenuSaveToGallery extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuSaveToGallery");
    private final ObjectManager mObjectManager;
    private final TaskController mTaskController;
    private final ModeManager mModeManager;


    public ContextMenuSaveToGallery(ComposerViewPresenter presenter, ControllerManager controllerManager) {
        mObjectManager = presenter.getObjectManager();
        mTaskController = controllerManager.getTaskController();
        mModeManager = presenter.getComposerModel().getModeManager();
    }

    /**
     * Static accessor that the anonymous callback in executeMenu uses to reach this instance's
     * object manager.
     */
    public static ObjectManager getObjectManager(ContextMenuSaveToGallery menuSaveToGallery) {
        return menuSaveToGallery.mObjectManager;
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode id = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_SAVE_TO_GALLERY;
        // The code id serves as both item id and order. The enabled state is computed once, when
        // the menu is built, so selection changes after that are not reflected until the menu is
        // rebuilt.
        menu.add(Menu.NONE, id.getId(), id.getId(), R.string.composer_ctx_menu_save_to_gallery).setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        List<SpenObjectBase> select = mObjectManager.getSelectedSafeObjectList();

        // With nothing selected the item is disabled rather than offering a save that has nothing
        // to write.
        if (select.isEmpty()) {
            return false;
        }

        // only images (3) and videos (14) can be saved
        for (SpenObjectBase spenObjectBase : select) {
            // One object of another type disables the whole item: an image plus a stroke returns
            // false as soon as the stroke is reached.
            if (spenObjectBase.getType() != 3 && spenObjectBase.getType() != 14) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void executeMenu() {
        LoggerBase.i(TAG, "executeSaveToGalleryMenu#" + mObjectManager.getSelectedSafeObjectList().size());
        // The analytics screen code depends on edit mode. The detail value comes from the selected
        // objects only, since no PDF manager is passed.
        NotesSamsungAnalytics.insertLog(mModeManager.isEditMode() ? "401" : "301", "3022", MenuSAUtils.getSADetailValue(null, mObjectManager));

        // The input values are built before the permission branch, so the pending task and the
        // immediate task carry the same activity and object manager.
        TaskSaveToGallery.InputValues inputValues = new TaskSaveToGallery.InputValues(mActivity, mObjectManager);

        Task.Callback callback = new Task.Callback<TaskSaveToGallery.ResultValues>() {
            @Override
            public void onError(TaskSaveToGallery.ResultValues resultValues) {
                ToastHandler.show(mActivity, R.string.composer_save_to_image_fail, Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(TaskSaveToGallery.ResultValues resultValues) {
                // The selection is cleared only on success, so after an error the user still has
                // the same objects selected and can try again.
                getObjectManager(ContextMenuSaveToGallery.this).clearSelectObject();
                ToastHandler.show(mActivity, R.string.composer_save_to_image_done, Toast.LENGTH_LONG);
            }
        };

        // askStoragePermission
        String[] permissions = PermissionCompat.getStoragePermissions(6);
        // The permission set comes from PermissionCompat.getStoragePermissions(6) and is checked
        // without showing the user a notice.
        if (!PermissionHelper.isPermissionGrantedWithoutNotice(mActivity, permissions)) {
            LoggerBase.i(TAG, "to get WRITE_EXTERNAL_STORAGE permission");
            // The cast requires mActivity to be an AppCompatActivity. The permission request goes
            // through the fragment found under the tag "Composer", with request code 107.
            Fragment fragment = ((AppCompatActivity) mActivity).getSupportFragmentManager().findFragmentByTag("Composer");
            PermissionHelper.requestPermissions(fragment, 107, permissions);
            // Nothing is saved at this point. The task, its inputs and the same callback are
            // stored as pending in the TaskController instead of being executed.
            mTaskController.setPendingTask(new TaskSaveToGallery(), inputValues, callback, false);
        } else {
            // Permissions are already held, so the task runs at once with the toast callback.
            mTaskController.execute(new TaskSaveToGallery(), inputValues, callback, false);
        }
    }
}
