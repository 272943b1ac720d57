package com.samsung.android.support.senl.nt.coedit.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.ConnectionHelperContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;

import fenriRa.NoteSnapshotServer;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A note's snapshot goes up through the co-edit connection's snap channel, its checkpoint comes
 * back, and a download brings the note and its strokes back down.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapUploadTest {

    @Test
    public void snapUploadIsStoredAndItsLatestInfoReturns() throws Exception {
        NoteSnapshotServer server = NoteSnapshotServer.start("snap-upload-test");
        System.setProperty("coedit.grpc.server", "snap-upload-test");
        long[] latestCheckpoint = {-2};
        ConnectionHelperContract contract = (ConnectionHelperContract) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ConnectionHelperContract.class}, (proxy, method, args) -> {
                    if (method.getName().equals("updateSnapNoteLatestInfo")) {
                        latestCheckpoint[0] = (long) args[0];
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        ConnectionHelperImpl helper = new ConnectionHelperImpl();
        helper.initialize(new GrpcRunnable.Contract() {
            @Override public void onError(String message) { }
            @Override public boolean isClosing() { return false; }
            @Override public void showToast(String text) { }
        }, contract);
        try {
            assertTrue(helper.connectSnap("coedit.server.test", "note", "create", "note-1", "jwt-1", "account-1", "1.0"));
            helper.putSnapDataUploadNoteRequest("note-hash", "<note><p>hello</p></note>", 25);
            helper.putSnapDataUploadStrokeRequest("stroke-1", "stroke-hash", new byte[] {1, 2, 3}, 3);
            helper.uploadNote("upload");

            assertTrue(helper.isSnapDataResultOk());
            NoteSnapshotServer.Snapshot stored = server.getSnapshot("Bearer jwt-1");
            assertEquals("<note><p>hello</p></note>", stored.xml);
            assertArrayEquals(new byte[] {1, 2, 3}, stored.strokes.get("stroke-1"));
            assertEquals(stored.workspaceId, helper.getSnapDataResourceId());

            helper.getFenriRaLatestInfo("latest");
            assertEquals(1, latestCheckpoint[0]);

            // The download is a down-sync request that the client posts to the co-edit server.
            RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
                    .putString("key_server_url_coedit", server.getDownSyncUrl()).commit();
            helper.downloadNote("download");
            assertTrue(helper.isSnapDataResultOk());
            assertEquals("<noteResource><note><p>hello</p></note></noteResource>", helper.getSnapDataDownloadXmlData());
            assertArrayEquals(new byte[] {1, 2, 3}, helper.getSnapDataDownloadStroke("stroke-1"));
        } finally {
            helper.disconnectSnap();
            server.shutdown();
            System.clearProperty("coedit.grpc.server");
        }
    }
}
