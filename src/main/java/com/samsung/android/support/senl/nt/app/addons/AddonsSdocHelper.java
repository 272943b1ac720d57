/*
 * Lock helpers for the addon flow. Two of them read the request cached in AddonsHandler's bundle:
 * isLockedDocument checks the note's lock flag in the main list, and requestUnlock starts lock
 * verification under request code 901. unlockSdoc removes the lock from a file copy before it is
 * handed to an addon.
 */
package com.samsung.android.support.senl.nt.app.addons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDocFile;
import com.samsung.android.support.senl.addons.base.utils.Logger;
import com.samsung.android.support.senl.document.SDocLocker;
import com.samsung.android.support.senl.nt.app.lock.helper.ILockHelper;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

public class AddonsSdocHelper {

    private static final String TAG = "AddonsSdocHelper";

    /**
     * A missing uuid defaults to an empty string, and a note with no main list entry counts as
     * unlocked.
     */
    public static boolean isLockedDocument(@NonNull Context context, @NonNull Bundle bundle) {
        final String uuid = bundle.getString("addons_document_uuid", "");
        final MainListEntry entity =
                NotesDataRepositoryFactory.newInstance(context).createMainListRepository().get(uuid);
        return entity != null && LockUtils.isLockedSdocType(entity.getIsLock());
    }

    /**
     * request unlock
     */
    public static void requestUnlock(@NonNull Bundle bundle, @AddonsConstants.Action int targetAction, ILockHelper lockHelper) {
        final String uuid = bundle.getString("addons_document_uuid", "");

        // The extras use the keys onActivityResult reads for code 901, and targetAction decides
        // there between converting and re-evaluating the addon.
        Intent sdocIntent  = new Intent();
        sdocIntent.putExtra("sdoc_uuid", uuid);
        sdocIntent.putExtra("doc_path", bundle.getString("addons_document_path", ""));
        sdocIntent.putExtra("highlighttext", bundle.getString("highlighttext", ""));
        sdocIntent.putExtra("addons_key_start_mode", bundle.getInt("addons_key_start_mode", 1));
        sdocIntent.putExtra("addons_result_action", targetAction);
        lockHelper.verifyLockedNoteWithMultiAccount(
                901,
                sdocIntent,
                uuid);
    }

    /**
     * unlock document.
     *
     * @param context application context
     * @param sdocPath path for unlocking
     * @return true if unlocking is successful, otherwise false.
     */
    public static boolean unlockSdoc(Context context, String sdocPath) {
        // Returns false if the Spen SDK cannot be initialized or unlocking throws; a file that is
        // already unlocked returns true untouched.
        if (!SpenSdkInitializer.initialize(context)) {
            return false;
        }

        if (SpenSDocFile.isLocked(sdocPath)) {
            try {
                // The file is unlocked in place with the user code from SDocLocker.
                SpenSDocFile.unlock(sdocPath, new SDocLocker(context).getUserCode());
            } catch (Exception e) {
                Logger.e(TAG, "unlock failed : " + e.getMessage());
                return false;
            }
        }
        return true;
    }
}
