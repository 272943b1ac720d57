/*
 * Action codes naming the last lock operation a helper handled, plus verify entry points that take
 * a request code, a return intent and the uuids of the notes to check.
 */
package com.samsung.android.support.senl.nt.app.lock.helper;

import android.content.Intent;

public interface ILockHelper {
    int ACTION_NONE = 0;
    int ACTION_VERIFY_LOCKED_NOTE = 1;
    int ACTION_VERIFY_LOCKED_NOTE_FOR_CONVERT = 2;
    int ACTION_SET_LOCK_NOTE = 3;
    int ACTION_SET_UNLOCK_NOTE = 4;
    int ACTION_UNLOCK_NOTE = 5;
    int ACTION_GET_ACTIVITY_RESULT = 6;
    int ACTION_MOVE_TO_SECURE_FOLDER = 7;
    int ACTION_VERIFY_WITH_MULTI_ACCOUNT_LOCKED_NOTE = 8;

    /**
     * Implementations replay the action recorded earlier, using the codes above to choose what to
     * run.
     */
    void restoreLockHelperTask();

    void verifyLockedNote(int requestCode, Intent returnData, String... uuidList);

    void verifyLockedNoteWithMultiAccount(int requestCode, Intent returnData, String... uuidList);
}
