/*
 * Every public call builds a path under PATH and goes through send, which prepares a ServerRequest
 * against the provider's base url, clears the state's current call, passes a non-200 answer to the
 * shared response handler and parses the body as JSON. JSON failures become SyncException 304 and
 * local file failures 312. Callbacks, when given, see the parsed answer of uploads and deletes.
 */
package com.samsung.android.app.notes.sync.network;

import android.content.Context;
import android.util.Base64;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.network.networkutils.ServerRequest;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.soldanor.ServerResponse;
import app.soldanor.SyncServiceUtil;
import serverurl.ServerUrlProvider;
import syncdao.AccountDeleteDao;

/**
 * The cloud's file store of the old notes' data (their categories and tags): list, upload,
 * download and delete of files keyed by uuid, with the file's version (its time stamp). Files go
 * as Base64 in the JSON bodies.
 */
public final class SyncApi {
    private static final String PATH = "/samsungnotes/v1/oldnotes/files";

    /** Told what the server answered to an upload or delete. */
    public interface Callback {
        void onResponse(JSONObject response) throws SyncException;
    }

    private SyncApi() {
    }

    /** The server's file list, page by page; each page holds "snote_list". */
    public static List<JSONObject> getFileList(AccountDeleteDao state, String afterTime, boolean withDeleted)
            throws SyncException {
        List<JSONObject> pages = new ArrayList<>();
        // An empty next token means the first page; the loop asks again while a page names a
        // non-empty "next". For example, afterTime null and withDeleted false ask for
        // PATH?deleted=false, then PATH?deleted=false&next=abc if that page had next "abc".
        String next = "";
        try {
            do {
                JSONObject page = send(state, "getFileList", "GET", PATH + "?deleted=" + withDeleted
                        + (afterTime == null ? "" : "&after=" + afterTime) + (next.isEmpty() ? "" : "&next=" + next), null);
                pages.add(page);
                next = page.optString("next", "");
            } while (!next.isEmpty());
        } catch (JSONException e) {
            // A page that is not valid JSON fails the whole listing, and pages already fetched are
            // dropped.
            throw new SyncException(304, e);
        }
        return pages;
    }

    public static void uploadFile(AccountDeleteDao state, String filePath, String uuid, String version, JSONObject meta,
                                  Callback callback) throws SyncException {
        try {
            // The whole file is read into memory and Base64 encoded without line breaks, sent with
            // its uuid, version and meta.
            JSONObject body = new JSONObject().put("datakey", uuid).put("version", version).put("meta", meta)
                    .put("file", Base64.encodeToString(Files.readAllBytes(new File(filePath).toPath()), Base64.NO_WRAP));
            JSONObject response = send(state, "uploadFile", "POST", PATH + "/" + uuid, body.toString());
            if (callback != null) {
                callback.onResponse(response);
            }
        } catch (IOException e) {
            // Only reading the local file can raise IOException here.
            throw new SyncException(312, e);
        } catch (JSONException e) {
            throw new SyncException(304, e);
        }
    }

    /** Writes the file under the name the server keeps it by into the folder; answers the server's entry of it. */
    public static JSONObject downloadFile(AccountDeleteDao state, Context context, String uuid, String folder) throws SyncException {
        try {
            JSONObject response = send(state, "downloadFile", "GET", PATH + "/" + uuid, null);
            // The local name comes from the answer's "filepath", resolved against folder, and the
            // file holds the decoded "file" field; a missing field is a JSONException, reported as
            // 304.
            try (FileOutputStream out = new FileOutputStream(new File(folder, response.getString("filepath")))) {
                out.write(Base64.decode(response.getString("file"), Base64.NO_WRAP));
            }
            return response;
        } catch (IOException e) {
            throw new SyncException(312, e);
        } catch (JSONException e) {
            throw new SyncException(304, e);
        }
    }

    public static void deleteFile(AccountDeleteDao state, String uuid, String version, Callback callback) throws SyncException {
        try {
            // The version goes as a query parameter, and no body is sent.
            JSONObject response = send(state, "deleteFile", "DELETE", PATH + "/" + uuid + "?version=" + version, null);
            if (callback != null) {
                callback.onResponse(response);
            }
        } catch (JSONException e) {
            throw new SyncException(304, e);
        }
    }

    private static JSONObject send(AccountDeleteDao state, String apiName, String method, String path, String body)
            throws SyncException, JSONException {
        Context context = BaseUtils.getApplicationContext();
        ServerRequest request = new ServerRequest(state, context);
        request.apiName = apiName;
        request.method = method;
        request.url = ServerUrlProvider.getInstance().buildUrl(path);
        request.body = body;
        ServerResponse response = request.prepare().sendPrepared();
        // currentCall is cleared once the call returns; state may be null for calls made without
        // one.
        if (state != null) {
            state.currentCall = null;
        }
        if (response.statusCode != 200) {
            SyncServiceUtil.handleCommonResponse2(context, response);
        }
        // A null or empty body becomes an empty object, so callers' opt lookups see defaults; for
        // getFileList that means no "next", and the loop ends.
        return response.body == null || response.body.isEmpty() ? new JSONObject() : new JSONObject(response.body);
    }
}
