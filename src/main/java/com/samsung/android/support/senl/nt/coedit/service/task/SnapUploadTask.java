/*
 * After a snapshot upload returns a reference resource id, the note's record gets that id as its
 * workspace id if it has none. If the note also has no item id, a single shared-item request is
 * built and sent through SoldaNorUtil.createSharedItems, opening a session first if none is
 * connected. The request carries the title, creator, timestamps and creator name. The work runs on
 * a new thread while co-edit with the composer is running for the uuid, and otherwise on the
 * caller's thread. A failed upload is reported by a toast posted to uiHandler.
 */
package com.samsung.android.support.senl.nt.coedit.service.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditGroupReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.R;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.sync.resolver.NoteDbResolver;

import java.util.ArrayList;
import java.util.HashMap;

import account.UserNameProvider;

import app.soldanor.SoldaNorUtil;
import app.soldanor.SamsungAccountHelper;
import app.soldanor.SesUploadResult;

public class SnapUploadTask {

    private static final String TAG = "SnapUploadTask";

    public static void onSnapUploadCompleted(Context appContext, String uuid, String refResourceId, String spaceId, Handler uiHandler) {
        // An empty reference id, or one equal to the note uuid, is rejected before any database or
        // network work, so nothing is stored or uploaded.
        if (TextUtils.isEmpty(refResourceId) || refResourceId.equals(uuid)) {
            CoeditLogger.e(TAG, "[CS5-2] onSnapUploadCompleted, fail to update item, uuid = " + uuid);
            return;
        }
        Runnable uploaderRunnable = new Runnable() {
            @Override
            public void run() {
                NoteDbResolver noteDbResolver = new NoteDbResolver(uuid);
                // The workspace id is written only when empty, so an id already stored for the
                // note is never overwritten here.
                if (TextUtils.isEmpty(noteDbResolver.getWorkspaceId())) {
                    CoeditLogger.i(TAG, "onSnapUploadCompleted, success to send snap : " + refResourceId);
                    noteDbResolver.setWorkspaceId(refResourceId);
                }
                // The whole request-building and upload path runs only while the note has no item
                // id; a note that already has one just gets the workspace check above.
                if (TextUtils.isEmpty(noteDbResolver.getItemId())) {
                    CoeditLogger.d(TAG, "[CS5] onSnapUploadCompleted, itemId is not defined, need to request itemId");
                    Debugger.d("Mde$SoldaNorUtil", "[CS5] coeditCreateNote : spaceId = " + spaceId + ", docUuid = " + uuid
                            + ", refResId = " + refResourceId);
                    ArrayList<ShareApi.SharedItemWithUriListRequest> requestList = new ArrayList<>();
                    NotesDocumentEntity entity = null;
                    // With a null uuid the entity stays null and the fallbacks below apply:
                    // lastModifiedAt 0, createdAt and DoclastModifiedAt -1, and getDisplayTitle is
                    // given "".
                    if (uuid != null) {
                        entity = ComposerLogger.getDocument(appContext, uuid);
                        ComposerLogger.release(appContext, appContext);
                    }
                    String title = SoldaNorUtil.getDisplayTitle(entity != null ? entity.getTitle() : "");
                    // If the display title comes back empty, the uuid becomes the shared item's
                    // name instead.
                    ShareApi.SharedItemWithUriListRequest request = new ShareApi.SharedItemWithUriListRequest(TextUtils.isEmpty(title) ? uuid : title);
                    request.setResourceId(refResourceId);
                    request.setCreator(SamsungAccountHelper.getInstance().getUserId());
                    HashMap<String, Object> metaData = new HashMap<>();
                    metaData.put("uuid", uuid);
                    metaData.put("lastModifiedAt", entity != null ? entity.getServerTimestamp().longValue() : 0L);
                    metaData.put("createdAt", entity != null ? entity.getCreatedAt() : -1L);
                    metaData.put("DoclastModifiedAt", entity != null ? entity.getLastModifiedAt() : -1L);
                    String userId = SamsungAccountHelper.getInstance().getUserId();
                    // The creator name is looked up in the group linked to this space, keyed by
                    // the current user id.
                    String groupId = SesCoeditShareReadResolver.getInstance().getGroupId(spaceId);
                    String userName = SesCoeditGroupReadResolver.getInstance().getUserName(groupId, userId);
                    // When the group has no name for the user, UserNameProvider is tried; if it
                    // throws, the name stays null and null is stored as creatorName.
                    if (userName == null) {
                        try {
                            userName = UserNameProvider.getUserName();
                        } catch (Exception e) {
                            Debugger.d("Mde$SoldaNorUtil", "[CS5-1] coeditCreateNote getUserName failed : " + e.getMessage());
                        }
                    }
                    metaData.put("creatorName", userName);
                    request.setMetaData(metaData);
                    requestList.add(request);
                    // Starts as a freshly constructed result, so if createSharedItems throws, the
                    // successList check below reads this default instead of a real response.
                    SesUploadResult sesUploadResult = new SesUploadResult();
                    // Without a connected session, open one just for this upload and release it afterwards
                    if (!SessionManager.getInstance().isConnected()) {
                        try {
                            SessionManager.getInstance().connect();
                            sesUploadResult = SoldaNorUtil.createSharedItems(appContext, spaceId, uuid, requestList);
                        } catch (Exception e) {
                            Debugger.e("Mde$SoldaNorUtil", e.toString());
                        } finally {
                            // Disconnecting in finally closes the session opened just above even
                            // when the upload throws; a session that was already connected is left
                            // open by the other branch.
                            SessionManager.getInstance().disconnect(3, null);
                        }
                    } else {
                        try {
                            sesUploadResult = SoldaNorUtil.createSharedItems(appContext, spaceId, uuid, requestList);
                        } catch (Exception e) {
                            Debugger.e("Mde$SoldaNorUtil", e.toString());
                        }
                    }
                    ArrayList<String> successList = sesUploadResult.successList;
                    // A null or empty success list both count as failure; the toast goes through
                    // uiHandler because this code may be running on the worker thread.
                    if (successList == null || successList.isEmpty()) {
                        CoeditLogger.e(TAG, "[CS5-2] onSnapUploadCompleted, fail to upload item to SES, show a error toast!");
                        uiHandler.post(() -> ToastHandler.show(appContext, R.string.co_edit_unexpected_server_error_try_again_later, Toast.LENGTH_SHORT));
                    } else {
                        CoeditLogger.i(TAG, "[CS5-1] onSnapUploadCompleted, finish to upload item to SES, successListSize: " + successList.size());
                    }
                }
            }
        };
        if (CoeditHandlerManager.getInstance().isCoeditWithComposerRunning(uuid)) {
            // The thread name carries the uuid, so each note's uploader thread can be told apart.
            new SenlThreadFactory("SnapUploadTask/CoeditNoteUploader-" + uuid).newThread(uploaderRunnable).start();
        } else {
            // Without a running co-edit composer, the database reads and the network upload all
            // block the calling thread.
            uploaderRunnable.run();
        }
    }
}
