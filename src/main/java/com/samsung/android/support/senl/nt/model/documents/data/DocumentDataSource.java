/*
 * A contract for an open note document that can be passed through a Parcel. It ties a document
 * object of type SpenDocument to an entity container of type Entity and to a subscription id. It
 * also exposes an optional scheduler and side data sources for tags, cover, MDE and voice
 * recording. Saving goes through save, saveCache or snapSave, alongside separately named methods
 * that save only the document object. Change flags report which parts differ.
 */
package com.samsung.android.support.senl.nt.model.documents.data;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.spenwrapper.constants.WritingMode;

import java.util.ArrayList;

/**
 * The two type parameters let getDoc, setDoc and getDocumentEntityContainer return and accept the
 * concrete document and container types without casts.
 */
public interface DocumentDataSource<SpenDocument extends ISpenDocument, Entity extends DocumentEntityContainer>
        extends Parcelable {

    DocumentDataSource<SpenDocument, Entity> cloneDocument(@NonNull DocumentSubscriptionId subscriptionId, @NonNull Context context);

    /**
     * Accepts a source with any type parameters, so an implementation cannot assume its document
     * or entity types match its own.
     */
    void copy(DocumentDataSource<?, ?> oldType);

    SpenDocument getDoc();


    /**
     * @see #getDocumentRepository()
     * 문서의 변경 내역에 따라 저장한다.
     */
    SaveResult save(@NonNull Context context);

    void setNewDocument(boolean isNew);

    boolean isNew();

    boolean isLocked();

    String getLockConfirm();

    @WritingMode
    int getWritingMode();

    void createThumbnail(Context context);

    SaveResult saveCache(@NonNull Context context);

    SaveResult snapSave(@NonNull Context context);

    String getPath();

    String getLoadPath();

    /**
     * @return SpenDocument가 필요없으면 true를 리턴한다
     */
    boolean saveToDatabase(@NonNull Context context, boolean updateModifiedTime);

    void setScheduler(DocumentSchedulerDataSource scheduler);

    @Nullable
    DocumentSchedulerDataSource getScheduler();

    @NonNull
    DocumentSubscriptionId getSubscriptionId();

    /**
     * Typed as Entity, while the repository from getDocumentRepository may work with a subtype of
     * Entity.
     */
    @NonNull
    Entity getDocumentEntityContainer();

    TagDataSource getTagDataSource();

    MdeDataSource getMdeDataSource();

    void setMdeDataSource(MdeDataSource mdeDataSource);

    CoverDataSource getCoverDataSource();

    void saveCoverData(@NonNull Context context);

    /**
     * if you use this api you have to subscribe by yourself.
     *
     * @param doc doc
     */
    void setDoc(SpenDocument doc);

    void setDirty(boolean isDirty);

    VoiceRecordingDataSource getVoiceRecordingInfo();

    void setVoiceRecordingInfo(String file, int duration);

    void clearVoiceRecordingInfo();

    void reserveDiscard(boolean bDiscard);

    boolean isDiscarded();

    boolean isSaveCache();

    void setAllPageIdList();

    ArrayList<String> getChangedPageIdList();

    void clearChangedPageIdList();

    @NonNull
    String getUuid();

    boolean isChangedOnlyThumbnail();

    @NonNull
    DocumentRepository<SpenDocument, ? extends Entity> getDocumentRepository();

    /**
     * Separate flags for entity, tag, cover and content let a caller tell which part differs
     * before choosing what to save.
     */
    boolean isEntityChanged();

    boolean isTagChanged();

    boolean isCoverChanged();

    boolean isContentChanged();

    boolean isContentEmpty();

    SaveResult saveCacheSpenDocument(@NonNull Context context);

    SaveResult saveSpenDocument(@NonNull Context context);

    SaveResult snapSaveSpenDocument(@NonNull Context context);

    boolean saveTagDataSource(@NonNull Context context);

    boolean saveAutoTitle(@NonNull Context context);

}
