// Stand-in for the co-edit engine's native library under Robolectric (what it does: the class comment).
package com.samsung.android.coeditengine;

import com.samsung.android.penengine.PenEngine;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.ntnl.coedit.CoeditCallback;
import com.samsung.android.support.senl.ntnl.coedit.CoeditManager;
import com.samsung.android.support.senl.ntnl.coedit.IGrpcController;
import com.samsung.android.support.senl.ntnl.coedit.SnapCallback;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the co-edit engine (the native library behind CoeditManager, which is not
 * rebuilt): answers CoeditManager's native methods under Robolectric. It keeps the transport (the
 * IGrpcController) that the handler hands it and drives it for a note as the engine does: a snap
 * start or upload connects the snapshot channel and uploads the note (its body text as the
 * snapshot's XML); a channel open connects and opens the co-edit channel and completes once the
 * workspace answers with its checkpoint. It keeps what the transport hands back: the server
 * checkpoint, the operations other devices submitted, downloaded strokes, the reset's
 * checkpoint, the last snapshot's checkpoint and the content files to upload and download. The
 * lock is a wait for the transport's release; stopping leaves the channel. Merging the
 * operations into the note is the engine's own work and is not done.
 */
@Implements(value = CoeditManager.class, isInAndroidSdk = false)
public class ShadowCoeditManager {
    private static final Map<String, ShadowCoeditManager> sEngines = new ConcurrentHashMap<>();

    private String mUuid;
    private IGrpcController mGrpc;
    /** The transport waits on it for an upload's answer, which releases it. */
    private final Semaphore mLock = new Semaphore(0);
    private volatile long mServerCheckPoint = -1;
    private volatile boolean mWorkspaceBlocked;
    private volatile long mResetCheckPoint = -1;
    private volatile long mSnapCheckPoint = -1;
    private final Map<Long, List<NoteOp>> mNotifiedOps = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mStrokes = new ConcurrentHashMap<>();
    /** Content files by object id: the URL to upload each to, or to download each from. */
    private final Map<String, String> mUploadUrls = new ConcurrentHashMap<>();
    private final Map<String, String> mDownloadUrls = new ConcurrentHashMap<>();

    /** The engine of the note that the handler of this uuid opened, while it stands. */
    public static ShadowCoeditManager of(String uuid) {
        return sEngines.get(uuid);
    }

    public IGrpcController getGrpcController() {
        return mGrpc;
    }

    public long getServerCheckPoint() {
        return mServerCheckPoint;
    }

    /** The checkpoint of the note's last snapshot on the server. */
    public long getSnapCheckPoint() {
        return mSnapCheckPoint;
    }

    public long getResetCheckPoint() {
        return mResetCheckPoint;
    }

    /** The operations other devices submitted, by their checkpoint. */
    public Map<Long, List<NoteOp>> getNotifiedOps() {
        return mNotifiedOps;
    }

    public byte[] getStroke(String strokeId) {
        return mStrokes.get(strokeId);
    }

    public Map<String, String> getUploadUrls() {
        return mUploadUrls;
    }

    public Map<String, String> getDownloadUrls() {
        return mDownloadUrls;
    }

    @Implementation
    protected long CoeditManager_construct(String cacheFolder, boolean shouldCloseForReconnect) {
        mUuid = cacheFolder;
        sEngines.put(cacheFolder, this);
        return System.identityHashCode(this) | 1L;
    }

    @Implementation
    protected void CoeditManager_close(long handle) {
        sEngines.remove(mUuid, this);
    }

    @Implementation
    protected void CoeditManager_initGrpcController(long handle, IGrpcController grpcController) {
        mGrpc = grpcController;
        mGrpc.initialize();
    }

    /** The engine leaves the workspace's channel when the handler stops it. */
    @Implementation
    protected long CoeditManager_stop(long handle) {
        if (mGrpc != null) {
            mGrpc.disconnect();
        }
        return 0;
    }

    @Implementation
    protected boolean CoeditManager_setLock(long handle, String filePath) throws InterruptedException {
        return mLock.tryAcquire(10, TimeUnit.SECONDS);
    }

    @Implementation
    protected void CoeditManager_releaseLock(long handle, String filePath) {
        mLock.release();
    }

    @Implementation
    protected void CoeditManager_handleReceiveServerResponse(long handle, long sessionValidTime, long checkPoint,
            long connectedDevices, long maxEditable, long maxConnectable, boolean workspaceBlocked) {
        mWorkspaceBlocked = workspaceBlocked;
        mServerCheckPoint = checkPoint;
    }

    @Implementation
    protected void CoeditManager_putNotifyNoteOpsBuffer(long handle, long checkPoint, List<NoteOp> noteOpsList, String extraData) {
        mNotifiedOps.put(checkPoint, noteOpsList);
    }

    @Implementation
    protected void CoeditManager_setFenriRaServerCheckPoint(long handle, long checkPoint) {
        mSnapCheckPoint = checkPoint;
    }

    @Implementation
    protected void CoeditManager_handleResetWorkspaceResponse(long handle, long checkPoint) {
        mResetCheckPoint = checkPoint;
    }

    @Implementation
    protected void CoeditManager_applyStrokeBinary(long handle, String strokeId, byte[] data) {
        mStrokes.put(strokeId, data);
    }

    @Implementation
    protected void CoeditManager_uploadContentFile(long handle, long fileHandle, String objectId, String url) {
        mUploadUrls.put(objectId, url);
    }

    @Implementation
    protected void CoeditManager_downloadContentFile(long handle, String objectId, String url) {
        mDownloadUrls.put(objectId, url);
    }

    @Implementation
    protected void CoeditManager_externalSnapStart(long handle, int noteHandle, String groupId, String workspaceId, SnapCallback callback) {
        snapUpload(noteHandle, groupId, workspaceId, callback);
    }

    @Implementation
    protected void CoeditManager_externalSnapUpload(long handle, int noteHandle, String groupId, String workspaceId, SnapCallback callback) {
        snapUpload(noteHandle, groupId, workspaceId, callback);
    }

    @Implementation
    protected void CoeditManager_internalSnapStart(long handle, int noteHandle, String groupId, String workspaceId, SnapCallback callback) {
        snapUpload(noteHandle, groupId, workspaceId, callback);
    }

    @Implementation
    protected void CoeditManager_externalChannelOpen(long handle, int noteHandle, String groupId, String workspaceId, CoeditCallback callback) {
        channelOpen(groupId, workspaceId, callback);
    }

    @Implementation
    protected void CoeditManager_internalChannelOpen(long handle, int noteHandle, String groupId, String workspaceId, CoeditCallback callback) {
        channelOpen(groupId, workspaceId, callback);
    }

    /** A note the server holds already (download mode) would be merged by the engine: not done here. */
    private void snapUpload(int noteHandle, String groupId, String workspaceId, SnapCallback callback) {
        SpenWNote note = PenEngine.noteOf(noteHandle);
        if (note == null || mGrpc.connectSnap("note", "create", mUuid, mUuid, groupId, workspaceId,
                CoeditManager.MODE_UPLOAD) != CoeditManager.MODE_UPLOAD) {
            callback.onSnapError("SNAP_ERROR_CONNECT");
            return;
        }
        boolean uploaded;
        String resourceId;
        try {
            String xml = "<note><body>" + note.getBodyText().getText().replace("&", "&amp;").replace("<", "&lt;")
                    + "</body></note>";
            mGrpc.putSnapDataUploadNoteRequest(mUuid, xml, xml.length());
            mGrpc.uploadNote("snap upload");
            uploaded = mGrpc.isSnapDataResultOk();
            resourceId = mGrpc.getSnapDataResourceId();
        } finally {
            // Closed before the callback, so what the callback starts may open the channel again.
            mGrpc.disconnectSnap();
        }
        if (uploaded) {
            callback.onSnapCompleted(resourceId, true);
        } else {
            callback.onSnapError("SNAP_ERROR_UPLOAD_FAIL");
        }
    }

    /** The engine reads the channel's messages until the workspace answers the connect. */
    private void channelOpen(String groupId, String workspaceId, CoeditCallback callback) {
        mServerCheckPoint = -1;
        mGrpc.connect("note", "open", mUuid, mUuid, groupId, workspaceId);
        mGrpc.open();
        for (int i = 0; i < 500 && mServerCheckPoint < 0; i++) {
            mGrpc.handleCoeditDataReceiveMessages();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (mServerCheckPoint < 0 || mWorkspaceBlocked) {
            callback.onError("CONNECT_FAIL");
        } else {
            callback.onCompleted("CONNECTED " + mServerCheckPoint);
        }
    }
}
