/*
 * Derives and saves the searchable and display data of a pen note. insert(SpenWNote, ...) fills
 * text, display text, stroke and voice references on the given document entity, builds voice and
 * optional thumbnail content rows through ContentDataCreator, and then replaces the stored content
 * rows on the IO executor. That method changes the entity only in memory: the background task
 * writes content rows, not the document entity. The other methods are thin passthroughs to the
 * content DAO and document DAO taken from the NotesDatabaseManager singleton. Analytics stay off
 * until enableAnalytics(true) is called, and that call returns this so it can be chained.
 */
package com.samsung.android.support.senl.nt.data.repository.document;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.data.common.constants.DataConstants;
import com.samsung.android.support.senl.nt.data.common.legacy.SaveNoteContents;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.SpenWNoteObjectHelper;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.converter.DisplayDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesContentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.data.ContentFileData;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesContentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.repository.document.content.ContentDataCreator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NotesContentRepository {

    private static final String TAG = DataLogger.createTag("NotesContentRepository");

    private static final String ANALYTIC_CONTENT_TEXT = "Ke";
    private static final String ANALYTIC_CONTENT_STROKE = "Pe";
    private static final String ANALYTIC_CONTENT_BRUSH = "Br";
    private static final String ANALYTIC_CONTENT_IMAGE = "Im";
    private static final String ANALYTIC_CONTENT_RECORDING = "Vo";

    @NonNull
    private final NotesContentDAO mNotesContentDAO;

    @NonNull
    private final NotesDocumentDAO mDocumentDAO;

    /**
     * Supplies the voice and thumbnail content rows that insert stores. It is not null-checked, so
     * insert(SpenWNote, ...) needs a non-null creator.
     */
    private final ContentDataCreator mCreator;

    /**
     * Defaults to false, so sendAnalytics returns at once until enableAnalytics(true) is called.
     */
    private boolean mAnalyticsEnabled;

    public NotesContentRepository(ContentDataCreator creator) {
        mNotesContentDAO = NotesDatabaseManager.getInstance().sdocContentDAO();
        mDocumentDAO = NotesDatabaseManager.getInstance().sdocDAO();
        mCreator = creator;
    }

    public void insert(@NonNull final SpenWNote spenWNote, @NonNull NotesDocumentEntity sdocEntity, boolean createThumbnail) {

        // add strippedContent
        SpenObjectShape bodyText = spenWNote.getBodyText();
        // A missing body text becomes an empty string so the later steps still get a value. The
        // text is cut to the index limit first; the stripped form is then built and cut to the
        // content limit.
        String bodyTextStr = DisplayDataConverter.trimMaxIndexContentString((bodyText == null) ? "" : bodyText.getText());
        String strippedContentString = DisplayDataConverter.trimMaxContentString(SaveNoteContents.makeStrippedContent(bodyTextStr));

        List<String> excludedTypes = new ArrayList<>();

        // Only the stored content is trimmed of whitespace. strippedContentString itself is left
        // as built.
        sdocEntity.setContent(strippedContentString.trim());

        // The literal is on the left so a null category uuid compares as false instead of
        // throwing. Both branches pass 300; only this branch adds the extra true argument.
        if ("coedit:///".equals(sdocEntity.getCategoryUuid())) {
            sdocEntity.setDisplayContent(DisplayDataConverter.convertDisplayData(bodyText,
                    300, true));
        } else {
            sdocEntity.setDisplayContent(DisplayDataConverter.convertDisplayData(bodyText,
                    300));
        }

        // Set stroke uuid
        String strokeUuid = "";
        // The stroke uuid is set to the document's own uuid only when the note holds nothing but
        // stroke objects. Otherwise it is an empty string, not null, unlike the voice and content
        // uuids below.
        if (SpenWNoteObjectHelper.existOnlyStrokeObject(spenWNote)) {
            strokeUuid = sdocEntity.getUuid();
        }
        sdocEntity.setStrokeUuid(strokeUuid);

        // Set audio uuid
        List<NotesContentEntity> contentEntities = mCreator.createVoiceEntities(spenWNote, sdocEntity.getUuid());
        // The first voice entity supplies the vr uuid. With no voice data the field is set to
        // null.
        String contentAudioUuid = (contentEntities.isEmpty()) ? null : contentEntities.get(0).getUuid();
        sdocEntity.setVrUuid(contentAudioUuid);

        // A separate copy collects every row to insert, because contentEntities is reassigned to
        // the thumbnail list below.
        List<NotesContentEntity> insertSDocContentEntities = new ArrayList<>(contentEntities);


        /**
         * CREATE THUMBNAIL
         */
        if (createThumbnail) {
            contentEntities = mCreator.createThumbnailEntities(sdocEntity.getUuid());
            // As with voice, the first thumbnail row's uuid becomes the content uuid, or null when
            // the creator returns none.
            sdocEntity.setContentUuid((contentEntities.isEmpty()) ? null : contentEntities.get(0).getUuid());
            insertSDocContentEntities.addAll(contentEntities);
        } else {
            // Without a new thumbnail, existing rows of type content/image are left out of the
            // delete in replaceContents, so the stored thumbnail survives the replacement.
            excludedTypes.add("content/image");
        }

        // send Analytics
        sendAnalytics(spenWNote);

        // The write is asynchronous, so insert returns before any row is stored. The lambda reads
        // the entity's uuid and both lists when it runs on the IO executor.
        DataRepositoryScheduler
                .callable(() -> {
                    replaceContents(sdocEntity, excludedTypes, insertSDocContentEntities);
                    return null;
                })
                .executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
                .execute();
    }

    public void deleteBySDocUuid(@NonNull String sDocUuid) {
        ComposerLogger.logString("deleteBySDocUuid, sdocUuid : ", sDocUuid, TAG);
        mNotesContentDAO.deleteBySDocUuid(sDocUuid);
    }

    // Drops the document's old content rows (except the excluded types) and stores the new ones
    private void replaceContents(NotesDocumentEntity sdocEntity, List<String> excludedTypes, List<NotesContentEntity> insertSDocContentEntities) {
        // The delete must come first: the new rows are built from the same document uuid, so
        // inserting first would let the delete remove them again.
        deleteBySDocUuid(sdocEntity.getUuid(), excludedTypes);
        insert(insertSDocContentEntities);
    }

    public List<ContentFileData> getContentFileDataByQuery(@DataConstants.MIME_TYPE String mimeType, String query) {
        ComposerLogger.logString("getContentFileDataByQuery, type: ", mimeType, TAG);
        return mNotesContentDAO.getContentFileDataByQuery(mimeType, query);
    }

    public LiveData<List<ContentFileData>> getLiveContentFileDataByMimeType(@DataConstants.MIME_TYPE String mimeType) {
        ComposerLogger.logString("getContentFileDataByMimeType, type: ", mimeType, TAG);
        return mNotesContentDAO.getLiveContentFileDataByMimeType(mimeType);
    }

    public NotesContentRepository enableAnalytics(boolean enabled) {
        mAnalyticsEnabled = enabled;
        return this;
    }

    public void insert(@NonNull NotesContentEntity entity) {
        LoggerBase.i(TAG, "insert, sDocContentEntity : " + entity);
        // Goes through the DAO's upsert, so a row that already exists is handled by the DAO rather
        // than reported here.
        mNotesContentDAO.upsert(entity);
    }

    public void insert(@NonNull Collection<? extends NotesContentEntity> entities) {
        LoggerBase.i(TAG, "insert, sDocContentEntities : " + entities);
        mNotesContentDAO.upsert(entities);
    }

    public List<NotesContentEntity> getAllDataList() {
        LoggerBase.i(TAG, "getAllDataList, getAllDataList");

        return mNotesContentDAO.getAll();
    }

    public List<NotesContentEntity> getEntitiesWithNonMatchingVersion(@NonNull String sdocUuid, int newVersion) {
        return mNotesContentDAO.getEntitiesWithNonMatchingVersion(sdocUuid, newVersion);
    }

    public void update(List<NotesContentEntity> list) {
        mNotesContentDAO.update(list);
    }

    public void updateIsDeleted(@NonNull String uuid, int isDeleted) {
        LoggerBase.i(TAG, "updateIsDeleted");
        mNotesContentDAO.updateIsDeleted(uuid, isDeleted);
    }

    public void updateIsDirtyAndIsDeleted(@NonNull String sDocUuid, int isDirty, int isDeleted) {
        LoggerBase.i(TAG, "updateIsDirtyAndIsDeleted");
        mNotesContentDAO.updateIsDirtyAndIsDeleted(sDocUuid, isDirty, isDeleted);
    }

    public void updateStrippedContent(@NonNull String sdocUuid, @NonNull String content, @NonNull String displayContent) {
        // Callers pass the note's file path as content and its search text as displayContent.
        // Only the text is cut to the index limit and whitespace-trimmed; the path is stored
        // exactly as given.
        displayContent = DisplayDataConverter.trimMaxIndexContentString(displayContent);
        // Trimming after the cut also removes whitespace that the cut leaves at the end.
        displayContent = displayContent.trim();
        // The DAO takes the text before the path, the reverse of this method's parameter order.
        mDocumentDAO.updateStrippedContents(sdocUuid, displayContent, content);
    }

    public void deleteBySDocUuid(@NonNull String sDocUuid, Collection<String> excludedTypes) {
        LoggerBase.i(TAG, "deleteBySDocUuid, sdocUuid: " + sDocUuid + ", excludedTypes: " + excludedTypes);
        mNotesContentDAO.deleteBySDocUuid(sDocUuid, excludedTypes);
    }

    public void deleteBySDocUuid(@NonNull Collection<String> sDocUuids) {
        LoggerBase.i(TAG, "deleteBySDocUuid, sdocUuidList : " + sDocUuids);
        mNotesContentDAO.deleteBySDocUuid(sDocUuids);
    }

    public byte[] getStrippedContent(@NonNull String sdocUuid) {
        return mDocumentDAO.getStrippedContent(sdocUuid);
    }

    public void sendAnalytics(@NonNull SpenWNote spenWNote) {
        if (!mAnalyticsEnabled) {
            return;
        }

        LoggerBase.i(TAG, "[sendAnalytics - start]");
        // An instance is needed because hasObject is an instance method, while
        // existOnlyStrokeObject and isEmptyBodyText are called statically.
        SpenWNoteObjectHelper helper = new SpenWNoteObjectHelper<>();

        // The null check guards the getText call. A body of only empty text counts as no text.
        boolean existTextContent = (spenWNote.getBodyText() != null && !SpenWNoteObjectHelper.isEmptyBodyText(spenWNote.getBodyText().getText()));

        // object types: 1 stroke, 14 brush, 3 image
        boolean existStroke = helper.hasObject(spenWNote, 1);
        boolean existBrush = helper.hasObject(spenWNote, 14);
        boolean existImageObj = helper.hasObject(spenWNote, 3);
        // A null voice list and an empty one both count as no recording.
        boolean existRecording = (spenWNote.getVoiceDataList() != null && !spenWNote.getVoiceDataList().isEmpty());

        List<String> contents = new ArrayList<>();
        if (existTextContent) contents.add(ANALYTIC_CONTENT_TEXT);
        if (existStroke) contents.add(ANALYTIC_CONTENT_STROKE);
        if (existBrush) contents.add(ANALYTIC_CONTENT_BRUSH);
        if (existImageObj) contents.add(ANALYTIC_CONTENT_IMAGE);
        if (existRecording) contents.add(ANALYTIC_CONTENT_RECORDING);

        StringBuilder contentsStr = new StringBuilder();
        // Codes are joined with '_' only between entries, never at the end. For example, text,
        // brush and recording give "Ke_Br_Vo".
        for (int i = 0; i < contents.size(); i++) {
            contentsStr.append(contents.get(i));
            if (i < contents.size() - 1) contentsStr.append('_');
        }

        // When nothing is detected the string is empty and no event is logged, although the start
        // line was already written.
        if (!TextUtils.isEmpty(contentsStr.toString())) {
            LoggerBase.i(TAG, "[sendAnalytics - end] sendingString : " + contentsStr.toString());
            // The detected codes go out under event id "9917", with null as the first argument.
            NotesSamsungAnalytics.insertLog(null, "9917", contentsStr.toString());
        }
    }
}
