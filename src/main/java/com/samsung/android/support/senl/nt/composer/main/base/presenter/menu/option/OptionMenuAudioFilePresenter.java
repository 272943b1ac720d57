/*
 * Starts an audio picker, either to attach audio to the note or to feed speech-to-text, and
 * handles the file the picker returns. Both launch methods first check storage read permission. If
 * it is missing they request it through the fragment and stop; otherwise they start a picker for a
 * result and record its request code in the composer state. handleAudioAddResult completes the
 * flow on RESULT_OK: a download task copies the picked uri into the object manager's cache path,
 * and the copy becomes either voice data in the recording list or a voice object on the current
 * page. onAttachView must run before any launch method, because they use the activity and fragment
 * it stores and onDetachView clears.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceViewState;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskDownloadAudio;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.stt.picker.AudioPickerActivity;

import java.util.List;

public class OptionMenuAudioFilePresenter {
    private static final String TAG = Logger.createTag("OptionMenuAudioFilePresenter");

    private TaskController mTaskController;
    private ObjectManager mObjectManager;
    private PageManager mPageManager;
    private ComposerModel mComposerModel;
    private final SoftInputManager mSoftInputManager;
    private VoiceRecordMenuPresenter mVoiceRecordMenuPresenter;
    private Activity mActivity;
    private Fragment mFragment;

    /**
     * Only the model and controller dependencies are set here; the activity and fragment arrive
     * later through onAttachView.
     */
    public OptionMenuAudioFilePresenter(TaskController taskController, ObjectManager objectManager, PageManager pageManager, ComposerModel composerModel, SoftInputManager softInputManager, VoiceRecordMenuPresenter voiceRecordMenuPresenter) {
        mTaskController = taskController;
        mObjectManager = objectManager;
        mPageManager = pageManager;
        mComposerModel = composerModel;
        mSoftInputManager = softInputManager;
        mVoiceRecordMenuPresenter = voiceRecordMenuPresenter;
    }

    public void onAttachView(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public void onDetachView() {
        mActivity = null;
        mFragment = null;
    }

    public void addAudioFile() {
        // If any permission in the set returned for argument 2 is not granted, request code 121 is
        // requested on the fragment so the grant result returns there, and nothing is launched
        // this time.
        final String[] readStoragePermissions = PermissionCompat.getStoragePermissions(2);
        if (!PermissionHelper.isPermissionGrantedWithoutNotice(mActivity, readStoragePermissions)) {
            LoggerBase.d(TAG, "to get READ_EXTERNAL_STORAGE permission");
            PermissionHelper.requestPermissions(mFragment, 121, readStoragePermissions);
            return;
        }

        Intent intent = new Intent();
        int value;

        // If that package is installed and enabled, its own pick action is used with an
        // audio-plus-ogg content type. It gets its own request code so the result can be told
        // apart from the generic ACTION_PICK over external audio media.
        if (CommonUtils.isPackageInstalledAndEnabled(mActivity, "com.sec.android.app.myfiles")) {
            intent.setAction("com.sec.android.app.myfiles.PICK_DATA");
            intent.putExtra("CONTENT_TYPE", "audio/*;application/ogg");
            value = ComposerRequestCode.AudioAddByMyFiles.getId();
        } else {
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            value = ComposerRequestCode.AudioADD.getId();
        }

        // The request code is recorded right after launching, so the composer state knows which
        // picker result is pending.
        mActivity.startActivityForResult(intent, value);
        mComposerModel.getComposerState().setLastRequestCode(value);
    }

    /**
     * Mirrors the picker choice in addAudioFile. Returns true at once when the package is
     * available; otherwise true only if at least one activity resolves the generic pick intent, so
     * an empty resolve list hides the menu.
     */
    public boolean canAddAudioFileMenu() {
        if (CommonUtils.isPackageInstalledAndEnabled(mActivity, "com.sec.android.app.myfiles")) {
            return true;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        List<ResolveInfo> list = mActivity.getPackageManager().queryIntentActivities(intent,0);
        return (list.size() > 0);
    }

    public void addAudioFileConvertSpeechToText() {
        // Uses the same permission gate as addAudioFile, but with request code 133, so the grant
        // result can be routed back to this flow.
        final String[] readStoragePermissions =  PermissionCompat.getStoragePermissions(2);
        if (!PermissionHelper.isPermissionGrantedWithoutNotice(mActivity, readStoragePermissions)) {
            LoggerBase.d(TAG, "to get READ_EXTERNAL_STORAGE permission");
            PermissionHelper.requestPermissions(mFragment, 133, readStoragePermissions);
            return;
        }

        Intent intent = new Intent(mActivity, AudioPickerActivity.class);
        // Launches the in-app picker with mode extra 1 instead of an external app.
        intent.putExtra("AUDIO_PICKER_MODE", 1);

        int value = ComposerRequestCode.ConvertSpeechToText.getId();
        mActivity.startActivityForResult(intent, value);
        mComposerModel.getComposerState().setLastRequestCode(value);
    }

    /**
     * Any result code other than RESULT_OK, such as a cancel, returns before anything is copied or
     * inserted.
     */
    public void handleAudioAddResult(final Context context, Uri uri, String title, int resultCode, final boolean isConvertVoiceToText) {
        if (resultCode != Activity.RESULT_OK)
            return;

        // Drops any pending forced show of the soft keyboard before the asynchronous copy begins.
        mSoftInputManager.removeCallbackForceToShow();
        TaskDownloadAudio.InputValues inputValues = new TaskDownloadAudio.InputValues(context, mObjectManager.getCachePath(), uri, title);
        mTaskController.execute(new TaskDownloadAudio(), inputValues, new Task.Callback<TaskDownloadAudio.ResultValues>() {
            @Override
            public void onError(TaskDownloadAudio.ResultValues values) {
                LoggerBase.e(TAG, "TaskDownloadAudio#onError# ");
                // The result values carry their own error dialog, which is shown here; nothing is
                // inserted.
                values.showErrorDialog();
            }

            @Override
            public void onSuccess(TaskDownloadAudio.ResultValues values) {
                LoggerBase.i(TAG, "TaskDownloadAudio#onSuccess# ");
                if (isConvertVoiceToText) {
                    LoggerBase.d(TAG, "TaskDownloadAudio#onSuccess# convertVoiceToText " + values.getContentPath() + " / " + values.getFileName());
                    // An active recording is stopped before the copied file is inserted as voice
                    // data.
                    if (VoiceManager.isRecordingActivated()) {
                        VoiceManager.stopRecording();
                    }

                    // This branch labels the entry with getTitle, while the page branch below
                    // passes getFileName.
                    mObjectManager.insertVoiceData(values.getContentPath(), values.getTitle());
                    mVoiceRecordMenuPresenter.showRecordingPlayView(false);
                    // The recording list menu is expanded only if the view is not already in the
                    // LIST state.
                    if (!mVoiceRecordMenuPresenter.compareViewState(VoiceViewState.Type.LIST)) {
                        mVoiceRecordMenuPresenter.expandRecordingListVerticalMenu();
                    }
                } else {
                    // The voice object goes onto the page that is current when the copy finishes,
                    // not when the picker was opened.
                    int insertIndex = mPageManager.getDocPageInfo().getCurrentPageIndex();
                    boolean res = mObjectManager.insertObjectVoice(insertIndex, values.getContentPath(), values.getFileName());
                    if (!res) {
                        // A failed insert shows a short toast that uses the image-load failure
                        // string.
                        ToastHandler.show(context, R.string.composer_failed_to_load_image, Toast.LENGTH_SHORT);
                    }
                }
            }
        }, false);
    }

}
