/*
 * Forwards get, post and put calls unchanged to an HttpRequestUrlUtil created in the constructor
 * and returns its SCloudHttpResponse, passing any UnsupportedEncodingException through to the
 * caller.
 */
package com.samsung.android.support.senl.nt.coedit.control.networkutils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Http network client
 */
public class SCloudHttpClient {
    /**
     * Typed as the abstract HttpRequestUtil, so each client owns one implementation fixed at
     * construction.
     */
    private final HttpRequestUtil mHttpRequestUtil;

    public SCloudHttpClient() {
        mHttpRequestUtil = new HttpRequestUrlUtil();
    }

    public SCloudHttpResponse get(String urlString, Map<String, String> header,
        Map<String, String> params, String body) throws UnsupportedEncodingException {
        return mHttpRequestUtil.get(urlString, header, params, body);
    }

    public SCloudHttpResponse post(String urlString, Map<String, String> header,
        Map<String, String> params, String body) throws UnsupportedEncodingException {
        return mHttpRequestUtil.post(urlString, header, params, body);
    }

    public SCloudHttpResponse put(String urlString, Map<String, String> header,
        Map<String, String> params, String body)
        throws UnsupportedEncodingException {
        return mHttpRequestUtil.put(urlString, header, params, body);
    }
}
