package com.samsung.android.support.senl.nt.model.executor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.executor.task.DocumentCompletionListener;

/**
 * Schedules document lifecycle work: open, cache, reload, save, close and release. Every call
 * takes a nullable listener, so a caller that does not need the result may pass null. Close comes
 * in two forms: by data source, or by subscription id, uuid and event tag. openCache takes a
 * DocumentRepository rather than a DocumentDataSource. Only save has an isBackground flag besides
 * isForce. Thread lifecycle and idle state come from ExecutorServiceUsecase.
 */
public interface DocumentUsecaseExecutor extends ExecutorServiceUsecase {

    /**
     * 해당 document(uuid)를 close
     *
     * @param dataSource close할 DocumentDataSource 객체
     * @param listener   결과
     */
    void close(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
            @Nullable DocumentCompletionListener<? extends ISpenDocument> listener);

    /**
     * 해당 document(uuid)를 close
     *
     * @param id       close할 DocumentSubscription의 id
     * @param uuid     close할 document uuid
     * @param eventTag close할 DocumentSubscription의 eventTag
     * @param listener 결과
     */
    void close(@NonNull DocumentSubscriptionId id,
            @NonNull String uuid,
            String eventTag,
            @Nullable DocumentCompletionListener<? extends ISpenDocument> listener);

    /**
     * Cache data 삭제
     *
     * @param dataSource cache를 지울 DataSource 객체
     * @param listener   결과
     */
    void discardCache(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
            @Nullable DocumentCompletionListener<? extends ISpenDocument> listener);

    /**
     * DataSource에 해당하는 document를 open하는 스케줄을 등록
     *
     * @param dataSource open할 DataSource 객체
     * @param listener   결과
     */
    void open(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
            @Nullable DocumentCompletionListener<? extends ISpenDocument> listener);

    /**
     * DataSource에 해당하는 document를 caching하는 스케줄을 등록
     *
     * @param dataSource caching할 DataSource 객체
     * @param listener   결과
     */
    void openCache(@NonNull DocumentRepository<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource, @Nullable DocumentCompletionListener<? extends ISpenDocument> listener);

    /**
     * 해당 document(uuid)를 불필요한 상태로 변경하는 스케줄을 등록
     *
     * @param id       제거할 DataSource에 대한 DocumentSubscription ID
     * @param listener 결과
     */
    void release(@NonNull DocumentSubscriptionId id, @Nullable DocumentCompletionListener<? extends ISpenDocument> listener);

    /**
     * DataSource에 해당하는 document를 reload하는 스케줄을 등록
     *
     * @param dataSource reload할 DataSource 객체
     * @param listener   결과
     */
    void reload(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
            @Nullable DocumentCompletionListener<? extends ISpenDocument> listener);

    /**
     * document를 저장하는 스케줄을 등록
     *
     * @param dataSource 저장할 DataSource 객체
     * @param listener   결과
     */
    void save(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
            boolean isForce,
            boolean isBackground,
            @Nullable DocumentCompletionListener<? extends ISpenDocument> listener);

    /**
     * document의 cache를 저장하는 스케줄을 등록
     *
     * @param dataSource 저장할 DataSource 객체
     * @param listener   결과
     */
    void saveCache(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
            boolean isForce,
            @Nullable DocumentCompletionListener<? extends ISpenDocument> listener);


    /**
     * document content를 저장하는 스케줄을 등록
     *
     * @param dataSource 저장할 DataSource 객체
     * @param listener   결과
     */
    void snapSave(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
            boolean isForce,
            @Nullable DocumentCompletionListener<? extends ISpenDocument> listener);

}
