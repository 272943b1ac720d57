package com.samsung.android.support.senl.nt.data.database.core.query.search;

import android.database.DatabaseUtils;
import android.net.Uri;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.ExternalDataConstants;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.query.common.QueryUtils;
import com.samsung.android.support.senl.nt.data.database.core.query.sqlbuilder.NotesSQLBuilder;

/**
 * A class for generating regular expression search query.
 */
public class RegexSearchQuery {

    private static final String TAG = DataLogger.createTag("RegexSearchQuery");

    /** Notes Finder action */
    private static final String ACTION_VIEW_FINDER = "'com.samsung.android.app.notes.action.VIEW_FROM_FINDER'";
    /**
     * Both Finder constants carry their own single quotes because the select list uses them as SQL
     * string literals, not as column names.
     */
    private static final String FINDER_DATA_SCHEME = "'notes_finder://'";

    /**
     * Query parameter names read from the request Uri: the modified-time range and the row limit.
     */
    private static final String KEY_START_TIME = "stime";
    private static final String KEY_END_TIME = "etime";
    private static final String KEY_LIMIT = "limit";

    /**
     * Tokens alternate keyword and operator, so only even indexes hold keywords. Those entries are
     * rewritten in place, which changes the caller's array. Each keyword is logged with its
     * length.
     */
    private void checkWildcardCharacters(String[] tokens) {
        StringBuilder tokenStr = new StringBuilder();
        for (int i = 0; i < tokens.length; i += 2) {
            tokens[i] = QueryUtils.checkWildcardChar(tokens[i], false);
            tokenStr.append(tokens[i]).append(" [").append(tokens[i].length()).append("] ");
        }
        LoggerBase.i(TAG, "tokens: " + tokenStr);
    }

    /**
     * Operator tokens at odd indexes are not read; every keyword is joined with AND. For example,
     * {"a","OR","b"} gives " ( <like a> AND <like b> ) ".
     */
    private String createKeywordSearchCondition(String[] tokens) {
        StringBuilder buffer = new StringBuilder(1024);
        buffer.append(" ( ");
        for (int i = 0; i < tokens.length; i += 2) {
            // With an odd length such as keyword, operator, keyword, the last keyword sits at
            // length-1, so no AND follows it.
            boolean isLast = i == (tokens.length - 1);
            String like = getLikeClauseForSearch(tokens[i]);
            buffer.append(like);
            buffer.append(isLast ? "" : " AND ");
        }

        buffer.append(" ) ");
        return buffer.toString();
    }

    private String createSelectClause(String[] tokens) {
        // The SQL || concatenation builds each row's URI as the note base URI, a slash, then
        // sdoc._id.
        String preFixForFinder = "'" + ExternalDataConstants.BASE_URI_NOTE + "/'||";
        NotesSQLBuilder builder = new NotesSQLBuilder();
        // Columns use the suggest_* aliases expected from a search suggestion provider. The extra
        // column is NULL when vrUUID is empty and 1 otherwise.
        return builder.append("sdoc._id , ").as("sdoc.title", "suggest_text_1")
                .as(getFinderBodyContent(tokens), "suggest_text_2")
                .as(getIconField(), "suggest_icon_1")
                .as("sdoc.lastModifiedAt", NotesSearchManager.get_SUGGEST_COLUMN_TEXT_3())
                .as(ACTION_VIEW_FINDER, "suggest_intent_action")
                .as(FINDER_DATA_SCHEME, "suggest_intent_data")
                .as("sdoc.UUID", "suggest_intent_extra_data")
                .as("CASE WHEN sdoc.vrUUID='' THEN NULL ELSE 1 END", NotesSearchManager.get_SUGGEST_COLUMN_EXTRA())
                .as(preFixForFinder + "sdoc._id", NotesSearchManager.get_SUGGEST_COLUMN_URI())
                .asEnd("'text/plain'", NotesSearchManager.get_SUGGEST_COLUMN_MIME_TYPE())
                .build();
    }

