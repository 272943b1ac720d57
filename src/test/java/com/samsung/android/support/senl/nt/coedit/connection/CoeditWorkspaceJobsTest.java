package com.samsung.android.support.senl.nt.coedit.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import com.samsung.android.coeditengine.ShadowCoeditManager;
import com.samsung.android.support.senl.nt.coedit.CoeditTestHost;
import com.samsung.android.support.senl.nt.coedit.control.controller.GrpcController;
import com.samsung.android.support.senl.ntnl.coedit.CoeditManager;
import com.samsung.android.support.senl.ntnl.coedit.OperationPair;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import io.grpc.Status;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The co-edit workspace's jobs, reached as the co-edit engine reaches them: through the transport
 * (GrpcController) that the handler hands the engine, once a note's snapshot is up and its
 * channel open, against the workspace and snapshot server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class CoeditWorkspaceJobsTest {
    private static final String GROUP = "group-4";
    private static final String WORKSPACE = "workspace-4";
    private final List<ShadowCoeditManager> mDevices = new CopyOnWriteArrayList<>();
    private CoeditTestHost mHost;
    private ShadowCoeditManager mEngine;
    private GrpcController mGrpc;
    private String mBearer;

    @Before
    public void connect() throws Exception {
        mHost = new CoeditTestHost("coedit-jobs-test");
        mEngine = join();
        mGrpc = (GrpcController) mEngine.getGrpcController();
        mBearer = mHost.bearer(GROUP, WORKSPACE);
    }

    /** A note of another device joins the same workspace. */
    private ShadowCoeditManager join() throws Exception {
        ShadowCoeditManager engine = mHost.open(GROUP, WORKSPACE);
        mDevices.add(engine);
        return engine;
    }

    @After
    public void close() throws InterruptedException {
        mHost.close();
    }

    @Test
    public void sessionConnectsAndItsSubmitBecomesTheNextCheckpoint() throws Exception {
        assertEquals(0, mEngine.getServerCheckPoint());
        assertTrue(mGrpc.putCoeditDataSubmitRequest(0, Collections.emptyList(), Collections.emptyList(),
                Collections.emptyList(), GROUP));
        mGrpc.submit("submit");
        waitFor(() -> mGrpc.getCoeditDataSubmitCheckPoint() == 1);
        assertEquals(1, mHost.workspaces.getCheckpoint(mBearer));

        // A member that joins catches up from its checkpoint.
        mGrpc.setCoeditDataNormalNewMemberCatchType();
        mGrpc.catchup("catchup", 0, 1);
        waitFor(() -> mEngine.getNotifiedOps().containsKey(1L));

        // A second submit on checkpoint 0 is behind the workspace and is not appended.
        mGrpc.putCoeditDataSubmitRequest(0, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), GROUP);
        mGrpc.submit("stale submit");
        waitFor(() -> mGrpc.getCoeditDataResultCode() == Status.Code.ABORTED.value());
        assertEquals(1, mHost.workspaces.getCheckpoint(mBearer));
    }

    @Test
    public void theNotesSnapshotComesBackDown() throws Exception {
        String xml = mHost.snapshots.getSnapshot(mBearer).xml;
        assertTrue(xml.startsWith("<note>"));
        // The engine connects the snapshot channel again (-1 would be a refused token).
        assertTrue(mGrpc.connectSnap("note", "create", "", "", GROUP, WORKSPACE, CoeditManager.MODE_DOWNLOAD) >= 0);
        try {
            mGrpc.getFenriRaLatestInfo("latest");
            assertEquals(1, mEngine.getSnapCheckPoint());
            // The download is a down-sync request that the client posts to the co-edit server.
            RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
                    .putString("key_server_url_coedit", mHost.snapshots.getDownSyncUrl()).commit();
            mGrpc.downloadNote("download");
            assertTrue(mGrpc.isSnapDataResultOk());
            assertEquals("<noteResource>" + xml + "</noteResource>", mGrpc.getSnapDataDownloadXmlData());
        } finally {
            mGrpc.disconnectSnap();
        }
    }

    @Test
    public void aJoinedDeviceIsGrantedEditPermission() {
        assertTrue(mGrpc.requestPermission(true));
    }

    @Test
    public void resetStartsTheWorkspacesNextVersionAtItsLastCheckpoint() throws Exception {
        assertTrue(mGrpc.putCoeditDataSubmitRequest(0, Collections.emptyList(), Collections.emptyList(),
                Collections.emptyList(), GROUP));
        mGrpc.submit("submit");
        waitFor(() -> mHost.workspaces.getCheckpoint(mBearer) == 1);

        mGrpc.requestResetWorkspace("reset");
        // The workspace goes on from its last checkpoint, the snapshot the reset starts from.
        waitFor(() -> mEngine.getResetCheckPoint() == 1);
        assertEquals(1, mHost.workspaces.getCheckpoint(mBearer));
    }

    @Test
    public void aSubmitIsNotifiedToTheWorkspacesOtherDevice() throws Exception {
        ShadowCoeditManager other = join();
        assertTrue(mGrpc.putCoeditDataSubmitRequest(0, Collections.emptyList(), Collections.emptyList(),
                Collections.emptyList(), GROUP));
        mGrpc.submit("submit");
        waitFor(() -> other.getNotifiedOps().containsKey(1L));
        assertTrue(mEngine.getNotifiedOps().isEmpty());
    }

    @Test
    public void anUploadedStrokeDownloadsBackByItsObjectId() throws Exception {
        byte[] ink = {3, 1, 4, 1, 5, 9, 2, 6};
        NoteOpFileData stroke = new NoteOpFileData();
        stroke.setId("ink-hash");
        stroke.setMimeType("object/stroke");
        stroke.setBinaryData(ink);
        stroke.setBinarySize(ink.length);
        // The stroke goes up before the submit that refers to it.
        assertTrue(mGrpc.putCoeditDataSubmitRequest(0, Collections.emptyList(), Collections.singletonList(stroke),
                Collections.emptyList(), GROUP));
        assertEquals(1, mHost.workspaces.getStrokeIds(mBearer).size());
        String objectId = mHost.workspaces.getStrokeIds(mBearer).iterator().next();

        mGrpc.requestDownloadStroke(objectId, "ink-hash");
        waitFor(() -> mEngine.getStroke("ink-hash") != null);
        assertArrayEquals(ink, mEngine.getStroke("ink-hash"));
    }

    @Test
    public void aContentFileGoesUpByItsUploadUrlAndTheOtherDeviceGetsItsSignedDownloadUrl() throws Exception {
        ShadowCoeditManager other = join();
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        NoteOpFileData file = new NoteOpFileData();
        file.setId("image-1");
        file.setHash("image-hash");
        file.setMimeType("image/png");
        file.setBinaryData(image);
        file.setBinarySize(image.length);
        assertTrue(mGrpc.putCoeditDataSubmitRequest(0, Collections.emptyList(), Collections.emptyList(),
                Collections.singletonList(file), GROUP));
        waitFor(() -> !mEngine.getUploadUrls().isEmpty());
        String objectId = mEngine.getUploadUrls().keySet().iterator().next();
        String uploadUrl = mEngine.getUploadUrls().get(objectId);

        // The engine sends the file to the URL it was given.
        HttpURLConnection put = (HttpURLConnection) new URL(uploadUrl).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(image);
        }
        assertEquals(200, put.getResponseCode());
        assertTrue(uploadUrl.endsWith("/" + objectId));

        // The image's insert names the object; the other device gets a signed URL to download it.
        mGrpc.submit("submit");
        waitFor(() -> mHost.workspaces.getCheckpoint(mBearer) == 1);
        NoteOp insert = op(7, 5, "");
        insert.setInsertObjectSpan(new Pair<>("image", objectId));
        insert.setObjectId(objectId);
        insert.setBinaryHash("image-hash");
        insert.setBinaryMimeType("image/png");
        insert.setBinarySize(image.length);
        assertTrue(mGrpc.putCoeditDataSubmitRequest(1, Collections.singletonList(insert), Collections.emptyList(),
                Collections.emptyList(), GROUP));
        mGrpc.submit("submit");
        waitFor(() -> other.getDownloadUrls().containsKey(objectId));
        try (InputStream in = new URL(other.getDownloadUrls().get(objectId)).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }

    @Test
    public void aTransformRebasesTheServersInsertAndTheClientsDeleteOnEachOther() throws Exception {
        // On "abcdefgh" the server put "XY" after "abcd" while the client deleted "cdef".
        mGrpc.putTransformRequest(Collections.singletonList(op(0, 4, "XY")), Collections.singletonList(op(1, 2, "cdef")));
        mGrpc.transform("transform");
        OperationPair<List<NoteOp>> answer = await(mGrpc::getTransformedOps);
        // The pair holds the first side, then the second: "XY" goes where the deleted text was, and
        // the delete keeps it, deleting around it; both orders give "abXYgh".
        assertEquals(Arrays.asList("0@2:XY"), describe(answer.clientOp()));
        assertEquals(Arrays.asList("1@2:cd", "1@4:ef"), describe(answer.serverOp()));
    }

    @Test
    public void opsAreRebasedOnSeveralListsThatFollowEachOther() throws Exception {
        // The server's lists put "XY" after "abcd", then "Z" first; the client deleted "cdef".
        mGrpc.putMultipleTransformRequest(Arrays.asList(Collections.singletonList(op(0, 4, "XY")),
                Collections.singletonList(op(0, 0, "Z"))), Collections.singletonList(op(1, 2, "cdef")));
        mGrpc.multipleTransform("multipleTransform");
        OperationPair<?> multiple = await(mGrpc::getMultipleTransformedOps);
        List<List<String>> firsts = new ArrayList<>();
        for (Object ops : (List<?>) multiple.clientOp()) {
            firsts.add(describe((List<NoteOp>) ops));
        }
        // Both orders give "ZabXYgh".
        assertEquals(Arrays.asList(Arrays.asList("0@2:XY"), Arrays.asList("0@0:Z")), firsts);
        assertEquals(Arrays.asList("1@3:cd", "1@5:ef"), describe((List<NoteOp>) multiple.serverOp()));

        // The client's lists deleted "cdef", then typed "W" at the end; the server put "XY" after "abcd".
        mGrpc.putTransformWithMultipleRequest(Collections.singletonList(op(0, 4, "XY")), Arrays.asList(
                Collections.singletonList(op(1, 2, "cdef")), Collections.singletonList(op(0, 4, "W"))));
        mGrpc.transformWithMultiple("transformWithMultiple");
        OperationPair<?> withMultiple = await(mGrpc::getTransformedWithMultipleOps);
        // Both orders give "abXYghW".
        assertEquals(Arrays.asList("0@2:XY"), describe((List<NoteOp>) withMultiple.clientOp()));
        List<List<String>> seconds = new ArrayList<>();
        for (Object ops : (List<?>) withMultiple.serverOp()) {
            seconds.add(describe((List<NoteOp>) ops));
        }
        assertEquals(Arrays.asList(Arrays.asList("1@2:cd", "1@4:ef"), Arrays.asList("0@6:W")), seconds);
    }

    /** The engine's answer once the server's has come. */
    private <T> T await(java.util.concurrent.Callable<T> answer) throws Exception {
        List<T> answers = new ArrayList<>();
        waitFor(() -> {
            try {
                T value = answers.isEmpty() ? answer.call() : null;
                return value != null ? answers.add(value) : !answers.isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        return answers.get(0);
    }

    @Test
    public void anUndoStackIsComposedIntoOneInsert() throws Exception {
        // Typed "ab", then "c", then deleted the "b".
        mGrpc.putComposeRequest(Arrays.asList(Collections.singletonList(op(0, 0, "ab")),
                Collections.singletonList(op(0, 2, "c")), Collections.singletonList(op(1, 1, "b"))));
        mGrpc.compose("compose");
        assertEquals(Arrays.asList("0@0:ac"), describe(await(mGrpc::getComposedOps)));
    }

    /** A character operation of the engine: 0 inserts the text at pos, 1 deletes it there. */
    private static NoteOp op(int type, int pos, String text) {
        NoteOp op = new NoteOp();
        op.setType(type);
        op.setPos(pos);
        op.setSize(text.length());
        if (type == 0) {
            op.setInsertCharacters(text);
        } else if (type == 1) {
            op.setDeleteCharacters(text);
        }
        return op;
    }

    private static List<String> describe(List<NoteOp> ops) {
        List<String> described = new ArrayList<>();
        for (NoteOp op : ops) {
            described.add(op.getType() + "@" + op.getPos() + ":" + (op.getType() == 0 ? op.getInsertCharacters() : op.getDeleteCharacters()));
        }
        return described;
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            for (ShadowCoeditManager device : mDevices) {
                device.getGrpcController().handleCoeditDataReceiveMessages();
            }
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
