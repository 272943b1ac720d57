/*
 * Searches notes in one of three modes taken from SearchParam: list search by text, Bixby search
 * that adds a selection built from a BixbyRequestParam, or a fetch of the latest notes up to a
 * maximum count. Both text modes end in search(), which splits the text into keywords, builds bind
 * arguments, and assembles SQL from a DocumentSortQuery sort clause and a SearchQuery configured
 * with coedit and page mode. invoke picks the mode, times the whole call and logs the encoded
 * text, result count and duration.
 */
package com.samsung.android.support.senl.nt.model.domain.search;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.SearchConstants;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.SearchUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.query.common.QueryUtils;
import com.samsung.android.support.senl.nt.data.database.core.query.document.DocumentSortQuery;
import com.samsung.android.support.senl.nt.data.database.core.query.param.BixbyRequestParam;
import com.samsung.android.support.senl.nt.data.database.core.query.search.BixbySearchQuery;
import com.samsung.android.support.senl.nt.data.database.core.query.search.SearchQuery;
import com.samsung.android.support.senl.nt.data.repository.search.NotesSearchRepository;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.util.ArrayList;
import java.util.List;

public class SearchNoteUseCase {
    private static final String TAG = ModelLogger.createTag("SearchNoteUseCase");
    private final NotesSearchRepository mSearchRepository;

    public SearchNoteUseCase(NotesSearchRepository searchRepository) {
        mSearchRepository = searchRepository;
    }

    /**
     * Combines three pieces: the sort clause from the param's SortParam, a SearchQuery set up for
     * coedit and page mode, and the Bixby selection, which list search passes as "". The keyword
     * count is what getQuery receives to size the query.
     */
    private String createQuery(SearchParam firstParam, String bixbySelection, int keywordsSize) {
        DocumentSortQuery subQuery = new DocumentSortQuery();
        String sortOption = subQuery.createQuery(firstParam.getSortParam());
        SearchQuery searchQuery = new SearchQuery(firstParam.isCoeditMode(), firstParam.getPageMode());
        return searchQuery.getQuery(bixbySelection, sortOption, keywordsSize);
    }

    /**
     * Without a category, the folder list stays empty and BixbySearchQuery builds the selection
     * from the request alone. With a category, the name is resolved to folder uuids through
     * FolderManager first. The bixbyRequestParam is dereferenced unconditionally, so Bixby mode
     * needs setBixbyParam to have been called.
     */
    private String getBixbySelection(BixbyRequestParam bixbyRequestParam) {
        List<String> folder = new ArrayList<>();
        String category = bixbyRequestParam.getCategory();
        if (!TextUtils.isEmpty(category)) {
            folder = FolderManager.getInstance().getUuidsByDisplayNameWithoutCase(category);
            if (folder.isEmpty()) {
                LoggerBase.d(TAG, "getBixbySelection, cannot find a folder");
                // An unmatched category drops the whole Bixby selection, not only the folder
                // filter. With search text, the search still runs on the text alone; without it,
                // searchFromBixby returns an empty list.
                return "";
            }
        }
        BixbySearchQuery bixbySearchQuery = new BixbySearchQuery(folder, bixbyRequestParam);
        return bixbySearchQuery.createSelection();
    }

    @NonNull
    private List<MainListEntry> search(SearchParam firstParam, String bixbySelection) {
        // One keyword list drives both the bind arguments and the keyword count passed to
        // createQuery, keeping the two in step.
        List<String> keywords = QueryUtils.getSearchKeywords(firstParam.getSearchText());

        String[] bindArgs = QueryUtils.createSearchBindArgs(keywords, SearchUtils.getArgCountInTotalQuery());
        String query = createQuery(firstParam, bixbySelection, keywords.size());
        return mSearchRepository.search(query, bindArgs);
    }

    @NonNull
    private List<MainListEntry> searchFromBixby(SearchParam firstParam) {
        BixbyRequestParam bixbyRequestParam = firstParam.getBixbyParam();
        String bixbySelection = getBixbySelection(bixbyRequestParam);
        String searchText = firstParam.getSearchText();
        // The search is rejected only when both inputs are empty. For example, empty text plus a
        // category that matches a folder still runs, provided BixbySearchQuery yields a non-empty
        // selection.
        if (TextUtils.isEmpty(searchText) && TextUtils.isEmpty(bixbySelection)) {
            LoggerBase.i(TAG, "search, invalid bixby param, keyword: " + searchText + ", " + firstParam);
            return new ArrayList<>();
        }

        return search(firstParam, bixbySelection);
    }

    @NonNull
    private List<MainListEntry> searchFromList(SearchParam searchParam) {
        // List search needs text; it never carries a Bixby selection, hence the "" passed to
        // search.
        if (TextUtils.isEmpty(searchParam.getSearchText())) {
            LoggerBase.i(TAG, "search, target is empty.");
            return new ArrayList<>();
        }
        return search(searchParam, "");
    }

    /**
     * Ignores search text, sort and Bixby params and uses only maxCount, which defaults to 1 in
     * SearchParam. The duration logged here covers only the repository call; invoke logs the
     * overall time again.
     */
    private List<MainListEntry> searchLatestNotes(SearchParam searchParam) {
        long start = System.currentTimeMillis();
        List<MainListEntry> result = mSearchRepository.searchLatestNotes(searchParam.getMaxCount());
        long end = System.currentTimeMillis();
        LoggerBase.i(TAG, "searchLatestNotes, maxCount: " + searchParam.getMaxCount()
                + " / results : " + result.size() + " / duration : " + (end - start));
        return result;
    }

    @NonNull
    public List<MainListEntry> invoke(SearchParam searchParam) {
        long start = System.currentTimeMillis();
        List<MainListEntry> result;

        // 0: list search, 1: bixby search, 2: latest notes
        @SearchConstants.Mode int mode = searchParam.getSearchMode();
        switch (mode) {
            case 1:
                result = searchFromBixby(searchParam);
                break;
            case 0:
                result = searchFromList(searchParam);
                break;
            case 2:
                result = searchLatestNotes(searchParam);
                break;
            // Any unrecognised mode value gives an empty list rather than an error.
            default:
                result = new ArrayList<>();
                break;
        }

        long end = System.currentTimeMillis();
        // Logged for every mode, including latest-notes mode, where the search text plays no part
        // in the result.
        LoggerBase.i(TAG, "search, target : " + DataLogger.getEncode(searchParam.getSearchText())
                + " / results : " + result.size() + " / isCoeditMode : " + searchParam.isCoeditMode()
                + " / duration: " + (end - start));

        return result;
    }
}
