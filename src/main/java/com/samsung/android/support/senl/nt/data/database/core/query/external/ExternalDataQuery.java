/*
 * Builds a SELECT over a derived table named document that joins each non-deleted sdoc row with
 * its text_search row and exposes a fixed set of columns, including body text and handwriting
 * text. get passes the caller's projection, selection and sort order through
 * QueryUtils.isAllowedStatement, then wraps the inline view from getInlineView. The inner filter
 * either picks one note by UUID or, with no UUID, picks notes listed in retry with state 2 that
 * also pass lock and space conditions. The only instance state is the fixed projection list, so
 * one instance can build several queries.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.external;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.query.common.QueryUtils;
import com.samsung.android.support.senl.nt.data.database.core.query.sqlbuilder.NotesSQLBuilder;

import java.util.Arrays;
import java.util.List;

public class ExternalDataQuery {

    private static final String TAG = DataLogger.createTag("ExternalDataQueryCreator");

    /**
     * This order sets the column order of the inline view; a name without a case in
     * getMatchedQuery is logged and left out.
     */
    private final List<String> mProjection = Arrays.asList("_id", "UUID", "title",
            "bodyText", "simpleBodyText", "hwText",
            "createdAt", "lastModifiedAt");

    @NonNull
    private String getSelectClause(String[] columns) {
        // Joins the allowed entries with commas and skips rejected ones without leaving a gap,
        // e.g. {"title", x, "UUID"} with only x rejected yields "title, UUID".
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (String col : columns) {
            if (!QueryUtils.isAllowedStatement(col)) {
                continue;
            }

            if (count > 0) {
                builder.append(", ");
            }
            builder.append(col);
            count++;
        }
        return builder.toString();
    }

    @NonNull
    private String getInnerSelectClause() {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (String column : mProjection) {
            String matchedQuery = getMatchedQuery(column);
            if (matchedQuery.isEmpty()) {
                continue;
            }

            if (count > 0) {
                sb.append(", ");
            }
            sb.append(matchedQuery);
            count++;
        }
        return sb.toString();
    }

    private String getMatchedQuery(String column) {
        switch (column) {
            case "_id":
            case "UUID":
            case "title":
            case "createdAt":
            case "lastModifiedAt":
                // Plain sdoc columns keep their own names so the outer query can refer to them
                // unqualified.
                return "sdoc." + column + " AS " + column;
            case "bodyText":
                return "text_search.strippedContent AS bodyText";
            case "simpleBodyText":
                // SQLite SUBSTR is 1-based, so this keeps at most the first 300 characters of the
                // stripped content.
                return "SUBSTR(text_search.strippedContent, 1, 300) AS simpleBodyText";
            case "hwText":
                // Correlated subquery that concatenates the text of every stroke of the note,
                // separated by '|'; a note without strokes gets NULL.
                return "(SELECT GROUP_CONCAT(stroke.text, '|') FROM stroke WHERE stroke.sdocUUID = sdoc.UUID)"
                        + " AS hwText";

            default:
                LoggerBase.w(TAG, "getMatchedQuery, column: " + column);
                return "";
        }
    }

    @NonNull
    private String getWhereClause(String selection) {
        // A rejected selection is replaced by an empty string before it reaches the builder,
        // instead of failing the whole query.
        if (!QueryUtils.isAllowedStatement(selection)) {
            LoggerBase.w(TAG, "getWhereClause, not allowed selection statement");
            selection = "";
        }

        return selection;
    }

    private String getOrderClause(String order) {
        if (!QueryUtils.isAllowedStatement(order)) {
            LoggerBase.w(TAG, "getOrderClause, not allowed statement");
            order = "";
        }

        return order;
    }

    private String getInnerWhereClause(String sdocUUID) {
        // No UUID, null or empty, means the batch case: notes whose UUID appears in retry with
        // state 2, with isLock 0 or -1, and with an empty mdeSpaceId.
        if (TextUtils.isEmpty(sdocUUID)) {
            return new NotesSQLBuilder()
                    .append("sdoc.UUID").in(
                            new NotesSQLBuilder()
                                    .select("retry.sdocUUID").from("retry")
                                    .where("retry.state = 2")
                                    .build())
                    .and("(sdoc.isLock=0 OR sdoc.isLock=-1)")
                    .and("mdeSpaceId = ''")
                    .build();
        }

        // Quotes are doubled so the value stays inside the SQL string literal
        return "sdoc.UUID = '" + sdocUUID.replace("'", "''") + "'";
    }

    private String getInnerFromClause() {
        return new NotesSQLBuilder()
                .append("sdoc")
                .innerJoin("text_search").on("sdoc.UUID = text_search.sdocUUID")
                .build();

    }

    private String getInlineView(@Nullable String sdocUUID) {
        // Parenthesised subquery aliased document; the isDeleted test always applies and the inner
        // where clause is ANDed after it.
        return new NotesSQLBuilder()
                .append("(")
                .select(getInnerSelectClause())
                .from(getInnerFromClause())
                .where("sdoc.isDeleted == 0")
                .and(getInnerWhereClause(sdocUUID))
                .append(")")
                .asEnd("document")
                .build();
    }

    @NonNull
    public String get(String[] projection, @Nullable String sdocUUID, String selection, String sortOrder) {
        String selectClause = getSelectClause(projection);
        // With no allowed projection column there is nothing to select, so an empty string is
        // returned in place of a query.
        if (selectClause.isEmpty()) {
            return "";
        }

        return new NotesSQLBuilder()
                .select(selectClause)
                .from(getInlineView(sdocUUID))
                .where(getWhereClause(selection))
                .orderBy(getOrderClause(sortOrder))
                .build();
    }
}
