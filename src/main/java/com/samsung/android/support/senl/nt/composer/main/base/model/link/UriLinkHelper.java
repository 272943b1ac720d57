package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import android.net.Uri;

/**
 * Builds URL strings that start with a known scheme prefix, and builds geo URIs for map searches.
 */
public class UriLinkHelper {
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";
    private static final String RTSP_PREFIX = "rtsp://";

    public static String makeUrl(String url) {
        return makeUrl(url, new String[] { HTTP_PREFIX, HTTPS_PREFIX, RTSP_PREFIX });
    }

    /**
     * The prefix array must be non-empty, because its first element is prepended when no prefix
     * matches.
     */
    public static String makeUrl(String url, String[] prefixes) {
        if (url == null) {
            return null;
        }

        boolean hasPrefix = false;
        for (int i = 0; i < prefixes.length; i++) {
            if (url.regionMatches(true, 0, prefixes[i], 0, prefixes[i].length())) {
                hasPrefix = true;

                // Normalize the scheme to the prefix's case.
                if (!url.regionMatches(false, 0, prefixes[i], 0, prefixes[i].length())) {
                    url = prefixes[i] + url.substring(prefixes[i].length());
                }
                break;
            }
        }
        if (!hasPrefix) {
            url = prefixes[0] + url;
        }
        return url;
    }

    public static Uri makeMapUrl(String searchStr) {
        // searchStr is appended to the query without encoding.
        return Uri.parse("geo:0,0?q=" + searchStr);
    }
}
