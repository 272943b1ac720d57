/*
 * Coordinates one process-wide live sharing session for notes. It wraps the client to connect,
 * send data, run co-doing and disconnect, and it passes meeting-end and co-doing events on to
 * every registered handler and delegate. Meeting queries run as cancellable tasks on a
 * single-thread scheduled executor, and their results come back through QueryCallback. A
 * confirmation dialog offers host or guest choices, and picking "not now" sets a flag that stops
 * later dialogs from showing. When a meeting ends, onEndMeeting clears the handlers, the
 * delegates, the co-edited note uuid and the invitation link, so nothing carries over into the
 * next meeting.
 */
package com.samsung.android.support.senl.nt.base.common.livesharing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.livesharing.LiveSharingMeetingInfo;
import com.google.android.livesharing.MeetingDisconnectHandler;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.livesharing.ILiveSharingClient.Callback;
import com.samsung.android.support.senl.nt.livesharing.ILiveSharingClient.CoDoingDelegate;
import com.samsung.android.support.senl.nt.livesharing.ILiveSharingClient.ErrorState;
import com.samsung.android.support.senl.nt.livesharing.LiveSharingClientWrapper;
import com.samsung.android.support.senl.nt.livesharing.LiveSharingData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveSharingManager {
    /**
     * These ids are compared against `which` in the dialog click listener. The neutral "not now"
     * button counts as cancel and the positive button as select-note, so for the host any other
     * button (the negative one) is the create-note path.
     */
    public static final int DIALOG_CANCEL_BUTTON = DialogInterface.BUTTON_NEUTRAL;
    public static final int DIALOG_SELECT_NOTE_BUTTON = DialogInterface.BUTTON_POSITIVE;
    /**
     * Intent extra keys for the live sharing activity; runLiveSharingActivity adds the select-note
     * key only when the host flag is true.
     */
    public static final String EXTRA_IS_HOST = "I_AM_HOST";
    public static final String EXTRA_IS_SELECT_NOTE_MENU = "SELECT_NOTE";
    private static final String TAG = "LS$LiveSharingManager";

    /**
     * Created lazily by getInstance, so every caller shares all the instance state below.
     */
    private static LiveSharingManager mInstance;
    private final LiveSharingClientWrapper mClient;
    /**
     * Filled by beginCoDoing only when the client accepts. It is cleared as a whole on a begin
     * failure or when the meeting ends. Because it is a HashSet, adding the same delegate twice
     * has no effect.
     */
    private final Set<CoDoingDelegate> mCoDoingDelegates = new HashSet<>();
    /**
     * connectMeeting replaces the whole set with its caller's handler, and
     * registerMeetingDisconnectHandler adds more only while connected.
     */
    private final Set<MeetingDisconnectHandler> mMeetingDisconnectHandlers = new HashSet<>();
    /**
     * With a single thread, scheduled queries run one at a time in the order they become due.
     */
    private final ScheduledExecutorService mExecutorService;
    /**
     * The latest scheduled query and its task; cancelQuery cancels the future and clears the task,
     * so a late client answer reaches no callback.
     */
    private ScheduledFuture<?> mLastQueryMeetingScheduledFuture;
    private QueryMeetingTask mLastQueryMeetingTask;
    /**
     * Dialog built on the UI thread by createConfirmDialog. It is dismissed by cancelQuery or by
     * the next dialog that replaces it.
     */
    private Dialog mConnectionConfirmDialog;
    /**
     * Delay in milliseconds, applied when the same Caller asks for a query twice in a row.
     */
    private static final long QUERY_DELAY = 2000;
    /**
     * Set only by setCanceled, which the "not now" button triggers. showConfirmDialog and
     * stopQueryMeeting return early while it is true.
     */
    private boolean mIsCanceled = false;
    /**
     * Null when no note is co-edited. Both isCoEditingNote and the uuid-based disconnectMeeting
     * compare against it.
     */
    private String mCoEditNoteUuid;
    /**
     * Attached as the note link to the co-doing state that onStateQuery returns to the client.
     */
    private String mInvitationLink;

    /**
     * Lets a screen show a tip card of one of the int types declared below, or dismiss it.
     */
    public interface TipCardCallback {
        void show(int tipCardType);

        void dismiss();
    }

    /**
     * Tip card type codes stored through setTipCardType; the stored value starts at NONE (-1).
     */
    public static int NONE = -1;
    public static int DIALOG = 1;
    public static int TIPCARD_HOST = 2;
    public static int TIPCARD_GUEST = 3;
    private int mTipCardType = NONE;
    /**
     * Caller of the previous requestQueryMeeting; the next request compares against it to pick its
     * delay.
     */
    private Caller mCaller = Caller.NONE;

    /**
     * Private, so instances come only from getInstance; the executor thread is named with TAG.
     */
    private LiveSharingManager() {
        mClient = new LiveSharingClientWrapper();
        mExecutorService = Executors.newSingleThreadScheduledExecutor(new SenlThreadFactory(TAG));
    }

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static LiveSharingManager getInstance() {
        if (mInstance == null) {
            mInstance = new LiveSharingManager();
        }
        return mInstance;
    }

    /**
     * The client gets a wrapping disconnect handler instead of the caller's, so every registered
     * handler hears about the end and the manager then resets its own state. Only when the result
     * is ErrorState.NONE does the caller's handler replace all earlier ones; any other result
     * leaves the set as it was.
     */
    public ErrorState connectMeeting(Context appContext, Callback<LiveSharingMeetingInfo> callback, MeetingDisconnectHandler meetingDisconnectHandler) {
        ErrorState errorState = mClient.connectMeeting(appContext, callback, new MeetingDisconnectHandler() {
            @Override
            public void onMeetingEnded(@NonNull EndReason endReason) {
                // Handlers must run before onEndMeeting, because onEndMeeting empties this set and
                // reversing the order would notify no one.
                for (MeetingDisconnectHandler handler : mMeetingDisconnectHandlers) {
                    handler.onMeetingEnded(endReason);
                }
                onEndMeeting();
                // When the meeting ends this way, the disconnection listener is dropped without
                // being called; only the disconnect request paths below call it.
                releaseLiveSharingDisconnectionListener();
            }
        });
        if (ErrorState.NONE.equals(errorState)) {
            mMeetingDisconnectHandlers.clear();
            mMeetingDisconnectHandlers.add(meetingDisconnectHandler);
        }
        return errorState;
    }

    public ErrorState sendSharingData(LiveSharingData liveSharingData) {
        return mClient.sendSharingData(liveSharingData);
    }

    /**
     * The returned state is the client's immediate result, while the real outcome arrives later
     * through the anonymous callback.
     */
    public ErrorState disconnectMeeting(@Nullable Callback<Void> callback) {
        ErrorState disconnectResult = mClient.disconnectMeeting(new Callback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                LoggerBase.i(TAG, "disconnectMeeting#onSuccess unused : " + unused);
                // Meeting state is cleared before the caller's callback runs, so that callback
                // already sees no co-edit uuid and no invitation link.
                onEndMeeting();
                if (callback != null) {
                    callback.onSuccess(unused);
                }
                onDisconnected();
            }

            @Override
            public void onFailure(@NonNull Throwable error) {
                // On failure the meeting state is kept; only the caller and the disconnection
                // listener are told.
                LoggerBase.i(TAG, "disconnectMeeting#onFailure : " + error.getMessage());
                if (callback != null) {
                    callback.onFailure(error);
                }
                onDisconnected();
            }

            // Calls the listener once and then releases it, so a second result reaching this point
            // finds it null and calls nothing.
            private void onDisconnected() {
                if (getLiveSharingDisconnectionListener() != null) {
                    getLiveSharingDisconnectionListener().onDisconnected();
                    releaseLiveSharingDisconnectionListener();
                }
            }
        });

        LoggerBase.i(TAG, "disconnectMeeting# disconnectResult : " + disconnectResult);
        return disconnectResult;
    }

    /**
     * Ignored when the platform is unsupported or no meeting is connected, so handlers are
     * collected only during a live meeting. Adding one that is already present leaves the set
     * unchanged and logs r as false.
     */
    public void registerMeetingDisconnectHandler(MeetingDisconnectHandler h) {
        if (!LiveSharingManager.isSupported()) {
            return;
        }

        if (!isConnected()) {
            return;
        }
        boolean r = mMeetingDisconnectHandlers.add(h);
        LoggerBase.i(TAG, "registerMeetingDisconnectHandler# " + mMeetingDisconnectHandlers.size() + " r: " + r);
    }

    /**
     * Checks only for platform support and not for a connection, so a handler can still be removed
     * after the meeting ended.
     */
    public void unregisterMeetingDisconnectHandler(MeetingDisconnectHandler h) {
        if (!LiveSharingManager.isSupported()) {
            return;
        }
        boolean r = mMeetingDisconnectHandlers.remove(h);
        LoggerBase.i(TAG, "unregisterMeetingDisconnectHandler# " + mMeetingDisconnectHandlers.size() + " r: " + r);
    }

    /**
     * Disconnects only when uuid equals the co-edited note. For example, passing "a" while "b" is
     * co-edited, or passing null, returns NONE without contacting the client, and the meeting
     * stays up.
     */
    public ErrorState disconnectMeeting(String uuid, Callback<Void> callback) {
        LoggerBase.i(TAG, "disconnectMeeting# uuid : " + uuid + ", CoEditNoteUuid : " + mCoEditNoteUuid);
        if (uuid == null || !uuid.equals(mCoEditNoteUuid)) {
            return ErrorState.NONE;
        }
        return disconnectMeeting(callback);
    }

    /**
     * Gives the client a single delegate that passes calls on to every registered one. The
     * caller's delegate is added only when the result is NONE. A later failure callback clears all
     * delegates, not just this caller's.
     */
    public ErrorState beginCoDoing(@NonNull Callback<Void> callback, @NonNull CoDoingDelegate delegate) {
        ErrorState beginResult = mClient.beginCoDoing(new Callback<Void>() {
            @Override
            public void onFailure(@NonNull Throwable error) {
                callback.onFailure(error);
                mCoDoingDelegates.clear();
            }

            @Override
            public void onSuccess(Void unused) {
                callback.onSuccess(unused);
            }
        }, new CoDoingDelegate() {
            @Override
            public void onStateChanged(LiveSharingData s) {
                // Every registered delegate gets the same incoming state object, in HashSet
                // iteration order.
                for (CoDoingDelegate coDoingDelegate : mCoDoingDelegates) {
                    coDoingDelegate.onStateChanged(s);
                }
            }

            @Override
            public LiveSharingData onStateQuery() {
                LoggerBase.i(TAG, "beginCoDoing#onStateQuery# " + TextUtils.isEmpty(mInvitationLink));
                // Collects the non-null state from each delegate, then merges it all into one new
                // object.
                ArrayList<LiveSharingData> listData = new ArrayList<>();
                for (CoDoingDelegate coDoingDelegate : mCoDoingDelegates) {
                    LiveSharingData coDoingData = coDoingDelegate.onStateQuery();
                    if (coDoingData != null) {
                        listData.add(coDoingData);
                    }
                }

                LiveSharingData coDoingData = null;
                if(!listData.isEmpty()) {
                    // combine is called on a fresh object rather than on any delegate's own
                    // result. For example, delegates returning A and B produce a new object
                    // combined with both, in HashSet order.
                    coDoingData = new LiveSharingData();
                    for (LiveSharingData data : listData) {
                        coDoingData.combine(data);
                    }
                }

                // A non-empty link is attached even when no delegate returned data, by creating an
                // empty object. The method returns null only when there is neither delegate data
                // nor a link.
                if (!TextUtils.isEmpty(mInvitationLink)) {
                    if(coDoingData == null){
                        coDoingData = new LiveSharingData();
                    }

                    coDoingData.setNoteLink(mInvitationLink);
                }
                LoggerBase.i(TAG, "beginCoDoing#onStateQuery# end: " + coDoingData);
                return coDoingData;
            }
        });
        if (ErrorState.NONE.equals(beginResult)) {
            mCoDoingDelegates.add(delegate);
        }
        return beginResult;
    }

    /**
     * Null is ignored, and removing a delegate that was never added changes nothing.
     */
    public void removeCoDoingDelegate(CoDoingDelegate delegate) {
        if (delegate == null)
            return;

        mCoDoingDelegates.remove(delegate);
    }

    public static boolean isSupported() {
        return LiveSharingClientWrapper.isSupported();
    }

    /**
     * The intent is built from the application context of the given activity. The select-note
     * extra is added only for the host, so a guest intent carries just the host flag.
     */
    public static void runLiveSharingActivity(Activity activity, boolean isHost, boolean isSelectNoteContext) {
        if (NoteListAccessHandler.getLiveSharingActivityClass() == null) {
            LoggerBase.e(TAG, "runLiveSharingActivity# return - activity is null");
            PostLaunchManager.getInstance().executeBaseLogic(1);
        }

        LoggerBase.i(TAG, "runLiveSharingActivity");
        Intent intent = new Intent(activity.getApplicationContext(), NoteListAccessHandler.getLiveSharingActivityClass());
        intent.putExtra(EXTRA_IS_HOST, isHost);
        if (isHost) {
            intent.putExtra(EXTRA_IS_SELECT_NOTE_MENU, isSelectNoteContext);
        }
        activity.startActivity(intent);
    }

    /**
     * Plain flag stored in the field declared further down; nothing else in this class reads it.
     */
    public boolean isInvitationLinkOpenRequested() {
        return mInvitationLinkOpenRequested;
    }

    public void setInvitationLinkOpenRequested(boolean invitationLinkOpenRequested) {
        mInvitationLinkOpenRequested = invitationLinkOpenRequested;
    }

    /**
     * QueryMeetingTask calls onMeetWorking with true when the meeting status is CONNECTED, and
     * calls onMeetNotWorking for NOT_CONNECTED.
     */
    public interface QueryCallback {
        void onMeetWorking(boolean isHost);

        void onMeetNotWorking();
    }

    /**
     * One-shot listener: it is called at most once per registration and then released.
     */
    public interface LiveSharingDisconnectionListener {
        void onDisconnected();
    }

    private LiveSharingDisconnectionListener mLiveSharingDisconnectionListener;

    private LiveSharingDisconnectionListener getLiveSharingDisconnectionListener() {
        return mLiveSharingDisconnectionListener;
    }

    /**
     * Replaces any earlier listener. requestQueryMeeting, a meeting end, and each disconnect
     * result all clear it again.
     */
    public void setLiveSharingDisconnectionListener(LiveSharingDisconnectionListener liveSharingDisconnectionListener) {
        LoggerBase.d(TAG, "setLiveSharingDisconnectionListener");
        this.mLiveSharingDisconnectionListener = liveSharingDisconnectionListener;
    }

    /**
     * Logs only when a listener was actually set, but the field is nulled in every case.
     */
    private void releaseLiveSharingDisconnectionListener() {
        if (mLiveSharingDisconnectionListener != null) {
            LoggerBase.d(TAG, "releaseLiveSharingDisconnectionListener");
        }
        this.mLiveSharingDisconnectionListener = null;
    }


    /**
     * Identifies who asked for a meeting query; it is only compared for equality and logged.
     */
    public enum Caller {
        NONE,
        MAIN_LIST,
        COMPOSER,
        SETTINGS,
        TIP_CARD_NEW,
        TIP_CARD_EXIST,
        TIP_CARD_JOIN
    }

    public enum QueryMeetingResult {
        NOT_SUPPORTED,
        ALREADY_CONNECTED,
        SUCCESS
    }

    /**
     * The SES check comes first and returns before anything else runs. The listener is released
     * before the support and connection checks, so it is dropped even when the method then returns
     * NOT_SUPPORTED or ALREADY_CONNECTED.
     */
    public QueryMeetingResult requestQueryMeeting(Context appContext, Caller caller, QueryCallback queryCallback) {
        if (!RequestToSyncManager.isSesAvailable(appContext)) {
            return QueryMeetingResult.NOT_SUPPORTED;
        }

        boolean connected = isConnected();
        boolean supported = LiveSharingManager.isSupported();
        LoggerBase.d(TAG, "requestQueryMeeting# CALLER : " + caller + ", connected : " + connected + ", supported : " + supported + ", canceled : " + mIsCanceled);

        releaseLiveSharingDisconnectionListener();

        if (!supported) {
            return QueryMeetingResult.NOT_SUPPORTED;
        }

        if (connected) {
            return QueryMeetingResult.ALREADY_CONNECTED;
        }

        // For example, MAIN_LIST followed by MAIN_LIST schedules the second query after 2000 ms,
        // while MAIN_LIST followed by COMPOSER runs the query at once.
        long delay = mCaller == caller ? QUERY_DELAY : 0;
        mCaller = caller;

        LoggerBase.d(TAG, "requestQueryMeeting# hashCode : " + appContext.hashCode());
        // Cancelling first dismisses any shown dialog and silences the previous task, so only the
        // newest query can reach a QueryCallback.
        cancelQuery();
        // The context hashCode is stored so that stopQueryMeeting can match the stop request to
        // the context that asked for this query.
        mLastQueryMeetingTask = new QueryMeetingTask(appContext, new QueryCallbackInfo(appContext.hashCode(), queryCallback));
        mLastQueryMeetingScheduledFuture = mExecutorService.schedule(mLastQueryMeetingTask, delay, TimeUnit.MILLISECONDS);
        return QueryMeetingResult.SUCCESS;
    }

    /**
     * Cancels only when the pending task was requested with a context of the same hashCode; a stop
     * from another context leaves it running. The null check on the callback info also covers
     * tasks that clear has already emptied.
     */
    public void stopQueryMeeting(Context appContext) {
        if (!isSupported() || mIsCanceled) {
            return;
        }

        if (mLastQueryMeetingTask != null && mLastQueryMeetingTask.getQueryCallbackInfo() != null
                && mLastQueryMeetingTask.getQueryCallbackInfo().mHashCode == appContext.hashCode()) {
            LoggerBase.d(TAG, "stopQueryMeeting# " + appContext.hashCode());
            cancelQuery();
        }
    }

    /**
     * The dialog is built and shown later on the UI thread, but the analytics log is written right
     * away, before the dialog appears.
     */
    public void showConfirmDialog(Activity activity, boolean isHost, DialogInterface.OnClickListener onClickListener) {
        if (!isSupported()) {
            LoggerBase.e(TAG, "showConfirmDialog# return - LiveSharingManager is not supported");
            return;
        }

        if (mIsCanceled) {
            LoggerBase.d(TAG, "showConfirmDialog# mIsCanceled true");
            return;
        }

        activity.runOnUiThread(createConfirmDialog(activity, isHost, onClickListener));

        // Screen and sequence ids for the analytics log are chosen by the host flag.
        String seqId = isHost ? "7670" : "7671";
        String screenId = isHost ? "690" : "691";
        NotesSamsungAnalytics.insertLog(screenId, seqId);
    }

    /**
     * Only logs differ by case: first set, clear, or an error with the calling method when a
     * non-null uuid replaces another. The new value is stored in every case, and the uuid is
     * logged only in encoded form.
     */
    public void setCoEditNoteUuid(String coEditNoteUuid) {
        if (mCoEditNoteUuid == null && coEditNoteUuid != null) {
            LoggerBase.d(TAG, "setCoEditNoteUuid# " + LoggerBase.getEncode(coEditNoteUuid));
        } else if (mCoEditNoteUuid != null) {
            if (coEditNoteUuid != null) {
                LoggerBase.e(TAG, "setCoEditNoteUuid# unexpected case: " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
            } else {
                LoggerBase.d(TAG, "setCoEditNoteUuid# clear");
            }
        }
        mCoEditNoteUuid = coEditNoteUuid;
    }

    /**
     * Returns false whenever no note is co-edited, because uuid itself must be non-null.
     */
    public boolean isCoEditingNote(@NonNull String uuid) {
        return uuid.equals(mCoEditNoteUuid);
    }

    /**
     * True only when a uuid is set and ComposerManager reports that note as open.
     */
    public boolean isCoEditing() {
        if (mCoEditNoteUuid == null) {
            return false;
        }
        return ComposerManager.getInstance().isOpen(mCoEditNoteUuid, null);
    }

    /**
     * Follows the same logging and storing rules as setCoEditNoteUuid.
     */
    public void setInvitationLink(String invitationLink) {
        if (mInvitationLink == null && invitationLink != null) {
            LoggerBase.d(TAG, "setInvitationLink# " + LoggerBase.getEncode(invitationLink));
        } else if (mInvitationLink != null) {
            if (invitationLink != null) {
                LoggerBase.e(TAG, "setInvitationLink# unexpected case: " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
            } else {
                LoggerBase.d(TAG, "setInvitationLink# clear");
            }
        }
        mInvitationLink = invitationLink;
    }

    /**
     * location is only logged; the flag is set regardless of the caller.
     */
    public void setCanceled(String location) {
        LoggerBase.d(TAG, "setCanceled# caller: " + mCaller.name() + ", " + location);
        mIsCanceled = true;
    }

    public void setTipCardType(int tipCardType) {
        LoggerBase.d(TAG, "setTipCardType# " + tipCardType);
        mTipCardType = tipCardType;
    }

    /**
     * Returns the "not now" flag that setCanceled set.
     */
    public boolean getNotNow() {
        return mIsCanceled;
    }

    public int getTipCardType() {
        return mTipCardType;
    }

    private boolean mInvitationLinkOpenRequested = false;

    /**
     * Returns false before any meeting info exists, and counts any status other than NOT_CONNECTED
     * as connected.
     */
    private boolean isConnected() {
        LiveSharingMeetingInfo meetingInfo = mClient.getLastMeetingInfo();
        if (meetingInfo == null) {
            return false;
        }

        return meetingInfo.meetingStatus() != LiveSharingMeetingInfo.MeetingStatus.NOT_CONNECTED;
    }

    /**
     * Resets all per-meeting state; both a successful disconnect and a meeting-ended callback
     * reach it.
     */
    private void onEndMeeting() {
        mMeetingDisconnectHandlers.clear();
        mCoDoingDelegates.clear();
        setCoEditNoteUuid(null);
        setInvitationLink(null);
    }


    /**
     * Cancelling the future with interrupt may stop a task that has not finished. Calling clear on
     * the task as well marks it canceled, so a client answer that arrives later skips the
     * QueryCallback.
     */
    private void cancelQuery() {
        if (mLastQueryMeetingScheduledFuture != null) {
            mLastQueryMeetingScheduledFuture.cancel(true);
            mLastQueryMeetingScheduledFuture = null;
        }

        if (mLastQueryMeetingTask != null) {
            mLastQueryMeetingTask.clear();
            mLastQueryMeetingTask = null;
        }

        if (mConnectionConfirmDialog != null && mConnectionConfirmDialog.isShowing()) {
            // dismiss can throw IllegalArgumentException when the dialog's window is already gone,
            // so that case is only logged. The field is nulled even when the dialog was not
            // showing.
            try {
                mConnectionConfirmDialog.dismiss();
            } catch (IllegalArgumentException e) {
                LoggerBase.e(TAG, "cancelQuery# mConnectionConfirmDialog error : " + e.getMessage());
            }
        }

        mConnectionConfirmDialog = null;
    }

    /**
     * Returns a Runnable rather than showing directly, because showConfirmDialog hands it to
     * runOnUiThread.
     */
    private Runnable createConfirmDialog(Activity activity, boolean isHost, DialogInterface.OnClickListener onClickListener) {
        return new Runnable() {
            @Override
            public void run() {
                // A dialog that is still showing is dismissed first, so at most one confirm dialog
                // is referenced at a time.
                if (mConnectionConfirmDialog != null && mConnectionConfirmDialog.isShowing()) {
                    mConnectionConfirmDialog.dismiss();
                }

                AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(activity);
                // One listener serves every button. On cancel it sets the flag before forwarding,
                // so the caller's listener already sees getNotNow as true.
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoggerBase.d(TAG, "showConfirmDialog#onClick: " + which);

                        if (which == DIALOG_CANCEL_BUTTON) {
                            setCanceled("onClick cancel");
                        }

                        onClickListener.onClick(dialog, which);
                        onDialogClickSALogging(isHost, which);
                    }
                };

                AlertDialog.Builder dialogBuilder;
                // The host gets three buttons (not now, create note, select note), while the guest
                // gets two (not now, join).
                if (isHost) {
                    dialogBuilder = builder.setTitle(R.string.live_sharing_dialog_host_title)
                            .setMessage(R.string.live_sharing_dialog_body)
                            .setNeutralButton(R.string.base_string_not_now, clickListener)
                            .setNegativeButton(R.string.live_sharing_dialog_host_create_note, clickListener)
                            .setPositiveButton(R.string.live_sharing_dialog_host_select_note, clickListener);
                } else {
                    dialogBuilder = builder.setTitle(R.string.live_sharing_dialog_guest_title)
                            .setMessage(R.string.live_sharing_dialog_body)
                            .setNeutralButton(R.string.base_string_not_now, clickListener)
                            .setPositiveButton(R.string.base_string_join, clickListener);
                }

                builder.setIcon(R.drawable.ic_meet);
                mConnectionConfirmDialog = builder.create();
                // Touching outside the dialog does not dismiss it, so the user must press a
                // button.
                mConnectionConfirmDialog.setCanceledOnTouchOutside(false);

                Window w = mConnectionConfirmDialog.getWindow();
                if (w != null) w.setGravity(Gravity.CENTER);

                // These layout changes run in onShow because the dialog's views exist only once it
                // is shown. The method returns early when the field was cleared before this point.
                mConnectionConfirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if (mConnectionConfirmDialog == null) {
                            LoggerBase.e(TAG, "ConnectionConfirmDialog#onShow# fail. dialog is null");
                            return;
                        }

                        Window w = mConnectionConfirmDialog.getWindow();
                        if (w == null) return;

                        // Resizes the icon to a square of the configured dimension, stretches
                        // button2 to the decor width, and aligns the title row to the start.
                        ImageView imageView = w.getDecorView().findViewById(android.R.id.icon);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        int size = imageView.getResources().getDimensionPixelSize(R.dimen.live_sharing_confirm_dialog_icon_size);
                        params.height = size;
                        params.width = size;
                        imageView.setLayoutParams(params);

                        Button positiveButton = w.getDecorView().findViewById(android.R.id.button2);
                        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
                        buttonParams.width = w.getDecorView().getWidth();
                        positiveButton.setLayoutParams(buttonParams);

                        LinearLayout l = w.getDecorView().findViewById(R.id.title_template);
                        l.setGravity(Gravity.START | Gravity.CENTER);
                    }
                });
                mConnectionConfirmDialog.show();
            }
        };
    }

    /**
     * For the host, three seq ids are chosen: one for cancel, one for select-note, and one for any
     * other button. For the guest, two are chosen: cancel versus any other button.
     */
    private void onDialogClickSALogging(boolean isHost, int which) {
        String screenId;
        String seqId;
        if (isHost) {
            screenId = "690";
            if (which == DIALOG_CANCEL_BUTTON) {
                seqId = "7674";
            } else if (which == DIALOG_SELECT_NOTE_BUTTON) {
                seqId = "7673";
            } else {
                seqId = "7672";
            }
        } else {
            screenId = "691";
            if (which == DIALOG_CANCEL_BUTTON) {
                seqId = "7675";
            } else {
                seqId = "7676";
            }
        }
        NotesSamsungAnalytics.insertLog(screenId, seqId);
    }

    /**
     * Pairs a QueryCallback with the hashCode of the context that requested it; stopQueryMeeting
     * uses this to match a stop request.
     */
    public static class QueryCallbackInfo {
        int mHashCode;
        QueryCallback mCallback;

        public QueryCallbackInfo(int hashCode, QueryCallback callback) {
            this.mHashCode = hashCode;
            this.mCallback = callback;
        }
    }

    /**
     * Runs on the executor thread and asks the client through the singleton. On success, unless
     * cleared, it reports the status to the callback. On failure it only clears, so the callback
     * hears nothing. Every path ends in clear, which makes each task one-shot.
     */
    public static class QueryMeetingTask implements Runnable {
        private Context mAppContext;
        private QueryCallbackInfo mQueryCallbackInfo;
        /**
         * AtomicBoolean because clear can be called from cancelQuery on a different thread than
         * the one delivering the client's answer.
         */
        private final AtomicBoolean mIsCanceled;
        private final AtomicBoolean mIsHost;

        public QueryMeetingTask(Context appContext, QueryCallbackInfo queryCallbackInfo) {
            mIsCanceled = new AtomicBoolean(false);
            mIsHost = new AtomicBoolean(false);
            mAppContext = appContext;
            mQueryCallbackInfo = queryCallbackInfo;
        }

        public QueryCallbackInfo getQueryCallbackInfo() {
            return mQueryCallbackInfo;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            LoggerBase.d(TAG, "QueryMeetingTask");

            LiveSharingManager.getInstance().mClient.queryMeeting(mAppContext, new Callback<LiveSharingMeetingInfo>() {
                @Override
                public void onFailure(@NonNull Throwable error) {
                    LoggerBase.e(TAG, "QueryMeetingTask#onFailure" + " time: " + (System.currentTimeMillis() - startTime));
                    clear();
                }

                @Override
                public void onSuccess(LiveSharingMeetingInfo liveSharingMeetingInfo) {
                    if (!mIsCanceled.get()) {
                        LiveSharingMeetingInfo.MeetingStatus meetingStatus = liveSharingMeetingInfo.meetingStatus();
                        LoggerBase.d(TAG, "QueryMeetingTask#onSuccess" + " meetingStatus: " + meetingStatus + ", time: " + (System.currentTimeMillis() - startTime));
                        // Only CONNECTED counts as host. For example, a status that is neither
                        // CONNECTED nor NOT_CONNECTED reports the meeting as working with isHost
                        // false.
                        mIsHost.set(meetingStatus == LiveSharingMeetingInfo.MeetingStatus.CONNECTED);
                        if (meetingStatus == LiveSharingMeetingInfo.MeetingStatus.NOT_CONNECTED) {
                            mQueryCallbackInfo.mCallback.onMeetNotWorking();
                        } else {
                            mQueryCallbackInfo.mCallback.onMeetWorking(mIsHost.get());
                        }
                    }
                    clear();
                }
            });
        }

        /**
         * Nulling the callback info also makes a later stopQueryMeeting skip this task.
         */
        public void clear() {
            mIsCanceled.set(true);
            mAppContext = null;
            mQueryCallbackInfo = null;
        }

        /**
         * Stays false until a successful query reports CONNECTED.
         */
        public boolean isHost() {
            return mIsHost.get();
        }
    }
}
