/*
 * Room data access for tag_list, where each row links one document UUID to a tag with a lowercased
 * normalizeName and the typed displayName. Writes lowercase each name and go through upsert inside
 * transactions; addTagsByDocUuid skips names already stored for the document, while
 * updateTagsByDocUuid replaces the document's whole set. Most reads join sdoc to ignore deleted
 * documents, and several also merge tags from the hashtag and hashtagContent tables, leaving out
 * documents listed in mapped_document. Raw queries built by RegexSearchQuery and TagBoardQuery
 * return a Cursor, and the tag list with counts is offered as a List or as LiveData.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.support.senl.nt.data.common.constants.TagSortType;
import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesTagDocCountEntry;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;
import com.samsung.android.support.senl.nt.data.database.core.query.search.RegexSearchQuery;
import com.samsung.android.support.senl.nt.data.database.core.query.tag.TagBoardQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Dao
public abstract class NotesTagDAO extends BaseDao<NotesTagEntity> {


    /**
     * One row per normalizeName among live documents; docCountOri counts its rows, and the other
     * columns are bare values that SQLite takes from one row of the group.
     */
    private static final String sAllTagListQuery = "SELECT sdoc.serverTimestamp AS sortTime, tag_list._id AS _id, tag_list.normalizeName AS normalizeName, tag_list.docUUID AS docUUID, tag_list.displayName as displayName, count(tag_list.docUUID) AS docCountOri FROM tag_list JOIN sdoc ON tag_list.docUUID = sdoc.UUID WHERE sdoc.isDeleted=0 GROUP BY tag_list.normalizeName ";

    /**
     * Same six columns in the same order as sAllTagListQuery, so the two can be joined with UNION
     * ALL; the LEFT JOIN with mapped_document.UUID IS NULL keeps only documents absent from
     * mapped_document.
     */
    private static final String sAllOldTagListQuery = "SELECT hashtagContent.serverTimestamp AS sortTime, hashtagContent._id AS _id, LOWER(hashtag.name) AS normalizeName, hashtagContent.sdocUUID AS docUUID, hashtag.name as displayName, COUNT(hashtagContent.sdocUUID) AS docCountOri FROM hashtag" + " JOIN sdoc ON hashtagContent.sdocUUID = sdoc.UUID JOIN hashtagContent ON hashtagContent.hashtagUUID = hashtag.UUID" + " LEFT OUTER JOIN mapped_document ON sdoc.UUID = mapped_document.UUID " + " WHERE sdoc.isDeleted=0 AND mapped_document.UUID IS NULL " + " GROUP BY hashtag.UUID ";

    private static final String sAllUnionTagListQuery = "SELECT SUM(docCountOri) AS docCount, _id, normalizeName, docUUID, displayName FROM (" + sAllTagListQuery + " UNION ALL " + sAllOldTagListQuery + ") GROUP BY displayName " + " ORDER BY CASE WHEN :tagSortType=0 THEN normalizeName END ASC," + " CASE WHEN :tagSortType=1 THEN docCount END DESC, " + " CASE WHEN :tagSortType=2 THEN _id END DESC";

    /**
     * Only the CASE that matches :tagSortType yields values; the other two are NULL for every row
     * and leave the order alone. For example, 1 sorts by docCount descending, while a value
     * outside 0 to 2 leaves the order unspecified.
     */
    private static final String ORDER_BY = " ORDER BY CASE WHEN :tagSortType=0 THEN normalizeName END ASC," + " CASE WHEN :tagSortType=1 THEN docCount END DESC, " + " CASE WHEN :tagSortType=2 THEN _id END DESC";

    @Transaction
    public boolean addTagsByDocUuid(List<String> tags, String docUuid) {
        // Names are checked only against rows stored before this call, so two entries of tags that
        // differ only in case are both inserted.
        List<String> normalizedTagNameList = getTagNormalizeNameListByDocUuid(docUuid);
        List<NotesTagEntity> insertList = new ArrayList<>();
        for (String tagName : tags) {
            if (normalizedTagNameList == null || !normalizedTagNameList.contains(tagName.toLowerCase())) {
                NotesTagEntity tagEntity = new NotesTagEntity();
                tagEntity.setNormalizeName(tagName.toLowerCase());
                tagEntity.setDisplayName(tagName);
                tagEntity.setDocUuid(docUuid);
                insertList.add(tagEntity);
            }
        }
        upsert(insertList);
        return true;
    }

    @Transaction
    public boolean addTagsByDocUuidList(List<List<String>> tagsList, List<String> docUuidList) {
        // Tags and documents are paired by index, so tagsList needs at least as many entries as
        // docUuidList; each nested call runs inside this method's transaction.
        for (int i = 0; i < docUuidList.size(); i++) {
            List<String> tags = tagsList.get(i);
            String docUuid = docUuidList.get(i);

            addTagsByDocUuid(tags, docUuid);
        }
        return true;
    }

    @Query("DELETE FROM tag_list WHERE docUUID=:docUuid")
    public abstract void deleteByUuid(String docUuid);

    @Transaction
    public void deleteByUuid(Collection<String> docUuidList) {
        // The executor calls the lambda with lists of UUIDs taken from the collection, and each
        // list is removed by one IN delete.
        new SplitTaskExecutor<String, Object>((uuidList) -> {
            deleteByUuids(uuidList);
            return new ArrayList();
        }).execute(docUuidList);
    }

    @Query("DELETE FROM tag_list WHERE docUUID IN (:docUuids)")
    public abstract void deleteByUuids(Collection<String> docUuids);

    /**
     * Keeps tags only for documents present with isDeleted not equal to 1, so a document whose
     * isDeleted is NULL loses its tags too.
     */
    @Query("DELETE FROM tag_list WHERE docUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)")
    public abstract void deleteDummy();

    @Query("DELETE FROM tag_list")
    public abstract void deleteAll();

    /**
     * With MAX in the select list, SQLite takes the bare columns from the row with the highest _id
     * in each group, so each name appears once and the most recently inserted names come first.
     */
    @Query("SELECT " + "MAX(tag_list._id), " + "tag_list.normalizeName, " + "tag_list.docUUID, " + "tag_list.displayName " + "FROM tag_list LEFT JOIN sdoc ON (tag_list.docUUID=sdoc.UUID) WHERE sdoc.isDeleted=0 GROUP BY tag_list.normalizeName " + " ORDER BY tag_list._id DESC " + " LIMIT :limit")
    public abstract List<NotesTagEntity> getRecentTagList(int limit);

    /**
     * Returns every tag found on a live document that carries tagName, including tagName itself,
     * one row per name in alphabetical order.
     */
    @Query("SELECT tag_list.* FROM tag_list JOIN sdoc ON tag_list.docUUID = sdoc.UUID" + " WHERE sdoc.isDeleted = 0 AND tag_list.docUUID IN " + "(SELECT tag_list.docUUID FROM tag_list " + "WHERE tag_list.normalizeName=:tagName " + "GROUP BY tag_list.docUUID) " + "GROUP BY tag_list.normalizeName " + " ORDER BY tag_list.normalizeName ASC")
    public abstract List<NotesTagEntity> getRelatedTagList(String tagName);

    /**
     * HAVING COUNT(*)=:size keeps documents that match every name: with names a and b and size 2,
     * a document tagged a and b qualifies, while one tagged only a does not. Names from both
     * sources are then merged case-insensitively and sorted.
     */
    @Query("SELECT name FROM(" + "SELECT tag_list.displayName AS name FROM tag_list JOIN sdoc ON tag_list.docUUID = sdoc.UUID" + " WHERE sdoc.isDeleted = 0 AND tag_list.docUUID IN" + " (SELECT tag_list.docUUID FROM tag_list" + " WHERE tag_list.normalizeName IN (:normalizeNames)" + " GROUP BY tag_list.docUUID" + " HAVING COUNT(*)=:size)" + " GROUP BY tag_list.normalizeName " + " UNION" + " SELECT hashtag.name AS name FROM hashtag JOIN hashtagContent ON hashtag.UUID = hashtagContent.hashtagUUID" + " JOIN sdoc ON hashtagContent.sdocUUID = sdoc.UUID" + " WHERE sdoc.isDeleted = 0 AND hashtagContent.sdocUUID IN" + " (SELECT hashtagContent.sdocUUID FROM hashtagContent JOIN hashtag ON hashtagContent.hashtagUUID = hashtag.UUID" + " LEFT OUTER JOIN mapped_document ON hashtagContent.sdocUUID = mapped_document.UUID " + " WHERE mapped_document.UUID IS NULL AND LOWER(hashtag.name) IN (:normalizeNames)" + " GROUP BY hashtagContent.sdocUUID" + " HAVING COUNT(*)=:size)" + " GROUP BY LOWER(hashtag.name)" + ") GROUP BY LOWER(name)" + " ORDER BY LOWER(name) ASC")
    public abstract List<String> getRelatedTags(Collection<String> normalizeNames, int size);

    @Query("SELECT * FROM tag_list WHERE docUUID=:docUuid  ORDER BY displayName ASC")
    public abstract List<NotesTagEntity> getTagListByDocUuid(String docUuid);


    @Query("SELECT normalizeName FROM tag_list WHERE docUUID=:docUuid  ORDER BY displayName ASC")
    public abstract List<String> getTagNormalizeNameListByDocUuid(String docUuid);

    /**
     * Room reads the first column of the first row as the boolean and returns false when no row
     * matches.
     */
    @Query("SELECT _id, normalizeName FROM tag_list WHERE normalizeName=:tagNormalizedName LIMIT 1")
    public abstract boolean isTagExistByNormalizedName(String tagNormalizedName);

    /**
     * True when at least one tag row exists for the document.
     */
    @Query("SELECT 1 FROM tag_list WHERE docUUID=:docUuid")
    public abstract boolean isTagsExistByDocUuid(String docUuid);


    @Query("SELECT 1 FROM tag_list WHERE docUUID IN (:docUuid)")
    public abstract boolean isTagsExistByDocUuid(List<String> docUuid);

    @Query("SELECT *" + "  FROM tag_list")
    public abstract List<NotesTagEntity> getAll();

    public Cursor getDataForRegexSearch(Uri uri, String[] args) {
        // The args are passed to the query builder instead of being bound, unlike
        // getDataForTagBoard, which binds args to the built SQL.
        SupportSQLiteQuery supportSQLiteQuery = new SimpleSQLiteQuery(new RegexSearchQuery().getQuery(uri, args));
        return rawQueryForTagBoard(supportSQLiteQuery);
    }

    /**
     * The returned Cursor is open, and the caller must close it.
     */
    @RawQuery(observedEntities = NotesTagEntity.class)
    public abstract Cursor rawQueryForTagBoard(@NonNull SupportSQLiteQuery supportSQLiteQuery);

    public Cursor getDataForTagBoard(String text, String[] args, String groupBy) {
        SupportSQLiteQuery supportSQLiteQuery = new SimpleSQLiteQuery(new TagBoardQuery().getQuery(text, groupBy), args);
        return rawQueryForTagBoard(supportSQLiteQuery);
    }

    /**
     * In the hashtag half, WHERE sdoc.isDeleted = 0 drops hashtags that have no content row,
     * because their joined isDeleted is NULL.
     */
    @Query("SELECT name " + "FROM (SELECT tag_list.displayName AS name FROM tag_list JOIN sdoc ON tag_list.docUUID = sdoc.UUID" + " WHERE sdoc.isDeleted = 0 GROUP BY tag_list.normalizeName "
            + " UNION SELECT hashtag.name AS name FROM hashtag LEFT JOIN hashtagContent ON hashtag.UUID = hashtagContent.hashtagUUID" + " LEFT JOIN sdoc ON hashtagContent.sdocUUID = sdoc.UUID" + " LEFT OUTER JOIN mapped_document ON hashtagContent.sdocUUID = mapped_document.UUID "
            + " WHERE sdoc.isDeleted = 0 AND mapped_document.UUID IS NULL GROUP BY LOWER(hashtag.name)"
            + ") GROUP BY LOWER(name)" +
            " ORDER BY LOWER(name) ASC")
    public abstract List<String> getAllTagsInUse();

    /**
     * UNION removes duplicates, so a document found in both sources counts once; there is no sdoc
     * join, so deleted documents are counted.
     */
    @Query("SELECT COUNT(docUUID)" + " FROM(" + "SELECT docUUID FROM tag_list UNION SELECT sdocUUID FROM hashtagContent" + ")")
    public abstract int getNotesCountUsingTag();

    @RawQuery(observedEntities = {NotesTagEntity.class})
    public abstract List<NotesTagEntity> rawQuery(@NonNull SupportSQLiteQuery sql);

    @Transaction
    public boolean updateTagsByDocUuid(Collection<String> tags, String docUuid) {
        // Delete and insert share one transaction, so readers never see the document without its
        // tags; tags are inserted as given, with no check for duplicates.
        deleteByUuid(docUuid);
        List<NotesTagEntity> insertList = new ArrayList<>();
        for (String tagName : tags) {
            NotesTagEntity tagEntity = new NotesTagEntity();
            tagEntity.setNormalizeName(tagName.toLowerCase());
            tagEntity.setDisplayName(tagName);
            tagEntity.setDocUuid(docUuid);
            insertList.add(tagEntity);
        }
        upsert(insertList);
        return true;
    }

    /**
     * Merges the two sources by displayName and sums their counts; for example, a name found on 3
     * documents in tag_list and 2 in the hashtag tables gets docCount 5.
     */
    @Query(
            "SELECT SUM(docCountOri) AS docCount, _id, normalizeName, docUUID, displayName FROM (" +
                    sAllTagListQuery +
                    " UNION ALL " +
                    sAllOldTagListQuery +
                    ") GROUP BY displayName " + ORDER_BY
            )
    public abstract List<NotesTagDocCountEntry> getAllTagListWithDocCount(@TagSortType int tagSortType);
    @Query(
            "SELECT SUM(docCountOri) AS docCount, _id, normalizeName, docUUID, displayName FROM (" +
                    sAllTagListQuery +
                    " UNION ALL " +
                    sAllOldTagListQuery +
                    ") GROUP BY displayName " + ORDER_BY
    )
    public abstract LiveData<List<NotesTagDocCountEntry>> getAllTagListWithDocCount_LiveData(@TagSortType int tagSortType);

    /**
     * distinctUntilChanged drops an emission when the new list equals the previous one by
     * List.equals, which compares elements with their own equals.
     */
    public LiveData<List<NotesTagDocCountEntry>> getAllTagListWithDocCount_LiveDataFiltered(@TagSortType int tagSortType) {
        return Transformations.distinctUntilChanged(getAllTagListWithDocCount_LiveData(tagSortType));
    }

    /**
     * One chunk of deleteByUuid: deletes the tags of these documents, as SplitTaskExecutor hands it out.
     */
    public static List mapEntities(NotesTagDAO dao, List<String> uuids) {
        dao.deleteByUuids(uuids);
        return new ArrayList<>();
    }
}
