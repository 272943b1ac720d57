/*
 * Moves the notes that the restore repository reports as sitting in old-style categories into
 * their converted folders, all inside one database transaction. Each distinct old category UUID is
 * converted once through CategoryToFolderConverter. Co-edit notes and notes with a non-empty
 * mdeSpaceId are sent to fixed folder UUIDs instead. Changed notes are marked category-dirty with
 * one shared timestamp, the whole list is written back, and execute reports whether any such note
 * was found.
 */
package com.samsung.android.support.senl.nt.app.updater.restore;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.converter.FolderConverterResources;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.restore.NotesRestoreRepository;
import com.samsung.android.support.senl.nt.model.converter.task.service.category.CategoryColorConverter;
import com.samsung.android.support.senl.nt.model.converter.task.service.category.CategoryToFolderConverter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OldFolderSdocXDetector {
    private static final String TAG = "OldFolderSdocXDetector";

    private final NotesDatabase mDatabase;
    private final NotesRestoreRepository mRestoreRepository;
    /**
     * Built from the app resources through the color converter; it maps an old category UUID to
     * its folder UUID.
     */
    private final CategoryToFolderConverter mFolderConverter;

    public OldFolderSdocXDetector(Context appContext) {
        mDatabase = NotesDatabaseManager.getInstance();
        mRestoreRepository = NotesDataRepositoryFactory.newInstance(appContext).createNotesRestoreRepository();

        FolderConverterResources resources = new FolderConverterResources(appContext.getResources());
        CategoryColorConverter colorConverter = new CategoryColorConverter(resources);
        mFolderConverter = new CategoryToFolderConverter(colorConverter);
    }

    public boolean execute() {
        // The transaction callback returns a Boolean, which the cast unboxes; it is true whenever
        // the query found notes, even if none of them changed.
        return (boolean) mDatabase.runInTransaction(this::restoreSdocXInOldFolder);
    }

    private Boolean restoreSdocXInOldFolder() {
        long start = System.currentTimeMillis();
        List<NotesDocumentEntity> sdocXInOldFolder = mRestoreRepository.getSdocXInOldFolder();

        // Built before the loop so that each old category is converted once rather than once per
        // note.
        Map<String, String> convertedFolders = getConvertedFolderMap(sdocXInOldFolder);

        long timeStamp = TimeManager.getCurrentTime();
        for (NotesDocumentEntity entity : sdocXInOldFolder) {
            String newFolder = convertedFolders.get(entity.getCategoryUuid());
            if (UUIDUtils.isCoeditUuid(entity.getUuid())) {
                newFolder = "coedit:///";
            } else if (!TextUtils.isEmpty(entity.getMdeSpaceId())) {
                newFolder = "shared:///";
            }
            if (newFolder == null) {
                // A note with no target keeps its category and is not marked dirty, but it is
                // still passed to update below.
                continue;
            }
            entity.setCategoryUuid(newFolder);
            entity.setCategoryServerTimeStamp(timeStamp);
            entity.setCategoryIsDirty(1);
        }

        mRestoreRepository.update(sdocXInOldFolder);

        long executionTime = System.currentTimeMillis() - start;
        LoggerBase.i(TAG, "restore sdocx in old folders, count: " + sdocXInOldFolder.size() + ", executionTime: " + executionTime);
        return !sdocXInOldFolder.isEmpty();
    }

    private Set<String> getOldCategorySet(List<NotesDocumentEntity> oldCategoryList) {
        // The set keeps each old category once; ten notes spread over two categories give two
        // entries.
        Set<String> oldCategorySet = new HashSet<>();
        for (NotesDocumentEntity noteEntity : oldCategoryList) {
            oldCategorySet.add(noteEntity.getCategoryUuid());
        }
        return oldCategorySet;
    }

    private Map<String, String> getConvertedFolderMap(List<NotesDocumentEntity> oldCategoryList) {
        Set<String> oldCategorySet = getOldCategorySet(oldCategoryList);
        Map<String, String> convertedFolderMap = new HashMap<>();
        for (String oldCategoryUuid : oldCategorySet) {
            convertedFolderMap.put(oldCategoryUuid, mFolderConverter.convert(oldCategoryUuid));
        }
        return convertedFolderMap;
    }
}
