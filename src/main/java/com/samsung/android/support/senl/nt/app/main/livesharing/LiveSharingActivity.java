/*
 * Joins a live-sharing video meeting, links it to a co-edit space, and opens the shared note in
 * the composer. onCreate may first launch a note picker, then calls connectMeeting. Once the
 * meeting is CONNECTED, connectCoeditSession connects a session connector whose onSessionConnected
 * callback branches by role. The host creates a standalone space (createCoeditNote), then
 * beginCoDoing sends the space's invitation link and opens either a new note or the imported
 * picked note. A guest waits in beginCoDoing for that link and opens it, or is disconnected after
 * a timeout; most failures end in disconnectMeeting, which finishes the activity.
 */
package com.samsung.android.support.senl.nt.app.main.livesharing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import account.AccountManager;

import com.google.android.livesharing.LiveSharingMeetingInfo;
import com.google.android.livesharing.MeetingDisconnectHandler;
import com.samsung.android.sdk.mobileservice.social.social.OpenSessionApi;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.updater.CoeditUpdater;
import com.samsung.android.support.senl.nt.app.main.common.GcsConstants;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditPickerInfo;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditSessionConnector;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditSessionConnectorImpl;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter.GcsGroupNetworkUtils;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.MultiTaskManager;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.livesharing.LiveSharingManager;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.caller.CoeditNoteUpDownloader;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.ImportResult;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.callback.OnCompletionListener;
import com.samsung.android.support.senl.nt.livesharing.ILiveSharingClient;
import com.samsung.android.support.senl.nt.livesharing.LiveSharingData;

import java.util.concurrent.Callable;

import app.soldanor.SamsungAccountHelper;
import app.soldanor.SyncServiceUtil;

import account.UserNameProvider;

/**
 * The back key is blocked, so the activity closes only through the finish() calls on its success,
 * failure and meeting-end paths.
 */
public class LiveSharingActivity extends AbsAppCompatActivity {
    private static final String TAG = "LS$" + LiveSharingActivity.class.getSimpleName();

    /**
     * Read once from the "I_AM_HOST" extra in onCreate. It decides whether the session connector
     * creates a space and sends the link (host) or waits to receive it (guest), and which failure
     * text showToast displays.
     */
    private boolean mIsHost;

    /**
     * Request codes sent with startActivityForResult; onActivityResult tells the results apart by
     * these values.
     */
    private static final int REQUEST_OPEN_NOTES_BY_LINK = 900;
    private static final int REQUEST_SELECT_NOTE = 901;

    // Coedit
    private static final int REQUEST_CHECK_READY_TO_SHARED_SERVICE = 899;
    /**
     * Used by launchActivity only when the connector's intent has the same action as the social
     * API's force-update intent; any result for it ends the meeting.
     */
    private static final int REQUEST_SES_FORCE_UPDATE = 898;

    /**
     * Created in beginCoDoing and handed to the manager there. It is removed after the first state
     * change, after a successful host send, and again in onDestroy.
     */
    private ILiveSharingClient.CoDoingDelegate mCoDoingDelegate;

    /**
     * Created lazily by connectCoeditSession, so a second connect after the readiness check reuses
     * the same instance.
     */
    private CoeditSessionConnector mSessionConnector;
    /**
     * mGroupId and mSpaceId are set only by the host's space-creation success callback, and are
     * then read by startComposer and importNoteToSpace.
     */
    private String mGroupId;
    private String mSpaceId;
    /**
     * Null when no picker was used, and "" when the picker returned no data; both count as empty,
     * so the host creates a new note instead of importing.
     */
    private String mSelectedUuid;
    /**
     * Set only by createCoeditNote, which only the host reaches, so sendNoteLink and the host
     * success branch depend on it being non-null.
     */
    private CoeditPickerInfo mPickerInfo;
    private static final int MSG_DISCONNECT = 1;
    /**
     * 10 * 1000 = 10,000 ms: how long beginCoDoing waits for a note link before posting
     * MSG_DISCONNECT.
     */
    private static final int WAIT_FOR_NOTE_LINK_TIMEOUT = 10 * 1000; // 10s

