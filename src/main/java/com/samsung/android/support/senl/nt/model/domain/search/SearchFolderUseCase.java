/*
 * Searches folders by free text. The text is split into keywords, and both the bind arguments and
 * a FolderSearchQuery are built from them before the repository runs the query. Empty or null text
 * returns a new empty list without touching the repository. Each call logs the encoded search
 * text, the result count and the elapsed milliseconds.
 */
package com.samsung.android.support.senl.nt.model.domain.search;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.QueryUtils;
import com.samsung.android.support.senl.nt.data.database.core.query.search.FolderSearchQuery;
import com.samsung.android.support.senl.nt.data.repository.search.NotesSearchRepository;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

import java.util.ArrayList;
import java.util.List;

public class SearchFolderUseCase {

    private static final String TAG = ModelLogger.createTag("SearchFolderUseCase");
    private final NotesSearchRepository mRepository;

    public SearchFolderUseCase(NotesSearchRepository repository) {
        mRepository = repository;
    }

    @NonNull
    public List<NotesCategoryTreeEntity> invoke(SearchParam searchParam) {
        long start = System.currentTimeMillis();
        List<NotesCategoryTreeEntity> result;

        String searchText = searchParam.getSearchText();
        // TextUtils.isEmpty covers both null and "", so either case skips the query.
        if (TextUtils.isEmpty(searchText)) {
            result = new ArrayList<>();
        } else {
            List<String> keywords = QueryUtils.getSearchKeywords(searchText);
            // The second argument here is 1, whereas SearchNoteUseCase passes
            // SearchUtils.getArgCountInTotalQuery().
            String[] bindArgs = QueryUtils.createSearchBindArgs(keywords, 1);
            FolderSearchQuery searchQuery = new FolderSearchQuery();
            // The query is sized by keywords.size(), the same list that produced bindArgs, so its
            // placeholders and the bound values come from one keyword split.
            String query = searchQuery.getQuery(keywords.size());
            result = mRepository.searchFolder(query, bindArgs);
        }

        long end = System.currentTimeMillis();
        // The search text goes through DataLogger.getEncode instead of being written raw, matching
        // the note search log.
        LoggerBase.i(TAG, "search folder, target : " + DataLogger.getEncode(searchParam.getSearchText())
                + " / results : " + result.size() + " / duration: " + (end - start));

        return result;
    }
}
