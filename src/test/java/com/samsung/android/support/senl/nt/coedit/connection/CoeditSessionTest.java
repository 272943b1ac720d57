package com.samsung.android.support.senl.nt.coedit.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.ConnectionHelperContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;

import galleNia.CoeditWorkspaceServer;
import io.grpc.Status;
import java.lang.reflect.Proxy;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A co-edit session connects through the connection's channel, learns the workspace's last
 * checkpoint, and its submit on that checkpoint becomes the next one, which a catch-up brings
 * back; a submit on an old checkpoint is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CoeditSessionTest {

    @Test
    public void sessionConnectsAndItsSubmitBecomesTheNextCheckpoint() throws Exception {
        // The application's setup as the composer runs it, on a device on Wi-Fi (co-edit syncs on
        // Wi-Fi only unless the user allows mobile data).
        PostLaunchManager.getInstance().executeBaseLogics();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        CoeditWorkspaceServer server = CoeditWorkspaceServer.start("coedit-session-test");
        System.setProperty("coedit.grpc.server", "coedit-session-test");
        long[] connectedCheckpoint = {-2};
        String[] caughtUp = {null};
        ConnectionHelperContract contract = (ConnectionHelperContract) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ConnectionHelperContract.class}, (proxy, method, args) -> {
                    if (method.getName().equals("handleReceiveServerResponse")) {
                        connectedCheckpoint[0] = (long) args[1];
                    } else if (method.getName().equals("putNotifyNoteOpsBuffer")) {
                        caughtUp[0] = args[0] + " " + args[2];
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == String.class ? "coedit-note-2" : null;
                });
        ConnectionHelperImpl helper = new ConnectionHelperImpl();
        helper.initialize(new GrpcRunnable.Contract() {
            @Override public void onError(String message) { }
            @Override public boolean isClosing() { return false; }
            @Override public void showToast(String text) { }
        }, contract);
        try {
            helper.connect("coedit.server.test", "note", "create", "note-2", "jwt-2", "account-2", "1.0");
            helper.open();
            for (int i = 0; i < 500 && connectedCheckpoint[0] == -2; i++) {
                helper.handleCoeditDataReceiveMessages();
                Thread.sleep(10);
            }
            assertEquals(0, connectedCheckpoint[0]);

            assertTrue(helper.putCoeditDataSubmitRequest(0, Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), "group-2"));
            helper.submit("submit");
            for (int i = 0; i < 500 && helper.getCoeditDataSubmitCheckPoint() != 1; i++) {
                Thread.sleep(10);
            }
            assertEquals(1, helper.getCoeditDataSubmitCheckPoint());
            assertEquals(1, server.getCheckpoint("Bearer jwt-2"));

            // A member that joins catches up from its checkpoint.
            helper.setCoeditDataNormalNewMemberCatchType();
            helper.catchup("catchup", 0, 1);
            for (int i = 0; i < 500 && caughtUp[0] == null; i++) {
                helper.handleCoeditDataReceiveMessages();
                Thread.sleep(10);
            }
            assertEquals("1 group-2", caughtUp[0]);

            // A second submit on checkpoint 0 is behind the workspace and is not appended.
            helper.putCoeditDataSubmitRequest(0, Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), "group-2");
            helper.submit("stale submit");
            for (int i = 0; i < 500 && helper.getCoeditDataResultCode() != Status.Code.ABORTED.value(); i++) {
                Thread.sleep(10);
            }
            assertEquals(Status.Code.ABORTED.value(), helper.getCoeditDataResultCode());
            assertEquals(1, server.getCheckpoint("Bearer jwt-2"));
        } finally {
            helper.close();
            server.shutdown();
            System.clearProperty("coedit.grpc.server");
        }
    }
}
