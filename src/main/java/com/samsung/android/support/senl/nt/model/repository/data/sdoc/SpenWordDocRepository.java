/*
 * Manages one word document of type SPEN_SDOCX: it opens or creates the document from its load
 * path and saves, rolls back or deletes its database row through DocumentWriteResolver. Page
 * layout (orientation, width, height, page mode) lives here and decides how a brand-new document
 * is created. A placeholder entity is built at construction from the uuid and save path.
 * loadDatabase later swaps it for the stored row when one exists. The instance travels in parcels,
 * with the base class fields first and the four layout values after them.
 */
package com.samsung.android.support.senl.nt.model.repository.data.sdoc;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.common.util.DataStrategy;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.data.resolver.operation.save.ThumbnailCreator;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentAdjustData;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentType;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.entity.WordDocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.utils.SpenDocumentDisplayUtils;

import java.io.File;
import java.io.IOException;

public class SpenWordDocRepository extends DocumentRepository<SpenWordDocument, WordDocumentEntityContainer> {
    /**
     * Default page width; both constructors pair it with a default height of 1527.
     */
    private static final int DEFAULT_PAGE_WIDTH = 1080;
    public static final String TAG = ModelLogger.createTag("SpenWordDocRepository");

    /**
     * Orientation and page mode go into parcels as enum ordinals, so the constant order of these
     * enums must stay the same on both sides.
     */
    private SpenWNote.Orientation mOrientation;
    private int mPageWidth;
    private int mPageHeight;
    private SpenWNote.PageMode mPageMode;

    /**
     * super(in) consumes the base class fields first. Then the four layout values are read in the
     * same order writeToParcel writes them, overwriting the defaults set just above. Unlike the
     * other constructor, this one does not call initialize.
     */
    public SpenWordDocRepository(Parcel in) {
        super(in);
        mPageWidth = DEFAULT_PAGE_WIDTH;
        mPageHeight = 1527;
        mPageMode = SpenWNote.PageMode.LIST;
        mOrientation = SpenWNote.Orientation.PORTRAIT;
        mOrientation = SpenWNote.Orientation.values()[in.readInt()];
        mPageWidth = in.readInt();
        mPageHeight = in.readInt();
        mPageMode = SpenWNote.PageMode.values()[in.readInt()];
    }

    /**
     * Uuid, both paths and lock confirmation are empty strings, and the caller is the
     * subscription's user. initialize therefore builds a placeholder entity with an empty uuid and
     * file path.
     */
    public static SpenWordDocRepository create(@NonNull DocumentSubscriptionId documentSubscriptionId) {
        return new SpenWordDocRepository("", "", "", "",
                documentSubscriptionId.getUser(), documentSubscriptionId);
    }

    @NonNull
    @Override
    public DocumentRepository<?, ?> clone() {
        return create(this);
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString()
                + "SpenWordDocRepository{" +
                "uuid : " + DataLogger.getEncode(getUuid())
                + ", path : " + DataLogger.getEncode(getSavePath())
                + ", doc : " + getSpenDocument()
                + ", mPageMode=" + mPageMode
                + ", mOrientation=" + mOrientation
                + ", mPageWidth=" + mPageWidth
                + ", mPageHeight=" + mPageHeight
                + '}';
    }

    public static final Parcelable.Creator<SpenWordDocRepository> CREATOR = new Parcelable.Creator<SpenWordDocRepository>() {
        @Override
        public SpenWordDocRepository createFromParcel(Parcel in) {
            return new SpenWordDocRepository(in);
        }

        @Override
        public SpenWordDocRepository[] newArray(int size) {
            return new SpenWordDocRepository[size];
    }
    };

    /**
     * initialize runs after super so getUuid and getSavePath already return the values passed
     * here.
     */
    private SpenWordDocRepository(@NonNull String uuid, @Nullable String loadPath, @Nullable String savePath,
                                  @Nullable String lockConfirm, @NonNull String caller, @NonNull DocumentSubscriptionId subscriptionId) {
        super(uuid, loadPath, savePath, lockConfirm, caller, DocumentType.SPEN_SDOCX, subscriptionId);
        mPageWidth = DEFAULT_PAGE_WIDTH;
        mPageHeight = 1527;
        mPageMode = SpenWNote.PageMode.LIST;
        mOrientation = SpenWNote.Orientation.PORTRAIT;
        initialize();
    }

    /**
     * Like clone, this copies only the base class values; orientation, size and page mode are not
     * carried over.
     */
    public static SpenWordDocRepository create(@NonNull SpenWordDocRepository repository) {
        return new SpenWordDocRepository(
                repository.getUuid(),
                repository.getLoadPath(),
                repository.getSavePath(),
                repository.getLockConfirm(),
                repository.getCaller(),
                repository.getDocumentSubscriptionId());
    }

