/*
 * Builds a SQLite UNION query that lists tagged notes with the columns id, tag, mime_type,
 * timestamp, thumbnail_uri, text_1, text_2, sdocUUID, isLocked and timestamp_tag. One half reads
 * tags from tag_list, the other from hashtagContent joined to hashtag. Both join sdoc, content and
 * mapped_document and share the thumbnail CASE from getIconQueryPart. getQuery passes the caller's
 * filter to both halves and the sort order only to the second, so the ORDER BY ends the compound
 * statement.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.tag;

import com.samsung.android.support.senl.nt.data.common.constants.ExternalDataConstants;
import com.samsung.android.support.senl.nt.data.database.core.query.sqlbuilder.NotesSQLBuilder;

public class TagBoardQuery {
    private static final String TAG_ID = "id";
    private static final String TAG_TAG = "tag";
    private static final String TAG_MIME_TYPE = "mime_type";
    private static final String TAG_TIMESTAMP = "timestamp";
    private static final String TAG_THUMBNAIL_URI = "thumbnail_uri";
    private static final String TAG_TEXT1 = "text_1";
    private static final String TAG_TEXT2 = "text_2";
    private static final String TAG_SDOC_UUID = "sdocUUID";
    private static final String TAG_IS_LOCKED = "isLocked";
    private static final String TAG_TIMESTAMP_TAG = "timestamp_tag";

    /**
     * Yields NULL for locked notes (isLock neither 0 nor -1), for .sdoc files with both content
     * types at most 1, for notes whose grouped content paths contain thumbnail_text but no /image,
     * and for .sdocx files with no content rows; otherwise it yields the quoted base URI, a slash
     * and the UUID. GROUP_CONCAT and COUNT make it valid only in a grouped query, which both
     * callers use.
     */
    private String getIconQueryPart() {
        // The trailing || is SQLite string concatenation joining this quoted literal to sdoc.UUID
        // in the ELSE branch.
        String prefix = "'" + ExternalDataConstants.BASE_URI_TAG_THUMBNAIL + "/'||";
        return new NotesSQLBuilder()
                .caseWhen("(sdoc.isLock != 0 AND sdoc.isLock != -1)").then("NULL")
                .when("((sdoc.filePath LIKE '%.sdoc') AND (sdoc.firstContentType <= 1) AND (sdoc.secondContentType <= 1))").then("NULL")
                .when("((GROUP_CONCAT(content._data) LIKE '%thumbnail_text%') AND (GROUP_CONCAT(content._data) NOT LIKE '%/image%'))").then("NULL")
                .when("((sdoc.filePath LIKE '%.sdocx') AND (COUNT(content._data) IS 0))").then("NULL")
                .elseEnd(prefix + "sdoc.UUID")
                .build();
    }

    /**
     * Gives one row per hashtagContent._id, collapsing the extra rows from the content join, with
     * id shifted by a fixed offset: _id 5 gives 1073741828. Notes that have any mapped_document
     * row are excluded, since only unmatched left-join rows have a NULL UUID there.
     */
    private String getOldSdocDataQuery(String findStmt, String sortOrder) {
        return new NotesSQLBuilder()
                .select().as("hashtagContent._id + 1073741823", TAG_ID)
                .as("hashtag.name", TAG_TAG)
                .as("'application/sdoc'", TAG_MIME_TYPE)
                .as("sdoc.createdAt", TAG_TIMESTAMP)
                .as(getIconQueryPart(), TAG_THUMBNAIL_URI)
                .as("sdoc.title", TAG_TEXT1)
                .as("CASE WHEN (sdoc.isLock=0 OR sdoc.isLock=-1) THEN CAST(sdoc.content AS TEXT) ELSE NULL END", TAG_TEXT2)
                .as("sdoc.UUID", TAG_SDOC_UUID)
                .as("sdoc.isLock", TAG_IS_LOCKED)
                .asEnd("MAX(hashtagContent.lastModifiedAt)", TAG_TIMESTAMP_TAG)
                .from("hashtagContent")
                .leftJoin("hashtag").on("hashtagContent.hashtagUUID = hashtag.UUID")
                .leftJoin("sdoc").on("hashtagContent.sdocUUID = sdoc.UUID")
                .leftJoin("content").on("hashtagContent.sdocUUID = content.sdocUUID")
                .leftJoin("mapped_document").on("sdoc.UUID = mapped_document.UUID")
                .where("sdoc.UUID IS NOT NULL")
                .and("hashtagContent.isDeleted IS 0")
                .and("hashtag.isDeleted IS 0")
                .and("sdoc.isDeleted IS 0")
                .and("mapped_document.UUID IS NULL")
                .and(findStmt)
                .groupBy("hashtagContent._id")
                .orderBy(sortOrder)
                .build();
    }

    /**
     * Gives one row per tag_list entry whose note exists and is not deleted. It keeps rows with no
     * mapped_document match or with a match whose mappedUUID is NULL, and timestamp_tag is the
     * largest serverTimestamp in the group.
     */
    private String getSdocDataQuery(String findStmt, String sortOrder) {

        return new NotesSQLBuilder()
                .select().as("tag_list._id", TAG_ID)
                .as("tag_list.displayName", TAG_TAG)
                .as("'application/sdoc'", TAG_MIME_TYPE)
                .as("sdoc.createdAt", TAG_TIMESTAMP)
                .as(getIconQueryPart(), TAG_THUMBNAIL_URI)
                .as("sdoc.title", TAG_TEXT1)
                .as("CASE WHEN (sdoc.isLock=0 OR sdoc.isLock=-1) THEN CAST(sdoc.content AS TEXT) ELSE NULL END", TAG_TEXT2)
                .as("sdoc.UUID", TAG_SDOC_UUID)
                .as("sdoc.isLock", TAG_IS_LOCKED)
                .asEnd("MAX(sdoc.serverTimestamp)", TAG_TIMESTAMP_TAG)
                .from("tag_list")
                .leftJoin("sdoc").on("tag_list.docUUID = sdoc.UUID")
                .leftJoin("content").on("tag_list.docUUID = content.sdocUUID")
                .leftJoin("mapped_document").on("tag_list.docUUID = mapped_document.UUID")
                .where("sdoc.UUID IS NOT NULL")
                .and("sdoc.isDeleted IS 0")
                .and("mapped_document.mappedUUID IS NULL")
                .and(findStmt)
                .groupBy("tag_list._id")
                .orderBy(sortOrder)
                .build();
    }

    /**
     * findStmt goes into both halves and sortOrder orders the whole union, so they may only name columns valid in both.
     * Empty values add nothing. UNION drops rows identical across halves.
     */
    public String getQuery(String findStmt, String sortOrder) {
        // The empty sort order adds no ORDER BY here, since SQLite accepts ORDER BY only after the
        // last SELECT of a compound statement.
        String sdocQuery = getSdocDataQuery(findStmt, "");
        // This half's ORDER BY, placed last, sorts the whole union result.
        String oldSdocQuery = getOldSdocDataQuery(findStmt, sortOrder);
        StringBuilder query = new StringBuilder();
        // The padded literal is needed because build() trims both halves, so nothing else
        // separates them from UNION.
        query.append(sdocQuery).append(" UNION ")
                .append(oldSdocQuery);
        return query.toString();
    }
}
