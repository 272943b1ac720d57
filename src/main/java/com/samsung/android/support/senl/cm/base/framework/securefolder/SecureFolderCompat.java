/*
 * Static facade that passes support checks and file moves straight to SecureFolderCompatImpl and
 * returns its results unchanged. The optional SupportChecker has two callbacks, each carrying a
 * type id and a type name.
 */
package com.samsung.android.support.senl.cm.base.framework.securefolder;

import android.content.Context;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.sem.securefolder.SecureFolderCompatImpl;

import java.util.List;

public class SecureFolderCompat {

    public interface SupportChecker {
        void onContainerTypeSupported(int typeId, String typeName);

        void onPersonalTypeSupported(int typeId, String typeName);
    }

    public static boolean isSupported(Context context, @Nullable SupportChecker supportChecker) {
        return SecureFolderCompatImpl.isSupported(context, supportChecker);
    }

    /**
     * The list, the moveType value and the boolean result pass through untouched; the meaning of
     * moveType values is decided by the implementation.
     */
    public static boolean moveFiles(Context context, List<String> list, int moveType) {
        return SecureFolderCompatImpl.moveFiles(context, list, moveType);
    }
}
