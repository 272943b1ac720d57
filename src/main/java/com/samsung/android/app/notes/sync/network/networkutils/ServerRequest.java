/*
 * Sends one call to the cloud server and returns its status, body and Retry-After delay as a
 * ServerResponse. The caller fills the public fields (apiName, url, body, method), marks the
 * request ready with init() or prepare(), then calls sendRequest() or sendPrepared(). Sending
 * records the connection as the sync state's currentCall and adds the token and sync-type headers.
 * A request that is not ready fails with SyncException 303, and any I/O failure fails with 301.
 */
package com.samsung.android.app.notes.sync.network.networkutils;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.soldanor.ServerResponse;
import syncdao.AccountDeleteDao;
import token.AccessTokenHolder;

/**
 * One request to the notes cloud server: its method, url and body, sent over HTTP. While it is in
 * flight the sync state holds it as its current call. A connection failure is SyncException 301
 * (network error).
 */
public class ServerRequest {
    private static final String TAG = "ServerRequest";
    public String apiName;
    public String url;
    public String body;
    public String method = "GET";
    public String requestType;
    public int requestFlag;
    private final AccountDeleteDao mState;
    private final Context mContext;
    /**
     * Stays false until init() or prepare() runs; sendPrepared() will not send before then.
     */
    private boolean mPrepared;

    public ServerRequest(AccountDeleteDao state, Context context) {
        mState = state;
        mContext = context;
    }

    /**
     * This request has no sync state, so it records no currentCall and sends no x-sc-sync-type
     * header.
     */
    public ServerRequest(String url) {
        this(null, null);
        this.url = url;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setRequestFlag(int requestFlag) {
        this.requestFlag = requestFlag;
    }

    public void init() {
        mPrepared = true;
    }

    public ServerRequest prepare() {
        mPrepared = true;
        return this;
    }

    public ServerResponse sendRequest() throws SyncException {
        return sendPrepared();
    }

    public ServerResponse sendPrepared() throws SyncException {
        // An empty or null url fails here too, before any connection is opened.
        if (!mPrepared || TextUtils.isEmpty(url)) {
            throw new SyncException(303, "request is not prepared: " + apiName);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (mState != null) {
                // The connection is stored before any network traffic, so the sync state holds the
                // live call for its whole run.
                mState.currentCall = connection;
            }
            // 30000 ms each for connecting and for reading.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // HttpURLConnection has no PATCH; the server takes it through the override header.
            if ("PATCH".equals(method)) {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            } else {
                connection.setRequestMethod(method);
            }
            // With no token, the request goes out without an Authorization header.
            String token = AccessTokenHolder.getToken();
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (mState != null && mState.syncType != null) {
                connection.setRequestProperty("x-sc-sync-type", mState.syncType);
            }
            // A null body sends nothing; any other body, even an empty one, is written as UTF-8
            // XML.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/xml; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Status 400 or above reads the error stream, which can be null; the body is then "".
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String responseBody = in == null ? "" : readAll(in);
            // The header's seconds become milliseconds, so "5" gives 5000; a missing or
            // non-numeric header gives 0.
            long retryAfter = connection.getHeaderFieldLong("Retry-After", 0L) * 1000L;
            Debugger.d(TAG, apiName + " : " + method + " " + status);
            return new ServerResponse(status, responseBody, retryAfter);
        } catch (IOException e) {
            Debugger.e(TAG, apiName + " : " + e);
            // Timeouts are IOExceptions too, so they also become 301, with the cause kept.
            throw new SyncException(301, e);
        } finally {
            // This runs after the body has been read, whether the call succeeded or failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Closes the stream it is given and decodes the whole answer as UTF-8, reading 8192 bytes at a
     * time.
     */
    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }
}
