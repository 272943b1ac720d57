/*
 * Runs text recognition over the objects in a note and stores the results as stroke search rows:
 * type 1 rows hold recognized text with its bounding box, and type 2 rows hold action links
 * serialized to JSON. collect checks support, availability and cancellation, lets preCollect
 * delete stale page and stroke search rows, runs a TextRecognitionExtractor that can poll this
 * collector's cancel state, and saves both row lists in the repository. postCollect reads those
 * lists back, writes them into the open W note when there is one or into the SDoc otherwise,
 * inserts them into the database, and reloads the note's recognized texts for TagCollector. Each
 * outcome is reported to the ObjectRecognitionCollectListenerManager singleton, and every exit
 * returns collectNext's result.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.contract.DataToComposerManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesPageSearchInfoEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesStrokeSearchEntity;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.common.CollectResolver;
import com.samsung.android.support.senl.nt.model.collector.common.jsonwrapper.StrokeDataJsonConverter;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.ResultTextRecognition;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.TextInfo;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionExtractor;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionPlugInContract;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.WorkerInfoContract;
import com.samsung.android.support.senl.nt.model.collector.repository.ICollectRepository;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class for text recognition of objects in note
 */
public class ObjectRecognitionCollector extends AbsCollector {
    private static final String TAG = CollectLogger.createTag("ObjectRecognitionCollector");

    public ObjectRecognitionCollector(ICollectStateListener callback) {
        super(callback);
    }

    @Override
    public boolean collect(CollectInfo info, ICollectRepository collectRepository) {
        // An unsupported or unavailable note is reported as a failure, not a cancel. No database
        // rows are touched on this path, because preCollect has not run yet.
        if (!isSupported() || !isAvailable(info)) {
            LoggerBase.d(TAG, "collect not executed, not supported or not available");
            ObjectRecognitionCollectListenerManager.getInstance().notifyOnCollectFailed(info, collectRepository);
            return collectNext(info, collectRepository);
        }

        // Cancellation is checked here and through the WorkerInfoContract given to the extractor.
        // There is no check after requestExtract returns, so the storage steps still run if a
        // cancel arrives later.
        if (isCanceled()) {
            ObjectRecognitionCollectListenerManager.getInstance().notifyOnCollectCanceled(info, collectRepository);
            return collectNext(info, collectRepository);
        }

        LoggerBase.d(TAG, "collect");

        // preCollect deletes old search rows before extraction. If extraction then fails, those
        // rows stay deleted and postCollect never inserts replacements.
        preCollect(info, collectRepository);

        ObjectRecognitionCollectListenerManager.getInstance().notifyOnCollectStarted(info);

        // Declared outside the try so the finally block can close whatever extractor was created,
        // even when requestExtract or a repository setter throws.
        TextRecognitionExtractor extractor = null;
        boolean failed = false;
        try {
            extractor = createTextRecognitionExtractor(BaseUtils.getApplicationContext(), info);
            // Gives the extractor a way to parse hyper-text spans by forwarding each call to the
            // composer manager's parse contract, with 0 and true as fixed extra arguments.
            extractor.setTextRecognitionPlugIn(new TextRecognitionPlugInContract() {
                @Override
                public ArrayList<SpenHyperTextSpan> parseHyperText(Context context, String body) {
                    return DataToComposerManager.getInstance()
                            .getParseHyperTextContract().parseHyperText(context, body, 0, true);
                }
            });
            // The worker contract lets the extractor poll this collector's cancel state while it
            // runs. The qualified this is needed because the anonymous class declares its own
            // isCanceled.
            ResultTextRecognition textRecognition = extractor.requestExtract(new WorkerInfoContract() {
                @Override
                public boolean isCanceled() {
                    return ObjectRecognitionCollector.this.isCanceled();
                }
            });

            // Both lists are stored in the repository because postCollect reads them back from
            // there, so these calls must come before postCollect.
            collectRepository.setObjectRecognitionSearchData(getTextInfo(textRecognition, info));

            collectRepository.setObjectRecognitionActionLinkData(getActionLinkDataInfo(textRecognition, info));
        } catch (Exception e) {
            LoggerBase.e(TAG, "collect, exception: " + e.getMessage());
            failed = true;
        } finally {
            if (extractor != null) {
                // A close failure is logged but not counted as a collect failure, so results that
                // were already stored still go on to postCollect.
                try {
                    extractor.close();
                } catch (Exception e) {
                    LoggerBase.e(TAG, "collect, close exception: " + e.getMessage());
                }
            }
        }

        if (failed) {
            ObjectRecognitionCollectListenerManager.getInstance().notifyOnCollectFailed(info, collectRepository);
            return collectNext(info, collectRepository);
        }

        // postCollect runs only after a successful extraction, and notifyOnCollectFinished follows
        // it, so the finished notice fires after the rows are written.
        postCollect(info, collectRepository);

        ObjectRecognitionCollectListenerManager.getInstance().notifyOnCollectFinished(info, collectRepository);

        return collectNext(info, collectRepository);
    }

