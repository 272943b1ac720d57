/*
 * Static helpers that build SQL text and bind arguments for note queries. Search input goes
 * through getSearchKeywords, which escapes wildcards with checkWildcardChar and wraps each word in
 * %. createSearchBindArgs then repeats those patterns to fill the placeholders. Other helpers
 * build placeholder lists and quoted value lists, and screen caller-supplied projections for query
 * keywords.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.util.ArrayList;
import java.util.List;

public class QueryUtils {
    private static final String TAG = DataLogger.createTag("QueryUtils");
    private static final String PLACE_HOLDER = "?";
    private static final String[] NOT_ALLOWED_PROJECTION_COLUMNS = new String[]{
            "SELECT", "FROM", "WHERE", "TABLE"};

    /**
     * Joins size copies of columnName with AND inside parentheses: "c" with size 3 gives "(c AND c
     * AND c)", and size 0 or 1 gives "(c)".
     */
    public static String getLikeSelectionForSearch(String columnName, int size) {
        StringBuilder sb = new StringBuilder("(").append(columnName);

        String logicalOperator = " AND ";
        for (int i = 0; i < size - 1; i++) {
            sb.append(logicalOperator).append(columnName);
        }
        sb.append(")");

        return sb.toString();
    }

    public static String checkWildcardChar(String value, boolean doubleQuotes) {
        if (value.contains("%")) {
            value = value.replace("%",
                    QueryConstants.ESCAPE_CHARACTER + "%");
        }
        if (value.contains("_")) {
            value = value.replace("_",
                    QueryConstants.ESCAPE_CHARACTER + "_");
        }
        if (value.contains("'")) {
            value = value.replace("'",
                    QueryConstants.ESCAPE_CHARACTER + (doubleQuotes ? "'" : "''"));
        }
        return value;
    }

    /**
     * Repeats the pattern list size times in order, so ["%a%","%b%"] with size 2 gives a, b, a, b;
     * an empty pattern list gives an empty array.
     */
    public static String[] createSearchBindArgs(List<String> pattern, int size) {
        int patternSize = pattern.size();
        int bindArgsSize = patternSize * size;
        String[] bindArgs = new String[bindArgsSize];

        for (int i = 0; i < bindArgsSize; i++) {
            bindArgs[i] = pattern.get(i % patternSize);
        }
        return bindArgs;
    }

    /**
     * A count of 3 gives "?,?,?"; zero or a negative count gives "".
     */
    public static String getPlaceHolders(int count) {
        StringBuilder sb = new StringBuilder();
        int lastIndex = count - 1;
        for (int i = 0; i < count; i++) {
            sb.append(PLACE_HOLDER);
            if (i < lastIndex) {
                sb.append(',');
            }
        }
        return sb.toString();
    }

    /**
     * Splits on single spaces and drops empty pieces, so "a  b" gives "%a%" and "%b%"; blank input
     * falls back to "%%", which matches any non-null value.
     */
    public static List<String> getSearchKeywords(String keywordString) {
        keywordString = checkWildcardChar(keywordString, true);
        String[] keywords = keywordString.split(" ");

        List<String> keywordList = new ArrayList<>();
        for (String keyword : keywords) {
            if (!TextUtils.isEmpty(keyword)) {
                keywordList.add('%' + keyword + '%');
            }
        }
        if (keywordList.isEmpty()) {
            keywordList.add("%%");
        }
        return keywordList;
    }

    /**
     * An empty list gives ""; a null element is written as 'null'.
     */
    public static <T> String getCommaSeparatedListValue(List<T> list) {
        StringBuilder builder = new StringBuilder();
        int lastIndex = list.size() - 1;
        for (int i = 0; i < list.size(); i++) {
            // Quotes inside a value are doubled so that it stays one SQL literal
            builder.append("'").append(String.valueOf(list.get(i)).replace("'", "''")).append("'");
            if (i < lastIndex) {
                builder.append(',');
            }
        }
        return builder.toString();
    }

    public static boolean hasPlaceHolder(String statement) {
        return !TextUtils.isEmpty(statement) && statement.contains(PLACE_HOLDER);
    }

    /**
     * Matching is by substring, so a column such as fromDate also counts, because FROMDATE
     * contains FROM.
     */
    public static boolean hasSubQuery(@NonNull String projection) {
        for (String notAllowedColumn : NOT_ALLOWED_PROJECTION_COLUMNS) {
            if (projection.toUpperCase().contains(notAllowedColumn)) {
                LoggerBase.w(TAG, "hasSubQuery: " + projection);
                return true;
            }
        }

        return false;
    }

    public static boolean isAllowedStatement(@Nullable String statement) {
        if (TextUtils.isEmpty(statement)) {
            return false;
        }

        return !hasSubQuery(statement);
    }

}
