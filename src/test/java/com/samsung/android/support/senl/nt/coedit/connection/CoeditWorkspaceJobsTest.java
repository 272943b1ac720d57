package com.samsung.android.support.senl.nt.coedit.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.ConnectionHelperContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import galleNia.CoeditWorkspaceServer;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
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
