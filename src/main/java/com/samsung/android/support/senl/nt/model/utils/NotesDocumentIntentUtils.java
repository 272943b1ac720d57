/*
 * Normalizes caller names and folder paths taken from intents, and applies folder uuids to note
 * entities. A null folder path maps to the uncategorized folder, and any other path is placed
 * under the uncategorized path before lookup. Empty callers become "anonymous".
 */
package com.samsung.android.support.senl.nt.model.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

public class NotesDocumentIntentUtils {
    private static final String TAG = ModelLogger.createTag("NotesDocumentIntentUtils");
    private static final String CALLER_ANONYMOUS = "anonymous";

    /**
     * A path that does not start with the uncategorized folder's path gets that path as a prefix,
     * so "Work" becomes that path followed by "Work". FolderManager's findAndMakeCategory result
     * is returned as is.
     */
    public static String getFolderUuid(@NonNull Context context, @Nullable String folderPath) {
        ComposerLogger.logDebug("getFolderUuid, folderPath : ", folderPath, TAG);
        if (folderPath == null) {
            return PredefinedCategory.UNCATEGORIZED.getUuid();
        }

        PredefinedCategory category = PredefinedCategory.UNCATEGORIZED;
        if (!folderPath.startsWith(category.getPath())) {
            folderPath = category.getPath() + folderPath;
            ComposerLogger.logDebug("getFolderUuid, new folder path : ", folderPath, TAG);
        }
        return FolderManager.getInstance().findAndMakeCategory(folderPath);
    }

    /**
     * Null and empty both give "anonymous"; any other value is returned unchanged.
     */
    public static String getCaller(@Nullable String caller) {
        if (TextUtils.isEmpty(caller)) {
            return CALLER_ANONYMOUS;
        }

        return caller;
    }

    /**
     * An intent with no component, or with an empty class name, yields "anonymous".
     */
    public static String getIntentCaller(@NonNull Intent intent) {
        return getCaller(intent.getComponent() == null ? CALLER_ANONYMOUS : intent.getComponent().getClassName());
    }

    /**
     * Set folder uuid.
     */
    public static void setFolderUuid(@NonNull NotesDocumentEntity document, @Nullable String folderUuid) {
        // A null or empty folderUuid leaves the entity's category unchanged, though the call is
        // still logged.
        LoggerBase.i(TAG, "setFolderUuid, uuid : " + document.getUuid() + ", folderUuid : " + folderUuid);

        if (!TextUtils.isEmpty(folderUuid)) {
            document.setCategoryUuid(folderUuid);
        }
    }
}
