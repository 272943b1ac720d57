/*
 * Integer codes for the lock screen's views: none, password creation, password and biometric
 * verification, backup-password verification, and variants. The values are not contiguous, so
 * compare against the constants.
 */
package com.samsung.android.support.senl.nt.app.lock.model.viewtype;

public interface ILockViewType {
    int VIEW_TYPE_NONE = -1;

    int VIEW_TYPE_CREATE_PASSWORD = 1;

    int VIEW_TYPE_VERIFY_PASSWORD = 2;
    int VIEW_TYPE_VERIFY_FINGER = 3;
    int VIEW_TYPE_VERIFY_IRIS = 4;
    int VIEW_TYPE_VERIFY_FINGER_AND_IRIS = 5;
    int VIEW_TYPE_VERIFY_CHANGE_PASSWORD = 6;

    int VIEW_TYPE_VERIFY_BACKUP_PASSWORD = 7;
    int VIEW_TYPE_VERIFY_BACKUP_PASSWORD_ONLY = 8;

    int VIEW_TYPE_VERIFY_PASSWORD_NO_BIOMETRIC_CHECKBOX = 21;

    int VIEW_TYPE_CREATE_PASSWORD_NO_ACCOUNT_CHECK = 11;

    int VIEW_TYPE_VERIFY_FINGER_OLD = 31;
    int VIEW_TYPE_VERIFY_IRIS_OLD = 41;
}