    /**
     * Return CASE field statement which will get this "stroke.text", "tag_list.normalizeName",
     * "auto_tag_list.normalizeName" or sdoc.content" value.
     *
     * @return "CASE WHEN (sdoc.isLock=0 OR sdoc.isLock=-1)
     * THEN (CASE WHEN (REPLACE(stroke.text, ' ', '') LIKE '%A%' ESCAPE '\uFFFD') THEN stroke.text
     *      WHEN (REPLACE(tag_list.normalizeName, ' ', '') LIKE '%A%' ESCAPE '\uFFFD') THEN tag_list.normalizeName
     *      WHEN (REPLACE(auto_tag_list.normalizeName, ' ', '') LIKE '%A%' ESCAPE '\uFFFD') THEN auto_tag_list.normalizeName
     *      ELSE CAST(sdoc.content AS TEXT) END)
     * ELSE '' END "
     */
    private String getFinderBodyContent(String[] tokens) {
        // The WHENs are tried in order, so the first source containing every token supplies the
        // text, and sdoc.content is the fallback. Locked notes, where isLock is neither 0 nor -1,
        // always show an empty string.
        StringBuilder finderBodyContent = new StringBuilder();
        finderBodyContent.append("CASE WHEN (sdoc.isLock=0 OR sdoc.isLock=-1)").append(" THEN (");
        finderBodyContent.append("CASE WHEN ").append(getLikeClauseForFinderBody(tokens, "stroke.text")).append(" THEN stroke.text");
        finderBodyContent.append(" WHEN ").append(getLikeClauseForFinderBody(tokens, "tag_list.normalizeName")).append(" THEN tag_list.normalizeName");
        finderBodyContent.append(" WHEN ").append(getLikeClauseForFinderBody(tokens, "auto_tag_list.normalizeName")).append(" THEN auto_tag_list.normalizeName");
        finderBodyContent.append(" ELSE "+"CAST(sdoc.content AS TEXT) END) ELSE '' ");
        finderBodyContent.append(" END ");
        return finderBodyContent.toString();
    }

    /**
     * Generate LIKE clause to get stroke.text, tag_list.normalizeName, auto_tag_list.normalizeName and sdoc.content value
     * for Notes Finder.
     *
     * @return "(REPLACE(stroke.text, ' ', '') LIKE '%A%' ESCAPE '\uFFFD' AND REPLACE(stroke.text, ' ', '') LIKE '%B%' ESCAPE '\uFFFD')"
     */
    private String getLikeClauseForFinderBody(String[] tokens, String contentType) {
        // Spaces are removed from the column but not from the token. sqlEscapeString quotes the
        // pattern and doubles any single quote in it. U+FFFD is the LIKE escape character, so a %
        // or _ in a token only matches literally when U+FFFD precedes it.
        StringBuilder like = new StringBuilder(1024);
        like.append("(");
        for (int i = 0; i < tokens.length; i += 2) {
            // Same keyword and operator layout as above; the operators are skipped and the
            // keywords are ANDed.
            boolean isLast = i == (tokens.length - 1);
            like.append("REPLACE(" + contentType + ", ' ', '') LIKE ")
                    .append(DatabaseUtils.sqlEscapeString("%" + tokens[i] + "%"))
                    .append(" ESCAPE '\ufffd'");
            like.append(isLast ? "" : " AND ");
        }
        like.append(")");
        return like.toString();
    }

    /**
     * Return the normal search condition except for the white space.
     *
     * @return "CASE WHEN (sdoc.isLock=0 OR sdoc.isLock=-1)
     * THEN (
     * REPLACE(sdoc.title, ' ', '') LIKE '%A%' ESCAPE '\uFFFD'
     * OR REPLACE(text_search.strippedContent, ' ', '') LIKE '%A%' ESCAPE '\uFFFD'
     * OR REPLACE(stroke.text, ' ', '') LIKE '%A%' ESCAPE '\uFFFD'
     * OR REPLACE(tag_list.normalizeName, ' ', '') LIKE '%A%' ESCAPE '\uFFFD'
     * OR REPLACE(auto_tag_list.normalizeName, ' ', '') LIKE '%A%' ESCAPE '\uFFFD')
     * ELSE (
     * REPLACE(sdoc.title, ' ', '') LIKE '%A%' ESCAPE '\uFFFD')
     * END "
     */
    private String getLikeClauseForSearch(String token) {
        StringBuilder like = new StringBuilder(1024);
        // The token is wrapped in % and quoted once, then reused in all six LIKE tests.
        token = DatabaseUtils.sqlEscapeString("%" + token + "%");
        // CASE WHEN (sdoc.isLock=0 OR sdoc.isLock=-1)
        like.append(new NotesSQLBuilder().caseWhen("(sdoc.isLock=0 OR sdoc.isLock=-1)")
                // THEN (
                .then()
                .append("(")
                // REPLACE(sdoc.title, ' ', '') LIKE '%A%' ESCAPE '\uFFFD'
                .replace("sdoc.title", "' '", "''")
                .like(token)
                .escape("'\ufffd'")
                // OR REPLACE(text_search.strippedContent, ' ', '') LIKE '%A%' ESCAPE '\uFFFD'
                .or().replace("text_search.strippedContent", "' '", "''").like(token)
                .escape("'\ufffd'")
                // OR REPLACE(stroke.text, ' ', '') LIKE '%A%' ESCAPE '\uFFFD'
                .or().replace("stroke.text", "' '", "''").like(token)
                .escape("'\ufffd'")
                // OR REPLACE(tag_list.normalizeName, ' ', '') LIKE '%A%' ESCAPE '\uFFFD'
                .or().replace("tag_list.normalizeName", "' '", "''").like(token)
                .escape("'\ufffd'")
                // OR REPLACE(auto_tag_list.normalizeName, ' ', '') LIKE '%A%' ESCAPE '\uFFFD')
                .or().replace("auto_tag_list.normalizeName", "' '", "''").like(token)
                .escape("'\ufffd'")
                .append(")")
                // ELSE (REPLACE(sdoc.title, ' ', '') LIKE '%A%' ESCAPE '\uFFFD') END
                .else_().append("(")
                .replace("sdoc.title", "' '", "''").like(token)
                .escape("'\ufffd'")
                .append(" ) ").end().build());
        return like.toString();
    }

