/*
 * Base save operation that copies a Spen document into a notes document entity and stores it.
 * Callers configure it through chained setters (setSpenDocument, setNew, setSaveStrategy,
 * setLockAccountGuid) and then call apply. apply runs the abstract setDocument steps in a fixed
 * order, then saveToDatabase and content encryption. It then queues a DocumentPostSaveOperation
 * limited to the tag board and pending notification steps on the IO executor. Any exception inside
 * apply is logged and turned into a false result.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.save;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.constants.SaveStrategy;
import com.samsung.android.support.senl.cm.base.common.util.DataStrategy;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.resolver.lock.encryption.SDocEncryptionHelper;

public abstract class SaveOperation<Entity extends NotesDocumentEntity, SpenDocument> extends DocumentOperation<Entity> {

    private static final String TAG = DataLogger.createTag("SaveOperation");
    /**
     * Default 67592 is 65536 + 2048 + 8, which printDatabaseStrategy labels SEND_ANALYTICS,
     * CREATE_THUMBNAIL_CACHE and CREATE_AUTO_TITLE.
     */
    private final DataStrategy mSaveStrategy = new DataStrategy(67592);
    private boolean mIsNew;
    private SpenDocument mSpenDocument;
    private String mLockAccountGuid;

    public SaveOperation(@NonNull Context context) {
        super(context);
    }

    /**
     * Only the bits listed here are logged by name; any other set bit, such as 16384, leaves no
     * trace in the output.
     */
    private void printDatabaseStrategy(@NonNull String callerTag, @NonNull DataStrategy strategy) {
        StringBuilder sb = new StringBuilder(callerTag + " strategy : ");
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
        if (strategy.check(65536)) {
            sb.append("SEND_ANALYTICS,");
        }
        if (strategy.check(131072)) {
            sb.append("REMOVE_HANDWRITING_SEARCH_DATA,");
        }
        if (strategy.check(262144)) {
            sb.append("DO_NOT_COLLECT_SEARCH_DATA,");
        }
        if (strategy.check(524288)) {
            sb.append("UPDATE_DATABASE_AFTER_FILE_SAVE,");
        }

        LoggerBase.d(TAG, "printDatabaseStrategy - " + sb.toString());
    }

    @Override
    public boolean apply(Entity entity) {
        try {
            SpenDocument document = getSpenDocument();
            if (entity == null || document == null) {
                return false;
            }

            LoggerBase.i(TAG, "apply, document : " + document);
            LoggerBase.f(TAG, "apply, entity : " + entity);

            DataLogger.p(TAG, "save database operation - start");
            printDatabaseStrategy("SaveOperation", new DataStrategy(getSaveStrategy()));

            // setDocumentTimeEntity and setLockAccountGuidEntity run after the content step, and
            // all six steps run before saveToDatabase, so the stored row carries every value they
            // set.
            setDocumentTitleEntity(document, entity);
            setDocumentPageEntity(document, entity);
            setDocumentBackgroundEntity(document, entity);
            setDocumentContentEntity(document, entity);
            setDocumentTimeEntity(document, entity);
            setLockAccountGuidEntity(document, entity);

            saveToDatabase(document, entity);

            // Encryption failures are caught here and only logged, so apply still returns true
            // after a successful database save.
            try {
                SDocEncryptionHelper helper = new SDocEncryptionHelper(getContext(), entity);
                helper.encryptContents();
            } catch (Exception e) {
                LoggerBase.f(TAG, "apply, end -> failed to encryptContents - e : " + e.getMessage());
            }

            // The time save parameter is cleared after the entity has been saved.
            entity.getTimeSaveParam().setTime(null, null);

            // Only the tag board and notification steps (mask 36) are queued here, with a null
            // changed page list; widget, collect, sync and group share are not run from this path.
            DataRepositoryScheduler.callable(new DocumentPostSaveOperation(getContext(), isNew(), entity, null)
                            .setStrategy(Strategy.TAG_BOARD | Strategy.PENDING_NOTIFICATION))
                    .executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
                    .execute();

            LoggerBase.f(TAG, "apply, end - insert to database. entity : " + entity);
            return true;
        } catch (Exception e) {
            LoggerBase.f(TAG, "apply, e : " + e.getMessage());
        } finally {
            // Runs on every path, including the early false return and the exception path.
            DataLogger.p(TAG, "save database operation - end");
        }

        return false;
    }

    public boolean checkSaveStrategy(@SaveStrategy int strategy) {
        return mSaveStrategy.check(strategy);
    }

    public abstract void saveToDatabase(@NonNull SpenDocument spenDocument, @NonNull Entity entity);

    public abstract void setDocumentBackgroundEntity(@NonNull SpenDocument spenDocument, @NonNull Entity entity);

    public abstract void setDocumentContentEntity(@NonNull SpenDocument spenDocument, @NonNull Entity entity);

    public abstract void setDocumentPageEntity(@NonNull SpenDocument spenDocument, @NonNull Entity entity);

    public abstract void setDocumentTimeEntity(@NonNull SpenDocument spenDocument, @NonNull Entity entity);

    public abstract void setDocumentTitleEntity(@NonNull SpenDocument spenDocument, @NonNull Entity entity);

    public abstract void setLockAccountGuidEntity(@NonNull SpenDocument spenDocument, @NonNull Entity entity);

    public int getSaveStrategy() {
        return mSaveStrategy.get();
    }

    @Nullable
    public String getLockAccountGuid() {
        // Never returns null despite the annotation; an unset guid reads as an empty string.
        if (mLockAccountGuid == null) {
            return "";
        }
        return mLockAccountGuid;
    }

    public SpenDocument getSpenDocument() {
        return mSpenDocument;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public SaveOperation<Entity, SpenDocument> setNew(boolean isNew) {
        this.mIsNew = isNew;
        return this;
    }

    public SaveOperation<Entity, SpenDocument> setSaveStrategy(@SaveStrategy int strategy) {
        mSaveStrategy.set(strategy);
        return this;
    }

    public SaveOperation<Entity, SpenDocument> setSpenDocument(SpenDocument spenDocument) {
        this.mSpenDocument = spenDocument;
        return this;
    }

    public SaveOperation<Entity, SpenDocument> setLockAccountGuid(@Nullable String lockAccountGuid) {
        mLockAccountGuid = lockAccountGuid;
        return this;
    }

    /**
     * Flag values are distinct single bits so they combine with | into a DocumentPostSaveOperation
     * mask. NONE is 1, not 0, so it is a bit of its own that the default mask does not include.
     */
    @IntDef(flag = true, value = {
            Strategy.NONE,
            Strategy.WIDGET_BROADCAST,
            Strategy.TAG_BOARD,
            Strategy.COLLECT,
            Strategy.SYNC,
            Strategy.PENDING_NOTIFICATION,
            Strategy.GROUP_SHARE,
    })
    public @interface Strategy {
        int NONE = 1;
        int WIDGET_BROADCAST = 0x2;
        int TAG_BOARD = 0x4;
        int COLLECT = 0x8;
        int SYNC = 16;
        int PENDING_NOTIFICATION = 32;
        int GROUP_SHARE = 64;
    }

}
