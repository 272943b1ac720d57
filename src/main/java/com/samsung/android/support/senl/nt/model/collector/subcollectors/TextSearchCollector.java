/*
 * Gathers a note's searchable text and writes it into the search tables: text boxes on changed
 * pages, the title and the body text. collect first runs preCollect, which clears old rows for
 * removed and changed pages. The three gathering steps then store their results in the shared
 * repository, and postCollect reads them back and inserts them. Listener notices for start,
 * finish, cancel and failure go through TextSearchCollectListenerManager. On every path collect
 * ends by passing the same info and repository to the next collector through collectNext.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.legacy.SaveNoteContents;
import com.samsung.android.support.senl.nt.data.database.core.converter.DisplayDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentTextSearchEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesStrokeSearchEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.common.CollectResolver;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.TextInfo;
import com.samsung.android.support.senl.nt.model.collector.repository.ICollectRepository;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TextSearchCollector extends AbsCollector {
    private static final String TAG = CollectLogger.createTag(TextSearchCollector.class.getSimpleName());

    public TextSearchCollector(ICollectStateListener stateListener) {
        super(stateListener);
    }

    @Override
    public boolean collect(CollectInfo collectInfo, ICollectRepository repository) {
        // Cancellation is checked only here, before any work starts; once collecting begins, every
        // step runs to the end.
        if (isSupported() && isAvailable(collectInfo)) {
            if (isCanceled()) {
                TextSearchCollectListenerManager.getInstance().notifyOnCollectCanceled(collectInfo, repository);
            } else {
                LoggerBase.d(TAG, "collect");
                preCollect(collectInfo, repository);
                TextSearchCollectListenerManager.getInstance().notifyOnCollectStarted(collectInfo);
                // An exception in the text box or title step does not stop the body text step;
                // postCollect and the finish notice still run, storing whatever was set.
                try {
                    // Both steps share one try block, so an exception while reading text boxes
                    // also skips the title step.
                    collectTextBoxData(collectInfo, repository);
                    collectTitleData(collectInfo, repository);
                } catch (Exception e) {
                    LoggerBase.e(TAG, "collect, exception: " + e.getMessage());
                }
                try {
                    collectBodyTextData(collectInfo, repository);
                } catch (Exception e) {
                    LoggerBase.e(TAG, "collect, exception: " + e.getMessage());
                }
                postCollect(collectInfo, repository);
                TextSearchCollectListenerManager.getInstance().notifyOnCollectFinished(collectInfo, repository);
            }
        } else {
            LoggerBase.d(TAG, "collect not executed, not supported or not available");
            TextSearchCollectListenerManager.getInstance().notifyOnCollectFailed(collectInfo, repository);
        }
        // Reached on every path, including the canceled and unsupported ones, so the chain always
        // continues.
        return collectNext(collectInfo, repository);
    }

    private void collectBodyTextData(CollectInfo collectInfo, ICollectRepository repository) {
        String bodyText;
        // S_DOC notes take their body text from the stored document content, looked up by uuid.
        // Other notes read the body shape of the loaded WNote, and a missing shape gives an empty
        // string rather than null.
        if (collectInfo.getNoteType() == CollectInfo.NoteType.S_DOC) {
            bodyText = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext())
                    .createDocumentDataRepository().get(collectInfo.getUuid()).getContent();
        } else {
            SpenObjectShape objectShape = collectInfo.getWNote().getBodyText();
            bodyText = objectShape == null ? "" : objectShape.getText();
        }
        repository.setBodyTextData(bodyText);
    }

    private void collectTextBoxData(CollectInfo collectInfo, ICollectRepository repository) {
        ArrayList<TextInfo> textBoxInfoList = new ArrayList<>();
        // Loops over a copy of the changed page list rather than over the list that collectInfo
        // holds.
        List<SpenWPage> spenWPageList = new ArrayList<>(collectInfo.getChangedWPages());

        for (SpenWPage spenWPage : spenWPageList) {
            String pageUuid = spenWPage.getId();
            List<SpenObjectBase> spenObjectBases = spenWPage.getObjectList();
            for (SpenObjectBase spenObject : spenObjectBases) {
                // Only objects whose type is 2 or 7 are cast to SpenObjectShape; objects of any
                // other type on the page are skipped.
                if (spenObject.getType() == 2 || spenObject.getType() == 7) {
                    SpenObjectShape spenShape = (SpenObjectShape) spenObject;
                    TextInfo textInfo = convertFromObjectShape(spenShape, pageUuid, spenWPage.getWidth());
                    if (textInfo != null) {
                        textBoxInfoList.add(textInfo);
                    }
                }
            }
        }
        List<NotesStrokeSearchEntity> entityList = getTextBoxInfo(textBoxInfoList, collectInfo);
        repository.setTextBoxSearchData(entityList);
    }

    private void collectTitleData(CollectInfo collectInfo, ICollectRepository repository) {
        String title;
        // Titles are gathered only for W_NOTE notes, and a null or empty title leaves the
        // repository's title data unset.
        if (collectInfo.getNoteType() != CollectInfo.NoteType.W_NOTE) {
            return;
        }
        title = collectInfo.getWNote().getTitle().getText();
        if (title != null && !title.isEmpty()) {
            repository.setTitleData(title);
        }
    }

    /**
     * Returns null when the shape has no text, which makes collectTextBoxData drop it; a text that
     * is empty but not null is kept. Content type 0 is set for every text box.
     */
    private TextInfo convertFromObjectShape(SpenObjectShape spenShape, String pageUuid, int pageWidth) {
        TextInfo textInfo = null;
        if (spenShape.getText() != null) {
            textInfo = new TextInfo();
            textInfo.str = spenShape.getText();
            textInfo.rect = spenShape.getDrawnRect();
            textInfo.contentType = 0;
            textInfo.pageUuid = pageUuid;
            textInfo.pageWidth = pageWidth;
        }
        return textInfo;
    }

    /**
     * Body text is cut by trimMaxIndexContentString before it is stripped. This entity keeps the
     * full note path, unlike text box rows, which keep only the file name.
     */
    private NotesDocumentTextSearchEntity createBodyTextSearchEntity(CollectInfo collectInfo, ICollectRepository repository) {
        String bodyText = DisplayDataConverter.trimMaxIndexContentString(repository.getBodyTextData());
        String strippedContent = SaveNoteContents.makeStrippedContent(bodyText);
        NotesDocumentTextSearchEntity entity = new NotesDocumentTextSearchEntity();
        entity.setDocUuid(collectInfo.getUuid());
        entity.setFilePath(collectInfo.getNotePath());
        entity.setStrippedContent(strippedContent);
        return entity;
    }

    private List<NotesStrokeSearchEntity> getTextBoxInfo(List<TextInfo> textInfoList, CollectInfo collectInfo) {
        List<NotesStrokeSearchEntity> entityList = new ArrayList<>();

        for (TextInfo textInfo : textInfoList) {
            NotesStrokeSearchEntity entity = new NotesStrokeSearchEntity();
            entity.setDocUuid(collectInfo.getUuid());
            entity.setPageUuid(textInfo.pageUuid);
            entity.setHasVisualCue(0);
            // Only the last path segment is stored; for example, a note path "/x/y/n1" gives "n1".
            entity.setFilePath(new File(collectInfo.getNotePath()).getName());
            entity.setText(textInfo.str.trim());
            // Casting the float rect to int drops the fraction toward zero, so a left edge of 10.9
            // is stored as 10 and one of -0.5 as 0.
            entity.setLeft((int) textInfo.rect.left);
            entity.setTop((int) textInfo.rect.top);
            entity.setBottom((int) textInfo.rect.bottom);
            entity.setRight((int) textInfo.rect.right);
            entity.setPageWidth(textInfo.pageWidth);
            // Type 0 is the same type that preCollect removes for changed pages, so collecting a
            // page again replaces its earlier text box rows instead of adding to them.
            entity.setType(0);
            entityList.add(entity);
        }
        LoggerBase.d(TAG, "getTextBoxInfo, result size: " + entityList.size());
        return entityList;
    }

    @Override
    public boolean fail(CollectInfo collectInfo, ICollectRepository repository) {
        // Sends the failure notice and passes the failure down the chain without touching the
        // search tables.
        TextSearchCollectListenerManager.getInstance().notifyOnCollectFailed(collectInfo, repository);
        return failNext(collectInfo, repository);
    }

    @Override
    public void postCollect(CollectInfo collectInfo, ICollectRepository repository) {
        LoggerBase.d(TAG, "postCollect");
        // Must run after the gathering steps, because both inserts read data those steps left in
        // the repository.
        CollectResolver.insertStrokeSearchEntities(repository.getTextBoxSearchData());
        CollectResolver.insertContentTextData(createBodyTextSearchEntity(collectInfo, repository));
    }

    @Override
    public void preCollect(CollectInfo collectInfo, ICollectRepository repository) {
        LoggerBase.d(TAG, "preCollect");
        collectInfo.setPageInfo(0);
        // Removed pages lose every stroke search row for this note, whatever its type. Changed
        // pages lose only rows of type 0, which are the rows this collector writes again.
        CollectResolver.removeStrokeSearchEntities(collectInfo.getUuid(), collectInfo.getRemovedPageIds());
        CollectResolver.removeStrokeSearchEntitiesWithType(collectInfo.getUuid(), collectInfo.getChangedPageIds(),
                0);
    }
}