    /**
     * Passed to connectMeeting, so an ended meeting finishes the activity directly, without
     * calling disconnectMeeting.
     */
    private final MeetingDisconnectHandler mMeetingDisconnectHandler = new MeetingDisconnectHandler() {
        @Override
        public void onMeetingEnded(@NonNull EndReason endReason) {
            MainLogger.i(TAG, "onMeetingEnded# " + endReason.name());
            finish();
        }
    };

    /**
     * Bound to the main looper so the delayed MSG_DISCONNECT and showToast's posts run on the UI
     * thread; onDestroy clears everything queued here.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_DISCONNECT) {
                // The argument is only logged; the toast text depends on the host or guest role.
                showToast("MSG_DISCONNECT");
                disconnectMeeting();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handoff_activity);
        final Intent intent = getIntent();
        if (intent == null) {
            MainLogger.e(TAG, "onCreate# intent is null");
            finish();
            return;
        }
        mIsHost = intent.getBooleanExtra("I_AM_HOST", false);
        boolean isPickNote = intent.getBooleanExtra("SELECT_NOTE", false);
        if (isPickNote) {
            final Intent selectIntent = new Intent(getApplicationContext(), NoteListAccessHandler.getNotePickerClass());
            selectIntent.setAction("action_pick_notes_from_meeting");
            startActivityForResult(selectIntent, REQUEST_SELECT_NOTE);
        } else {
            connectMeeting();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainLogger.d(TAG, "onDestroy");
        mHandler.removeCallbacksAndMessages(null);
        LiveSharingManager.getInstance().unregisterMeetingDisconnectHandler(mMeetingDisconnectHandler);
        if (mCoDoingDelegate != null) {
            LiveSharingManager.getInstance().removeCoDoingDelegate(mCoDoingDelegate);
        }
        if (mSessionConnector != null && mSessionConnector.isConnected()) {
            mSessionConnector.disconnect();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainLogger.i(TAG, "onActivityResult# requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (requestCode == REQUEST_CHECK_READY_TO_SHARED_SERVICE) {
            if (resultCode == RESULT_OK) {
                // The connector already exists at this point, so connectCoeditSession only
                // reconnects it.
                connectCoeditSession();
            } else {
                disconnectMeeting();
            }
        } else if (requestCode == REQUEST_SES_FORCE_UPDATE) {
            disconnectMeeting();
        } else if (requestCode == REQUEST_OPEN_NOTES_BY_LINK) {
            // Reset before branching, so the invitation-open flag that beginCoDoing set is cleared
            // on both outcomes.
            LiveSharingManager.getInstance().setInvitationLinkOpenRequested(false);
            if (resultCode == RESULT_OK) {
                final Intent startIntent = new Intent(getApplicationContext(), NoteListAccessHandler.getNoteListClass());
                startIntent.setAction("com.samsung.android.action.MDE_START_NOTES_BY_MEET_URL");
                startIntent.setFlags(603979776);
                if (data != null) {
                    // Extras from the invitation-link result are forwarded unchanged to the note
                    // list screen, which is started in this same task.
                    startIntent.putExtras(data);
                }
                MultiTaskManager.getInstance().startActivityOfSameTask(this, startIntent);
            } else {
                showToast("REQUEST_OPEN_NOTES_BY_LINK fail");
                disconnectMeeting();
            }
            // Runs on both branches; on failure, disconnectMeeting's callback calls finish() again
            // later.
            finish();
        } else if (requestCode == REQUEST_SELECT_NOTE) {
            if (resultCode == RESULT_OK) {
                // Example: a null data Intent gives "", which makes the host branch of
                // beginCoDoing call startComposer rather than importNoteToSpace.
                mSelectedUuid = data == null ? "" : data.getStringExtra("sdoc_uuid");
                connectMeeting();
            } else {
                // A cancelled picker closes the activity without ever joining the meeting.
                finish();
            }
        }
    }

    /**
     * Failure can come in two ways: a returned ErrorState other than NONE (toast and finish), or a
     * later onFailure. Success with any status other than CONNECTED only logs, and the progress
     * indicator stays visible.
     */
    private void connectMeeting() {
        MainLogger.i(TAG, "connectMeeting# isHost: " + mIsHost);
        showProgress();
        final ILiveSharingClient.ErrorState errorState = LiveSharingManager.getInstance().connectMeeting(getApplicationContext(), new ILiveSharingClient.Callback<LiveSharingMeetingInfo>() {
            @Override
            public void onSuccess(LiveSharingMeetingInfo result) {
                MainLogger.i(TAG, "connectMeeting# onSuccess " + result.meetingStatus().name());
                if (result.meetingStatus() == LiveSharingMeetingInfo.MeetingStatus.CONNECTED) {
                    connectCoeditSession();
                }
            }

            @Override
            public void onFailure(@NonNull Throwable error) {
                MainLogger.i(TAG, "connectMeeting# onFailure");
                // The disconnect handler registered by this call is unregistered before finishing
                // on asynchronous failure.
                LiveSharingManager.getInstance().unregisterMeetingDisconnectHandler(mMeetingDisconnectHandler);
                finish();
            }
        }, mMeetingDisconnectHandler);
        if (errorState != ILiveSharingClient.ErrorState.NONE) {
            showToast("connectMeeting fail");
            finish();
        }
    }