    /**
     * Builds one type 2 row per link in the recognition result. Each link's text, handles, rects,
     * type and page width are copied into an ActionLinkData and stored as a JSON string, with an
     * empty file path and no visual cue. An empty link list gives an empty list.
     */
    private List<NotesStrokeSearchEntity> getActionLinkDataInfo(ResultTextRecognition textRecognition, CollectInfo collectInfo) {
        String uuid = collectInfo.getUuid();
        List<NotesStrokeSearchEntity> searchActionLinkDataList = new ArrayList<>();

        List<TextInfo> linkInfoList = textRecognition.getLinkInfoList();
        for (TextInfo linkInfo : linkInfoList) {
            NotesStrokeSearchEntity searchData = new NotesStrokeSearchEntity();
            searchData.setDocUuid(uuid);
            searchData.setPageUuid(linkInfo.pageUuid);
            searchData.setType(2);
            searchData.setPageWidth(linkInfo.pageWidth);
            searchData.setFilePath("");
            searchData.setHasVisualCue(0);
            SpenWPage.ActionLinkData actionLinkData = new SpenWPage.ActionLinkData();
            actionLinkData.linkStr = linkInfo.linkStr;
            actionLinkData.repObjectUuid = linkInfo.repObjectUuid;
            actionLinkData.handleList = linkInfo.handleList;
            actionLinkData.lastCharRect = linkInfo.lastCharRect;
            // The extractor's leftCharRect fills the firstCharRect slot.
            actionLinkData.firstCharRect = linkInfo.leftCharRect;
            actionLinkData.linkType = linkInfo.linkType;
            actionLinkData.strokeRect = linkInfo.strokeRect;
            actionLinkData.pageWidth = linkInfo.pageWidth;
            searchData.setActionLinkData(StrokeDataJsonConverter.getJsonStrFromActionLinkData(actionLinkData));
            searchActionLinkDataList.add(searchData);
        }

        LoggerBase.d(TAG, "getActionLinkDataInfo, result size: " + searchActionLinkDataList.size());

        return searchActionLinkDataList;
    }

    /**
     * Builds one type 1 row per recognized text item, carrying the note's file name, the trimmed
     * text, its bounding box and the page width. An empty text list gives an empty list.
     */
    private List<NotesStrokeSearchEntity> getTextInfo(ResultTextRecognition textRecognition, CollectInfo collectInfo) {
        String uuid = collectInfo.getUuid();
        List<NotesStrokeSearchEntity> searchTextList = new ArrayList<>();

        List<TextInfo> textInfoList = textRecognition.getTextInfoList();
        for (TextInfo textInfo : textInfoList) {
            NotesStrokeSearchEntity searchData = new NotesStrokeSearchEntity();
            searchData.setDocUuid(uuid);
            searchData.setPageUuid(textInfo.pageUuid);
            searchData.setHasVisualCue(0);
            // Only the last path element is stored: a note path of dir/sub/memo.sdoc gives
            // memo.sdoc.
            searchData.setFilePath(new File(collectInfo.getNotePath()).getName());
            // trim drops surrounding whitespace, so "  hello " is saved as "hello". A null str
            // throws here and sends collect down its failure path.
            searchData.setText(textInfo.str.trim());
            // The casts truncate fractional coordinates toward zero, so a left of 12.7 is stored
            // as 12.
            searchData.setLeft((int) textInfo.rect.left);
            searchData.setTop((int) textInfo.rect.top);
            searchData.setBottom((int) textInfo.rect.bottom);
            searchData.setRight((int) textInfo.rect.right);
            searchData.setPageWidth(textInfo.pageWidth);
            searchData.setType(1);
            searchTextList.add(searchData);
        }

        LoggerBase.d(TAG, "getTextInfo, result size: " + searchTextList.size());

        return searchTextList;
    }

