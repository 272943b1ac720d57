package com.samsung.android.support.senl.nt.data.database.core.query.search;

import com.samsung.android.support.senl.nt.data.common.constants.PageMode;
import com.samsung.android.support.senl.nt.data.common.utils.SearchUtils;
import com.samsung.android.support.senl.nt.data.database.core.query.common.QueryUtils;
import com.samsung.android.support.senl.nt.data.database.core.query.sqlbuilder.NotesSQLBuilder;

/**
 * a class generating sql queries for searching one or more sdoc tables
 * by various terms : title, body text, tag, auto tag, hw data, cover summary
 */
public class SearchQuery {
    /**
     * DEFAULT selects notes with an empty mdeSpaceId; coedit mode selects by category instead.
     */
    static final String DEFAULT = "sdoc.mdeSpaceId = ''";
    static final String COEDIT_SPACE = "sdoc.categoryUUID = 'coedit:///'";
    private final String mSpaceQuery;
    private final String mPageModeQuery;

    /**
     * constructor
     *
     * @param isCoedit true if current mode is coedit
     * @param pageMode specific pageMode
     */
    public SearchQuery(boolean isCoedit, @PageMode int pageMode) {
        mSpaceQuery = isCoedit ? COEDIT_SPACE : DEFAULT;
        // A pageMode of 0 means no page mode filter.
        mPageModeQuery = (pageMode != 0) ? "sdoc.pageMode = " + pageMode : "";
    }

    /**
     * return sql query for searching auto tag list table
     *
     * @param type search type
     * @return sql query
     */
    private static String getAutoTagSearchQuery(int type) {
        // With an inner join, conditions added after ON filter the same way a WHERE would.
        return new NotesSQLBuilder()
                .select("auto_tag_list.docUUID").from("auto_tag_list")
                .innerJoin("sdoc").on("sdoc.UUID = auto_tag_list.docUUID")
                .and("sdoc.isDeleted = 0").and("(sdoc.isLock=0 OR sdoc.isLock=-1)")
                .and(QueryUtils.getLikeSelectionForSearch("REPLACE(auto_tag_list.normalizeName, ' ', '') LIKE ? ESCAPE '\ufffd' ", type))
                .build();
    }

    /**
     * return sql query for searching content table
     *
     * @param type search type
     * @return sql query
     */
    private static String getContentSearchQuery(int type) {
        // The WHERE on sdoc.isDeleted discards rows that have no sdoc match, so this LEFT JOIN
        // acts as an inner join.
        return new NotesSQLBuilder()
                .select("text_search.sdocUUID").from("text_search")
                .leftJoin("sdoc").on("sdoc.UUID = text_search.sdocUUID")
                .where("sdoc.isDeleted = 0").and("(sdoc.isLock=0 OR sdoc.isLock=-1)")
                .and(QueryUtils.getLikeSelectionForSearch(" REPLACE(text_search.strippedContent, ' ', '') LIKE ? ESCAPE '\ufffd'", type))
                .build();
    }

    /**
     * return sql query for searching cover table
     *
     * @param type search type
     * @return sql query
     */
    private static String getCoverSummarySearchQuery(int type) {
        // Only enabled covers are searched.
        return new NotesSQLBuilder()
                .select("document_cover.documentUUID").from("document_cover")
                .innerJoin("sdoc").on("sdoc.UUID = document_cover.documentUUID")
                .and("document_cover.isEnabled = 1")
                .and("sdoc.isDeleted = 0").and("(sdoc.isLock=0 OR sdoc.isLock=-1)")
                .and(QueryUtils.getLikeSelectionForSearch("REPLACE(summary, ' ', '') LIKE ? ESCAPE '\ufffd' ", type))
                .build();
    }

