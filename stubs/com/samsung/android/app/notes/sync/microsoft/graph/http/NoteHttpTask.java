// Stand-in for the Microsoft account link (notes synced to the user's Microsoft account through
// Microsoft Graph): Microsoft sign-in and its servers stand outside this host, so nobody signs in
// unless the state is set, and no request reaches a server.
package com.samsung.android.app.notes.sync.microsoft.graph.http;

import android.os.AsyncTask;

import com.samsung.android.app.notes.sync.contentsharing.controllers.HttpResultHandler;

/**
 * One Graph request. There is no Graph server here, so every request ends with an error.
 */
public class NoteHttpTask extends AsyncTask<Void, Void, String> {
    private final String mUrl;
    private final String mMethod;
    private final HttpResultHandler mHandler;

    public NoteHttpTask(String url, String method, String contentType, String body, HttpResultHandler handler) {
        mUrl = url;
        mMethod = method;
        mHandler = handler;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return "no Microsoft Graph server for " + mMethod + " " + mUrl;
    }

    @Override
    protected void onPostExecute(String error) {
        mHandler.onError(error);
    }
}