    @NonNull
    @Override
    public SpenWordDocument createSpenDocument(@NonNull Context context, @NonNull String[] path, int deviceType, boolean convertDoc, boolean isReadOnly) throws IOException {
        return createSpenWordDocument(context, this, isReadOnly);
    }

    @Override
    public boolean deleteDatabase(@NonNull Context context, @NonNull WordDocumentEntityContainer documentEntityContainer) {
        MainListEntry entity = documentEntityContainer.getEntity();
        LoggerBase.d(TAG, "deleteDatabase, entity : " + entity);
        return DocumentWriteResolver.delete(context, entity.getUuid(), 1, getCaller());
    }

    @Override
    public boolean rollbackDatabase(@NonNull Context context, boolean changeUidForNewContent, @NonNull WordDocumentEntityContainer documentEntityContainer, @NonNull SpenWordDocument wNote, @NonNull DocumentDataSource dataSource) {
        NotesDocumentEntity entity = documentEntityContainer.getRollbackEntity();
        LoggerBase.d(TAG, "rollbackDatabase, entity : " + entity);
        return DocumentWriteResolver.save(context, changeUidForNewContent, dataSource.getLoadPath(), entity, wNote, getLockAccountGuid(), false, Integer.MAX_VALUE, getCaller());
    }

    @Override
    public boolean saveToDatabase(
            @NonNull Context context,
            boolean changeUidForLoadedNote,
            @NonNull WordDocumentEntityContainer documentEntityContainer,
            @NonNull SpenWordDocument wNote,
            @NonNull DocumentDataSource entity,
            boolean isChangedOnlyThumbnail) {
        // The log shows the document's own thumbnail flag, while the save below uses the
        // isChangedOnlyThumbnail parameter.
        LoggerBase.d(TAG, "saveToDatabase, isChangedOnlyThumbnail : " + wNote.isChangedOnlyThumbnail());
        String path;
        // Old notes save against the data source's path; all others use its load path.
        if (isOldNote()) {
            path = entity.getPath();
        } else {
            path = entity.getLoadPath();
        }
        try {
            // Wraps the current save strategy in a DataStrategy and converts it through
            // createDatabaseStrategy before passing it on.
            return DocumentWriteResolver.save(context, changeUidForLoadedNote, path, documentEntityContainer.getEntity(), wNote, getLockAccountGuid(), isChangedOnlyThumbnail, createDatabaseStrategy(new DataStrategy(getSaveStrategy())), getCaller());
        }finally {
            // Runs whether the save returns or throws, so the 16384 strategy flag is cleared after
            // every attempt.
            removeSaveStrategy(16384);
        }
    }
    public static SpenWordDocRepository create(@NonNull String uuid,
            @Nullable String loadPath, @Nullable String savePath,
            @Nullable String lockConfirm, @NonNull String caller,
            @NonNull DocumentSubscriptionId documentSubscriptionId) {
        return new SpenWordDocRepository(uuid, loadPath, savePath, lockConfirm, caller,
                documentSubscriptionId);
    }

    /**
     * A document whose entity is marked deleted (value 1) throws a RuntimeException instead of
     * opening. If a file or snap-saved data exists at the load path, the existing document opens
     * with the stored page width and getMode. Otherwise a new document is created from the
     * orientation, a chosen width and the page mode. The finally block only logs the end, and
     * exceptions still propagate.
     */
    public static SpenWordDocument createSpenWordDocument(@NonNull Context context, @NonNull SpenWordDocRepository repository, boolean isReadOnly) throws IOException {
        LoggerBase.d(TAG, "createSpenWordDocument, repository : " + repository);
        try {
            if (repository.getDocumentEntity().getEntity().getIsDeleted() == 1) {
                throw new RuntimeException("Document was already deleted permanently");
            }
            String loadPath = repository.getLoadPath();
            boolean isLoadFileExists = new File(loadPath).exists();
            boolean isExistSnapData = SpenWNoteFile.hasSnapSavedData(context, loadPath);
            DataLogger.p(TAG, "create spen document - start, loadFileExists: " + isLoadFileExists + ", existSnapData: " + isExistSnapData + ", path: " + DataLogger.getEncode(loadPath));
            if (isLoadFileExists || isExistSnapData) {
                return SpenWordDocument.create(context, loadPath, repository.getPageWidth(), repository.getMode(), false, isReadOnly);
            }
            SpenWNote.Orientation orientation = repository.getOrientation();
            // Portrait uses the page width and any other orientation uses the page height. With
            // the defaults and a landscape orientation, the new document gets width 1527 rather
            // than 1080.
            int pageWidth = repository.getOrientation() == SpenWNote.Orientation.PORTRAIT ? repository.getPageWidth() : repository.getPageHeight();
            return SpenWordDocument.create(context, loadPath, orientation, pageWidth, repository.getPageMode(), isReadOnly);
        }finally {
            DataLogger.p(TAG, "create spen document - end");
        }
    }

