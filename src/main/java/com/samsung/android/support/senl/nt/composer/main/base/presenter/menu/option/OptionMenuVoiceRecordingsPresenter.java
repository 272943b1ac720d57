/*
 * Inserts a voice recording object into the note after a chain of checks. init must be called
 * first, since every other method reads the fields it sets. addVoiceRecordings stops any activated
 * recording and checks record-audio permission, requesting it through the fragment if needed. It
 * then checks that no other recorder or call is active and that storage allows editing. Only then
 * does it ask the object manager to insert voice data, returning true just in that case.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.samsung.android.sdk.composer.voice.AudioFocus;
import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.support.senl.cm.base.framework.media.AudioManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;

public class OptionMenuVoiceRecordingsPresenter {
    private static final String TAG = Logger.createTag("OptionMenuVoiceRecordingsPresenter");

    private Activity mActivity;
    private ObjectManager mObjectManager;
    private Fragment mFragment;
    private StorageChecker mStorageChecker;

    private static String getTag() {
        return TAG;
    }

    /**
     * Lets the permission Runnable read the fragment field when it runs, not when it is created.
     */
    private static Fragment getFragment(OptionMenuVoiceRecordingsPresenter presenter) {
        return presenter.mFragment;
    }

    public void init(Activity activity, ObjectManager objectManager, Fragment fragment,
            StorageChecker storageChecker) {
        mActivity = activity;
        mObjectManager = objectManager;
        mFragment = fragment;
        mStorageChecker = storageChecker;
    }

    /**
     * An active recorder from either VoiceManager or the audio manager gives id 5007. Otherwise an
     * ongoing call gives 5010. The matching id goes to toastVoiceMessage and the check fails.
     * Recording is tested first, so during a call with recording active only 5007 is shown.
     */
    private boolean checkVoiceState() {
        int resId;
        int result = 0;
        if (VoiceManager.isRecorderWorking() || AudioManagerCompat.getInstance().isRecordActive(mActivity)) {
            resId = 5007;
        } else if (AudioFocus.isCalling()) {
            resId = 5010;
        } else {
            result = 1;
            resId = 0;
        }
        if (resId != 0) {
            VoiceManager.toastVoiceMessage(resId);
        }
        return result == 1;
    }

    public boolean addVoiceRecordings() {
        if (VoiceManager.isRecordingActivated()) {
            VoiceManager.stopRecording();
        }

        final String[] permissions = PermissionHelper.getPermissionsForRecordAudio();
        // The Runnable is handed to isPermissionGranted and requests the permissions through the
        // fragment with code 0x71. When permission is not granted, the method returns false and
        // nothing is inserted in this call.
        if (!PermissionHelper.isPermissionGranted(mActivity, new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(getTag(), "to get RECORD_AUDIO permission");
                PermissionHelper.requestPermissions(
                        getFragment(OptionMenuVoiceRecordingsPresenter.this),
                        0x71, permissions);
            }
        }, permissions)) {
            return false;
        }

        if (!checkVoiceState()) {
            LoggerBase.d(TAG, "insert voice# voice state is not available");
            return false;
        }

        // Any result other than 0 from the storage check stops the insertion.
        if (mStorageChecker.checkAvailableStateToEdit(
                true, true, true) != 0) {
            return false;
        }

        mObjectManager.insertVoiceData();
        return true;
    }

    /**
     * Checks the record-audio permission without requesting it.
     */
    public boolean isPermissionGrantedForVoiceRecordings() {
        String[] permissions = PermissionHelper.getPermissionsForRecordAudio();
        return PermissionHelper.isPermissionGrantedWithoutNotice(mActivity, permissions);
    }
}
