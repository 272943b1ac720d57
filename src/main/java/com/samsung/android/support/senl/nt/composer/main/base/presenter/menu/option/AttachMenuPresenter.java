/*
 * Drives image attachment in the composer. show opens the image picker after a delay, the picker
 * reports the chosen item and any pending camera data back here, and onActivityResult routes
 * gallery and camera results into insertImage, which runs an add-image task on the current page.
 * The camera picture's file path and URI, held as PendingData, are the state shared across these
 * steps: they are saved and restored across instance-state changes, then cleared or deleted once
 * the insert succeeds or fails. init must run before the other calls, and onAttachView supplies
 * the activity and fragment the picker needs.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.app.picker.image.ImagePicker;
import com.samsung.android.support.senl.nt.base.winset.app.picker.image.PendingData;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskAddImage;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AttachMenuPresenter implements ImagePicker.OnItemClickedListener, DialogInterface.OnDismissListener {
    /**
     * Bundle keys for the camera picture's path and URI, written by onSaveInstanceState and read
     * by restoreState.
     */
    private static final String PENDING_DATA_FILE_PATH = "PENDING_DATA_FILE_PATH";
    private static final String PENDING_DATA_FILE_URI = "PENDING_DATA_FILE_URI";
    private static final String TAG = Logger.createTag("AttachPresenter");
    private Activity mActivity;
    private ComposerViewPresenter mCompViewPresenter;
    private ComposerModel mComposerModel;
    private Fragment mFragment;
    private Handler mHandler;
    private ImagePicker mImagePicker;
    private ObjectManager mObjectManager;
    private PageManager mPageManager;
    /**
     * Camera capture data from the picker; null until an item is clicked or state is restored.
     */
    private PendingData mPendingData;
    private SoftInputManager mSoftInputManager;
    private TaskController mTaskController;

    /**
     * Null or empty lists are ignored, so no task is started for a cancelled or empty gallery
     * pick.
     */
    public void addImage(List<Uri> uriList) {
        if (uriList != null && !uriList.isEmpty()) {
            insertImage(uriList);
        }
    }

    private void handleCameraResult(int resultCode) {
        if (mPendingData == null) {
            LoggerBase.i(TAG, "handleCameraResult# mPendingData is null");
            return;
        }

        // On a failed or cancelled capture, the picture file prepared for the camera is deleted
        // and the pending data cleared so it is not restored later.
        if (resultCode != Activity.RESULT_OK) {
            LoggerBase.i(TAG, "handleCameraResult# resultCode is not ok");
            mPendingData.deleteFileForTakePicture();
            mPendingData.clear();
            return;
        }

        Uri uri = mPendingData.getTakenPictureUri();
        // With no URI, nothing is inserted and the pending data is left as it is.
        if (uri == null) {
            LoggerBase.i(TAG, "handleCameraResult# uri is null");
            return;
        }

        List<Uri> uriList = new ArrayList<>(1);
        uriList.add(uri);

        Logger.addFileLog(TAG, "Camera:insert", 0);
        insertImage(uriList);
        // After the insert is queued, the new photo file is handed to the media scanner so it
        // becomes visible to other apps; the completion callback only logs.
        if (mPendingData.getTakenPictureFilePath() != null) {
            MediaScannerConnection.scanFile(mActivity, new String[]{mPendingData.getTakenPictureFilePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    LoggerBase.e(TAG, "onScanCompleted#");
                }
            });
        }
    }

    private void handleGalleryResult(Intent data, int resultCode) {
        // The picker turns the result intent into URIs. The log records their count, or 0 when the
        // list is null, and addImage drops empty results.
        List<Uri> uriList = mImagePicker.getUrisFromResult(data, resultCode);
        StringBuilder sb = new StringBuilder();
        sb.append("Gallery:");
        sb.append(uriList != null ? uriList.size() : 0);
        Logger.addFileLog(TAG, sb.toString(), 0);
        addImage(uriList);
    }

    private void insertImage(List<Uri> uriList) {
        // Cancels any pending forced keyboard show before the insert task starts.
        mSoftInputManager.removeCallbackForceToShow();

        TaskAddImage task = new TaskAddImage();
        // Images go into the page that is current when the task is created.
        TaskAddImage.InputValues inputValues = new TaskAddImage.InputValues(mActivity, mPageManager.getDocPageInfo().getCurrentPageIndex(), uriList, mObjectManager, mComposerModel);
        // On success the pending data is only cleared, so the photo is kept; on error the taken
        // picture file is also deleted. In both cases the result shows its own error toast.
        Task.Callback<TaskAddImage.ResultValues> downloadCallback = new Task.Callback<TaskAddImage.ResultValues>() {
            @Override
            public void onSuccess(TaskAddImage.ResultValues resultValues) {
                LoggerBase.i(TAG, "TaskDownloadImage#onSuccess# ");
                if (mPendingData != null) {
                    mPendingData.clear();
                }
                resultValues.showErrorToast();
            }

            @Override
            public void onError(TaskAddImage.ResultValues resultValues) {
                StringBuilder sb = new StringBuilder();
                sb.append("TaskDownloadImage#onError# ");
                sb.append(resultValues.getErrorCode());
                LoggerBase.e(TAG, sb.toString());
                if (mPendingData != null) {
                    mPendingData.deleteFileForTakePicture();
                    mPendingData.clear();
                }
                resultValues.showErrorToast();
            }
        };
        mTaskController.execute(task, inputValues, downloadCallback, false);
    }

    public void hide() {
        if (mImagePicker != null && mImagePicker.isShowing()) {
            mImagePicker.hide();
        }
        // Removing every queued callback also cancels a delayed show that has not run yet.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void init(ControllerManager controllerManager, PageManager pageManager, ComposerViewPresenter compViewPresenter, ComposerModel composerModel) {
        mCompViewPresenter = compViewPresenter;
        mComposerModel = composerModel;
        mTaskController = controllerManager.getTaskController();
        mSoftInputManager = controllerManager.getSoftInputManager();
        mObjectManager = compViewPresenter.getObjectManager();
        mPageManager = pageManager;
        mImagePicker = new ImagePicker();
    }

    /**
     * Request code 30000 is handled as a gallery result and 30001 as a camera result. Both clear
     * the saved soft input state and return true, while any other code returns false so another
     * handler can take it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 30000) {
            mSoftInputManager.clearLastState();
            handleGalleryResult(data, resultCode);
            return true;
        } else if (requestCode != 30001) {
            return false;
        } else {
            mSoftInputManager.clearLastState();
            handleCameraResult(resultCode);
            LoggerBase.printMemory(TAG, "onActivityResult CAMERA");
            return true;
        }
    }

    public void onAttachView(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public void onDetachView() {
        mActivity = null;
        hide();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Lifts the keyboard block that was set when the picker was shown.
        mSoftInputManager.blockToShow(false, "Attach Menu onDismiss");
    }

    @Override
    public void onItemClicked(int type, @Nullable PendingData pendingData) {
        StringBuilder sb = new StringBuilder();
        sb.append("onItemClicked# ");
        sb.append(type);
        sb.append(" ");
        sb.append(pendingData);
        LoggerBase.i(TAG, sb.toString());
        // Replaces any earlier pending data, and may set it to null.
        mPendingData = pendingData;
    }

    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        return mImagePicker.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults, mPendingData);
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mPendingData == null) {
            LoggerBase.i(TAG, "onSaveInstanceState# mPendingData is null");
            return;
        }
        String filePath = mPendingData.getTakenPictureFilePath();
        Uri fileUri = mPendingData.getTakenPictureUri();
        // Both the path and the URI must be present; otherwise nothing is saved.
        if (!TextUtils.isEmpty(filePath) && fileUri != null) {
            outState.putString(PENDING_DATA_FILE_PATH, filePath);
            outState.putString(PENDING_DATA_FILE_URI, fileUri.toString());
        }
    }

    @Override
    public void printMemory() {
        LoggerBase.printMemory(TAG, "onItemClicked CAMERA");
    }

    public void restoreState(Bundle savedInstanceState) {
        String filePath = savedInstanceState.getString(PENDING_DATA_FILE_PATH, null);
        String fileUri = savedInstanceState.getString(PENDING_DATA_FILE_URI, null);
        // Restores only when both values were saved and no pending data exists, so live data from
        // this session is never overwritten.
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileUri) && mPendingData == null) {
            mPendingData = new PendingData();
            mPendingData.setTakenPictureFilePath(filePath);
            mPendingData.setTakenPictureFileUri(fileUri);
            LoggerBase.i(TAG, "restoreState : mPendingData set");
        }
    }

    @Override
    public void setRequestCode(int requestCode) {
        mCompViewPresenter.getComposerModel().getComposerState().setLastRequestCode(requestCode);
    }

    public void show(int posX, final int type) {
        if (mHandler == null) {
            // The handler is created lazily on the thread of the first show call and reused for
            // later calls.
            mHandler = new Handler();
        }

        // posX is used as the delay in milliseconds before the picker opens.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips showing when no fragment has been attached.
                if (mFragment == null) {
                    return;
                }
                // The keyboard is blocked while the picker is up. If the picker fails to show, the
                // block is lifted at once; otherwise onDismiss lifts it.
                mSoftInputManager.blockToShow(true, "Attach Menu Show#addImage" + type);
                if (!mImagePicker.show(mFragment, mActivity.findViewById(R.id.toolbar), type, true, AttachMenuPresenter.this, AttachMenuPresenter.this)) {
                    mSoftInputManager.blockToShow(false, "Attach Menu Show#addImage" + type);
                }
            }
        }, (long) posX);
    }
}
