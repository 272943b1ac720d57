/*
 * Extracts the text layer of newly added PDF pages in a W note and stores it as type 3 stroke
 * search rows, capped in length per page. collect checks support, availability and cancellation,
 * and runs preCollect to delete rows of removed pages. It then reads each added page's text
 * through a SpenNotePdfSearch bound to the note and saves the rows in the repository, and
 * postCollect inserts them into the database. Once created, the search object is closed in
 * finally. Every exit notifies PdfSearchCollectListenerManager and returns collectNext's result.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

import androidx.annotation.VisibleForTesting;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfSearch;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesStrokeSearchEntity;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.common.CollectResolver;
import com.samsung.android.support.senl.nt.model.collector.repository.ICollectRepository;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for recognition of pdf type page in note
 */
public class PdfSearchCollector extends AbsCollector {
    private static final String TAG = CollectLogger.createTag("PdfSearchCollector");
    /**
     * Maximum characters kept per page: a page text of 50,000 characters is cut to its first
     * 40,000 before it is stored.
     */
    private static final int ONE_PAGE_SEARCH_DATA_LIMIT = 40000;

    public PdfSearchCollector(ICollectStateListener callback) {
        super(callback);
    }

    @Override
    public boolean collect(CollectInfo info, ICollectRepository collectRepository) {
        if (!isSupported() || !isAvailable(info)) {
            LoggerBase.d(TAG, "collect not executed, not supported or not available");
            PdfSearchCollectListenerManager.getInstance().notifyOnCollectFailed(info, collectRepository);
            return collectNext(info, collectRepository);
        }

        if (isCanceled()) {
            PdfSearchCollectListenerManager.getInstance().notifyOnCollectCanceled(info, collectRepository);
            return collectNext(info, collectRepository);
        }

        LoggerBase.d(TAG, "collect");

        preCollect(info, collectRepository);

        PdfSearchCollectListenerManager.getInstance().notifyOnCollectStarted(info);

        SpenNotePdfSearch search = null;

        try {
            List<SpenWPage> changedWPageList = new ArrayList<>(info.getChangedWPages());
            // With no changed pages the run counts as finished, not failed, but postCollect is
            // skipped and nothing is stored. Rows of removed pages have already been deleted by
            // preCollect.
            if (changedWPageList.isEmpty()) {
                LoggerBase.e(TAG, "collect, no pdf pages");
                PdfSearchCollectListenerManager.getInstance().notifyOnCollectFinished(info, collectRepository);
                return collectNext(info, collectRepository);
            }

            search = createPdfSearch();
            // Binds the search to the whole note once; the loop then asks it for each page's text.
            search.setDocument(info.getWNote());

            ArrayList<NotesStrokeSearchEntity> entities = new ArrayList<>();
            for (SpenWPage wPage : changedWPageList) {
                // Cancellation is checked before each page. A cancel mid-loop drops the rows
                // gathered so far, because the repository is only set after the loop ends.
                if (isCanceled()) {
                    PdfSearchCollectListenerManager.getInstance().notifyOnCollectCanceled(info, collectRepository);
                    return collectNext(info, collectRepository);
                }

                // Only pages that are both changed and newly added are read. A changed page that
                // already existed is skipped, and its existing rows are not deleted by this
                // collector.
                if (!info.getAddedPageIds().contains(wPage.getId())) {
                    continue;
                }

                String searchText = search.getPageText(wPage);
                // A page with null or empty text yields no row.
                if (searchText == null || searchText.isEmpty()) {
                    continue;
                }
                if (searchText.length() > ONE_PAGE_SEARCH_DATA_LIMIT) {
                    searchText = searchText.substring(0, ONE_PAGE_SEARCH_DATA_LIMIT);
                }
                NotesStrokeSearchEntity pdfSearchEntity = new NotesStrokeSearchEntity();
                pdfSearchEntity.setDocUuid(info.getUuid());
                pdfSearchEntity.setPageUuid(wPage.getId());
                pdfSearchEntity.setText(searchText);
                // Type 3 is the type that ObjectRecognitionCollector's postCollect passes as
                // excluded when it reloads recognized texts.
                pdfSearchEntity.setType(3);

                entities.add(pdfSearchEntity);
            }

            collectRepository.setPdfRecognitionData(entities);
        } catch (Exception e) {
            // On any exception the partial list is discarded, failure is notified and
            // collectNext's result is returned. The finally block still closes the search before
            // that return completes.
            LoggerBase.e(TAG, "collect, exception: " + e.getMessage());
            PdfSearchCollectListenerManager.getInstance().notifyOnCollectFailed(info, collectRepository);
            return collectNext(info, collectRepository);
        } finally {
            if (search != null) {
                search.close();
            }
        }

        postCollect(info, collectRepository);

        PdfSearchCollectListenerManager.getInstance().notifyOnCollectFinished(info, collectRepository);

        return collectNext(info, collectRepository);
    }

    @Override
    public void preCollect(CollectInfo info, ICollectRepository repository) {
        LoggerBase.d(TAG, "preCollect");

        info.setPageInfo(3);

        // Only rows of removed pages are deleted here, of any type.
        CollectResolver.removeStrokeSearchEntities(info.getUuid(), info.getRemovedPageIds());
    }

    @Override
    public void postCollect(CollectInfo info, ICollectRepository repository) {
        LoggerBase.d(TAG, "postCollect");

        // Inserts the list collect stored in the repository. postCollect is reached only after the
        // page loop completes with no cancel or exception.
        CollectResolver.insertStrokeSearchEntities(repository.getPdfRecognitionData());
    }

    @VisibleForTesting
    public SpenNotePdfSearch createPdfSearch() {
        return new SpenNotePdfSearch();
    }

    @Override
    public boolean fail(CollectInfo info, ICollectRepository repository) {
        PdfSearchCollectListenerManager.getInstance().notifyOnCollectFailed(info, repository);
        return failNext(info, repository);
    }
}
