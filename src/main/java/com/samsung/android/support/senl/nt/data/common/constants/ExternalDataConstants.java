/*
 * Constants for reaching the notes content provider from outside: the authority, the URIs built
 * under it, the path segments, the document table and column names, and the keys and event kinds
 * sent with document change notices. URIs are composed from the path pieces declared here, so
 * changing one path string also changes every URI derived from it.
 */
package com.samsung.android.support.senl.nt.data.common.constants;

import android.net.Uri;

public class ExternalDataConstants {
    public static final String AUTHORITY = "com.samsung.android.app.notesforifpd";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri BASE_URI_NOTE = Uri.withAppendedPath(AUTHORITY_URI, "sdoc");
    public static final String URI_PATH_CONTENT = "content";
    private static final String URI_PATH_DATA = "data";
    /**
     * Resolves to "data/document" and is the shared prefix of the two update paths below.
     */
    private static final String URI_PATH_DOCUMENT = URI_PATH_DATA + "/" + "document";
    public static final String URI_PATH_TAG = "usertag";
    public static final java.lang.String URI_PATH_FINDER = "search_suggest_regex_query";
    public static final java.lang.String URI_PATH_FINDER_THUMBNAIL = "thumbnail_finder";
    public static final String URI_PATH_TAG_THUMBNAIL = "thumbnail_tag";
    public static final String URI_PATH_SINGLE_DOCUMENT_UPDATED = URI_PATH_DOCUMENT + "/update_single";
    public static final String URI_PATH_MULTIPLE_DOCUMENTS_UPDATED = URI_PATH_DOCUMENT + "/update_multiple";

    public static final Uri BASE_URI_NOTE_TAG = Uri.withAppendedPath(AUTHORITY_URI, URI_PATH_TAG);
    public static final Uri BASE_URI_TAG_THUMBNAIL = Uri.withAppendedPath(AUTHORITY_URI, URI_PATH_TAG_THUMBNAIL);
    public static final Uri URI_FINDER_THUMBNAIL = Uri.withAppendedPath(AUTHORITY_URI, URI_PATH_FINDER_THUMBNAIL);
    public static final Uri URI_SINGLE_DOCUMENT_UPDATED = Uri.withAppendedPath(AUTHORITY_URI, URI_PATH_SINGLE_DOCUMENT_UPDATED);
    public static final Uri URI_MULTIPLE_DOCUMENTS_UPDATED = Uri.withAppendedPath(AUTHORITY_URI, URI_PATH_MULTIPLE_DOCUMENTS_UPDATED);

    public static final String DOCUMENT_TABLE_NAME = "document";
    /**
     * Key names, presumably paired with an Event value and a document UUID when a change is
     * reported.
     */
    public static final String KEY_EVENT = "event";
    public static final String KEY_DOCUMENT_UUID = "docUUID";

    /**
     * Column names as strings, matched exactly (case included, e.g. "UUID" and "hwText") by
     * cursors and ContentValues.
     */
    public static class Column {
        public static final String _ID = "_id";
        public static final String TITLE = "title";
        public static final String UUID = "UUID";
        public static final String CREATED_AT = "createdAt";
        public static final String LAST_MODIFIED_AT = "lastModifiedAt";
        public static final String BODY_TEXT = "bodyText";
        public static final String SIMPLE_BODY_TEXT = "simpleBodyText";
        public static final String HANDWRITING_TEXT = "hwText";
    }

    public enum Event {
        UPDATE_DOCUMENT,
        DELETE_DOCUMENT
    }
}