    /**
     * return sql query for searching hw data
     *
     * @param type search type
     * @return sql query
     */
    private static String getStrokeSearchQuery(int type) {
        // GROUP_CONCAT joins all stroke texts of a note with spaces, so a term spread over several
        // stroke rows can match. Unlike the other sources, spaces are not removed here.
        return new NotesSQLBuilder()
                .select("sdoc.UUID").from("sdoc")
                .innerJoin(new NotesSQLBuilder()
                        .append("(")
                        .select("stroke.sdocUUID AS sdocUUID").from("stroke")
                        .groupBy("stroke.sdocUUID")
                        .having(QueryUtils.getLikeSelectionForSearch("GROUP_CONCAT(stroke.text, ' ') LIKE ? ESCAPE '\ufffd' ", type))
                        .append(")").asEnd("hwData").build())
                .on("sdoc.UUID = hwData.sdocUUID")
                .where("sdoc.isDeleted = 0").and("(sdoc.isLock=0 OR sdoc.isLock=-1)")
                .build();
    }

    /**
     * return sql query for searching tag list table
     *
     * @param type search type
     * @return sql query
     */
    private static String getTagListSearchQuery(int type) {
        // A '#' is prefixed to each tag name, so a search term starting with '#' matches tags.
        return new NotesSQLBuilder()
                .select("tag_list.docUUID").from("tag_list")
                .innerJoin("sdoc").on("sdoc.UUID = tag_list.docUUID")
                .and("sdoc.isDeleted = 0").and("(sdoc.isLock=0 OR sdoc.isLock=-1)")
                .and(QueryUtils.getLikeSelectionForSearch("REPLACE('#' || tag_list.normalizeName, ' ', '') LIKE ? ESCAPE '\ufffd' ", type))
                .build();
    }

    /**
     * return sql query for searching title
     *
     * @param type search type
     * @return sql query
     */

    private static String getTitleSearchQuery(int type) {
        // No lock condition, so locked notes are still found by title.
        return new NotesSQLBuilder()
                .select("sdoc.UUID").from("sdoc")
                .where("sdoc.isDeleted = 0")
                .and(QueryUtils.getLikeSelectionForSearch("REPLACE(sdoc.title, ' ', '') LIKE ? ESCAPE '\ufffd'", type)).build();
    }

    /**
     * return sql query for unique search with order
     *
     * @param type search type
     */
    private static String integrateSearchTables(int type) {
        // Sources are joined in a fixed order: title, body, tag, auto tag, stroke, cover. Each
        // enabled source adds its own '?' placeholders, so the selection args passed with getQuery
        // must follow this order and the set of enabled sources.
        String union = " UNION ";
        return (SearchUtils.isTargetContent("TITLE") ? getTitleSearchQuery(type) : "")
                + (SearchUtils.isTargetContent("BODY_TEXT") ? union + getContentSearchQuery(type) : "")
                + (SearchUtils.isTargetContent("TAG") ? union + getTagListSearchQuery(type) : "")
                + (SearchUtils.isTargetContent("AUTO_TAG") ? union + getAutoTagSearchQuery(type) : "")
                + (SearchUtils.isTargetContent("STROKE") ? union + getStrokeSearchQuery(type) : "")
                + (SearchUtils.isTargetContent("COVER_SUMMARY") ? union + getCoverSummarySearchQuery(type) : "");
    }

    /**
     * return sql query for current space
     *
     * @param extraWhere extra where
     * @param orderBy order by
     * @param type find type
     * @return sql query for current space
     */
    public String getQuery(String extraWhere, String orderBy, int type) {
        // Title and content are cut to their first 300 characters. orderBy is appended as raw SQL
        // after ORDER BY.
        return new NotesSQLBuilder()
                .select("`sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, substr(`sdoc`.`title`, 1, 300) AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, " +
                        "substr(`sdoc`.`content`, 1, 300) AS `content`, `sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, " +
                        "`sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, " +
                        "`sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, " +
                        "`sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, " +
                        "`sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, " +
                        "`sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, " +
                        "`sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, `sdoc`.`recommendedAt` AS `recommendedAt`, " +
                        "`sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, " +
                        "`sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, " +
                        "`sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, `sdoc`.`backgroundColor` AS `backgroundColor`, " +
                        "`sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode`")
                .from("sdoc")
                .where("sdoc.isDeleted = 0")
                .and(mSpaceQuery).and(mPageModeQuery).and(extraWhere)
                .and("sdoc.UUID in (" + integrateSearchTables(type) + ")")
                .append(" ORDER BY " + orderBy)
                .delimiter().build();
    }
}
