/*
 * Maps incoming provider URIs to integer codes. It first tries a UriMatcher filled once in the
 * static block, then falls back to a looser check on path segments. Each registered path is
 * accepted under the fixed authority either bare or followed by one numeric segment. A URI that
 * matches neither way yields UriMatcher.NO_MATCH, which is -1.
 */
package com.samsung.android.support.senl.nt.app.sync.providers;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.List;

class DocProviderMatchUtil {
    private static final String INSIGHT_PATH = "/#";
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public static final int URI_FINDER_SEARCH_CODE = 19;
    public static final int URI_TAGBOARD_SDOC_CODE = 201;
    public static final int URI_THUMBNAIL_CODE = 300;
    public static final int URI_THUMBNAIL_TAG_CODE = 301;
    public static final int URI_THUMBNAIL_FINDER_CODE = 302;
    public static final int URI_DOCUMENT_CODE = 400;

    /**
     * Registers two patterns per path: the path itself, and the path plus '#', which UriMatcher
     * accepts only when that last segment is all digits.
     */
    private static void addURI(String authority, int code) {
        sUriMatcher.addURI("com.samsung.android.app.notesforifpd", authority, code);
        sUriMatcher.addURI("com.samsung.android.app.notesforifpd", authority + INSIGHT_PATH, code);
    }

    public static int matchID(Uri uri) {
        int id = sUriMatcher.match(uri);
        if (id != UriMatcher.NO_MATCH) {
            return id;
        }

        // The fallback ignores the authority and looks only at the first segment of one- or
        // two-segment paths. So .../content/abc, rejected above because abc is not numeric, still
        // returns URI_THUMBNAIL_CODE.
        List<String> segments = uri.getPathSegments();
        int pathSegmentSize = segments.size();
        if (pathSegmentSize == 1 || pathSegmentSize == 2) {
            String prefixSegment = segments.get(0);
            if ("content".equals(prefixSegment)) {
                return URI_THUMBNAIL_CODE;
            } else if ("thumbnail_tag".equals(prefixSegment)) {
                return URI_THUMBNAIL_TAG_CODE;
            } else if ("thumbnail_finder".equals(prefixSegment)) {
                return URI_THUMBNAIL_FINDER_CODE;
            } else if ("data/document/update_single".equals(prefixSegment) || "data/document/update_multiple".equals(prefixSegment)) {
                return URI_DOCUMENT_CODE;
            }
        }

        return UriMatcher.NO_MATCH;
    }

    static {
        // Runs once when the class loads, so every pattern is in sUriMatcher before any matchID
        // call.
        addURI("search_suggest_regex_query", URI_FINDER_SEARCH_CODE);
        // Match Tag Board URI
        addURI("usertag", URI_TAGBOARD_SDOC_CODE);
        // Match Pen Preview URI
        addURI("content", URI_THUMBNAIL_CODE);
        // Match Drawing Tag URI
        addURI("thumbnail_tag", URI_THUMBNAIL_TAG_CODE);
        // Match Drawing Finder URI
        addURI("thumbnail_finder", URI_THUMBNAIL_FINDER_CODE);
        // Match exported data URIs: single and multiple document updates
        addURI("data/document/update_single", URI_DOCUMENT_CODE);
        addURI("data/document/update_multiple", URI_DOCUMENT_CODE);
    }
}