    /**
     * Both stime and etime must be present and parse as long; otherwise there is no time filter
     * and "" is returned. Both bounds are inclusive. For example, stime=100 and etime=200 gives
     * "lastModifiedAt >= 100 AND lastModifiedAt <= 200".
     */
    private String getModifiedTimeCondition(Uri uri) {
        String queryStartTimeString = uri.getQueryParameter(KEY_START_TIME);
        String queryEndTimeString = uri.getQueryParameter(KEY_END_TIME);
        if ((queryStartTimeString != null) && (queryEndTimeString != null)) {
            // Only numeric times are put into the SQL text
            try {
                long startTime = Long.parseLong(queryStartTimeString);
                long endTime = Long.parseLong(queryEndTimeString);
                return "lastModifiedAt >= " + startTime + " AND " + "lastModifiedAt <= " + endTime;
            } catch (NumberFormatException e) {
                LoggerBase.e(TAG, "getModifiedTimeCondition, e : " + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Returns null when there are no selection args or the first arg is "[]".
     */
    public String getQuery(Uri uri, String[] selectionArgs) {
        String[] tokens = getTokens(selectionArgs);
        String timeCondition = getModifiedTimeCondition(uri);
        int limit = getLimit(uri);
        // Keyword count for the alternating layout: 3 tokens (a, AND, b) give (3+1)/2 = 2.
        int tokenCount = (tokens == null) ? 0 : (tokens.length + 1) / 2;
        ComposerLogger.logInfo("getQuery, token count: ", tokenCount, TAG);
        if (tokens == null) {
            LoggerBase.w(TAG, "args = null");
            return null;
        }
        // Must run before searchRegex, because every LIKE clause built there reads the rewritten
        // tokens.
        checkWildcardCharacters(tokens);
        return searchRegex(tokens, timeCondition, limit);
    }

    /**
     * Return Case which will get finder thumbnail for regular expression.
     *
     * @return the CASE statement for the icon column
     */
    private String getIconField() {
        // The condition is true for locked notes. These get only the bare thumbnail prefix, and
        // unlocked notes get the prefix plus their UUID.
        String preFix = "'" + ExternalDataConstants.URI_FINDER_THUMBNAIL + "/'";
        return new NotesSQLBuilder()
                .caseWhen("(sdoc.isLock != 0 AND sdoc.isLock != -1)")
                .then(preFix)
                .elseEnd(preFix + "||sdoc.UUID")
                .build();
    }

    /**
     * Returns 0 when the limit parameter is missing or is not an int.
     */
    private int getLimit(Uri uri) {
        String limitQueryParameter = uri.getQueryParameter(KEY_LIMIT);
        if (limitQueryParameter != null) {
            try {
                return Integer.parseInt(limitQueryParameter);
            } catch (NumberFormatException e) {
                LoggerBase.e(TAG, "getLimitFromUri, e : " + e.getMessage());
            }
        }
        return 0;
    }

    /**
     * Return the subquery(preFilter) for performance improvement when query regular expression.
     *
     * @return The preFilter query selecting the UUIDs of non-deleted, unmapped notes whose title,
     *          body text, tags, auto tags or strokes match all tokens, newest first.
     */
    private String getSubQueryForPerformance(String[] tokens, int limit) {
        // A note passes this prefilter only if a single source holds every token. Mapped documents
        // are excluded. The title branch has no lock check, which fits title-only matching of
        // locked notes.
        return new NotesSQLBuilder().select("UUID").from("sdoc").where("sdoc.isDeleted = 0")
                .and("sdoc.UUID")
                .notIn(new NotesSQLBuilder().select("mapped_document.UUID").from("mapped_document").build())
                // Use Subquery for performance improvement
                .and("sdoc.UUID")
                .in(new NotesSQLBuilder()
                        .select("doc.UUID").from("sdoc as doc").where("doc.isDeleted = 0")
                        .and(getLikeClauseForFinderBody(tokens, "doc.title"))
                        .union()
                        .select("text_search.sdocUUID").from("text_search")
                        .leftJoin("sdoc").on("text_search.sdocUUID = sdoc.UUID")
                        .where("sdoc.isDeleted = 0").and("(sdoc.isLock=0 OR sdoc.isLock=-1)")
                        .and(getLikeClauseForFinderBody(tokens, "text_search.strippedContent"))
                        .union()
                        .select("tag_list.docUUID")
                        .from("tag_list").innerJoin("sdoc").on("tag_list.docUUID = sdoc.UUID")
                        .where("sdoc.isDeleted = 0").and("(sdoc.isLock=0 OR sdoc.isLock=-1)")
                        .and(getLikeClauseForFinderBody(tokens, "tag_list.normalizeName"))
                        .union()
                        .select("auto_tag_list.docUUID")
                        .from("auto_tag_list").innerJoin("sdoc").on("auto_tag_list.docUUID = sdoc.UUID")
                        .where("sdoc.isDeleted = 0").and("(sdoc.isLock=0 OR sdoc.isLock=-1)")
                        .and(getLikeClauseForFinderBody(tokens, "auto_tag_list.normalizeName"))
                        .union()
                        .select("stroke.sdocUUID")
                        .from("stroke").innerJoin("sdoc").on("stroke.sdocUUID = sdoc.UUID")
                        .where("sdoc.isDeleted = 0").and("(sdoc.isLock=0 OR sdoc.isLock=-1)")
                        .and(getLikeClauseForFinderBody(tokens, "stroke.text"))
                        .build())
                .orderBy("sdoc.lastModifiedAt", " DESC ")
                .limit(limit)
                .build();
    }

    /**
     * Only args[0] is parsed; it is trimmed and lowercased first.
     */
    private String[] getTokens(String[] args) {
        String[] tokens;
        if ((args == null) || "[]".equals(args[0])) {
            tokens = null;
        } else {
            RegexSearchQueryParser regexSearchQueryParser = new RegexSearchQueryParser();
            tokens = regexSearchQueryParser.regexParser(args[0].trim().toLowerCase());
        }
        return tokens;
    }

    /**
     * Search the targeting datas for Notes Regular-Expression.
     *
     * @return The search query.
     */
    private String searchRegex(String[] tokens, String timeCondition, int limit) {
        // Each LEFT JOIN can yield several rows per note, for example one per stroke or tag; GROUP
        // BY sdoc.UUID folds them into one row. A note with a mapped_document row whose mappedUUID
        // is set is dropped.
        return new NotesSQLBuilder(1024)
                // Get columns information which be used for Notes Finder
                .select(createSelectClause(tokens))
                // Start searching the targeting datas.
                .from("sdoc")
                .leftJoin("text_search").on("sdoc.UUID = text_search.sdocUUID")
                .leftJoin("stroke").on("sdoc.UUID = stroke.sdocUUID")
                .leftJoin("tag_list").on("sdoc.UUID = tag_list.docUUID")
                .leftJoin("auto_tag_list").on("sdoc.UUID = auto_tag_list.docUUID")
                .leftJoin("content").on("sdoc.UUID = content.sdocUUID")
                .leftJoin("mapped_document").on("sdoc.UUID = mapped_document.UUID")
                .where("sdoc.UUID")
                .in(getSubQueryForPerformance(tokens, timeCondition.isEmpty() ? limit : 0))
                .and("sdoc.isDeleted = 0")
                .and("mapped_document.mappedUUID IS NULL")
                .and(timeCondition)
                .and(createKeywordSearchCondition(tokens))
                .groupBy("sdoc.UUID")
                .orderBy("sdoc.lastModifiedAt", " DESC ")
                .limit(limit).delimiter()
                .build();
    }
}
