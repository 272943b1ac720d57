/*
 * Adapts password and lock settings for sync onto the static LockUtils helpers. Each method is a
 * direct pass-through with the caller's context.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.util.LockUtils;

import lock.LockUtilsContract;

public class LockUtilsContractImpl implements LockUtilsContract {

    @Override
    public void updateUserAuthInfo(Context context, String hash, String salt) {
        // A hash and salt coming from sync are stored tagged with the SYNC value of
        // NotesPasswordHashSaltBy.
        LockUtils.setPasswordHashAndSalt(context, hash, salt, LockUtils.NotesPasswordHashSaltBy.SYNC.getValue());
    }

    @Override
    public boolean updateUserAuthInfo(Context context, String password, boolean newPassword) {
        // This overload takes a plain password and a new-password flag, and returns LockUtils'
        // boolean result.
        return LockUtils.updateUserAuthInfo(context, password, newPassword);
    }

    @Override
    public String backupSettings(Context context) {
        return LockUtils.backupSettings(context);
    }

    @Override
    public String getPasswordHash(Context context) {
        return LockUtils.getPasswordHash(context);
    }

    @Override
    public String getPasswordSalt(Context context) {
        return LockUtils.getPasswordSalt(context);
    }

    @Override
    public boolean isSetPassword(Context context) {
        return LockUtils.isSetPassword(context);
    }
}