    /**
     * Both callbacks call finish(), so every path that ends here closes the activity whether or
     * not the disconnect worked.
     */
    private void disconnectMeeting() {
        MainLogger.i(TAG, "disconnectMeeting");
        LiveSharingManager.getInstance().disconnectMeeting(new ILiveSharingClient.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                MainLogger.i(TAG, "disconnectMeeting# onSuccess");
                finish();
            }

            @Override
            public void onFailure(@NonNull Throwable error) {
                MainLogger.i(TAG, "disconnectMeeting# onFailure");
                finish();
            }
        });
    }

    /**
     * The delegate is built before the beginCoDoing call because the manager takes it as an
     * argument. A guest receives the host's note link through onStateChanged; the success callback
     * either sends the link (host) or arms the timeout.
     */
    private void beginCoDoing() {
        MainLogger.i(TAG, "beginCoDoing");

        mCoDoingDelegate = new ILiveSharingClient.CoDoingDelegate() {
            @Override
            public LiveSharingData onStateQuery() {
                MainLogger.i(TAG, "beginCoDoing#onStateQuery");
                return null;
            }

            @Override
            public void onStateChanged(LiveSharingData liveSharingData) {
                // Removing the delegate on the first state change means only one incoming link is
                // ever handled.
                LiveSharingManager.getInstance().removeCoDoingDelegate(mCoDoingDelegate);
                String noteLink = liveSharingData.getNoteLink();
                MainLogger.i(TAG, "beginCoDoing#onStateChanged noteLink : " + noteLink);
                // Cancels the 10 s timeout before deciding, so an empty link disconnects right
                // away rather than after the wait.
                mHandler.removeMessages(MSG_DISCONNECT);
                if (TextUtils.isEmpty(noteLink)) {
                    mHandler.sendEmptyMessage(MSG_DISCONNECT);
                } else {
                    // With no co-edit network connection for a Create request, the meeting is
                    // ended instead of opening the link.
                    if (!GcsGroupNetworkUtils.checkCoeditNetworkConnection(LiveSharingActivity.this, GcsConstants.RequestType.Create, true)) {
                        mHandler.sendEmptyMessage(MSG_DISCONNECT);
                        return;
                    }
                    hideProgress();
                    // The flag is set before the invitation-link activity starts and cleared in
                    // onActivityResult for REQUEST_OPEN_NOTES_BY_LINK. The link itself is stored
                    // in the manager after the launch call.
                    LiveSharingManager.getInstance().setInvitationLinkOpenRequested(true);
                    startActivityForResult(new OpenSessionApi().getIntentForGroupInvitationLink(getApplicationContext(), noteLink, true), REQUEST_OPEN_NOTES_BY_LINK);
                    LiveSharingManager.getInstance().setInvitationLink(noteLink);
                }
            }
        };

        final ILiveSharingClient.ErrorState errorState = LiveSharingManager.getInstance().beginCoDoing(new ILiveSharingClient.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                MainLogger.i(TAG, "beginCoDoing#onSuccess");
                // The host sends its invitation link. On NONE it records the link, stops listening
                // for incoming links, and opens a new note or imports mSelectedUuid. If the send
                // fails, it falls through to the same timeout wait as a guest.
                if (mIsHost) {
                    final ILiveSharingClient.ErrorState errorState = sendNoteLink();
                    if (errorState != ILiveSharingClient.ErrorState.NONE) {
                        MainLogger.i(TAG, "beginCoDoing#onSuccess, sendSharingData fail : " + errorState);
                    } else {
                        LiveSharingManager.getInstance().setInvitationLink(mPickerInfo.getInvitationLink().getUrl());
                        LiveSharingManager.getInstance().removeCoDoingDelegate(mCoDoingDelegate);
                        if (TextUtils.isEmpty(mSelectedUuid)) {
                            startComposer();
                        } else {
                            importNoteToSpace();
                        }
                        return;
                    }
                }
                // Reached by guests and by hosts whose send failed; onStateChanged cancels this
                // message when a link arrives within 10 s.
                mHandler.sendEmptyMessageDelayed(MSG_DISCONNECT, WAIT_FOR_NOTE_LINK_TIMEOUT);
            }

            @Override
            public void onFailure(@NonNull Throwable error) {
                MainLogger.i(TAG, "beginCoDoing#onFailure");
                disconnectMeeting();
            }
        }, mCoDoingDelegate);

        // A synchronous start error closes the activity without the meeting disconnect that
        // onFailure performs.
        if (errorState != ILiveSharingClient.ErrorState.NONE) {
            showToast("beginCoDoing fail");
            finish();
        }
    }

    /**
     * Dereferences mPickerInfo, so it relies on createCoeditNote having run; only the host branch
     * of beginCoDoing calls it.
     */
    private ILiveSharingClient.ErrorState sendNoteLink() {
        final LiveSharingData data = new LiveSharingData();
        data.setNoteLink(mPickerInfo.getInvitationLink().getUrl());
        return LiveSharingManager.getInstance().sendSharingData(data);
    }

    /**
     * Called after the meeting connects and again when the readiness check returns RESULT_OK. The
     * connector's outcome arrives later through launchActivity or onSessionConnected.
     */
    private void connectCoeditSession() {
        if (mSessionConnector == null) {
            initCoeditSession();
        }
        MainLogger.i(TAG, "connectCoeditSession");
        // release update period
        CoeditUpdater.getInstance().releaseUpdatePeriod();

        // When sync is limited to Wi-Fi and Wi-Fi is not connected, the connector is never
        // connected. The toast and disconnectMeeting are posted to the UI thread.
        if (CoeditUtils.isWiFiSyncOnlyAndNotWiFiConnected()) {
            MainLogger.i(TAG, "connectCoeditSession# return - wifi only");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHandler.show(getApplicationContext(),
                            R.string.co_edit_connect_to_wifi_or_allow_mobile_data, Toast.LENGTH_SHORT);
                    disconnectMeeting();
                }
            });
            return;
        }
        // The account state is refreshed before the connector starts, ahead of its session
        // connect.
        AccountManager.getInstance().refresh();
        mSessionConnector.connect();
    }

    private void createCoeditNote() {
        // The title is a fixed prefix followed by a resource string formatted with the user's name
        // and an empty second argument.
        final String title = "Group://Standalone " + getString(R.string.co_edit_note_auto_title,
                UserNameProvider.getUserName(), "");

        // A failed creation ends the meeting. On success the group and space IDs are stored before
        // beginCoDoing, because the host branch later reads mSpaceId and mGroupId; the storage
        // flag is ignored.
        mPickerInfo = new CoeditPickerInfo.CreateStandalone(title).setResultCallback(new CoeditSessionConnector.CoeditCreateResult() {
            @Override
            public void onFail() {
                disconnectMeeting();
            }

            @Override
            public void onSuccess(String groupId, String spaceId, boolean isGroupStorageSashed) {
                mGroupId = groupId;
                mSpaceId = spaceId;
                beginCoDoing();
            }
        });
        // The creation result arrives through the callback set on mPickerInfo above.
        mSessionConnector.requestSpaceCreateWithLink(mPickerInfo);
    }

    /**
     * Passes no subject and tool type 1. The activity finishes right after, even if
     * onNewCoeditNote started nothing because an ID was empty.
     */
    private void startComposer() {
        onNewCoeditNote(mGroupId, mSpaceId, null, 1);
        finish();
    }

    @Override
    public void onNewCoeditNote(String groupId, String spaceId, String subject, int toolType) {
        MainLogger.i(TAG, "onNewCoeditNote - groupId : " + groupId + ", spaceId : " + spaceId + ", toolType : " + toolType);
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(spaceId)) {
            final String uuid = UUIDUtils.newUUID(getApplicationContext(), true);
            LiveSharingManager.getInstance().setCoEditNoteUuid(uuid);
            Intent intent = new Intent(getApplicationContext(), ComposerActivity.class);
            intent.setAction("com.samsung.android.app.notes.ACTION_NEW_MEMO");
            intent.putExtra("sdoc_uuid", uuid);
            intent.putExtra("new_doc", true);
            intent.putExtra("mde_space_id", spaceId);
            intent.putExtra("mde_group_id", groupId);
            intent.putExtra("mde_owner_id", SamsungAccountHelper.getInstance().getSamsungAccountUserId());
            intent.putExtra("writer_name", "test");
            intent.putExtra("account_type", 1);
            intent.putExtra("tool_type", toolType);
            // The page type comes from the "Settings" preferences, with 1 used when the key is
            // missing.
            intent.putExtra("page_type", SharedPreferencesCompat.getInstance("Settings").getInt("settings_preferred_note_style", 1));
            intent.putExtra("category_id", FolderConstants.Coedit.UUID);
            startActivity(intent);
        }
    }

    @Override
    public void onNoteSelected(MainEntryParam data) {
        final String uuid = data.getUuid();
        LiveSharingManager.getInstance().setCoEditNoteUuid(uuid);

        final Intent intent = new Intent(getApplicationContext(), ComposerActivity.class);
        intent.putExtra("sdoc_uuid", uuid);
        intent.putExtra("doc_path", data.getFilePath());
        intent.putExtra("tool_type", data.getToolType());
        intent.putExtra("category_id", data.getFolderUuid());
        intent.putExtra("lock_account_guid", data.getGuid());
        if (data.getHighLightText() != null) {
            intent.putExtra("highlighttext", data.getHighLightText());
        }
        intent.putExtra("lock_type", data.getLockType());
        intent.putExtra("mode", data.getModeIndex());

        if (ComposerManager.getInstance().hasComposerInSameTask(this, uuid)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        setCoeditInfo(data, intent);
        startActivity(intent);
    }

    /**
     * Example: an owner id equal to the signed-in account's user id gives account_type 1; a
     * different or null owner id gives 2.
     */
    private void setCoeditInfo(MainEntryParam data, Intent intent) {
        intent.putExtra("mde_space_id", data.getSpaceId());
        intent.putExtra("mde_group_id", data.getGroupId());
        intent.putExtra("mde_owner_id", data.getMdeOwnerId());
        intent.putExtra("writer_name", "test");
        int accountType = 2;
        if (TextUtils.equals(data.getMdeOwnerId(), SamsungAccountHelper.getInstance().getSamsungAccountUserId())) {
            accountType = 1;
        }
        intent.putExtra("account_type", accountType);
        intent.putExtra("lock_account_guid", "FROM_SHARED_NOTES_GUID");
        intent.setAction("com.samsung.android.app.notes.ACTION_OPEN_MEMO");
    }

    /**
     * The import runs on the IO executor, and onComplete is delivered on the main-thread executor.
     * Success needs ret == 200, a main-list entry for the new UUID, and digital legacy mode off;
     * any other outcome goes to importErrorHandler.
     */
    private void importNoteToSpace() {
        MainLogger.i(TAG, "importNoteToSpace# SelectedUuid : " + mSelectedUuid + ", SpaceId : " + mSpaceId);
        DataRepositoryScheduler.callable(new Callable<ImportResult>() {
                    @Override
                    public ImportResult call() {
                        return CoeditNoteUpDownloader.getInstance().importNoteToCoedit(
                                getApplicationContext(), mSelectedUuid, mSpaceId);
                    }
                }).executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
                .observe(new OnCompletionListener<ImportResult>() {
                    @Override
                    public void onComplete(@Nullable ImportResult importResult) {
                        if (importResult == null || importResult.ret != 200) {
                            MainLogger.i(TAG, "importNoteToSpace#onComplete failed");
                            importErrorHandler();
                        } else {
                            MainLogger.i(TAG, "importNoteToSpace#onComplete success ret : " + importResult.ret
                                    + ", newUuid : " + importResult.newUuid + ", newPath : " + importResult.newPath);
                            final MainListEntry mainListEntry = NotesDataRepositoryFactory.newInstance(getApplicationContext())
                                    .createMainListRepository().get(importResult.newUuid);
                            if (mainListEntry == null) {
                                MainLogger.i(TAG, "importNoteToSpace#onComplete failed - mainListEntry is null");
                                importErrorHandler();
                                return;
                            }
                            if (UserManagerCompat.isDigitalLegacyMode(getApplicationContext())) {
                                MainLogger.i(TAG, "importNoteToSpace#onComplete failed - isDigitalLegacyMode");
                                importErrorHandler();
                                return;
                            }

                            // The imported entry is opened with the current account GUID, mode
                            // index 12 and tool type 1, and the activity then finishes.
                            final MainEntryParam param = new MainEntryParam.Builder()
                                    .setMainListEntry(mainListEntry)
                                    .setGuid(AccountManager.getInstance().getGuid())
                                    .setModeIndex(12)
                                    .setToolType(1)
                                    .build();

                            onNoteSelected(param);
                            finish();
                        }
                    }
                }).observeOn(NotesDataTaskExecutor.getMainThreadExecutor())
                .execute();
    }

    /**
     * The failure toast is posted to the main looper with a count of 1. disconnectMeeting is
     * called right away, and its callbacks finish the activity.
     */
    private void importErrorHandler() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastHandler.show(getApplicationContext(),
                        getResources().getQuantityString(R.plurals.plurals_import_to_coedit_fail,
                                1, 1), Toast.LENGTH_LONG);
            }
        });
        disconnectMeeting();
    }

    @Override
    public void onBackPressed() {
        MainLogger.i(TAG, "onBackPressed# block back key");
    }

    /**
     * Links the connector to this activity. Its finishActivity ends the meeting rather than
     * calling finish(), and launched intents come back through onActivityResult.
     * onSessionConnected either ends the meeting when there is no network or branches by role.
     */
    private void initCoeditSession() {
        mSessionConnector = new CoeditSessionConnectorImpl(getApplicationContext(), TAG,
                new CoeditSessionConnector.ActivityContract() {
                    @Override
                    public FragmentActivity getActivity() {
                        return LiveSharingActivity.this;
                    }

                    @Override
                    public void finishActivity() {
                        disconnectMeeting();
                    }

                    @Override
                    public void launchActivity(Intent intent, NotesActivityResultCallback callback) {
                        // If the launched intent has the force-update action, the force-update
                        // request code is used. If the comparison throws, the exception is logged
                        // and the readiness-check code is used instead.
                        try {
                            final Intent forceUpdateIntent = SyncServiceUtil.getSocialApi().getIntentForForceUpdate();
                            if (forceUpdateIntent != null && forceUpdateIntent.getAction().equals(intent.getAction())) {
                                startActivityForResult(intent, REQUEST_SES_FORCE_UPDATE);
                                return;
                            }
                        } catch (Exception e) {
                            MainLogger.e(TAG, "launchActivity# " + e.getMessage());
                        }
                        startActivityForResult(intent, REQUEST_CHECK_READY_TO_SHARED_SERVICE);
                    }

                    @Override
                    public void onSessionConnected(boolean isNetworkAvailable) {
                        MainLogger.i(TAG, "onSessionConnected# isNetworkAvailable: " + isNetworkAvailable);
                        if (!isNetworkAvailable) {
                            disconnectMeeting();
                        } else {
                            if (mIsHost) {
                                createCoeditNote();
                            } else {
                                beginCoDoing();
                            }
                        }
                    }
                });
    }

    /**
     * The lookup is null-checked, so a layout without progress_circle simply shows no indicator.
     */
    private void showProgress() {
        final View findView = findViewById(R.id.progress_circle);
        if (findView != null) {
            MainLogger.d(TAG, "showProgress");
            findView.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        final View findView = findViewById(R.id.progress_circle);
        if (findView != null) {
            MainLogger.d(TAG, "hideProgress");
            // INVISIBLE hides the indicator but keeps its layout space.
            findView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The message is only logged. The displayed text is the fail-open string for a host or the
     * fail-join string for a guest, posted through mHandler onto the main looper.
     */
    private void showToast(String message) {
        MainLogger.d(TAG, "showToast# " + message);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastHandler.show(getApplicationContext(),
                        getString(mIsHost ? R.string.live_sharing_fail_open : R.string.live_sharing_fail_join),
                        Toast.LENGTH_SHORT);
            }
        });
    }
}
