/*
 * Holds what one note needs to be opened, saved and stored: its identity and file paths, a set of
 * save-strategy flags, the loaded document object and its database entity. Subclasses supply the
 * hooks that create the document, load, save, roll back and delete database rows, make thumbnails
 * and save auto titles. The concrete methods here fetch the held document and entity and pass them
 * to those hooks, so spenDocument and setDocumentEntity must be called before the save and
 * database methods can act. File saves report their outcome through SaveResult instead of
 * throwing. Only part of the state is written to a Parcel.
 */
package com.samsung.android.support.senl.nt.model.documents.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.constants.SaveStrategy;
import com.samsung.android.support.senl.cm.base.common.util.DataStrategy;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constants.SpenOpenMode;
import com.samsung.android.support.senl.cm.base.spenwrapper.constants.WritingMode;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

import java.io.IOException;

/**
 * SpenDocument is the in-memory document type and Entity its database container; the concrete
 * methods pass both unchanged into the abstract hooks, so each subclass works with its own
 * concrete types.
 */
public abstract class DocumentRepository<SpenDocument extends ISpenDocument, Entity extends DocumentEntityContainer>
        implements Parcelable, Cloneable {
    private static final String TAG = ModelLogger.createTag("DocumentRepository");

    /**
     * Must be non-empty for checkNonNullObjects to pass; it also tags the save log lines.
     */
    private String mUuid;
    /**
     * May stay null or empty; getLoadPath then falls back to mSavePath.
     */
    private String mLoadPath;
    private String mSavePath;
    private String mLockConfirm;
    private String mCaller;
    private final DocumentType mDocumentType;
    private DocumentSubscriptionId mDocumentSubscriptionId;
    // SHOW_SAVE_SUCCESS_MESSAGE | SHOW_DELETE_EMPTY_DOCUMENT_MESSAGE | FORCE_SAVE | CREATE_THUMBNAIL_CACHE | SEND_ANALYTICS
    private final DataStrategy mSaveStrategy = new DataStrategy(67760);
    private DocumentAdjustData mDocumentAdjustData;
    private String mLockAccountGuid;
    private Entity mDocumentEntity;
    private SpenDocument mSpenDocument;
    /**
     * Starts empty, so isOldNote is false until setOldUuid stores a non-empty value.
     */
    private String mOldUuid = "";
    @SpenOpenMode
    private int mMode = 0;
    @WritingMode
    private int mWritingMode = 0;
    /**
     * Not written to the Parcel, so a restored copy always reads false here.
     */
    private boolean mIsNewDocument;

    /**
     * Only identity, paths, type and subscription are set here; the entity, document, adjust data
     * and lock guid stay null, both modes stay 0 and the save strategy keeps its field default.
     */
    public DocumentRepository(@NonNull String uuid, @Nullable String loadPath, @Nullable String savePath,
                              @Nullable String lockConfirm, @NonNull String caller, @NonNull DocumentType documentType,
                              @NonNull DocumentSubscriptionId subscriptionId) {
        mUuid = uuid;
        mLoadPath = loadPath;
        mSavePath = savePath;
        mLockConfirm = lockConfirm;
        mCaller = caller;
        mDocumentType = documentType;
        mDocumentSubscriptionId = subscriptionId;
    }

    /**
     * Throws IllegalArgumentException for a null repository, and also when the uuid is null or
     * empty, because TextUtils.isEmpty treats both the same way.
     */
    public static void checkNonNullObjects(DocumentRepository<? extends ISpenDocument, ? extends DocumentEntityContainer> repository) {
        if (repository == null) { throw new IllegalArgumentException("DocumentRepository is null object."); }
        if (TextUtils.isEmpty(repository.getUuid())) { throw new IllegalArgumentException("Uuid value must be passed."); }
    }

    /**
     * The subclass must return a non-null document for the given paths or throw IOException;
     * pageCount and both flags are passed on to it unchanged.
     */
    @NonNull
    public abstract SpenDocument createSpenDocument(@NonNull Context context, @NonNull String[] paths, int pageCount, boolean isThumbnailMode, boolean hasToCheckCorruptedInWas) throws IOException;

    public abstract void loadDatabase(@NonNull Context context);

    @NonNull
    public abstract Runnable createLoadDatabaseRunnable(@NonNull Context context);

    /**
     * Reached through saveDocumentEntity, which takes isNewEntity from the data source rather than
     * from mIsNewDocument.
     */
    public abstract boolean saveToDatabase(@NonNull Context context, boolean isNewEntity, @NonNull Entity entity, @NonNull SpenDocument document, @NonNull DocumentDataSource documentDataSource, boolean isModifiedTimeChanged);

    public abstract boolean rollbackDatabase(@NonNull Context context, boolean isNewEntity, @NonNull Entity entity, @NonNull SpenDocument document, @NonNull DocumentDataSource documentDataSource);

    public abstract boolean deleteDatabase(@NonNull Context context, @NonNull Entity entity);

    public abstract void createThumbnail(Context context);

    public abstract boolean saveAutoTitle(@NonNull Context context);

    /**
     * Does nothing by default; subclasses may override it to apply the adjust data.
     */
    public void adjustDocument(DocumentAdjustData adjustData) {
    }

    public boolean rollbackDocumentEntity(@NonNull Context context, @NonNull DocumentDataSource dataSource) {
        LoggerBase.d(TAG, "rollbackDocumentEntity, documentEntity : " + getDocumentEntity());
        // No null check here, unlike saveDocumentEntity: the held entity and document go to
        // rollbackDatabase as they are.
        return rollbackDatabase(context, dataSource.isNew(), getDocumentEntity(), getSpenDocument(), dataSource);
    }

    public boolean saveDocumentEntity(@NonNull Context context, @NonNull DocumentDataSource dataSource, boolean isModifiedTimeChanged) {
        Entity entity = getDocumentEntity();
        LoggerBase.d(TAG, "saveDocumentEntity, entity : " + entity + " , updateModifiedTime : " + isModifiedTimeChanged);
        // Without an entity there is nothing to save, so the hook is skipped and false is
        // returned.
        if (entity == null) {
            return false;
        }
        LoggerBase.d(TAG, "saveDocumentEntity, documentEntity : " + entity.getEntity());
        return saveToDatabase(context, dataSource.isNew(), getDocumentEntity(), getSpenDocument(), dataSource, isModifiedTimeChanged);
    }

    public boolean updateOriginalEntityWithLatest() {
        Entity entity = getDocumentEntity();
        LoggerBase.d(TAG, "saveDocumentEntity, entity : " + entity);
        try {
            // Delegates to the entity container; a CloneNotSupportedException from it turns into
            // false instead of propagating.
            entity.updateOriginalEntityWithLatest();
            return true;
        } catch (CloneNotSupportedException e) {
            LoggerBase.e(TAG, "saveDocumentEntity, updateOriginalEntityWithLatest - e : " + e.getMessage());
            return false;
        }
    }

    public boolean deleteDocumentEntity(@NonNull Context context) {
        LoggerBase.d(TAG, "deleteDocumentEntity, documentEntity : " + getDocumentEntity());
        return deleteDatabase(context, getDocumentEntity());
    }

    /**
     * Runs the document's quickSave on the save path. Returns an empty SaveResult, without the
     * saved flag set, when no document is held; returns a result carrying the exception if the
     * save throws; otherwise it marks the file as saved.
     */
    public SaveResult saveCacheSpenDocument() {
        SaveResult result = new SaveResult();
        SpenDocument doc = getSpenDocument();
        LoggerBase.d(TAG, "saveCacheSpenDocument, doc : " + doc + ", documentEntity : " + getDocumentEntity());
        if (doc == null) { return result; }
        // isContentChanged is logged before and after the save so the two log lines show whether
        // the save cleared it.
        DataLogger.p(TAG, "saveCacheSpenDocument - start, isContentChanged : "
                + doc.isContentChanged() + ", savePath : " + DataLogger.getEncode(getSavePath()));
        try {
            LoggerBase.f(TAG, "saveCacheSpenDocument start - uuid : " + getUuid() + ", savePath : " + DataLogger.getEncode(getSavePath()));
            doc.quickSave(getSavePath());
            LoggerBase.f(TAG, "saveCacheSpenDocument success - uuid : " + getUuid() + ", savePath : " + DataLogger.getEncode(getSavePath()));
        } catch (Exception e) {
            LoggerBase.f(TAG, "saveCacheSpenDocument, error : ", e);
            return result.setException(e);
        }
        DataLogger.p(TAG, "saveCacheSpenDocument - end, isContentChanged : "
                + doc.isContentChanged());
        return result.setIsFileSaved(true);
    }

    /**
     * Follows the same flow as saveCacheSpenDocument but calls snapSave with a false second
     * argument.
     */
    public SaveResult snapSaveSpenDocument() {
        SaveResult result = new SaveResult();
        SpenDocument doc = getSpenDocument();
        LoggerBase.d(TAG, "snapSaveSpenDocument, doc : " + doc + ", documentEntity : " + getDocumentEntity());
        if (doc == null) { return result; }
        DataLogger.p(TAG, "snapSaveSpenDocument - start, isContentChanged : "
                + doc.isContentChanged() + ", savePath : " + DataLogger.getEncode(getSavePath()));
        try {
            LoggerBase.f(TAG, "snapSaveSpenDocument start - uuid : " + getUuid() + ", savePath : " + DataLogger.getEncode(getSavePath()));
            doc.snapSave(getSavePath(), false);
            LoggerBase.f(TAG, "snapSaveSpenDocument success - uuid : " + getUuid() + ", savePath : " + DataLogger.getEncode(getSavePath()));
        } catch (Exception e) {
            LoggerBase.f(TAG, "snapSaveSpenDocument, error : ", e);
            return result.setException(e);
        }
        DataLogger.p(TAG, "snapSaveSpenDocument - end, isContentChanged : "
                + doc.isContentChanged());
        return result.setIsFileSaved(true);
    }

    /**
     * Follows the same flow as saveCacheSpenDocument but calls the document's save with the
     * context, which is why a context is required.
     */
    public SaveResult saveSpenDocument(@NonNull Context context) {
        SaveResult result = new SaveResult();
        SpenDocument doc = getSpenDocument();
        LoggerBase.d(TAG, "saveSpenDocument, doc : " + doc + ", documentEntity : " + getDocumentEntity());
        if (doc == null) { return result; }
        DataLogger.p(TAG, "saveSpenDocument - start, isContentChanged : "
                + doc.isContentChanged() + ", savePath : " + DataLogger.getEncode(getSavePath()));
        try {
            LoggerBase.f(TAG, "saveSpenDocument start - uuid : " + getUuid() + ", savePath : " + DataLogger.getEncode(getSavePath()));
            doc.save(context, getSavePath());
            LoggerBase.f(TAG, "saveSpenDocument success - uuid : " + getUuid() + ", savePath : " + DataLogger.getEncode(getSavePath()));
        } catch (Exception e) {
            LoggerBase.f(TAG, "saveSpenDocument, error : ", e);
            return result.setException(e);
        }
        DataLogger.p(TAG, "saveSpenDocument - end, isContentChanged : "
                + doc.isContentChanged());
        return result.setIsFileSaved(true);
    }

    /**
     * Builds the flag set for the database step from the model's flags. Flags 8, 2048 and 65536
     * are kept only if the source has them, flags 4096, 8192, 16384 and 32768 are copied when
     * present, and every other source flag is dropped. For the default 67760
     * (16+32+128+2048+65536), flag 8 is missing and 16, 32 and 128 are not copied, so the result
     * is 2048+65536 = 67584.
     */
    @SaveStrategy
    public int createDatabaseStrategy(@NonNull DataStrategy sourceStrategy) {
        printDatabaseStrategy("model", sourceStrategy);
        // CREATE_AUTO_TITLE | CREATE_THUMBNAIL_CACHE | SEND_ANALYTICS
        DataStrategy strategy = new DataStrategy(67592);

        // Starting from the three defaults and removing the ones the source lacks keeps this step
        // from ever adding flags that the caller did not ask for.
        if (!sourceStrategy.check(8)) {
            strategy.remove(8);
        }
        if (!sourceStrategy.check(2048)) {
            strategy.remove(2048);
        }
        if (!sourceStrategy.check(65536)) {
            strategy.remove(65536);
        }

        // These four flags are absent from the starting value 67592, so they reach the result only
        // by being copied here.
        if (sourceStrategy.check(4096)) {
            strategy.add(4096);
        }
        if (sourceStrategy.check(8192)) {
            strategy.add(8192);
        }
        if (sourceStrategy.check(16384)) {
            strategy.add(16384);
        }
        if (sourceStrategy.check(32768)) {
            strategy.add(32768);
        }
        printDatabaseStrategy("data", strategy);
        return strategy.get();
    }

    /**
     * Logs each known flag as a name, with the before and after sets logged under the labels
     * "model" and "data". Values 1, 256 and 512 have no name here, so they never show in the log.
     */
    private void printDatabaseStrategy(@NonNull String who, @NonNull DataStrategy strategy) {
        StringBuilder sb = new StringBuilder(who + " strategy : ");
        if (strategy.check(2)) {
            sb.append("BROADCAST_RELOAD_AFTER_SAVE,");
        }
        if (strategy.check(4)) {
            sb.append("CLOSE_AFTER_SAVE,");
        }
        if (strategy.check(8)) {
            sb.append("CREATE_AUTO_TITLE,");
        }
        if (strategy.check(16)) {
            sb.append("SHOW_SAVE_SUCCESS_MESSAGE,");
        }
        if (strategy.check(32)) {
            sb.append("SHOW_DELETE_EMPTY_DOCUMENT_MESSAGE,");
        }
        if (strategy.check(64)) {
            sb.append("DO_NOT_DELETE_SERVICE_CACHE,");
        }
        if (strategy.check(128)) {
            sb.append("FORCE_SAVE,");
        }
        if (strategy.check(1024)) {
            sb.append("DO_NOT_UPDATE_DATABASE,");
        }
        if (strategy.check(2048)) {
            sb.append("CREATE_THUMBNAIL_CACHE,");
        }
        if (strategy.check(4096)) {
            sb.append("DO_NOT_UPDATE_MAPPING_TABLE,");
        }
        if (strategy.check(8192)) {
            sb.append("BROADCAST_FORCE_UPDATE,");
        }
        if (strategy.check(16384)) {
            sb.append("DO_NOT_UPDATE_MODIFIED_TIME,");
        }
        if (strategy.check(32768)) {
            sb.append("DO_NOT_UPDATE_WIDGET,");
        }
        if (strategy.check(65536)) {
            sb.append("SEND_ANALYTICS,");
        }
        LoggerBase.d(TAG, "printDatabaseStrategy - " + sb.toString());
    }

    public DocumentSubscriptionId getDocumentSubscriptionId() {
        return mDocumentSubscriptionId;
    }

    /**
     * Like the other setters that return this, it allows chained calls on one repository.
     */
    public DocumentRepository<SpenDocument, Entity> documentSubscriptionId(DocumentSubscriptionId documentSubscriptionId) {
        mDocumentSubscriptionId = documentSubscriptionId;
        return this;
    }

    public DocumentType getDocumentType() {
        return mDocumentType;
    }

    /**
     * The enum constant is the receiver, so a null document type gives false instead of throwing.
     */
    public boolean isSpenSDocType() {
        return DocumentType.SPEN_SDOC.equals(getDocumentType());
    }

    public boolean isSpenWordDocType() {
        return DocumentType.SPEN_SDOCX.equals(getDocumentType());
    }

    public boolean isSpenNoteDocType() {
        return DocumentType.SPEN_NOTE_DOC.equals(getDocumentType());
    }

    public String getUuid() {
        return mUuid;
    }

    public DocumentRepository<SpenDocument, Entity> setUuid(String uuid) {
        mUuid = uuid;
        return this;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public DocumentRepository<SpenDocument, Entity> savePath(String savePath) {
        mSavePath = savePath;
        return this;
    }

    public String getLoadPath() {
        // A null or empty load path falls back to the save path, so a document saved where it was
        // loaded needs only a save path.
        return TextUtils.isEmpty(mLoadPath) ? getSavePath() : mLoadPath;
    }

    public DocumentRepository<SpenDocument, Entity> loadPath(String loadPath) {
        mLoadPath = loadPath;
        return this;
    }

    public String getLockConfirm() {
        return mLockConfirm;
    }

    public DocumentRepository<SpenDocument, Entity> lockConfirm(String lockConfirm) {
        mLockConfirm = lockConfirm;
        return this;
    }

    public String getCaller() {
        return mCaller;
    }

    public DocumentRepository<SpenDocument, Entity> caller(String caller) {
        mCaller = caller;
        return this;
    }

    /**
     * Unless a setter changes it, this returns 67760, the sum 16+32+128+2048+65536 of the five
     * flags named at the field.
     */
    public int getSaveStrategy() {
        return mSaveStrategy.get();
    }

    public DocumentRepository<SpenDocument, Entity> setSaveStrategy(@SaveStrategy int strategy) {
        // Replaces the whole set, default flags included; use addSaveStrategy or
        // removeSaveStrategy to change single flags.
        mSaveStrategy.set(strategy);
        return this;
    }

    public DocumentRepository<SpenDocument, Entity> addSaveStrategy(@SaveStrategy int strategy) {
        mSaveStrategy.add(strategy);
        return this;
    }

    public DocumentRepository<SpenDocument, Entity> removeSaveStrategy(@SaveStrategy int strategy) {
        mSaveStrategy.remove(strategy);
        return this;
    }

    public DocumentRepository<SpenDocument, Entity> clearSaveStrategy() {
        // After this call checkSaveStrategy returns false for every flag until flags are added
        // again.
        mSaveStrategy.clear();
        return this;
    }

    public boolean checkSaveStrategy(@SaveStrategy int strategy) {
        return mSaveStrategy.check(strategy);
    }

    @NonNull
    public Entity getDocumentEntity() {
        return mDocumentEntity;
    }

    public void setDocumentEntity(Entity documentEntity) {
        this.mDocumentEntity = documentEntity;
    }

    public SpenDocument getSpenDocument() {
        return mSpenDocument;
    }

    public DocumentRepository<SpenDocument, Entity> spenDocument(SpenDocument spenDocument) {
        this.mSpenDocument = spenDocument;
        return this;
    }

    public DocumentAdjustData getAdjustData() {
        // Every read and write of the adjust data is logged at info level.
        LoggerBase.i(TAG, "getAdjustData, data : " + mDocumentAdjustData);
        return mDocumentAdjustData;
    }

    public DocumentRepository<SpenDocument, Entity> setAdjustData(DocumentAdjustData adjustData) {
        LoggerBase.i(TAG, "setAdjustData, data : " + adjustData);
        mDocumentAdjustData = adjustData;
        return this;
    }

    public String getOldUuid() {
        return mOldUuid;
    }

    public DocumentRepository<SpenDocument, Entity> setOldUuid(String oldUuid) {
        mOldUuid = oldUuid;
        return this;
    }

    public boolean isOldNote() {
        // True only when setOldUuid (or a parcel) has given a non-empty value; null also counts as
        // empty.
        return !TextUtils.isEmpty(mOldUuid);
    }

    @SpenOpenMode
    public int getMode() {
        return mMode;
    }

    public DocumentRepository<SpenDocument, Entity> setMode(@SpenOpenMode int mode) {
        mMode = mode;
        return this;
    }

    @WritingMode
    public int getWritingMode() {
        return mWritingMode;
    }

    public DocumentRepository<SpenDocument, Entity> setWritingMode(@WritingMode int writingMode) {
        mWritingMode = writingMode;
        return this;
    }

    public String getLockAccountGuid() {
        return mLockAccountGuid;
    }

    public DocumentRepository<SpenDocument, Entity> setLockAccountGuid(String lockAccountGuid) {
        // The guid goes through LoggerBase.pii before logging, and toString does the same.
        LoggerBase.d(TAG, "setLockAccountGuid, lockAccountGuid : " + LoggerBase.pii(lockAccountGuid));
        mLockAccountGuid = lockAccountGuid;
        return this;
    }

    public boolean isNewDocument() {
        return mIsNewDocument;
    }

    public void setNewDocument(boolean newDocument) {
        mIsNewDocument = newDocument;
    }

    /**
     * Abstract so that each subclass returns a copy of its own type; the declared return type is
     * the raw DocumentRepository.
     */
    @Override
    @NonNull
    public abstract DocumentRepository clone();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor reads back in the same
        // order. The lock guid, save strategy, document object and new-document flag are not
        // written.
        dest.writeString(mUuid);
        dest.writeString(mLoadPath);
        dest.writeString(mSavePath);
        dest.writeString(mLockConfirm);
        dest.writeString(mCaller);
        // The type is stored as its ordinal, so both sides must share the same enum constant
        // order.
        dest.writeInt(mDocumentType.ordinal());
        dest.writeParcelable(mDocumentSubscriptionId, flags);
        dest.writeParcelable(mDocumentEntity, flags);
        dest.writeInt(mMode);
        dest.writeParcelable(mDocumentAdjustData, flags);
        dest.writeInt(mWritingMode);
        dest.writeString(mOldUuid);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Field initializers still run first,
     * so the save strategy becomes 67760 again, and the guid, document and new-document flag
     * become null, null and false.
     */
    public DocumentRepository(Parcel parcel) {
        mUuid = parcel.readString();
        mLoadPath = parcel.readString();
        mSavePath = parcel.readString();
        mLockConfirm = parcel.readString();
        mCaller = parcel.readString();
        // An ordinal outside the enum's range makes this array lookup throw
        // ArrayIndexOutOfBoundsException.
        mDocumentType = DocumentType.values()[parcel.readInt()];
        mDocumentSubscriptionId = parcel.readParcelable(DocumentSubscriptionId.class.getClassLoader());
        // Uses the container class's loader so that readParcelable can find the concrete entity
        // class.
        mDocumentEntity = parcel.readParcelable(DocumentEntityContainer.class.getClassLoader());
        mMode = parcel.readInt();
        mDocumentAdjustData = parcel.readParcelable(DocumentAdjustData.class.getClassLoader());
        mWritingMode = parcel.readInt();
        mOldUuid = parcel.readString();
        LoggerBase.d(TAG, "DocumentUser - parcel, uuid : " + mUuid + ", loadPath : " + mLoadPath + ", savePath : " + mSavePath
                + ", lockConfirm : " + mLockConfirm + ", caller : " + mCaller + ", documentType : " + mDocumentType
                + ", user : " + mDocumentSubscriptionId + ", mDocumentAdjustData : " + mDocumentAdjustData);
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field, including ones that are not parcelled, but only the lock guid is
        // masked with pii.
        return "DocumentRepository{" +
                "uuid='" + mUuid + '\'' +
                ", oldUuid='" + mOldUuid + '\'' +
                ", documentType=" + mDocumentType +
                ", caller='" + mCaller + '\'' +
                ", loadPath='" + mLoadPath + '\'' +
                ", savePath='" + mSavePath + '\'' +
                ", lockConfirm='" + mLockConfirm + '\'' +
                ", guid='" + LoggerBase.pii(mLockAccountGuid) + '\'' +
                ", id=" + mDocumentSubscriptionId +
                ", strategy=" + mSaveStrategy +
                ", entity=" + mDocumentEntity +
                ", document=" + mSpenDocument +
                ", mode=" + mMode +
                ", writingMode=" + mWritingMode +
                ", adjustData=" + mDocumentAdjustData +
                '}';
    }
}
