package com.samsung.android.support.senl.nt.composer.main.base.external.scrapbook.decoder;

/**
 * HTML escaping of the URLs and tags of a saved web page: a URL stands in the page's HTML with
 * '&', '<', '>' and '"' written as entities.
 */
public class StringEscapeUtils {
    public static String escapeUrl(String url) {
        if (url == null) {
            return null;
        }
        return url.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static String unescapeUrl(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&amp;", "&");
    }
}
