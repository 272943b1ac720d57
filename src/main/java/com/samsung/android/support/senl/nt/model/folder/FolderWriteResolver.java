/*
 * Write side of the folder facade, which also seeds predefined data. Every public method is
 * synchronized on the instance, so tree writes and the operation runners run one at a time; most
 * of them simply forward to the category-tree repository. Seeding runs on the IO executor. It
 * first inserts missing cover categories and cover templates through their own repositories, then
 * inserts missing predefined folders under the same lock. Each item is checked for existence
 * first, so a repeated run adds only what is absent.
 */
package com.samsung.android.support.senl.nt.model.folder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.data.common.constants.CoverConstants;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCoverCategory;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.CoverCategoryEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.CoverTemplateEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.category.NotesCategoryTreeRepository;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.repository.cover.CoverCategoryRepository;
import com.samsung.android.support.senl.nt.data.repository.cover.CoverTemplateRepository;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

class FolderWriteResolver {

    private final static String TAG = ModelLogger.createTag(FolderWriteResolver.class.getSimpleName());
    /**
     * Static, but reassigned by every constructor call. callInitializePredefined reads it to
     * decide whether the screen-off memo folder applies.
     */
    private static Context mAppContext;

    private final NotesCategoryTreeRepository mRepository;

    public FolderWriteResolver(NotesCategoryTreeRepository repository) {
        mRepository = repository;

        mAppContext = BaseUtils.getApplicationContext();
    }

    /**
     * The instance lock serializes this with every other write, executeOperation and
     * runInTransaction call on the same resolver.
     */
    public synchronized void insert(@NonNull NotesCategoryTreeEntity entity) throws InvalidParentFolderException {
        mRepository.insert(entity);
    }

    public synchronized void insert(@NonNull Collection<? extends NotesCategoryTreeEntity> entities) throws InvalidParentFolderException {
        mRepository.insert(entities);
    }

    public synchronized void update(@NonNull NotesCategoryTreeEntity entity) throws InvalidParentFolderException {
        mRepository.update(entity);
    }

    public synchronized void delete(@NonNull NotesCategoryTreeEntity entity) {
        mRepository.delete(entity);
    }

    public synchronized void deleteByUuid(@NonNull String uuid) {
        mRepository.deleteByUuid(uuid);
    }

    public synchronized void deleteByUuid(@NonNull String uuid, boolean permanent) {
        mRepository.deleteByUuid(uuid, permanent);
    }

    public synchronized void update(@NonNull Collection<? extends NotesCategoryTreeEntity> entities) throws InvalidParentFolderException {
        mRepository.update(entities);
    }

    public synchronized void delete(@NonNull Collection<? extends NotesCategoryTreeEntity> entities) {
        mRepository.delete(entities);
    }

    public synchronized void deleteByUuid(@NonNull Collection<String> uuids) {
        mRepository.deleteByUuid(uuids);
    }

    public synchronized void deleteAllSubTree(@NonNull NotesCategoryTreeEntity entity) {
        mRepository.deleteAllSubTree(entity);
    }

    public synchronized void deleteByUuidWithDeleteExpiredFolder(@NonNull Collection<String> uuids) {
        mRepository.deleteByUuidWithDeleteExpiredFolder(uuids);
    }

