/*
 * Supplies the sdoc table and its column names to the shared SortQuery ORDER BY builder, and can
 * put favorite notes ahead of the inherited sort terms.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.document;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.data.database.core.query.common.SortQuery;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

public class DocumentSortQuery extends SortQuery {

    @Override
    public String createQuery(@NonNull SortParam param) {
        // When pin-favorite is set, the favorite term comes first so it takes precedence over
        // whatever SortQuery appends; otherwise the builder starts empty.
        StringBuilder builder = new StringBuilder(param.getIsPinFavorite() ? getPinFavoriteQuery() : "");
        builder.append(super.createQuery(param));
        return builder.toString();
    }

    private String getPinFavoriteQuery() {
        // Maps isFavorite 0 to 0 and any other value to 1, so descending order lists favorites
        // first; the trailing comma and space expect the superclass text to follow.
        return " ( case when " + getTableName() + ".isFavorite is 0 then 0 else 1 end ) desc, ";
    }

    @Override
    public String getCreatedTimeColumn() {
        return "createdAt";
    }

    @Override
    public String getImportedTimeColumn() {
        return "importedAt";
    }

    @Override
    public String getLastModifiedTimeColumn() {
        return "lastModifiedAt";
    }

    @Override
    public String getLastOpenedTimeColumn() {
        return "lastOpenedAt";
    }

    @Override
    public String getRecycleBinMovedTimeColumn() {
        return "recycle_bin_time_moved";
    }

    @Override
    public String getTableName() {
        return "sdoc";
    }

    @Override
    public String getTitleColumn() {
        return "title";
    }
}
