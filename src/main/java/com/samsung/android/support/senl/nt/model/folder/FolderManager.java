/*
 * Process-wide entry point for folder (category tree) work, built over one category-tree
 * repository that both a read resolver and a write resolver share. Apart from getInstance and
 * getParentFolderChecker, each public method forwards to one of the two resolvers. Writes go
 * through the write resolver, whose public methods are synchronized on that single instance, so
 * write calls made through this singleton run one at a time. Reads take no lock. Callers get the
 * object from getInstance, because the constructor is private.
 */
package com.samsung.android.support.senl.nt.model.folder;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.category.NotesCategoryTreeRepository;
import com.samsung.android.support.senl.nt.data.repository.category.ParentFolderChecker;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class FolderManager {
    /**
     * Lazily created and never reset in this class, so every caller shares one manager, one
     * repository and one write lock.
     */
    private static FolderManager sInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance, and therefore only one
     * write-resolver lock.
     */
    public static synchronized FolderManager getInstance() {
        if (sInstance == null) {
            sInstance = new FolderManager();
        }
        return sInstance;
    }

    /**
     * Builds the repository once from the application context and hands the same instance to both
     * resolvers. The parent checker also gets a separate closure repository from the same factory.
     */
    private FolderManager() {
        NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext());
        NotesCategoryTreeRepository repository = factory.createDocumentCategoryTreeRepository();

        mReadResolver = new FolderReadResolver(repository);
        mWriteResolver = new FolderWriteResolver(repository);
        mParentFolderChecker = new ParentFolderChecker(repository, factory.createCategoryTreeClosureRepository());
    }

    /**
     * These finals are assigned in the constructor above; Java allows their declaration to come
     * after it.
     */
    private final FolderReadResolver mReadResolver;
    private final FolderWriteResolver mWriteResolver;
    private final ParentFolderChecker mParentFolderChecker;

    public void delete(@NonNull NotesCategoryTreeEntity entity) {
        mWriteResolver.delete(entity);
    }

    public void deleteByUuid(@NonNull String uuid) {
        mWriteResolver.deleteByUuid(uuid);
    }

    /**
     * Runs the callable on the caller's thread while it holds the write lock. Any exception the
     * callable throws, checked or unchecked, comes back wrapped in a RuntimeException.
     */
    public <T> T executeOperation(Callable<T> callable) {
        return mWriteResolver.executeOperation(callable);
    }

    /**
     * Uses the tree the caller supplies and passes the int through unchanged. The one-argument
     * overload instead loads the current tree itself, with withDeleted false.
     */
    public String findAndMakeCategory(DocumentCategoryTree tree, String folderPath, int defaultFolderType) {
        return mWriteResolver.findAndMakeCategory(tree, folderPath, defaultFolderType);
    }

    public DocumentCategoryTree getAllDocumentCategoryTree(@NonNull Collection<String> whereInUuids, boolean withDeleted) {
        return mReadResolver.getAllDocumentCategoryTree(whereInUuids, withDeleted);
    }

    public LiveData<DocumentCategoryTree> getAllDocumentCategoryTree_LiveData(@NonNull Collection<String> whereInUuids, boolean withDeleted) {
        return mReadResolver.getAllDocumentCategoryTree_LiveData(whereInUuids, withDeleted);
    }

    public List<NotesFolder> getAllNotesFolders(@NonNull Collection<String> whereInUuids, boolean withDeleted) {
        return mReadResolver.getAllNotesFolders(whereInUuids, withDeleted);
    }

    public void insert(@NonNull NotesCategoryTreeEntity entity) throws InvalidParentFolderException {
        mWriteResolver.insert(entity);
    }

    public boolean move(String folderUuid, String parentUuid) throws InvalidParentFolderException {
        return mWriteResolver.move(folderUuid, parentUuid);
    }

    /**
     * Moves against the tree the caller passes. The overload that takes only UUIDs loads the
     * current tree itself before moving.
     */
    public boolean moveToRecycleBin(DocumentCategoryTree tree, @NonNull Collection<String> folderUuids) {
        return mWriteResolver.moveToRecycleBin(tree, folderUuids);
    }

    public void update(@NonNull NotesCategoryTreeEntity entity) throws InvalidParentFolderException {
        mWriteResolver.update(entity);
    }

    // region mWriteResolver
    public void delete(@NonNull Collection<? extends NotesCategoryTreeEntity> entities) {
        mWriteResolver.delete(entities);
    }

    public void deleteAllSubTree(@NonNull NotesCategoryTreeEntity entity) {
        mWriteResolver.deleteAllSubTree(entity);
    }

    public void deleteByUuid(@NonNull String uuid, boolean permanent) {
        mWriteResolver.deleteByUuid(uuid, permanent);
    }

    public void deleteByUuidWithDeleteExpiredFolder(@NonNull Collection<String> uuids) {
        mWriteResolver.deleteByUuidWithDeleteExpiredFolder(uuids);
    }

    /**
     * Runs the block under the write lock only. Unlike runInTransaction, it does not ask the
     * repository for a transaction.
     */
    public void executeOperation(Runnable runnable) {
        mWriteResolver.executeOperation(runnable);
    }

    public String findAndMakeCategory(String folderAbsolutePath) {
        return mWriteResolver.findAndMakeCategory(folderAbsolutePath);
    }

    /**
     * Returns as soon as the work is handed to the IO executor. Predefined cover data and folders
     * are inserted later, and a folder-parent failure there is only logged.
     */
    public void initializePredefined() {
        mWriteResolver.initializePredefined();
    }

    /**
     * Does nothing when the UUID is not a known predefined category or the folder already exists.
     * A parent error is logged, not thrown.
     */
    public void insertPredefinedCategory(String categoryUuid) {
        mWriteResolver.insertPredefinedCategory(categoryUuid);
    }

    public void insert(@NonNull Collection<? extends NotesCategoryTreeEntity> entities) throws InvalidParentFolderException {
        mWriteResolver.insert(entities);
    }

    public boolean move(@NonNull Collection<String> folderUuids, String parentUuid) throws InvalidParentFolderException {
        return mWriteResolver.move(folderUuids, parentUuid);
    }

    public void reorder(String parentUuid, Collection<? extends NotesCategoryTreeEntity> entities) throws InvalidParentFolderException {
        mWriteResolver.reorder(parentUuid, entities);
    }

    public String restore(@NonNull String uuid) {
        return mWriteResolver.restore(uuid);
    }

    /**
     * The block runs in the repository's transaction while the caller also holds the write lock.
     */
    public void runInTransaction(Runnable block) {
        mWriteResolver.runInTransaction(block);
    }

    /**
     * Loads the current tree and moves within one locked call, so no other write through this
     * manager can change the tree in between.
     */
    public boolean moveToRecycleBin(@NonNull Collection<String> folderUuids) {
        return mWriteResolver.moveToRecycleBin(folderUuids);
    }

    public void update(@NonNull Collection<? extends NotesCategoryTreeEntity> entities) throws InvalidParentFolderException {
        mWriteResolver.update(entities);
    }

    public void updateFolderModifiedTime(Collection<String> folderUuid, long timestamp) {
        mWriteResolver.updateFolderModifiedTime(folderUuid, timestamp);
    }

    public void updateFolderServerTimestampUpward(Collection<String> folderUuid, long timestamp) {
        mWriteResolver.updateFolderServerTimestampUpward(folderUuid, timestamp);
    }

    public void deleteByUuid(@NonNull Collection<String> uuids) {
        mWriteResolver.deleteByUuid(uuids);
    }
    // endregion

    // region mReadResolver
    public List<String> findUuidListByDisplayName(String displayName, boolean withDeleteFolder) {
        return mReadResolver.findUuidListByDisplayName(displayName, withDeleteFolder);
    }

    public DocumentCategoryTree getAllDocumentCategoryTree(boolean withDeleteFolder) {
        return mReadResolver.getAllDocumentCategoryTree(withDeleteFolder);
    }

    public LiveData<DocumentCategoryTree> getAllDocumentCategoryTree_LiveData(boolean withDeleteFolder) {
        return mReadResolver.getAllDocumentCategoryTree_LiveData(withDeleteFolder);
    }

    public List<NotesFolder> getAllNotesFolders(boolean withDeleteFolder) {
        return mReadResolver.getAllNotesFolders(withDeleteFolder);
    }

    public DocumentCategoryTree getAllRecycleBinDocumentCategoryTree(boolean withDeleteFolder) {
        return mReadResolver.getAllRecycleBinDocumentCategoryTree(withDeleteFolder);
    }

    public NotesCategoryTreeEntity getCategoryEntity(String folderUuid) {
        return mReadResolver.getCategoryEntity(folderUuid);
    }

    public List<NotesCategoryTreeEntity> getEntities() {
        return mReadResolver.getEntities();
    }

    public List<String> getExpiredRecycleBinDataNotInFolder(long expireTimeLimitMillis) {
        return mReadResolver.getExpiredRecycleBinDataNotInFolder(expireTimeLimitMillis);
    }

    /**
     * Returns null when the UUID is not in the tree built with withDeleted false.
     */
    public String getFolderAbsolutePath(String uuid) {
        return mReadResolver.getFolderAbsolutePath(uuid);
    }

    /**
     * Returns defaultColor for an empty UUID, an unknown folder, or a stored color of -1.
     */
    public int getFolderColor(String uuid, int defaultColor) {
        return mReadResolver.getFolderColor(uuid, defaultColor);
    }

    /**
     * Returns defaultName for a null or empty UUID, or for an unknown folder; only the
     * unknown-folder case is logged.
     */
    public String getFolderName(String uuid, String defaultName) {
        return mReadResolver.getFolderName(uuid, defaultName);
    }

    public NotesFolder getNotesFolder(String uuid, boolean withDeleted) {
        return mReadResolver.getNotesFolder(uuid, withDeleted);
    }

    /**
     * Returns the checker built once in the constructor, not a new one per call.
     */
    public ParentFolderChecker getParentFolderChecker() {
        return mParentFolderChecker;
    }

    public List<String> getUuidsByDisplayNameWithoutCase(String displayName) {
        return mReadResolver.getUuidsByDisplayNameWithoutCase(displayName);
    }

    /**
     * Returns false for an unknown folder as well, so false does not prove that the folder exists.
     */
    public boolean isFolderDeleted(String folderId) {
        return mReadResolver.isFolderDeleted(folderId);
    }

    public boolean isParentUsed(String parentUuid) throws InvalidParentFolderException {
        return mReadResolver.isParentUsed(parentUuid);
    }
    // endregion
}
