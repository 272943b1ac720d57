/*
 * Opens an HTTP connection for a URL string; a malformed URL is logged and yields null, while
 * other I/O failures while opening are passed on to the caller.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.web;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class WebConstructor {
    public static HttpURLConnection getConnection(String path) throws IOException {
        try {
            // The connection is only created here, not connected.
            return (HttpURLConnection) new URL(path).openConnection();
        } catch (MalformedURLException e) {
            LoggerBase.e("WebConstructor", "getConnection() - Exception" + e.getMessage());
        }
        return null;
    }
}