    /**
     * If the container constructor throws CloneNotSupportedException, the error is only logged and
     * no container is set by this call.
     */
    private void initialize() {
        NotesDocumentEntity documentEntity = new NotesDocumentEntity();
        documentEntity.setUuid(getUuid());
        documentEntity.setFilePath(getSavePath());
        try {
            setDocumentEntity(new WordDocumentEntityContainer(documentEntity));
        } catch (CloneNotSupportedException e) {
            LoggerBase.e(TAG, "initialize, e : " + e.getMessage());
        }
    }

    @Override
    public void adjustDocument(DocumentAdjustData subscribeCreate) {
        LoggerBase.i(TAG, "adjustDocument, data : " + subscribeCreate);
        if (subscribeCreate == null || getSpenDocument() == null || getSpenDocument().isClosed()) {
            LoggerBase.i(TAG ,"adjustDocument, data was not set.");
            return;
        }

        SpenDocumentDisplayUtils.adjustSize(getSpenDocument().getPage(subscribeCreate.getPageIndex()),
                subscribeCreate.getDefaultPageHeight(),
                subscribeCreate.getPageDefaultNumber());
        SpenDocumentDisplayUtils.convertColors(subscribeCreate.getPenColorType(),
                getSpenDocument().getPage(subscribeCreate.getPageIndex()),
                subscribeCreate.getDefaultBackgroundColor(),
                subscribeCreate.getColorSet());
        SpenDocumentDisplayUtils.convertLastPenInfo(getSpenDocument(),
                subscribeCreate.getPenColorType(),
                subscribeCreate.getColorSet());
    }

    @NonNull
    @Override
    public Runnable createLoadDatabaseRunnable(@NonNull Context context) {
        return new Runnable() {
            @Override
            public void run() {

                NotesDocumentEntity entity = NotesDataRepositoryFactory.newInstance(context)
                        .createDocumentDataRepository()
                       .get(getUuid());

                LoggerBase.d(TAG, "loadDatabase$onComplete, entity : " + entity);
                if (entity != null) {
                    try {
                        setDocumentEntity(new WordDocumentEntityContainer(entity));
                    } catch (CloneNotSupportedException e) {
                        LoggerBase.e(TAG, "initialize, e : " + e.getMessage());
                    }
                }
            }
        };
    }

    @Override
    public void createThumbnail(Context context) {
        LoggerBase.d(TAG, "createThumbnail, uuid : " + getUuid());
        new ThumbnailCreator().saveThumbnail(context, getSpenDocument(), getUuid());
        ThumbnailCreator.sendForceUpdateBroadcast(context, getDocumentEntity().getEntity());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SpenWNote.Orientation getOrientation() {
        return mOrientation;
    }

    public int getPageHeight() {
        return mPageHeight;
    }

    public SpenWNote.PageMode getPageMode() {
        return mPageMode;
    }

    public int getPageWidth() {
        return mPageWidth;
    }

    @Override
    public void loadDatabase(@NonNull Context context) {
        LoggerBase.d(TAG, "loadDatabase, uuid : " + getUuid());
        Runnable runnable = createLoadDatabaseRunnable(context);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            DataRepositoryScheduler.callable(runnable)
                   .executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
                   .execute();
        } else {
            runnable.run();
        }
    }

    @Override
    public boolean saveAutoTitle(@NonNull Context context) {
        LoggerBase.d(TAG, "saveAutoTitle");
        return DocumentWriteResolver.updateRecommendedTitle(context, getUuid(), getSpenDocument());
    }

    /**
     * Setters return this for chaining and do no validation. Their values matter only when
     * createSpenWordDocument creates a new document, and the width also when it opens one.
     */
    public SpenWordDocRepository setOrientation(SpenWNote.Orientation orientation) {
        mOrientation = orientation;
        return this;
    }

    public SpenWordDocRepository setPageHeight(int pageHeight) {
        mPageHeight = pageHeight;
        return this;
    }

    public SpenWordDocRepository setPageMode(SpenWNote.PageMode pageMode) {
        mPageMode = pageMode;
        return this;
    }

    public SpenWordDocRepository setPageWidth(int pageWidth) {
        mPageWidth = pageWidth;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mOrientation.ordinal());
        dest.writeInt(mPageWidth);
        dest.writeInt(mPageHeight);
        dest.writeInt(mPageMode.ordinal());
    }
}