    /**
     * Runs on the IO thread under this instance's lock, in three passes. First come the default
     * predefined folders, then the screen-off memo folder under Uncategorized, then the old-notes
     * rows under the old-notes folder. Each insert is skipped when an entity with that UUID
     * already exists. An InvalidParentFolderException from any insert stops the remaining passes
     * and reaches the catch in initializePredefined.
     */
    private synchronized void callInitializePredefined() throws InvalidParentFolderException {
        for (PredefinedCategory predefinedCategory : PredefinedCategory.DEFAULT_PREDEFINED_CATEGORY_UUID_ARRAY) {
            if (mRepository.getCategoryEntity(predefinedCategory.getUuid()) == null) {
                mRepository.insert(new NotesCategoryTreeEntity(predefinedCategory.getUuid(), null, predefinedCategory.getDisplayName(), predefinedCategory.getPath(), 0));
            }
        }

        // Screen off memo category
        if (ContextUtils.isScreenOffMemoCategory(mAppContext)
                && mRepository.getCategoryEntity(PredefinedCategory.SCREEN_OFF_MEMO.getUuid()) == null) {
            // Inserted only when ContextUtils reports the screen-off memo category applies and no
            // entity exists under SCREEN_OFF_MEMO's UUID; the trailing 1 is passed to the entity
            // as-is.
            mRepository.insert(new NotesCategoryTreeEntity("screenOffMemo:///", PredefinedCategory.UNCATEGORIZED.getUuid(), "Screen off memo", "Screen off memo", 1));
        }

        // Each row is read by position: index 0 is the UUID, 1 the display name, and 2 text parsed
        // with Integer.valueOf. Non-numeric text there throws NumberFormatException, which
        // initializePredefined does not catch.
        for (String[] predefine : PredefinedCategory.DEFAULT_OLD_NOTES_PREDEFINED_CATEGORY) {
            if (mRepository.getCategoryEntity(predefine[0]) == null) {
                mRepository.insert(new NotesCategoryTreeEntity(predefine[0], PredefinedCategory.OLD_NOTES.getUuid(), predefine[1], null, Integer.valueOf(predefine[2]), 0));
            }

        }
    }

    /**
     * Init predefined cover data and predefined categories on the IO thread.
     */
    public synchronized void initializePredefined() {
        // The synchronized keyword here covers only the hand-off to the IO executor. The task
        // later takes the lock itself, inside callInitializePredefined. Cover data is seeded
        // before folders, so a folder-parent failure is logged and skips the remaining folder
        // inserts, but any cover rows already inserted remain.
        DataRepositoryScheduler.callable(() -> {
                    try {
                        initializePredefinedCoverData();
                        callInitializePredefined();
                    } catch (InvalidParentFolderException e) {
                        LoggerBase.e(TAG, "initializePredefined, e : " + e.getMessage());
                    }
                })
                .executeOn(NotesDataTaskExecutor.getIOThreadExecutor()).execute();
    }

    /**
     * Inserts the predefined category under Uncategorized if it does not exist yet.
     * @param categoryUuid predefined category UUID
     */
    public synchronized void insertPredefinedCategory(String categoryUuid) {
        // If find yields null for an unknown UUID, or the folder already exists, nothing is
        // inserted.
        PredefinedCategory category = PredefinedCategory.find(categoryUuid);
        if (category != null && mRepository.getCategoryEntity(category.getUuid()) == null) {
            try {
                mRepository.insert(new NotesCategoryTreeEntity(category.getUuid(), PredefinedCategory.UNCATEGORIZED.getUuid(), category.getDisplayName(), category.getPath()));
            } catch (InvalidParentFolderException e) {
                LoggerBase.e(TAG, "insertPredefinedCategory, e : " + e.getMessage());
            }
        }
    }

    public synchronized void reorder(String parentUuid, Collection<? extends NotesCategoryTreeEntity> orderInfos) throws InvalidParentFolderException {
        mRepository.reorder(parentUuid, orderInfos);
    }

    public synchronized boolean move(@NonNull Collection<String> folderUuids, String parentUuid) throws InvalidParentFolderException {
        return mRepository.move(folderUuids, parentUuid);
    }

    public synchronized boolean move(String folderUuid, String parentUuid) throws InvalidParentFolderException {
        return mRepository.move(folderUuid, parentUuid);
    }

    public synchronized boolean moveToRecycleBin(@NonNull Collection<String> folderUuids) {
        // Reading the tree and moving happen in one locked call, so no other write on this
        // resolver can change the tree between the two steps.
        return mRepository.moveToRecycleBin(mRepository.getAllDocumentCategoryTree(false), folderUuids);
    }

    public synchronized boolean moveToRecycleBin(DocumentCategoryTree categoryTree, @NonNull Collection<String> folderUuids) {
        return mRepository.moveToRecycleBin(categoryTree, folderUuids);
    }

    public synchronized String restore(@NonNull String folderUuid) {
        return mRepository.restore(folderUuid);
    }

