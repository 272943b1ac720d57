/*
 * Defines the callbacks a lock manager reports to: a success and a failure method for lock,
 * verify, unlock and password creation, with each failure reason given as one of the FAIL_CODE
 * constants.
 */
package com.samsung.android.support.senl.nt.base.common.access.lock;

import android.content.Intent;

/**
 * Lock manager Callback
 */
public interface ILockManagerListener {
    /**
     * The failure codes run from 1 to 11 with no gaps, and each is passed as the reason argument
     * of a fail callback.
     */
    int FAIL_CODE_EMPTY_UUID = 1;
    int FAIL_CODE_NOT_LOGIN = 2;
    int FAIL_CODE_NOT_OWNER = 3;
    int FAIL_CODE_LEGACY_NOTE = 4;
    int FAIL_CODE_NO_USER_INFO = 5;
    int FAIL_CODE_CANCEL = 6;
    int FAIL_CODE_EMPTY_GUID = 7;
    int FAIL_CODE_NEED_ACCOUNT_PERMISSION = 8;
    int FAIL_CODE_CANCEL_SDOC_MIGRATION = 9;
    int FAIL_CODE_DELETED_NOTE = 10;
    int FAIL_CODE_NOT_EXIST_NOTE = 11;

    void onLockSuccess(int requestCode, String... sceneIds);

    void onLockFail(int reason, int requestCode, String... uuids);

    void onVerifySuccess(int requestCode, Intent data, String... sceneIds);

    void onVerifyFail(int reason, int requestCode, String... uuids);

    void onUnlockSuccess(int requestCode, Intent data, String... sceneIds);

    void onUnlockFail(int reason, int requestCode, String... uuids);

    void onCreatePasswordSuccess(int requestCode, Intent data);

    void onCreatePasswordFail(int reason, int requestCode, Intent data);
}
