/*
 * Runs live sharing against LiveSharingTestServer, a peer that reports each client call through a
 * ClientMethodDelegate and answers through its method object. testPeer() creates the "notestest"
 * file in Downloads and clears LiveSharingManager's static instance, so a manager created
 * afterwards talks to the peer. One test starts the note list during a meeting and follows the
 * offer dialog to LiveSharingActivity. The other drives connect, co-doing start, sending and a
 * peer state change step by step, idling the main looper after each step so calls and replies are
 * delivered before the next assertion. tearDown clears the static instance again.
 */
package com.samsung.android.support.senl.nt.livesharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.google.android.livesharing.LiveSharingMeetingInfo;
import com.google.android.livesharing.MeetingDisconnectHandler;
import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.support.senl.nt.app.main.livesharing.LiveSharingActivity;
import com.samsung.android.support.senl.nt.base.common.livesharing.LiveSharingManager;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.livesharing.LiveSharingTestServer.ClientMethodDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * With the "notestest" file in Downloads the live sharing manager talks to the test peer
 * (LiveSharingTestServer) by broadcasts: the meeting connects, co-doing starts, shared data
 * reaches the peer and the peer's state change reaches the note.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSharingTestPeerTest {
    /**
     * Peer callback names in the order the peer got them; the assertions read them by index, so
     * order matters.
     */
    private final List<String> mServerCalls = new ArrayList<>();
    /**
     * Data the peer received through onSendData, in order.
     */
    private final List<LiveSharingData> mSent = new ArrayList<>();
    private LiveSharingTestServer mServer;

    /**
     * Set only by the note-list test; tearDown checks it for null to decide whether an activity
     * and the database need closing.
     */
    private ActivityController<MemoListActivity> mNoteList;

    @After
    public void tearDown() {
        // The activity is taken through pause, stop and destroy, and the looper is idled, before
        // the database singleton is released.
        if (mNoteList != null) {
            mNoteList.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            NotesDatabaseManager.releaseInstance();
        }
        // Clearing the static manager keeps one test's manager, tied to its server, out of the
        // next test.
        mServer.release();
        ReflectionHelpers.setStaticField(LiveSharingManager.class, "mInstance", null);
    }

    /**
     * Records every peer callback in mServerCalls or mSent. onQueryMeeting also runs the given
     * action, which lets a test answer meeting queries as they come.
     */
    private ClientMethodDelegate calls(Runnable onQueryMeeting) {
        return new LiveSharingTestServer.ClientMethodDelegate() {
            @Override public void onConnect() { mServerCalls.add("connect"); }
            @Override public void onDisconnect() { mServerCalls.add("disconnect"); }
            @Override public void onEndCoDoing() { mServerCalls.add("endCoDoing"); }
            @Override public void onQueryCoDoingState(LiveSharingData data) { mServerCalls.add("query"); }
            @Override public void onQueryMeeting() { mServerCalls.add("queryMeeting"); onQueryMeeting.run(); }
            @Override public void onSendData(LiveSharingData data) { mSent.add(data); }
            @Override public void onStartCoDoing() { mServerCalls.add("startCoDoing"); }
        };
    }

    /**
     * The marker file is created before the cached manager is dropped, so the manager created next
     * finds it.
     */
    private static void testPeer() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        new File(downloads, "notestest").createNewFile();
        ReflectionHelpers.setStaticField(LiveSharingManager.class, "mInstance", null);
    }

    @Test
    public void noteListOffersLiveSharingDuringAMeeting() throws Exception {
        // signed in, with the social service agent on the device
        Context context = RuntimeEnvironment.getApplication();
        // Adds an account of the type named by account.AccountManager, with guid-1 stored under
        // its guid key, so the app sees a signed-in user.
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager.get(context).addAccountExplicitly(user, null, null);
        AccountManager.get(context).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        testPeer();
        // the meeting app answers each query: this device hosts a meeting
        mServer = new LiveSharingTestServer(context, calls(
                () -> mServer.getMethod().sendSuccess(LiveSharingMeetingInfo.MeetingStatus.CONNECTED)));

        // The offer dialog does not appear during setup(); it comes later, after the peer answers
        // the meeting query.
        mNoteList = Robolectric.buildActivity(MemoListActivity.class).setup();
        Dialog offer = null;
        // Polls at most 500 times, each time advancing the looper 20 ms and sleeping 20 ms, until
        // a dialog exists. That bounds the real wait at about 10 seconds.
        for (int i = 0; i < 500 && offer == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            offer = ShadowDialog.getLatestDialog();
        }
        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started;
        // Other activities may have been started first, so started intents are drained until
        // LiveSharingActivity turns up or none are left. A null result then fails the assertion.
        do {
            started = shadowOf(mNoteList.get()).getNextStartedActivity();
        } while (started != null && !LiveSharingActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
    }

    @Test
    public void meetingConnectsAndSharesStateWithTheTestPeer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        testPeer();
        mServer = new LiveSharingTestServer(context, calls(() -> { }));
        // Called after testPeer, so a new manager that talks to the test peer is created.
        LiveSharingManager manager = LiveSharingManager.getInstance();

        List<LiveSharingMeetingInfo> meetings = new ArrayList<>();
        // NONE only means the request went out. The meeting info reaches onSuccess only once the
        // peer answers.
        assertEquals(ILiveSharingClient.ErrorState.NONE, manager.connectMeeting(context, new ILiveSharingClient.Callback<LiveSharingMeetingInfo>() {
            @Override public void onSuccess(LiveSharingMeetingInfo info) { meetings.add(info); }
            @Override public void onFailure(@NonNull Throwable error) { }
        }, endReason -> { }));
        shadowOf(Looper.getMainLooper()).idle();
        // The first call the peer saw is connect.
        assertEquals("connect", mServerCalls.get(0));
        // Answering with the first MeetingStatus value delivers exactly one meeting info to
        // onSuccess.
        mServer.getMethod().sendSuccess(LiveSharingMeetingInfo.MeetingStatus.values()[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, meetings.size());

        List<LiveSharingData> received = new ArrayList<>();
        manager.beginCoDoing(new ILiveSharingClient.Callback<Void>() {
            @Override public void onSuccess(Void unused) { }
            @Override public void onFailure(@NonNull Throwable error) { }
        }, new ILiveSharingClient.CoDoingDelegate() {
            @Override public void onStateChanged(LiveSharingData data) { received.add(data); }
            @Override public LiveSharingData onStateQuery() { return null; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // beginCoDoing reaches the peer as startCoDoing, the second recorded call.
        assertEquals("startCoDoing", mServerCalls.get(1));
        // The peer answers the co-doing start with a null success before any data is sent.
        mServer.getMethod().sendSuccess(null);
        shadowOf(Looper.getMainLooper()).idle();

        LiveSharingData link = new LiveSharingData();
        link.setNoteLink("https://notes.example/shared/1");
        // sendSharingData returns NONE, and after idling the peer's onSendData holds the same
        // link.
        assertEquals(ILiveSharingClient.ErrorState.NONE, manager.sendSharingData(link));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://notes.example/shared/1", mSent.get(0).getNoteLink());

        LiveSharingData peerState = new LiveSharingData();
        peerState.setHostName("peer");
        // A state change sent by the peer reaches the CoDoingDelegate given to beginCoDoing, with
        // its host name intact.
        mServer.getMethod().sendStateChanged(peerState);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(received.get(0));
        assertEquals("peer", received.get(0).getHostName());
    }
}
