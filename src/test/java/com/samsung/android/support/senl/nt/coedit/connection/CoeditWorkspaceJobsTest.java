package com.samsung.android.support.senl.nt.coedit.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.ConnectionHelperContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.ntnl.coedit.OperationPair;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import elriRel.ObjectWorkspaceDeleterGrpc;
import galleNia.CoeditWorkspaceServer;
import galleNia.WorkspaceManagerGrpc;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.stub.MetadataUtils;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import selleRia.CoreWorkspaceDeleterGrpc;
import zalteVia.ResetWorkspaceRequest;

/**
 * The co-edit workspace's permission, reset and stroke services, reached through the connection
 * (ConnectionHelperImpl) as the co-edit engine calls it, against the workspace server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CoeditWorkspaceJobsTest {
    private final Map<String, Object> mCalls = new ConcurrentHashMap<>();
    private final Semaphore mLock = new Semaphore(0);
    private CoeditWorkspaceServer mServer;
    private ConnectionHelperImpl mHelper;
    private final List<ConnectionHelperImpl> mDevices = new CopyOnWriteArrayList<>();

    @Before
    public void connect() throws Exception {
        PostLaunchManager.getInstance().executeBaseLogics();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        mServer = CoeditWorkspaceServer.start("coedit-jobs-test");
        System.setProperty("coedit.grpc.server", "coedit-jobs-test");
        mHelper = join(mCalls);
        waitFor(() -> mCalls.containsKey("handleReceiveServerResponse"));
    }

    /** A device that joins the workspace through its connection, its engine's calls kept in calls. */
    private ConnectionHelperImpl join(Map<String, Object> calls) {
        ConnectionHelperContract contract = (ConnectionHelperContract) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ConnectionHelperContract.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setLock")) {
                        return mLock.tryAcquire(10, TimeUnit.SECONDS);
                    } else if (method.getName().equals("releaseLock")) {
                        mLock.release();
                    } else if (args != null && args.length > 0 && args[0] != null) {
                        calls.put(method.getName(), args.length == 1 ? args[0] : args);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == String.class ? "coedit-note-4" : null;
                });
        ConnectionHelperImpl helper = new ConnectionHelperImpl();
        helper.initialize(new GrpcRunnable.Contract() {
            @Override public void onError(String message) { }
            @Override public boolean isClosing() { return false; }
            @Override public void showToast(String text) { }
        }, contract);
        helper.connect("coedit.server.test", "note-4", "create", "device-4", "jwt-4", "account-4", "1.0");
        helper.open();
        mDevices.add(helper);
        return helper;
    }

    @After
    public void close() {
        mHelper.close();
        mServer.shutdown();
        System.clearProperty("coedit.grpc.server");
    }

    @Test
    public void aJoinedDeviceIsGrantedEditPermission() {
        assertTrue(mHelper.requestPermission(true));
    }

    @Test
    public void resetStartsTheWorkspacesNextVersionAtItsLastCheckpoint() throws Exception {
        assertTrue(mHelper.putCoeditDataSubmitRequest(0, Collections.emptyList(), Collections.emptyList(),
                Collections.emptyList(), "group-4"));
        mHelper.submit("submit");
        waitFor(() -> mServer.getCheckpoint("Bearer jwt-4") == 1);

        mHelper.requestResetWorkspace("reset");
        waitFor(() -> mCalls.containsKey("handleResetWorkspaceResponse"));
        // The workspace goes on from its last checkpoint, the snapshot the reset starts from.
        assertEquals(1L, mCalls.get("handleResetWorkspaceResponse"));
        assertEquals(1, mServer.getCheckpoint("Bearer jwt-4"));
    }

    @Test
    public void aSubmitIsNotifiedToTheWorkspacesOtherDevice() throws Exception {
        Map<String, Object> other = new ConcurrentHashMap<>();
        ConnectionHelperImpl otherDevice = join(other);
        try {
            waitFor(() -> other.containsKey("handleReceiveServerResponse"));
            assertTrue(mHelper.putCoeditDataSubmitRequest(0, Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), "group-4"));
            mHelper.submit("submit");
            waitFor(() -> other.containsKey("putNotifyNoteOpsBuffer"));
            Object[] notified = (Object[]) other.get("putNotifyNoteOpsBuffer");
            assertEquals(1L, notified[0]);
            assertEquals("group-4", notified[2]);
            assertTrue(other.containsKey("onEditorUpdate"));
            assertFalse(mCalls.containsKey("putNotifyNoteOpsBuffer"));
        } finally {
            otherDevice.close();
        }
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
        assertTrue(mHelper.putCoeditDataSubmitRequest(0, Collections.emptyList(), Collections.singletonList(stroke),
                Collections.emptyList(), "group-4"));
        assertEquals(1, mServer.getStrokeIds("Bearer jwt-4").size());
        String objectId = mServer.getStrokeIds("Bearer jwt-4").iterator().next();

        mHelper.requestDownloadStroke(objectId, "ink-hash");
        waitFor(() -> mCalls.containsKey("applyStrokeBinary"));
        Object[] applied = (Object[]) mCalls.get("applyStrokeBinary");
        assertEquals(objectId, applied[0]);
        assertEquals("ink-hash", applied[1]);
        assertArrayEquals(ink, (byte[]) applied[2]);
    }

    @Test
    public void aContentFileGetsAnObjectIdAndAnUploadUrlThatTakesIt() throws Exception {
        Map<String, Object> other = new ConcurrentHashMap<>();
        ConnectionHelperImpl otherDevice = join(other);
        waitFor(() -> other.containsKey("handleReceiveServerResponse"));
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        NoteOpFileData file = new NoteOpFileData();
        file.setId("image-1");
        file.setHash("image-hash");
        file.setMimeType("image/png");
        file.setBinaryData(image);
        file.setBinarySize(image.length);
        assertTrue(mHelper.putCoeditDataSubmitRequest(0, Collections.emptyList(), Collections.emptyList(),
                Collections.singletonList(file), "group-4"));
        waitFor(() -> mCalls.containsKey("uploadContentFile"));
        Object[] upload = (Object[]) mCalls.get("uploadContentFile");
        assertEquals("image-hash", ((NoteOpFileData) upload[0]).getHash());

        // The engine sends the file to the URL it was given.
        HttpURLConnection put = (HttpURLConnection) new URL((String) upload[2]).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(image);
        }
        assertEquals(200, put.getResponseCode());
        assertTrue(((String) upload[2]).endsWith("/" + upload[1]));

        // The image's insert names the object; the other device gets a signed URL to download it.
        mHelper.submit("submit");
        waitFor(() -> mServer.getCheckpoint("Bearer jwt-4") == 1);
        NoteOp insert = op(7, 5, "");
        insert.setInsertObjectSpan(new Pair<>("image", (String) upload[1]));
        insert.setObjectId((String) upload[1]);
        insert.setBinaryHash("image-hash");
        insert.setBinaryMimeType("image/png");
        insert.setBinarySize(image.length);
        assertTrue(mHelper.putCoeditDataSubmitRequest(1, Collections.singletonList(insert), Collections.emptyList(),
                Collections.emptyList(), "group-4"));
        mHelper.submit("submit");
        waitFor(() -> other.containsKey("downloadContentFile"));
        Object[] download = (Object[]) other.get("downloadContentFile");
        assertEquals(upload[1], download[0]);
        try (InputStream in = new URL((String) download[1]).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
        otherDevice.close();
    }

    @Test
    public void aTransformRebasesTheServersInsertAndTheClientsDeleteOnEachOther() throws Exception {
        // On "abcdefgh" the server put "XY" after "abcd" while the client deleted "cdef".
        mHelper.putTransformRequest(Collections.singletonList(op(0, 4, "XY")), Collections.singletonList(op(1, 2, "cdef")));
        mHelper.transform("transform");
        OperationPair<List<NoteOp>> answer = await(mHelper::getTransformedOps);
        // The pair holds the first side, then the second: "XY" goes where the deleted text was, and
        // the delete keeps it, deleting around it; both orders give "abXYgh".
        assertEquals(Arrays.asList("0@2:XY"), describe(answer.clientOp()));
        assertEquals(Arrays.asList("1@2:cd", "1@4:ef"), describe(answer.serverOp()));
    }

    @Test
    public void opsAreRebasedOnSeveralListsThatFollowEachOther() throws Exception {
        // The server's lists put "XY" after "abcd", then "Z" first; the client deleted "cdef".
        mHelper.putMultipleTransformRequest(Arrays.asList(Collections.singletonList(op(0, 4, "XY")),
                Collections.singletonList(op(0, 0, "Z"))), Collections.singletonList(op(1, 2, "cdef")));
        mHelper.multipleTransform("multipleTransform");
        OperationPair<?> multiple = await(mHelper::getMultipleTransformedOps);
        List<List<String>> firsts = new ArrayList<>();
        for (Object ops : (List<?>) multiple.clientOp()) {
            firsts.add(describe((List<NoteOp>) ops));
        }
        // Both orders give "ZabXYgh".
        assertEquals(Arrays.asList(Arrays.asList("0@2:XY"), Arrays.asList("0@0:Z")), firsts);
        assertEquals(Arrays.asList("1@3:cd", "1@5:ef"), describe((List<NoteOp>) multiple.serverOp()));

        // The client's lists deleted "cdef", then typed "W" at the end; the server put "XY" after "abcd".
        mHelper.putTransformWithMultipleRequest(Collections.singletonList(op(0, 4, "XY")), Arrays.asList(
                Collections.singletonList(op(1, 2, "cdef")), Collections.singletonList(op(0, 4, "W"))));
        mHelper.transformWithMultiple("transformWithMultiple");
        OperationPair<?> withMultiple = await(mHelper::getTransformedWithMultipleOps);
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
        mHelper.putComposeRequest(Arrays.asList(Collections.singletonList(op(0, 0, "ab")),
                Collections.singletonList(op(0, 2, "c")), Collections.singletonList(op(1, 1, "b"))));
        mHelper.compose("compose");
        assertEquals(Arrays.asList("0@0:ac"), describe(await(mHelper::getComposedOps)));
    }

    @Test
    public void aDeletedWorkspaceLosesItsStrokesThenItsLog() throws Exception {
        NoteOpFileData stroke = new NoteOpFileData();
        stroke.setId("ink-hash");
        stroke.setMimeType("object/stroke");
        stroke.setBinaryData(new byte[] {1, 2});
        stroke.setBinarySize(2);
        assertTrue(mHelper.putCoeditDataSubmitRequest(0, Collections.emptyList(), Collections.singletonList(stroke),
                Collections.emptyList(), "group-4"));
        mHelper.submit("submit");
        waitFor(() -> mServer.getCheckpoint("Bearer jwt-4") == 1);

        // No caller in the program: the services' own stubs, with the workspace's id.
        ManagedChannel channel = InProcessChannelBuilder.forName("coedit-jobs-test").build();
        Metadata token = new Metadata();
        token.put(Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER), "Bearer jwt-4");
        String id = WorkspaceManagerGrpc.newBlockingStub(channel).withInterceptors(MetadataUtils.newAttachHeadersInterceptor(token))
                .resetWorkspace(ResetWorkspaceRequest.getDefaultInstance()).getWorkspaceId();
        assertEquals(0, ObjectWorkspaceDeleterGrpc.newBlockingStub(channel).deleteWorkspace(
                elriRel.DeleteRequest.newBuilder().setWorkspaceId(id).build()).getResponseResult().getCode());
        assertTrue(mServer.getStrokeIds("Bearer jwt-4").isEmpty());
        assertEquals(1, mServer.getCheckpoint("Bearer jwt-4"));

        CoreWorkspaceDeleterGrpc.CoreWorkspaceDeleterBlockingStub core = CoreWorkspaceDeleterGrpc.newBlockingStub(channel);
        belveTor.DeleteRequest delete = belveTor.DeleteRequest.newBuilder().setWorkspaceId(id).build();
        assertEquals(0, core.deleteWorkspace(delete).getResponseResult().getCode());
        assertEquals(0, mServer.getCheckpoint("Bearer jwt-4"));
        assertEquals(io.grpc.Status.Code.NOT_FOUND.value(), core.deleteWorkspace(delete).getResponseResult().getCode());
        channel.shutdownNow();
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
            for (ConnectionHelperImpl device : mDevices) {
                device.handleCoeditDataReceiveMessages();
            }
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
