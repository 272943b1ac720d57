package com.samsung.android.support.senl.nt.coedit.control.networkutils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class UrlTool {
    private static final String TAG = "UrlTool";

    /**
     * Appends a URL encoded key-value pair to the provided URL string.
     *
     * @param url      The URL string to which the key-value pair will be appended.
     * @param key      The key to append.
     * @param value    The value to append; an empty value appends only the key and '='.
     * @param isFirst  True to append without a leading '&', false otherwise.
     * @throws UnsupportedEncodingException If the charsetName is not supported.
     */
    public static void addUrlParameter(StringBuilder url, String key, @Nullable String value, boolean isFirst)
        throws UnsupportedEncodingException {
        // A null value counts as empty, so only "key=" is appended. A null key makes URLEncoder
        // throw; the exception is logged and rethrown.
        try {
            // This is "UTF-8", so URLEncoder will not raise the checked encoding exception. Spaces
            // are encoded as '+'.
            String charsetName = StandardCharsets.UTF_8.toString();
            if (isFirst) {
                if (TextUtils.isEmpty(value)) {
                    url.append(URLEncoder.encode(key, charsetName)).append('=');
                } else {
                    url.append(URLEncoder.encode(key, charsetName)).append('=').append(
                        URLEncoder.encode(value, charsetName));
                }
            } else {
                if (TextUtils.isEmpty(value)) {
                    url.append('&').append(URLEncoder.encode(key, charsetName)).append('=');
                } else {
                    url.append('&').append(URLEncoder.encode(key, charsetName)).append('=').append(
                        URLEncoder.encode(value, charsetName));
                }
            }
        } catch (NullPointerException e) {
            CoeditLogger.e(TAG, "NullPointerException : addUrlParameter - key : " + key + ", value : " + value);
            throw e;
        }
    }

    /**
     * Appends the parameters to the URL, adding '?' first if the URL has none.
     *
     * @param url      The original URL.
     * @param params   The parameters to add to the URL.
     * @return The URL with added parameters.
     * @throws java.io.UnsupportedEncodingException When the encoding is not supported.
     */
    public static String addUrlParameters(String url, @Nullable Map<String, String> params)
        throws UnsupportedEncodingException {

        // A null map returns the URL as is. An empty map still adds '?' when the URL has none.
        if (params == null) {
            return url;
        }

        StringBuilder urlBuilder = new StringBuilder(url);
        // The URL is checked for a '?' anywhere in it.
        if (!url.contains("?")) {
            urlBuilder.append('?');
        }
        // A trailing '&' or '?' lets the first parameter skip its own '&'
        boolean endsWithAmpersand = urlBuilder.toString().endsWith("&") || urlBuilder.toString().endsWith("?");
        // Parameters follow the map's iteration order. For example, "h?x=1&" with {a: "b c"} gives
        // "h?x=1&a=b+c".
        for (Map.Entry<String, String> entry : params.entrySet()) {

            addUrlParameter(urlBuilder, entry.getKey(), entry.getValue(), endsWithAmpersand);
            // Every parameter after the first is prefixed with '&'.
            endsWithAmpersand = false;
        }
        return urlBuilder.toString();
    }
}
