/*
 * Reads the hashtag links of old notes with one bound argument per query through the notes
 * database. getHashTags joins hashtagContent to hashtag to get names, while the UUID lookups read
 * hashtagContent alone through queryStrings, which collects column 0 of every row. Each cursor is
 * closed by try-with-resources before the list returns.
 */
package com.samsung.android.app.notes.sync.db;

import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.samsung.android.support.senl.nt.base.common.tag.HashTagData;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the hashtags of old (sdoc) notes: hashtag holds the tags, hashtagContent links a tag to a
 * note.
 */
public final class HashTagQueryHelper {
    private HashTagQueryHelper() {
    }

    /**
     * The note's live tags, with their UUIDs and names.
     */
    public static List<HashTagData> getHashTags(String sdocUuid) {
        List<HashTagData> tags = new ArrayList<>();
        // Both the link and the tag row must be live, so a tag whose own row is deleted is dropped
        // even while its link to the note is still live.
        try (Cursor cursor = query("SELECT hashtag.UUID, hashtag.name FROM hashtag JOIN hashtagContent"
                + " ON hashtagContent.hashtagUUID = hashtag.UUID WHERE hashtagContent.sdocUUID = ?"
                + " AND hashtagContent.isDeleted = 0 AND hashtag.isDeleted = 0", sdocUuid)) {
            while (cursor.moveToNext()) {
                tags.add(new HashTagData().setUUID(cursor.getString(0)).setName(cursor.getString(1)));
            }
        }
        return tags;
    }

    /**
     * Same result as getHashTags.
     */
    public static List<HashTagData> getHashTagData(String sdocUuid) {
        return getHashTags(sdocUuid);
    }

    /**
     * Without the join to hashtag, a live no-tag marker row written with NotesEntityFactory.NO_TAG
     * comes back here as a UUID, and the tag row's own isDeleted is not checked.
     */
    public static ArrayList<String> getTagUuidsBySdoc(String sdocUuid) {
        return queryStrings("SELECT hashtagUUID FROM hashtagContent WHERE sdocUUID = ? AND isDeleted = 0", sdocUuid);
    }

    /**
     * The notes that carry the tag; with includeDeleted, links already marked deleted count too.
     */
    public static ArrayList<String> getSdocUuidsByTag(String hashtagUuid, boolean includeDeleted) {
        // With includeDeleted true, the filter is left off and the query ends at hashtagUUID = ?.
        return queryStrings("SELECT sdocUUID FROM hashtagContent WHERE hashtagUUID = ?"
                + (includeDeleted ? "" : " AND isDeleted = 0"), hashtagUuid);
    }

    private static ArrayList<String> queryStrings(String sql, String arg) {
        ArrayList<String> values = new ArrayList<>();
        try (Cursor cursor = query(sql, arg)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /**
     * The arg binds to the single ? of sql, and the caller must close the cursor.
     */
    private static Cursor query(String sql, String arg) {
        return NotesDatabaseManager.getInstance().query(new SimpleSQLiteQuery(sql, new Object[]{arg}));
    }
}
