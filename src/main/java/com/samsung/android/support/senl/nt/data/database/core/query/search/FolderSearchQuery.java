/*
 * Builds a query for non-deleted category_tree rows whose display name, with spaces removed,
 * matches a LIKE pattern bound later to the ? placeholder.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.search;

import com.samsung.android.support.senl.nt.data.database.core.query.common.QueryUtils;
import com.samsung.android.support.senl.nt.data.database.core.query.sqlbuilder.NotesSQLBuilder;
import com.samsung.android.support.senl.nt.data.database.core.query.sqlbuilder.Post;

public class FolderSearchQuery {

    public String getQuery(int searchType) {
        // The escape character is U+FFFD; this format and the searchType both go to
        // QueryUtils.getLikeSelectionForSearch.
        String nameFormat = "REPLACE(displayName, ' ', '') LIKE ? ESCAPE '\uFFFD'";
        Post.Where builder = new NotesSQLBuilder()
                .select("category_tree.*")
                .from("category_tree")
                .where("isDeleted = 0");
        String query =
                builder.and(QueryUtils.getLikeSelectionForSearch(nameFormat, searchType)).delimiter().build();
        return query;
    }
}
