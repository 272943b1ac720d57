/*
 * Sets up, on one Robolectric application, what co-edit tests expect of a device: a signed-in
 * account with GUID and user id, an active Wi-Fi connection, the post-launch base logic, and
 * workspace and snapshot servers started under the given name. The client is pointed at those
 * servers through a system property and a stored token URL. open joins a note to a workspace by
 * chaining snap start into channel open, and records its UUID. close releases each recorded
 * handler, then stops the servers and clears the property and the static context set here. It must
 * be called once per host, after the test's opens.
 */
package com.samsung.android.support.senl.nt.coedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.samsung.android.coeditengine.ShadowCoeditManager;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.coedit.control.common.ExternalControlCallback;

import fenriRa.NoteSnapshotServer;
import galleNia.CoeditWorkspaceServer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;

/** A signed-in device on Wi-Fi with the co-edit servers on this host, as the co-edit tests need it. */
public final class CoeditTestHost {
    /**
     * Workspace server started under the host's name; it also hands out tokens and the token URL.
     */
    public final CoeditWorkspaceServer workspaces;
    public final NoteSnapshotServer snapshots;
    /**
     * UUIDs of every note passed to open, released in close in the order they were opened.
     */
    private final List<String> mOpened = new ArrayList<>();

    public CoeditTestHost(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A static context on this account helper, separate from Android's AccountManager; close
        // sets it back to null.
        account.AccountManager.appContext = app;
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager.get(app).addAccountExplicitly(user, null, null);
        // GUID and user id are stored as account user data, where the account helper reads them.
        AccountManager.get(app).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        AccountManager.get(app).setUserData(user, account.AccountManager.KEY_USER_ID, "user-1");
        // Co-edit syncs on Wi-Fi only unless the user allows mobile data.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Runs after the account and network are in place, so the base logic sees a signed-in
        // device online.
        PostLaunchManager.getInstance().executeBaseLogics();
        workspaces = CoeditWorkspaceServer.start(name);
        snapshots = NoteSnapshotServer.start(name);
        // Co-edit's gRPC client finds the servers by this name, so it must match the name the
        // servers were started under.
        System.setProperty("coedit.grpc.server", name);
        // commit writes synchronously, so the token URL is stored before any open asks for a
        // token.
        app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
                .putString("key_server_url_/coedit/v1/token", workspaces.getTokenUrl()).commit();
    }

    /** The bearer token that the workspace is kept under. */
    public String bearer(String groupId, String workspaceId) {
        // Token stored for this group and workspace pair, with the Bearer prefix an Authorization
        // header carries.
        return "Bearer " + workspaces.getToken(groupId, workspaceId);
    }

    /**
     * A note of this device joins the workspace as the co-edit service's snap start takes it: its
     * snapshot goes up, then its channel opens. Gives the note's engine.
     */
    public ShadowCoeditManager open(String groupId, String workspaceId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A co-edit UUID, as a note of a shared workspace needs; it also keys the engine returned
        // at the end.
        String uuid = UUIDUtils.newUUID(app, true);
        SpenWNote note = new SpenWNote(app, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        CompletableFuture<String> opened = new CompletableFuture<>();
        CoeditHandlerManager handlers = CoeditHandlerManager.getInstance();
        // Snap start saves the note under files/<uuid> and sends its snapshot up; only on its
        // completion is the channel opened. Every error path completes the same future with the
        // error text, so a failure shows in the assertion instead of waiting out the timeout.
        handlers.externalSnapStart(note, uuid, app.getFilesDir() + "/" + uuid, groupId, workspaceId, new ExternalControlCallback() {
            @Override
            public void onCompleted(SpenWNote snapped, String result) {
                handlers.externalChannelOpen(snapped, uuid, groupId, workspaceId, new ExternalControlCallback() {
                    @Override public void onCompleted(SpenWNote spenNote, String connected) { opened.complete(connected); }
                    @Override public void onError(SpenWNote spenNote, String error) { opened.complete(error); }
                });
            }

            @Override
            public void onError(SpenWNote snapped, String error) {
                opened.complete(error);
            }
        });
        // Recorded before the assertion, so close still releases the handler when connecting
        // fails.
        mOpened.add(uuid);
        // The result's first word must be CONNECTED, and the whole join gets at most 20 seconds.
        assertEquals("CONNECTED", opened.get(20, TimeUnit.SECONDS).split(" ")[0]);
        return ShadowCoeditManager.of(uuid);
    }

    public void close() throws InterruptedException {
        for (String uuid : mOpened) {
            CountDownLatch released = new CountDownLatch(1);
            // Each release reports through its callback; close waits up to ten seconds for each
            // before moving on.
            CoeditHandlerManager.getInstance().releaseHandler(uuid, result -> released.countDown(), "test");
            released.await(10, TimeUnit.SECONDS);
        }
        workspaces.shutdown();
        snapshots.shutdown();
        // Cleared after the servers stop, so no later test finds a server name for a server that
        // is gone.
        System.clearProperty("coedit.grpc.server");
        account.AccountManager.appContext = null;
    }
}