    public synchronized void updateFolderModifiedTime(Collection<String> uuids, long lastModifiedAt) {
        mRepository.updateFolderModifiedTime(uuids, lastModifiedAt);
    }

    public synchronized void updateFolderServerTimestampUpward(Collection<String> uuids, long serverVersion) {
        mRepository.updateFolderServerTimestampUpward(uuids, serverVersion);
    }

    /**
     * Find or make the category for the path in the current category tree.
     *
     * @param folderPath folder path which will be found
     */
    public synchronized String findAndMakeCategory(String folderPath) {
        // Reads the current tree with withDeleted false, then finds or creates the path in it,
        // under the same lock.
        return mRepository.findAndMakeCategory(mRepository.getAllDocumentCategoryTree(false), folderPath);
    }

    public synchronized String findAndMakeCategory(DocumentCategoryTree categoryTree, String folderPath, int sameTypeSearchStartIndex) {
        return mRepository.findAndMakeCategory(categoryTree, folderPath, sameTypeSearchStartIndex);
    }

    public synchronized <R> R executeOperation(Callable<R> callable) {
        try {
            // Runs on the caller's thread while holding the lock, so a long callable blocks every
            // other write on this resolver.
            return callable.call();
        } catch (Exception e) {
            // Catches every Exception, including unchecked ones, so callers always get a
            // RuntimeException whose cause is the original; an Error passes through unwrapped.
            throw new RuntimeException(e);
        }
    }

    public synchronized void executeOperation(Runnable block) {
        // Only serializes the block with other writes. It is not a transaction, unlike
        // runInTransaction below, which hands the block to the repository.
        block.run();
    }

    public synchronized void runInTransaction(Runnable block) {
        mRepository.runInTransaction(block);
    }

    /**
     * Not synchronized, and reached only from the seeding task. It keeps the predefined categories
     * whose UUID is not stored yet and stamps their created and modified times with one shared
     * timestamp. It then inserts them as one batch, which may be empty.
     */
    private void initializeCoverCategories() {
        CoverCategoryRepository repository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createCoverCategoryRepository();
        List<String> predefinedCategories = repository.getPredefinedUuids();

        List<CoverCategoryEntity> coverCategories = new ArrayList<>();
        long currentTimeInMillis = System.currentTimeMillis();
        for (PredefinedCoverCategory predefinedCategory : PredefinedCoverCategory.DEFAULT_CATEGORIES) {
            if (!predefinedCategories.contains(predefinedCategory.getUuid())) {
                CoverCategoryEntity category = new CoverCategoryEntity();
                category.setUuid(predefinedCategory.getUuid());
                category.setName(predefinedCategory.getName());
                category.setCreatedAt(currentTimeInMillis);
                category.setLastModifiedAt(currentTimeInMillis);
                coverCategories.add(category);
            }
        }
        repository.insert(coverCategories);
    }

    private void initializeCoverTemplates() {
        CoverTemplateRepository repository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createCoverTemplateRepository();

        // Remove duplicate
        List<String> allTemplates = CoverConstants.getPredefinedCoverTemplates();
        // Drops templates that are already stored so only new UUIDs are inserted. For example,
        // five predefined templates with two already stored leaves three to insert.
        allTemplates.removeAll(repository.getPredefinedUuids());

        List<CoverTemplateEntity> coverTemplates = new ArrayList<>();
        long currentTimeInMillis = System.currentTimeMillis();
        for (String predefinedTemplate : allTemplates) {
            CoverTemplateEntity template = new CoverTemplateEntity();
            template.setUuid(predefinedTemplate);
            // Every seeded template gets type 1 and the same timestamp for its created and
            // modified times.
            template.setType(1);
            template.setCreatedAt(currentTimeInMillis);
            template.setLastModifiedAt(currentTimeInMillis);
            coverTemplates.add(template);
        }
        repository.insert(coverTemplates);
    }

    /**
     * Init predefined cover tables
     */
    private void initializePredefinedCoverData() {
        // Categories are seeded before templates. Of the exceptions either step might throw, only
        // InvalidParentFolderException is handled by initializePredefined.
        initializeCoverCategories();
        initializeCoverTemplates();
    }
}
