/*
 * Turns an old category uuid into a folder uuid for the current folder tree. A missing or unnamed
 * category becomes Uncategorized, and a predefined category maps to its new predefined uuid. Any
 * other category gets a folder of the same name under the Uncategorized path, colored by the
 * shared color converter. Uncategorized is also the fallback when the folder cannot be made.
 */
package com.samsung.android.support.senl.nt.model.converter.task.service.category;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

public class CategoryToFolderConverter {
    private static final String TAG = ModelLogger.createConverterTag("CategoryToFolderConverter");

    private final CategoryColorConverter mColorConverter;

    public CategoryToFolderConverter(@NonNull CategoryColorConverter colorConverter) {
        mColorConverter = colorConverter;
    }

    /**
     * The checks run in order: an unnamed or missing entity, then a predefined mapping, then
     * folder creation.
     */
    private String resolveCategory(String uuid) {
        NotesCategoryTreeEntity entity = FolderManager.getInstance().getCategoryEntity(uuid);
        if (entity == null || TextUtils.isEmpty(entity.getDisplayName())) {
            LoggerBase.i(TAG, "convertCategoryToFolder, UNCATEGORIZED");
            return PredefinedCategory.UNCATEGORIZED.getUuid();
        }

        // convertNewCategory returning the same uuid means the category is not predefined, so a
        // folder is created below instead.
        String predefinedFolder = PredefinedCategory.convertNewCategory(uuid);
        if (!uuid.equals(predefinedFolder)) {
            ComposerLogger.logMessage("convertCategoryToFolder, predefinedFolder : ", predefinedFolder, TAG);
            return predefinedFolder;
        }
        int color = mColorConverter.getConvertedColor(entity.getDisplayNameColor());

        return createNewFolder(entity.getDisplayName(), color);
    }

    /**
     * Example: "My:Notes?" becomes "MyNotes" and the path becomes the Uncategorized path followed
     * by "MyNotes". The existing tree is searched first; a null result from findAndMakeCategory
     * returns the Uncategorized uuid.
     */
    public String createNewFolder(String folderName, int color) {
        // Strip characters that are not allowed in a folder name
        String editedFolder = folderName.replaceAll("[\\*/\\\\\\?:<>\\|\"]+", "");
        String newFolderPath = PredefinedCategory.UNCATEGORIZED.getPath() + editedFolder;

        String newFolderUuid = FolderManager.getInstance()
                .findAndMakeCategory(FolderManager.getInstance().getAllDocumentCategoryTree(false), newFolderPath, color);

        ComposerLogger.logMessageWithColor("createNewFolder, newFolderPath : " + newFolderPath + ", newFolderUuid : " + newFolderUuid + ", color : ", color, TAG);
        return newFolderUuid == null ? PredefinedCategory.UNCATEGORIZED.getUuid() : newFolderUuid;
    }

    /**
     * Resolution runs inside FolderManager.executeOperation, and its return value is the folder
     * uuid given back to callers.
     */
    public String convert(@NonNull String uuid) {
        return FolderManager.getInstance().executeOperation(() -> resolveCategory(uuid));
    }
}