    /**
     * Clears search data that this run will rebuild. For W notes it first rewrites the page search
     * info rows of changed pages and deletes those of removed pages. For every note type it then
     * deletes the stroke rows of removed pages and the type 1 rows of changed pages.
     */
    @Override
    public void preCollect(CollectInfo info, ICollectRepository repository) {
        LoggerBase.d(TAG, "preCollect");

        // PdfSearchCollector passes 3 here, the same value it uses as its row type, while this
        // collector passes 1, the type of its text rows.
        info.setPageInfo(1);

        if (info.getNoteType() == CollectInfo.NoteType.W_NOTE) {
            List<NotesPageSearchInfoEntity> changedPageList = CollectResolver.createChangedPageSearchInfoEntitiesWithContentModifiedAt(
                    info.getUuid(),
                    info.getWNote(),
                    info.getChangedPageIds(),
                    info.getSourceType()
            );
            List<NotesPageSearchInfoEntity> removedPageList = CollectResolver.createRemovedPageSearchInfoEntitiesWithContentModifiedAt(
                    info.getUuid(),
                    info.getRemovedPageIds()
            );
            CollectResolver.insertPageSearchInfoEntities(changedPageList);
            CollectResolver.removePageSearchInfoEntities(removedPageList);
        }

        // Removed pages lose all their stroke rows, whatever their type. Changed pages lose only
        // type 1 rows, so their type 2 and type 3 rows survive this step.
        CollectResolver.removeStrokeSearchEntities(info.getUuid(), info.getRemovedPageIds());

        CollectResolver.removeStrokeSearchEntitiesWithType(info.getUuid(), info.getChangedPageIds(), 1);
    }

    /**
     * Writes the rows that collect left in the repository. W notes have the rows grouped by page
     * and the page search info rows rewritten, while other notes get the rows written into their
     * SDoc. Both kinds then insert the rows into the database and refresh the repository's full
     * list of recognized texts.
     */
    @Override
    public void postCollect(CollectInfo info, ICollectRepository repository) {
        LoggerBase.d(TAG, "postCollect");

        if (info.getNoteType() == CollectInfo.NoteType.W_NOTE) {
            Map<String, ArrayList<SpenWPage.SearchData>> recognizeMap = CollectResolver.getSearchDataList(
                    repository.getObjectRecognitionSearchData()
            );
            Map<String, ArrayList<SpenWPage.ActionLinkData>> actionLinkDataLinkMap = CollectResolver.getActionLinkDataList(
                    repository.getObjectRecognitionActionLinkData()
            );
            // Recognition data is pushed to a document only when the listener manager returns an
            // opened document for this note; otherwise only the database is updated.
            if (ObjectRecognitionCollectListenerManager.getInstance().getOpenedDoc(info) != null) {
                Map<String, ArrayList<SpenWPage.StrokeRecognitionData>> strokeRecognitionDataMap = CollectResolver.createStrokeRecognitionData(recognizeMap, actionLinkDataLinkMap);
                // The list of changed pages to reset is derived from the changed W pages and
                // recognizeMap, then handed to setStrokeRecognitionData together with the per-page
                // data.
                List<String> noDataPageList = CollectResolver.createStrokeRecognitionDataResetPageIds(info.getChangedWPages(), recognizeMap);
                ObjectRecognitionCollectListenerManager.getInstance().setStrokeRecognitionData(strokeRecognitionDataMap, noDataPageList, false);
            }
            CollectResolver.insertPageSearchInfoEntities(
                    CollectResolver.createPageSearchInfoEntitiesWithSearchModifiedAt(
                            info.getUuid(),
                            info.getWNote(),
                            info.getChangedPageIds(),
                            info.getSourceType()
                    )
            );
        } else {
            CollectResolver.setSearchEntityToNoteDoc(info.getSDoc(),
                    info.getNotePath(),
                    repository.getObjectRecognitionSearchData(),
                    repository.getObjectRecognitionActionLinkData()
            );
        }

        // Text rows are inserted before action-link rows. Both lists are the ones collect stored
        // in the repository.
        CollectResolver.insertStrokeSearchEntities(repository.getObjectRecognitionSearchData());

        CollectResolver.insertStrokeSearchEntities(repository.getObjectRecognitionActionLinkData());

        // Excludes type 3, the type PdfSearchCollector gives its rows. TagCollector reads this
        // list back through getEntireObjectRecognitionData.
        repository.setEntireObjectRecognitionData(CollectResolver.getRecognizeTextsWithExcludedTypes(
                info.getUuid(), 3)
        );
    }

    /**
     * collect obtains its extractor only through this method and closes it afterwards. Overriding
     * the method lets a test supply its own extractor.
     */
    @VisibleForTesting
    public TextRecognitionExtractor createTextRecognitionExtractor(Context context, CollectInfo collectInfo) {
        return new TextRecognitionExtractor(context, collectInfo);
    }

    @Override
    public boolean fail(CollectInfo info, ICollectRepository repository) {
        ObjectRecognitionCollectListenerManager.getInstance().notifyOnCollectFailed(info, repository);
        return failNext(info, repository);
    }
}
