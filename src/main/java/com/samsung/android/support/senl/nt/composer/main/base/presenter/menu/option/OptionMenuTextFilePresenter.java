/*
 * Lets the user pick plain-text files and passes the chosen URIs to a background task that adds
 * them to the note. onAttachView must run before addTextFile, because addTextFile reads the stored
 * activity and fragment; onDetachView clears them again. addTextFile either requests storage
 * permission through the fragment and stops, or launches a picker for a result and records that
 * request code in the composer state. When the result comes back, handleTextAddResult continues
 * only on RESULT_OK and runs TaskAddTextFile through the task controller, using the note and
 * object managers and the object manager's cache path.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskAddTextFile;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class OptionMenuTextFilePresenter {
    private static final String TAG = Logger.createTag("OptionMenuTextFilePresenter");

    /**
     * View references set by onAttachView and reset to null by onDetachView; addTextFile uses
     * both, so it needs the view to be attached.
     */
    private Activity mActivity;
    private Fragment mFragment;
    private TaskController mTaskController;
    private NoteManager mNoteManager;
    private ObjectManager mObjectManager;
    private ComposerModel mComposerModel;


    /**
     * Only the model-side collaborators are fixed here; the activity and fragment arrive later
     * through onAttachView.
     */
    public OptionMenuTextFilePresenter(TaskController taskController, NoteManager noteManager,
            ObjectManager objectManager, ComposerModel composerModel) {
        mTaskController = taskController;
        mNoteManager = noteManager;
        mObjectManager = objectManager;
        mComposerModel = composerModel;
    }

    private static String getTag() {
        return TAG;
    }

    public void addTextFile() {
        // If any storage permission is missing, the request goes out through the fragment with the
        // fixed code 0x7f and the method returns, so no picker is started in that call.
        String[] permissions = PermissionCompat.getStoragePermissions(3);
        if (!PermissionHelper.isPermissionGrantedWithoutNotice(mActivity, permissions)) {
            LoggerBase.d(TAG, "to get READ_EXTERNAL_STORAGE permission");
            PermissionHelper.requestPermissions(mFragment, 0x7f, permissions);
            return;
        }

        // If the named file-picker package is installed and enabled, its pick action is used with
        // a text/plain filter. Otherwise the generic ACTION_GET_CONTENT is used with the same
        // filter. Each branch records its own request code.
        Intent intent = new Intent();
        ComposerRequestCode requestCode;
        if (CommonUtils.isPackageInstalledAndEnabled(mActivity, "com.sec.android.app.myfiles")) {
            intent.setAction("com.sec.android.app.myfiles.PICK_DATA");
            intent.putExtra("CONTENT_TYPE", "text/plain");
            requestCode = ComposerRequestCode.TextAddByMyFiles;
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("text/plain");
            requestCode = ComposerRequestCode.TextADD;
        }
        // The same id goes to startActivityForResult and into the composer state as the last
        // request code, so the state matches the branch taken. For example, when the picker
        // package is absent it holds the TextADD id.
        int id = requestCode.getId();
        mActivity.startActivityForResult(intent, id);
        mComposerModel.getComposerState().setLastRequestCode(id);
    }

    public void onAttachView(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public void onDetachView() {
        mActivity = null;
        mFragment = null;
    }

    /**
     * Only RESULT_OK continues to the task; RESULT_CANCELED or any other code is dropped without
     * logging.
     */
    public void handleTextAddResult(Context context, List<Uri> uris, int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                handleTextAddResult(context, uris);
                break;
            default:
                break;
        }
    }

    /**
     * The URI list and the cache path are packed with the context and both managers into the task
     * input, and the controller executes the task with these callbacks.
     */
    public void handleTextAddResult(Context context, List<Uri> uris) {
        TaskAddTextFile.InputValues input = new TaskAddTextFile.InputValues(
                context, mNoteManager, mObjectManager, uris, mObjectManager.getCachePath());

        mTaskController.execute(new TaskAddTextFile(), input,
                new Task.Callback<TaskAddTextFile.ResultValues>() {
                    @Override
                    public void onSuccess(TaskAddTextFile.ResultValues resultValues) {
                        LoggerBase.d(getTag(), "handleTextAddResult#onSuccess");
                        resultValues.updateTitle();
                        resultValues.showErrorToast(false);
                    }

                    @Override
                    public void onError(TaskAddTextFile.ResultValues resultValues) {
                        LoggerBase.d(getTag(), "handleTextAddResult#onError");
                        resultValues.showErrorToast(false);
                    }
                }, false);
    }
}
